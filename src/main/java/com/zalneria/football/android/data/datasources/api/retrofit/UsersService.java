/*
 * Declares the Retrofit endpoints for configuration, sign-in, password recovery, app info, user
 * profiles, rankings and follow relations. Retrofit generates the implementation, and each method
 * returns an unexecuted Call that the caller must enqueue or execute. Paths have no leading slash,
 * so they resolve against the base URL the Retrofit instance is built with. Calls typed Call<Void>
 * parse no response body, so the caller reads only the outcome.
 */
package com.zalneria.football.android.data.datasources.api.retrofit;

import com.zalneria.football.android.data.datasources.api.entities.ApiPostFacebookFriendsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.config.ApiGetConfigEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.config.ApiPutAppInfoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiGetUserDetailsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiGetUserListEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiLoginEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiLoginRequest;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiPasswordRecoverRequest;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiPatchUserEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiSignRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Package-private, so only code in this package can obtain the generated implementation.
 */
interface UsersService {

	@GET("config.json")
	Call<ApiGetConfigEnveloppe> getConfiguration();

	@POST("users/login.json")
	Call<ApiLoginEnveloppe> login(@Body ApiLoginRequest facebookToken);

	@POST("users/signup")
	Call<ApiLoginEnveloppe> signup(@Body ApiSignRequest apiSignRequest);

	@POST("users/signin")
	Call<ApiLoginEnveloppe> signin(@Body ApiSignRequest apiSignRequest);

	@POST("password/recover")
	Call<Void> recover(@Body ApiPasswordRecoverRequest apiRecoverRequest);

	@PUT("applications.json")
	Call<Void> postApplicationInfo(@Body ApiPutAppInfoEnveloppe apiPutAppInfo);

	/**
	 * The int fills the {id} segment, so the friend list is posted under that user's id.
	 */
	@POST("users/{id}/facebook_friends.json")
	Call<Void> postFacebookFriends(@Path("id") int idLoggedUser, @Body ApiPostFacebookFriendsEnveloppe apiPostFacebookFriendsEnveloppe);

	@GET("users/{id}.json")
	Call<ApiGetUserDetailsEnveloppe> getUserDetails(@Path("id") int idUser);

	/**
	 * Returns the same envelope type as getUserDetails, so the updated user can be read from the
	 * response.
	 */
	@PATCH("users/{id}.json")
	Call<ApiGetUserDetailsEnveloppe> patchUser(@Path("id") int idUser, @Body ApiPatchUserEnveloppe apiPatchUserEnveloppe);

	/**
	 * offset and count are boxed Integers, and Retrofit drops any query parameter whose value is
	 * null. For example, offset 20 and count 10 add offset=20&count=10 to the URL, while passing
	 * null for both leaves paging to the server.
	 */
	@GET("rankings.json")
	Call<ApiGetUserListEnveloppe> getRankings(@Query("scope") String rankingArea,
											  @Query("period") String rankingPeriod,
											  @Query("offset") Integer offset, @Query("count") Integer count);

	@GET("users/{id}/followers.json")
	Call<ApiGetUserListEnveloppe> getFollowerListUsers(@Path("id") int idUserRequested,
											  @Query("offset") Integer offset, @Query("count") Integer count);

	@GET("users/{id}/followings.json")
	Call<ApiGetUserListEnveloppe> getFollowedUsers(@Path("id") int idUserRequested,
													   @Query("offset") Integer offset, @Query("count") Integer count);

	/**
	 * Following and unfollowing share one path and differ only by verb: PUT here adds the relation
	 * and DELETE below removes it.
	 */
	@PUT("users/{id}/following")
	Call<Void> followUser(@Path("id") int idUserRequested);

	@DELETE("users/{id}/following")
	Call<Void> unfollowUser(@Path("id") int idUserRequested);
}
