package com.zalneria.football.android.helpers.facebook;

import android.os.AsyncTask;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.domain.helpers.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Asynchronous task to send the friends of the logged in Facebook user to our API:
 * <ol>
 *     <li>Requests to the Facebook Graph API in the background, paging through the data</li>
 *     <li>On post execute, a call to the backend with the ids of the friends</li>
 * </ol>
 */
class SendFacebookFriendsAsyncTask extends AsyncTask<Void, Void, List<String>> {
	private static final String FACEBOOK_FRIENDS_PATH = "/%s/friends";
	private static final String FACEBOOK_JSON_DATA_NODE = "data";
	private static final String FACEBOOK_JSON_USER_ID_KEY = "id";

	private final IUsersDatasource usersDatasource;
	private final AccessToken facebookAccessToken;

	/**
	 * Creates an instance of the <code>SendFacebookFriendsAsyncTask</code> class
	 *
	 * @param accessToken     access token of the current FB user
	 * @param usersDatasource users datasource
	 */
	/* package */ SendFacebookFriendsAsyncTask(AccessToken accessToken, IUsersDatasource usersDatasource) {
		this.facebookAccessToken = accessToken;
		this.usersDatasource = usersDatasource;
	}

	@Override
	protected List<String> doInBackground(Void... params) {
		List<String> ids = new ArrayList<>();
		// The path uses the token's own user id, e.g. "/123/friends".
		GraphRequest graphRequest = new GraphRequest(facebookAccessToken, String.format(FACEBOOK_FRIENDS_PATH, facebookAccessToken.getUserId()), null, HttpMethod.GET, null);

		// Pages are requested until a response is null or no next page exists. All pages are
		// gathered before anything is sent.
		while (graphRequest != null) {
			// Execute the request
			GraphResponse response = graphRequest.executeAndWait();

			// Check the response
			Timber.d("Facebook Graph Request Completed() with response = [%s]", response);
			// A null response stops paging. Ids collected so far are still returned.
			if (response == null) {
				graphRequest = null;
				continue;
			}

			// Parse the friends
			if (response.getError() == null) {
				// An error response skips parsing, but the next-page check below still runs.
				try {
					JSONArray jsonArrayOfFriends = response.getJSONObject().getJSONArray(FACEBOOK_JSON_DATA_NODE);
					int loopSize = jsonArrayOfFriends.length();
					for (int i = 0; i < loopSize; i++) {
						// The per-entry catch drops only the bad friend, not the rest of the page.
						try {
							JSONObject jsonFriend = jsonArrayOfFriends.getJSONObject(i);
							String id = jsonFriend.getString(FACEBOOK_JSON_USER_ID_KEY);
							// Empty ids are skipped. Duplicates are not removed.
							if (TextUtils.isNotEmpty(id)) {
								ids.add(id);
							}
						} catch (JSONException e) {
							Timber.e(e, "Error parsing friend at index %d: [%s]", i, jsonArrayOfFriends.toString());
						}
					}
				} catch (JSONException e) {
					Timber.e(e, "Error parsing user friends list");
				}
			}

			// Check if there are additional pages. We will get a GraphRequest instance if there are
			graphRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
		}

		return ids;
	}

	@Override
	protected void onPostExecute(List<String> ids) {
		// This runs on the main thread after all pages are fetched. An empty result sends nothing
		// to the backend.
		if (ids != null && !ids.isEmpty()) {
			// Call backend
			usersDatasource.sendFacebookFriends(ids);
		}
	}
}
