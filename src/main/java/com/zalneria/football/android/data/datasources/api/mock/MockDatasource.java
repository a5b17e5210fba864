/*
 * Serves the app's API calls from bundled JSON files instead of the network, as a process-wide
 * singleton subclass of ApiDatasource. Each read request starts a ReadJsonAsyncTask with a file
 * name, the envelope class to parse into and an optional map of request values. The task parses
 * the file off the main thread, may wait a few seconds, and hands the result back to onJsonRead.
 * onJsonRead picks a handler on videosDelegate or userDelegate by the result's type and then by
 * the file name, passing back request values that the fixed files cannot carry. Most write-style
 * calls only log the request body they would send.
 */
package com.zalneria.football.android.data.datasources.api.mock;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.api.delegates.VideosDatasourceDelegate;
import com.zalneria.football.android.data.datasources.api.entities.config.ApiGetConfigEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.tags.ApiGetTagsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiGetUserDetailsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiGetUserListEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiLoginEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiLoginRequest;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiPatchUserEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiGetVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiGetVideosEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPatchVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPostVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.SyncPreviewVideoData;
import com.zalneria.football.android.data.datasources.events.GetNextVideosEvent;
import com.zalneria.football.android.data.datasources.events.PostVideoCompletedEvent;
import com.zalneria.football.android.data.datasources.order.model.OrderAnswer;
import com.zalneria.football.android.data.datasources.order.model.OrdersAnswer;
import com.zalneria.football.android.data.datasources.product.model.ProductAnswer;
import com.zalneria.football.android.data.datasources.product.model.ProductsAnswer;
import com.zalneria.football.android.data.datasources.user.model.UserAnswer;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.UserAuthenticationSource;
import com.zalneria.football.android.domain.model.user.UserSignSource;
import com.zalneria.football.android.domain.model.user.rankings.RankingArea;
import com.zalneria.football.android.domain.model.user.rankings.RankingPeriod;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.domain.model.videos.VideoLikeStatus;
import com.zalneria.football.android.entity.product.Product;
import com.zalneria.football.android.entity.user.User;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class MockDatasource extends ApiDatasource {

    /**
     * Asset paths shared by the request methods and onJsonRead, which compares file names against
     * them with contains to choose a handler, so no path may appear inside a file name that should
     * be routed differently.
     */
    public static final String CURRENT_USER_DETAILS_PATH = "users/current/user.json";
    public static final String CURRENT_USER_VIDEOS_PATH = "users/current/videos.json";
    public static final String CURRENT_USER_FAVORITES_PATH = "users/current/videos/favorites.json";
    public static final String RANKINGS_PATH = "rankings.json";
    public static final String FOLLOWED_USER_PATH = "users/current/followings.json";

    /**
     * Keys of the per-request map that a read carries through ReadJsonAsyncTask and back to
     * onJsonRead.
     */
    private static final String DATA_AUTHENTICATION_SOURCE_KEY = "authenticationSource";
    private static final String DATA_IS_PATCH_USER = "isPatchUser";
    private static final String DATA_RANKING_AREA_KEY = "rankingArea";
    private static final String DATA_RANKING_PERIOD_KEY = "rankingPeriod";
    private static final String DATA_USER_ID_KEY = "userId";
    private static final String DATA_VIDEO_ID_KEY = "videoId";

    /**
     * Simulated response delay in seconds, passed as the task's execute parameter; 2 makes the
     * task sleep 2000 ms after parsing.
     */
    private static final int DEFAULT_WS_WAIT = 2;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile MockDatasource instance;

    /**
     * Read by ReadJsonAsyncTask on its background thread to open asset files.
     */
    Context context;

    private MockDatasource(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Creates the singleton on the first call; later calls return the existing one and ignore
     * their context argument until invalidateInstance clears it.
     */
    public static MockDatasource getInstance(Context context) {
        if (instance == null) {
            synchronized (MockDatasource.class) {
                if (instance == null) {
                    instance = new MockDatasource(context);
                }
            }
        }
        return instance;
    }

    /**
     * After this the next getInstance builds a fresh datasource; tasks still running hold the old
     * one only through a weak reference.
     */
    public static void invalidateInstance() {
        synchronized (MockDatasource.class) {
            instance = null;
        }
    }

    //region ApiDatasource overrides

    @Override
    public void getNextVideos(boolean useLoadedVideos) {
        List<Video> loadedVideos = getLoadedVideos();
        int loadedVideosCount = loadedVideos.size();
        // Cached videos are reused only when useLoadedVideos is set and at least one is loaded; an
        // empty cache always falls back to reading the file.
        if (!useLoadedVideos || loadedVideosCount == 0) {
            new ReadJsonAsyncTask<>(this, "videos.json", ApiGetVideosEnveloppe.class, null).execute(DEFAULT_WS_WAIT);
        } else {
            postEvent(new GetNextVideosEvent(loadedVideos));
        }
    }

    /**
     * The same video file serves every id, so the requested id travels in the map and is handed
     * back to handleGetVideoDetailsResponse.
     */
    @Override
    public void getVideoDetails(int videoId) {
        Map<String, Object> data = new HashMap<>();
        data.put(DATA_VIDEO_ID_KEY, videoId);
        new ReadJsonAsyncTask<>(this, "videos/video.json", ApiGetVideoEnveloppe.class, data).execute(DEFAULT_WS_WAIT);
    }

    /**
     * A null video is ignored. Otherwise the video is removed from the loaded videos and the patch
     * body is only logged; no response event follows.
     */
    @Override
    public void markVideoAs(Video video, VideoLikeStatus videoLikeStatus) {
        if (video == null) return;
        removeLoadedVideo(video);
        ApiPatchVideoEnveloppe apiPatchVideoEnveloppe = ApiPatchVideoEnveloppe.newInstance(videoLikeStatus);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Timber.d("Sending Patch to video %d with body : \n%s", video.getId(), gson.toJson(apiPatchVideoEnveloppe));
    }

    @Override
    public void reportVideo(int videoId) {
        Timber.d("Sending report video to video %d", videoId);
    }

    @Override
    public void cancelVideoUpload(int videoId) {
    }

    @Override
    public void notifyVideoShared(Integer videoId) {
        Timber.d("Shared video %d", videoId);
    }

    @Override
    public void notifyApplicationShared() {
        Timber.d("Application shared");
    }

    @Override
    public void sendApplicationInfos(String deviceOs, String version, String pushId) {
    }

    @Override
    public void sendFacebookFriends(List<String> friendIds) {
    }

    @Override
    public void getTags() {
        // Called with no delay parameter, so the task skips the sleep and answers as soon as the
        // file is parsed.
        new ReadJsonAsyncTask<>(this, "tags.json", ApiGetTagsEnveloppe.class, null).execute();
    }

    /**
     * Nothing is read from assets. The body is only logged, and a completion event is posted at
     * once on the calling thread, carrying a Video built from zero, empty strings and the current
     * date. A cached current user must exist to supply its id.
     */
    @Override
    public void uploadVideo(String amazonKey, List<Tag> tags, String videoMimeType, String thumbnailMimeType) {
        // Send fake video upload data
        ApiPostVideoEnveloppe postVideoEnveloppe =
                VideosDatasourceDelegate.createApiPostVideoEnveloppe(getCurrentUserFromCache().getId(), amazonKey, tags, videoMimeType, thumbnailMimeType);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Timber.d("Sending Post video with body : \n%s", gson.toJson(postVideoEnveloppe));
        Video video = new Video(0, "", "", 0, new Date(), null, null);
        postEvent(new PostVideoCompletedEvent(video));
    }

    @Override
    public void syncPreviewVideos(SyncPreviewVideoData previewVideoData) {
    }

    /**
     * The file is the same for every user, so userId is carried along and
     * handleGetUserUploadedVideosResponse learns whose videos these are.
     */
    @Override
    public void getVideoUploadedByUser(int userId, int offset) {
        Timber.d("getVideoUploadedByUser() called with: user = [%d], offset = [%d]", userId, offset);

        Map<String, Object> data = new HashMap<>();
        data.put(DATA_USER_ID_KEY, userId);

        new ReadJsonAsyncTask<>(this, CURRENT_USER_VIDEOS_PATH, ApiGetVideosEnveloppe.class, data).execute(DEFAULT_WS_WAIT);
    }

    @Override
    public void getVideosFavoriteMainUser(int offset) {
        new ReadJsonAsyncTask<>(this, CURRENT_USER_FAVORITES_PATH, ApiGetVideosEnveloppe.class, null).execute(DEFAULT_WS_WAIT);
    }

    @Override
    public void getConfiguration() {
        // Configuration uses a shorter one-second delay.
        new ReadJsonAsyncTask<>(this, "config.json", ApiGetConfigEnveloppe.class, null).execute(1);
    }

    @Override
    public void loginWithCredentials(UserSignSource userSignSource) {

    }

    @Override
    public void recover(String email) {

    }

    @Override
    public void subscribe(UserSignSource userSignSource) {

    }

    /**
     * Logs the login body, then keeps the authentication source in the map so that
     * handleLoginResponse receives it together with the parsed envelope.
     */
    @Override
    public void loginWithFacebook(UserAuthenticationSource userAuthenticationSource) {
        ApiLoginRequest apiLoginRequest = ApiLoginRequest.newInstance(userAuthenticationSource);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Timber.d("Sending Login request with body : \n %s", gson.toJson(apiLoginRequest));

        Map<String, Object> data = new HashMap<>();
        data.put(DATA_AUTHENTICATION_SOURCE_KEY, userAuthenticationSource);

        new ReadJsonAsyncTask<>(this, "login.json", ApiLoginEnveloppe.class, data).execute(DEFAULT_WS_WAIT);
    }

    /**
     * Returns the cached user at once. With refresh set, it also starts a read whose result later
     * reaches handleGetUserDetailsResponse as the owned user.
     */
    @Override
    public MainUser getCurrentUser(boolean refresh) {
        MainUser mainUser = getCurrentUserFromCache();

        if (refresh) {
            Map<String, Object> data = new HashMap<>();
            data.put(DATA_USER_ID_KEY, mainUser.getId());
            new ReadJsonAsyncTask<>(this, CURRENT_USER_DETAILS_PATH, ApiGetUserDetailsEnveloppe.class, data).execute(DEFAULT_WS_WAIT);
        }
        return mainUser;
    }

    /**
     * Returns whatever is cached for userId now; the fresh details arrive later through
     * onJsonRead, after the delay.
     */
    @Override
    public ThirdUser getUserDetails(int userId) {
        Map<String, Object> data = new HashMap<>();
        data.put(DATA_USER_ID_KEY, userId);
        new ReadJsonAsyncTask<>(this, "users/other/user.json", ApiGetUserDetailsEnveloppe.class, data).execute(DEFAULT_WS_WAIT);
        return getCachedThirdUser(userId);
    }

    /**
     * Reads the same file as getCurrentUser, but the isPatchUser key makes onJsonRead route the
     * result to handlePatchUserResponse instead; only the key's presence is checked, not its
     * value.
     */
    @Override
    public void editUser(int userId, String avatarCloudinaryId, String email, String pseudo, String countryKey, String country, String cityKey, String city) {
        ApiPatchUserEnveloppe apiPatchUserEnveloppe = ApiPatchUserEnveloppe.newInstance(avatarCloudinaryId, email, pseudo, countryKey, country, cityKey, city);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        Timber.d("Sending Patch User with body : \n %s", gson.toJson(apiPatchUserEnveloppe));

        Map<String, Object> data = new HashMap<>();
        data.put(DATA_USER_ID_KEY, userId);
        data.put(DATA_IS_PATCH_USER, true);
        new ReadJsonAsyncTask<>(this, CURRENT_USER_DETAILS_PATH, ApiGetUserDetailsEnveloppe.class, data).execute(DEFAULT_WS_WAIT);
    }

    @Override
    public void followUser(int userId) {

    }

    @Override
    public void unfollowUser(int userId) {

    }

    /**
     * Area and period are passed back so that handleGetRankingsListResponse knows which ranking
     * the fixed file answers.
     */
    @Override
    public void getRankingsList(RankingArea rankingArea, RankingPeriod rankingPeriod, int offset) {
        Map<String, Object> data = new HashMap<>();
        data.put(DATA_RANKING_AREA_KEY, rankingArea);
        data.put(DATA_RANKING_PERIOD_KEY, rankingPeriod);
        new ReadJsonAsyncTask<>(this, RANKINGS_PATH, ApiGetUserListEnveloppe.class, data).execute(DEFAULT_WS_WAIT);
    }

    @Override
    public void getFollowedUsers(int offset) {
        new ReadJsonAsyncTask<>(this, FOLLOWED_USER_PATH, ApiGetUserListEnveloppe.class, null).execute(DEFAULT_WS_WAIT);
    }

    @Override
    public void getFollowerList(int userId, int offset) {
        new ReadJsonAsyncTask<>(this, "users/current/followers.json", ApiGetUserListEnveloppe.class, null).execute(DEFAULT_WS_WAIT);
    }

    @Override
    @NotNull
    public Observable<ProductAnswer> getProduct(int productId) {
        return null;
    }

    @Override
    @NotNull
    public Observable<ProductsAnswer> getProducts(int offset, int limit) {
        return null;
    }

    @Override
    @NotNull
    public Observable<OrderAnswer> launchOrder(@NotNull Product product, @NotNull User user) {
        return null;
    }

    @Override
    @NotNull
    public Observable<OrdersAnswer> orders() {
        return null;
    }

    @Override
    @NotNull
    public Observable<UserAnswer> saveUser(long userId, User user) {
        return null;
    }

    @Override
    @NotNull
    public Observable<UserAnswer> user(long userId) {
        return null;
    }

    //endregion

    //region JsonReadDelegate

    public void onJsonRead(String jsonName, Object resultObject, Map<String, Object> resultData) {
        // Dispatch goes by result type first, then by file name. A null result from a failed read
        // matches no instanceof test, so it is dropped without calling any handler.
        if (resultObject instanceof ApiGetVideosEnveloppe) {
            ApiGetVideosEnveloppe apiGetVideosEnveloppe = (ApiGetVideosEnveloppe) resultObject;
            // Checked before favorites. The favorites path contains users/current/videos but not
            // this full name, so the two stay apart, and the plain videos.json from getNextVideos
            // matches neither.
            if (jsonName.contains(CURRENT_USER_VIDEOS_PATH)) {
                videosDelegate.handleGetUserUploadedVideosResponse((Integer) resultData.get(DATA_USER_ID_KEY), apiGetVideosEnveloppe);
            } else if (jsonName.contains(CURRENT_USER_FAVORITES_PATH)) {
                videosDelegate.handleGetUserFavoriteVideosResponse(apiGetVideosEnveloppe);
            } else {
                videosDelegate.handleGetNextVideosResponse(apiGetVideosEnveloppe);
            }
        } else if (resultObject instanceof ApiLoginEnveloppe) {
            ApiLoginEnveloppe apiLoginEnveloppe = (ApiLoginEnveloppe) resultObject;
            userDelegate.handleLoginResponse((UserAuthenticationSource) resultData.get(DATA_AUTHENTICATION_SOURCE_KEY), apiLoginEnveloppe);
        } else if (resultObject instanceof ApiGetTagsEnveloppe) {
            ApiGetTagsEnveloppe tagsEnveloppe = (ApiGetTagsEnveloppe) resultObject;
            videosDelegate.handleGetTagsResponse(tagsEnveloppe);
        } else if (resultObject instanceof ApiGetUserDetailsEnveloppe) {
            // Three requests share this envelope. editUser marks itself with the isPatchUser key,
            // while getCurrentUser and getUserDetails are told apart by file name.
            if (resultData.containsKey(DATA_IS_PATCH_USER)) {
                userDelegate.handlePatchUserResponse((ApiGetUserDetailsEnveloppe) resultObject);
            } else {
                boolean isOwnedUser = jsonName.contains(CURRENT_USER_DETAILS_PATH);
                //Get userId
                final MainUser currentUserFromCache = getCurrentUserFromCache();
                // Without a cached main user, no details response is handled at all, not even
                // another user's.
                if (currentUserFromCache == null) return;
                // The owned user's id comes from the cache. Another user's id comes from the
                // request map and is unboxed here, so getUserDetails must have stored it. The id
                // is then written onto the parsed user, replacing the one in the shared file;
                // getUserDetails(42), for example, yields a user with id 42.
                int userId = isOwnedUser ? currentUserFromCache.getId() : (int) resultData.get(DATA_USER_ID_KEY);
                ((ApiGetUserDetailsEnveloppe) resultObject).getUser().setId(userId);
                userDelegate.handleGetUserDetailsResponse(isOwnedUser, userId, (ApiGetUserDetailsEnveloppe) resultObject);
            }
        } else if (resultObject instanceof ApiGetUserListEnveloppe) {
            // Rankings and followings are matched by path; any other list, such as
            // users/current/followers.json, goes to the follower handler.
            if (jsonName.contains(RANKINGS_PATH)) {
                userDelegate.handleGetRankingsListResponse((RankingArea) resultData.get(DATA_RANKING_AREA_KEY), (RankingPeriod) resultData.get(DATA_RANKING_PERIOD_KEY), (ApiGetUserListEnveloppe) resultObject);
            } else if (jsonName.contains(FOLLOWED_USER_PATH)) {
                userDelegate.handleGetFollowedUsersResponse((ApiGetUserListEnveloppe) resultObject);
            } else {
                userDelegate.handleGetFollowerListUsersResponse((ApiGetUserListEnveloppe) resultObject);
            }

        } else if (resultObject instanceof ApiGetConfigEnveloppe){
            userDelegate.handleGetConfigurationResponse((ApiGetConfigEnveloppe) resultObject);
        } else if (resultObject instanceof ApiGetVideoEnveloppe){
            videosDelegate.handleGetVideoDetailsResponse((Integer) resultData.get(DATA_VIDEO_ID_KEY), (ApiGetVideoEnveloppe) resultObject);
        }
    }

    //endregion

}
