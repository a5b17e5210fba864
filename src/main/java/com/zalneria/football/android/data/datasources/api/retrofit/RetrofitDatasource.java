/*
 * Implements the app's remote API data source on Retrofit and OkHttp, exposing one shared instance
 * per web-service base URL. Callback-style requests (configuration, login, users, rankings,
 * videos, tags, sharing) are enqueued through RetrofitCallback, and their results are handed to
 * the inherited userDelegate or videosDelegate, which own all response handling. Product, order
 * and user-profile requests instead return RxJava Observables straight from their Retrofit
 * services. The HTTP client decides at build time whether to attach the auth-token interceptor, so
 * the client and every service are rebuilt through invalidateRetrofitClient after a login, signup
 * or password recovery succeeds. Several methods read the cached current user and dereference it,
 * so they need a logged-in state before being called.
 */
package com.zalneria.football.android.data.datasources.api.retrofit;

import android.content.Context;
import android.util.Log;

import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.api.delegates.UsersDatasourceDelegate;
import com.zalneria.football.android.data.datasources.api.delegates.VideosDatasourceDelegate;
import com.zalneria.football.android.data.datasources.api.entities.ApiPostFacebookFriendsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.config.ApiGetConfigEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.config.ApiPutAppInfoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.data.datasources.api.entities.tags.ApiGetTagsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiGetUserDetailsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiGetUserListEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiLoginEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiLoginRequest;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiPasswordRecoverRequest;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiPatchUserEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiSignRequest;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiGetVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiGetVideosEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPatchVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPostVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiShareEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.SyncPreviewVideoData;
import com.zalneria.football.android.data.datasources.events.GetNextVideosEvent;
import com.zalneria.football.android.data.datasources.order.model.OrderAnswer;
import com.zalneria.football.android.data.datasources.order.model.OrderRequest;
import com.zalneria.football.android.data.datasources.order.model.OrdersAnswer;
import com.zalneria.football.android.data.datasources.product.model.ProductAnswer;
import com.zalneria.football.android.data.datasources.product.model.ProductsAnswer;
import com.zalneria.football.android.data.datasources.user.model.UserAnswer;
import com.zalneria.football.android.data.datasources.user.model.UserRemote;
import com.zalneria.football.android.data.datasources.user.model.UserRequest;
import com.zalneria.football.android.data.helpers.PreviewVideoHelper;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds one Retrofit client and five service proxies built from it; the proxies are always
 * recreated together with the client so none keeps pointing at an old one.
 */
public class RetrofitDatasource extends ApiDatasource {
    private static final String TAG = "RetrofitDatasource";
    public static final String WS_API_KEY = "YOUR_WS_API_KEY";

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed object
     * published by another thread.
     */
    private static volatile RetrofitDatasource instance;

    private ProductService productService;
    private OrderService orderService;
    private UserService userService;

    /**
     * Private so instances only come from getInstance; the Context goes to the superclass and the
     * client is built right away, so a new instance is usable on return.
     */
    private RetrofitDatasource(Context context, String webserviceUrl) {
        super(context);

        initRetrofit(webserviceUrl);
    }

    /**
     * The first check skips locking on the common path; the second, under the class lock, stops
     * two threads from both building an instance. A new instance is built when none exists or when
     * the requested URL differs as a plain string from the base URL of the current client. With
     * the same URL, the existing instance is returned and the Context argument is ignored.
     */
    public static RetrofitDatasource getInstance(Context context, String webserviceUrl) {

        if (instance == null || !webserviceUrl.equals(instance.retrofit.baseUrl().url().toString())) {
            synchronized (RetrofitDatasource.class) {
                if (instance == null || !webserviceUrl.equals(instance.retrofit.baseUrl().url().toString())) {
                    instance = new RetrofitDatasource(context, webserviceUrl);
                }
            }
        }

        return instance;
    }

    /**
     * After this, the next getInstance call builds a fresh instance and client whatever URL it is
     * given.
     */
    public static void invalidateInstance() {
        synchronized (RetrofitDatasource.class) {
            instance = null;
        }
    }

    /**
     * The Retrofit client must be assigned before the services are created, since each service is
     * a proxy made from it. Called from the constructor and again by invalidateRetrofitClient.
     */
    private void initRetrofit(String webserviceUrl) {
        retrofit = createRetrofitClient(webserviceUrl);
        usersService = retrofit.create(UsersService.class);
        videosService = retrofit.create(VideosService.class);
        productService = retrofit.create(ProductService.class);
        orderService = retrofit.create(OrderService.class);
        userService = retrofit.create(UserService.class);
    }

    /**
     * Also read by every request method, which passes it to RetrofitCallback along with its
     * callback.
     */
    private Retrofit retrofit;

    /**
     * Package-private, unlike the other services, so code in this package can reach it directly.
     */
    UsersService usersService;
    private VideosService videosService;

    /**
     * The auth-token interceptor is attached only if a current user is cached at the moment the
     * client is built; a client built while logged out never adds it, even after a later login,
     * until it is rebuilt. The API-key interceptor and the authenticator are always attached.
     * OkHttp runs application interceptors in the order they are added, so the token one runs
     * before the API-key one.
     */
    private Retrofit createRetrofitClient(String webserviceUrl) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        if (getCurrentUserFromCache() != null) {
            httpClientBuilder.addInterceptor(new AuthTokenInterceptor()); // Insert auth token if currentUser
        }

        httpClientBuilder.addInterceptor(new ApiKeyInterceptor()); // Insert Api key
        httpClientBuilder.authenticator(new RetrofitAuthenticator(this)); // Intercept responses: re-perform request if auth needed

        OkHttpClient httpClient = httpClientBuilder.build();

        return new Retrofit.Builder()
                .baseUrl(webserviceUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Package-private accessor to the inherited user delegate for other classes in this package.
     */
    UsersDatasourceDelegate getUsersDelegate() {
        return userDelegate;
    }

    // Requests
    @Override
    public void getConfiguration() {
        // Like the other callback-style requests, this returns at once; the delegate gets the
        // parsed body or the ApiError later, from the enqueued call.
        Call<ApiGetConfigEnveloppe> call = usersService.getConfiguration();
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetConfigEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetConfigEnveloppe>() {
            @Override
            public void onSuccess(ApiGetConfigEnveloppe body) {
                userDelegate.handleGetConfigurationResponse(body);
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handleGetConfigurationError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void sendApplicationInfos(String deviceOs, String version, String pushId) {
        // The result is ignored: both callbacks are empty, so a failure here is silent.
        Call<Void> call = usersService.postApplicationInfo(ApiPutAppInfoEnveloppe.newInstance(deviceOs, version, pushId));
        call.enqueue(new RetrofitCallback<>(retrofit, new RetrofitCallback.RetrofitDatasourceCallback<Void>() {
            @Override
            public void onSuccess(Void body) {

            }

            @Override
            public void onError(ApiError error) {

            }
        }));
    }

    @Override
    public void loginWithFacebook(UserAuthenticationSource authSource) {
        // The auth source is forwarded to the success handler here, whereas loginWithCredentials
        // passes null in its place.
        ApiLoginRequest loginRequest = ApiLoginRequest.newInstance(authSource);
        Call<ApiLoginEnveloppe> call = usersService.login(loginRequest);
        RetrofitCallback.RetrofitDatasourceCallback<ApiLoginEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiLoginEnveloppe>() {
            @Override
            public void onSuccess(ApiLoginEnveloppe body) {
                // The delegate handles the response before the client is rebuilt, so
                // createRetrofitClient's cached-user check sees whatever state that handler left;
                // swapping these two calls could rebuild without the auth-token interceptor.
                userDelegate.handleLoginResponse(authSource, body);
                invalidateRetrofitClient();
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handleLoginError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void loginWithCredentials(UserSignSource authSource) {
        ApiSignRequest loginRequest = ApiSignRequest.newInstance(authSource);
        Call<ApiLoginEnveloppe> call = usersService.signin(loginRequest);
        RetrofitCallback.RetrofitDatasourceCallback<ApiLoginEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiLoginEnveloppe>() {
            @Override
            public void onSuccess(ApiLoginEnveloppe body) {
                // Same order as the Facebook login: handle the response, then rebuild the client.
                userDelegate.handleLoginResponse(null, body);
                invalidateRetrofitClient();
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handleLoginError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void subscribe(UserSignSource authSource) {
        ApiSignRequest loginRequest = ApiSignRequest.newInstance(authSource);
        Call<ApiLoginEnveloppe> call = usersService.signup(loginRequest);
        RetrofitCallback.RetrofitDatasourceCallback<ApiLoginEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiLoginEnveloppe>() {
            @Override
            public void onSuccess(ApiLoginEnveloppe body) {
                // A successful signup also rebuilds the client after the delegate runs, as the
                // login paths do.
                userDelegate.handleSubscribeResponse(body);
                invalidateRetrofitClient();
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handleSubscribeError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void recover(String email) {
        ApiPasswordRecoverRequest recoverRequest = ApiPasswordRecoverRequest.newInstance(email);
        Call<Void> call = usersService.recover(recoverRequest);
        RetrofitCallback.RetrofitDatasourceCallback<Void> callback = new RetrofitCallback.RetrofitDatasourceCallback<Void>() {
            @Override
            public void onSuccess(Void body) {
                userDelegate.handleRecoverSuccess();
                // The client is rebuilt after a successful recovery too, in the same order as the
                // login paths.
                invalidateRetrofitClient();
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handleRecoverError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }


    @Override
    public MainUser getCurrentUser(boolean reload) {
        // Returns the cached user at once. When reload is true and a user is cached, it also fires
        // a refresh whose result reaches the delegate with the flag true. With no cached user
        // nothing is sent and null is returned.
        MainUser user = getCurrentUserFromCache();
        if (reload && user != null) {
            final int userId = user.getId();
            Call<ApiGetUserDetailsEnveloppe> call = usersService.getUserDetails(userId);
            RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserDetailsEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserDetailsEnveloppe>() {
                @Override
                public void onSuccess(ApiGetUserDetailsEnveloppe body) {
                    userDelegate.handleGetUserDetailsResponse(true, userId, body);
                }

                @Override
                public void onError(ApiError error) {
                    userDelegate.handleGetUserDetailsError(true, userId, error);
                }
            };
            call.enqueue(new RetrofitCallback<>(retrofit, callback));
        }
        return user;
    }

    @Override
    public void sendFacebookFriends(List<String> facebookFriendsId) {
        // Needs a cached current user; its id is read directly to build the request path.
        MainUser user = getCurrentUserFromCache();
        ApiPostFacebookFriendsEnveloppe body = ApiPostFacebookFriendsEnveloppe.newInstance(facebookFriendsId);
        Call<Void> call = usersService.postFacebookFriends(user.getId(), body);
        // No callback is passed, so the response is not handled here.
        call.enqueue(new RetrofitCallback<>(retrofit, null));
    }

    @Override
    public ThirdUser getUserDetails(final int userId) {
        // Returns whatever third user is cached for this id right away; the fresh details arrive
        // later through the delegate with the flag false.
        Call<ApiGetUserDetailsEnveloppe> call = usersService.getUserDetails(userId);
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserDetailsEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserDetailsEnveloppe>() {
            @Override
            public void onSuccess(ApiGetUserDetailsEnveloppe body) {
                userDelegate.handleGetUserDetailsResponse(false, userId, body);
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handleGetUserDetailsError(false, userId, error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
        return getCachedThirdUser(userId);
    }

    @Override
    public void editUser(int userId, String avatarCloudinaryId, String email, String pseudo, String countryKey, String country, String cityKey, String city) {
        // The envelope gets all seven profile fields from the caller; the request targets userId
        // as given, not the cached user.
        final ApiPatchUserEnveloppe patchUserEnveloppe = ApiPatchUserEnveloppe.newInstance(avatarCloudinaryId, email, pseudo, countryKey, country, cityKey, city);
        Call<ApiGetUserDetailsEnveloppe> call = usersService.patchUser(userId, patchUserEnveloppe);
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserDetailsEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserDetailsEnveloppe>() {
            @Override
            public void onSuccess(ApiGetUserDetailsEnveloppe body) {
                userDelegate.handlePatchUserResponse(body);
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handlePatchUserError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void getRankingsList(RankingArea rankingArea, RankingPeriod rankingPeriod, int offset) {
        // Paging rule used by all list requests: an offset of zero or more sends that offset with
        // the page size, and a negative offset sends both as null. For example, offset 40 sends 40
        // and USERS_PAGE_SIZE, while offset -1 sends null for both.
        Integer count = null, offsetToSend = null;
        if (offset >= 0) {
            offsetToSend = offset;
            count = USERS_PAGE_SIZE;
        }
        // Area and period are turned into query values by the enums themselves; both values are
        // also captured by the callbacks so the delegate knows which list the answer belongs to.
        Call<ApiGetUserListEnveloppe> rankingCall = usersService.getRankings(rankingArea.getApiScopeQueryParam(), rankingPeriod.getApiPeriodQueryParam(), offsetToSend, count);
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserListEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserListEnveloppe>() {
            @Override
            public void onSuccess(ApiGetUserListEnveloppe body) {
                userDelegate.handleGetRankingsListResponse(rankingArea, rankingPeriod, body);
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handleGetRankingsListError(rankingArea, rankingPeriod, error);
            }
        };
        rankingCall.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void getFollowedUsers(int offset) {
        Integer count = null, offsetToSend = null;
        if (offset >= 0) {
            offsetToSend = offset;
            count = USERS_PAGE_SIZE;
        }
        // Needs a cached current user; the followed list is always fetched for that user.
        MainUser currentUser = getCurrentUserFromCache();
        Call<ApiGetUserListEnveloppe> call = usersService.getFollowedUsers(currentUser.getId(), offsetToSend, count);
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserListEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserListEnveloppe>() {
            @Override
            public void onSuccess(ApiGetUserListEnveloppe body) {
                userDelegate.handleGetFollowedUsersResponse(body);
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handleGetFollowedUsersError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void followUser(int userId) {
        Call<Void> call = usersService.followUser(userId);
        // No callback is passed, and the delegate is told about the new follow state right after
        // the call is queued. The local state therefore changes whether or not the server accepts
        // the request.
        call.enqueue(new RetrofitCallback<>(retrofit, null));
        userDelegate.handleFollowUserResponse(userId, true);
    }

    @Override
    public void unfollowUser(int userId) {
        Call<Void> call = usersService.unfollowUser(userId);
        // Mirrors followUser, reporting false to the delegate without waiting for the server.
        call.enqueue(new RetrofitCallback<>(retrofit, null));
        userDelegate.handleFollowUserResponse(userId, false);
    }

    @Override
    public void getFollowerList(int userId, int offset) {
        // Same paging rule as the rankings, but for any userId rather than only the current user.
        Integer count = null, offsetToSend = null;
        if (offset >= 0) {
            offsetToSend = offset;
            count = USERS_PAGE_SIZE;
        }
        Call<ApiGetUserListEnveloppe> call = usersService.getFollowerListUsers(userId, offsetToSend, count);
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserListEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetUserListEnveloppe>() {
            @Override
            public void onSuccess(ApiGetUserListEnveloppe body) {
                userDelegate.handleGetFollowerListUsersResponse(body);
            }

            @Override
            public void onError(ApiError error) {
                userDelegate.handleGetFollowerListUsersError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void getNextVideos(boolean useLoadedVideos) {
        // The list from getLoadedVideos must not be null, since its size is read at once.
        List<Video> videos = getLoadedVideos();
        int nbVideosLoaded = videos.size();
        // Videos already loaded are reused only when asked for and when at least one is held. In
        // that case the event is posted synchronously and no request is made; otherwise the next
        // batch is fetched and goes to the videos delegate.
        if (useLoadedVideos && nbVideosLoaded > 0) {
            postEvent(new GetNextVideosEvent(videos));
        } else {
            Call<ApiGetVideosEnveloppe> call = videosService.videos();
            RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideosEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideosEnveloppe>() {
                @Override
                public void onSuccess(ApiGetVideosEnveloppe body) {
                    videosDelegate.handleGetNextVideosResponse(body);
                }

                @Override
                public void onError(ApiError error) {
                    videosDelegate.handleGetNextVideosError(error);
                }
            };
            call.enqueue(new RetrofitCallback<>(retrofit, callback));
        }
    }

    @Override
    public void getVideoDetails(final int videoId) {
        // The video id is captured so the delegate can match the response or error to the video it
        // asked for.
        Call<ApiGetVideoEnveloppe> call = videosService.getVideo(videoId);
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideoEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideoEnveloppe>() {
            @Override
            public void onSuccess(ApiGetVideoEnveloppe body) {
                videosDelegate.handleGetVideoDetailsResponse(videoId, body);
            }

            @Override
            public void onError(ApiError error) {
                videosDelegate.handleGetVideoDetailsError(videoId, error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void markVideoAs(Video video, VideoLikeStatus videoLikeStatus) {
        // A null video is ignored and nothing is sent.
        if (video == null) return;

        // The video leaves the loaded list before the request is queued, so it stays removed even
        // if the patch fails.
        removeLoadedVideo(video);

        Call<Void> call = videosService.patchVideo(video.getId(), ApiPatchVideoEnveloppe.newInstance(videoLikeStatus));
        // Both callbacks are empty, so the result of the patch is not acted on.
        call.enqueue(new RetrofitCallback<>(retrofit, new RetrofitCallback.RetrofitDatasourceCallback<Void>() {
            @Override
            public void onSuccess(Void body) {

            }

            @Override
            public void onError(ApiError error) {

            }
        }));
    }

    @Override
    public void reportVideo(int videoId) {
        Call<Void> call = videosService.reportVideo(videoId);
        // Fire-and-forget: no callback is passed.
        call.enqueue(new RetrofitCallback<>(retrofit, null));
    }

    @Override
    public void notifyVideoShared(Integer videoId) {
        // The same share endpoint as notifyApplicationShared, with the video id added to the
        // envelope; only log output follows.
        ApiShareEnveloppe apiShareEnveloppe = new ApiShareEnveloppe(videoId);
        Call<Void> call = videosService.share(apiShareEnveloppe);
        RetrofitCallback.RetrofitDatasourceCallback<Void> callback = new RetrofitCallback.RetrofitDatasourceCallback<Void>() {
            @Override
            public void onSuccess(Void body) {
                Log.i(TAG, "Video shared !");
            }

            @Override
            public void onError(ApiError error) {
                // A null error is handled by logging a fixed message instead of calling toString
                // on it.
                if (error != null)
                    Log.e(TAG, "Video not shared " + error.toString());
                else
                    Log.e(TAG, "Video not shared without error message");

            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void notifyApplicationShared() {
        // An envelope with no video id marks a share of the application itself through the same
        // endpoint.
        ApiShareEnveloppe apiShareEnveloppe = new ApiShareEnveloppe();
        Call<Void> call = videosService.share(apiShareEnveloppe);
        RetrofitCallback.RetrofitDatasourceCallback<Void> callback = new RetrofitCallback.RetrofitDatasourceCallback<Void>() {
            @Override
            public void onSuccess(Void body) {
                Log.i(TAG, "Application shared !");
            }

            @Override
            public void onError(ApiError error) {
                // String concatenation prints "null" for a null error, so no null check is needed
                // here.
                Log.e(TAG, "Application not shared " + error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void getTags() {
        // Tags go to the videos delegate the same way as video lists.
        Call<ApiGetTagsEnveloppe> call = videosService.tags();
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetTagsEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetTagsEnveloppe>() {
            @Override
            public void onSuccess(ApiGetTagsEnveloppe body) {
                videosDelegate.handleGetTagsResponse(body);
            }

            @Override
            public void onError(ApiError error) {
                videosDelegate.handleGetTagsError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void uploadVideo(String amazonKey, List<Tag> tags, String videoMimeType, String thumbnailMimeType) {
        // Needs a cached current user, whose id goes into the envelope. The envelope is final so
        // the error callback can pass the exact request to the delegate.
        final ApiPostVideoEnveloppe apiPostVideoEnveloppe = VideosDatasourceDelegate.createApiPostVideoEnveloppe(getCurrentUserFromCache().getId(), amazonKey, tags, videoMimeType, thumbnailMimeType);
        Call<ApiGetVideoEnveloppe> call = videosService.uploadVideo(apiPostVideoEnveloppe);
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideoEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideoEnveloppe>() {
            @Override
            public void onSuccess(ApiGetVideoEnveloppe body) {
                videosDelegate.handlePostVideoResponse(body);
            }

            @Override
            public void onError(ApiError error) {
                videosDelegate.handlePostVideoError(apiPostVideoEnveloppe, error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void cancelVideoUpload(int videoId) {
        Call<Void> call = videosService.cancelUpload(videoId);
        // Fire-and-forget: no callback is passed, so the outcome of the cancellation is not
        // handled here.
        call.enqueue(new RetrofitCallback<>(retrofit, null));
    }

    @Override
    public void getVideoUploadedByUser(final int userId, int offset) {
        // Same paging rule as the user lists, but with VIDEOS_PAGE_SIZE: offset 0 sends 0 and
        // VIDEOS_PAGE_SIZE, and a negative offset sends nulls.
        Integer count = null, offsetToSend = null;
        if (offset >= 0) {
            offsetToSend = offset;
            count = VIDEOS_PAGE_SIZE;
        }

        Call<ApiGetVideosEnveloppe> call = videosService.getUploadedVideos(userId, offsetToSend, count);
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideosEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideosEnveloppe>() {
            @Override
            public void onSuccess(ApiGetVideosEnveloppe body) {
                videosDelegate.handleGetUserUploadedVideosResponse(userId, body);
            }

            @Override
            public void onError(ApiError error) {
                videosDelegate.handleGetUserUploadedVideosError(userId, error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void getVideosFavoriteMainUser(int offset) {
        Integer count = null, offsetToSend = null;
        if (offset >= 0) {
            offsetToSend = offset;
            count = VIDEOS_PAGE_SIZE;
        }
        // Needs a cached current user; favourites are always fetched for that user.
        MainUser user = getCurrentUserFromCache();
        Call<ApiGetVideosEnveloppe> call = videosService.getFavoriteVideos(user.getId(), offsetToSend, count);
        RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideosEnveloppe> callback = new RetrofitCallback.RetrofitDatasourceCallback<ApiGetVideosEnveloppe>() {
            @Override
            public void onSuccess(ApiGetVideosEnveloppe body) {
                videosDelegate.handleGetUserFavoriteVideosResponse(body);
            }

            @Override
            public void onError(ApiError error) {
                videosDelegate.handleGetUserFavoriteVideosError(error);
            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    @Override
    public void syncPreviewVideos(final SyncPreviewVideoData body) {
        // Inside the callback, the parameter named body is the Void response and hides the
        // method's SyncPreviewVideoData argument.
        Call<Void> call = videosService.syncPreviewVideos(body);
        RetrofitCallback.RetrofitDatasourceCallback<Void> callback = new RetrofitCallback.RetrofitDatasourceCallback<Void>() {
            @Override
            public void onSuccess(Void body) {
                // Preview data held by the helper is cleared only after the server accepts the
                // sync; on error it is kept, because the error callback does nothing.
                PreviewVideoHelper.getInstance().clear();
            }

            @Override
            public void onError(ApiError error) {

            }
        };
        call.enqueue(new RetrofitCallback<>(retrofit, callback));
    }

    /**
     * Rebuilds the client and all services with the current base URL so the auth-token check in
     * createRetrofitClient runs again. Calls already enqueued keep the client that created them.
     */
    void invalidateRetrofitClient() {
        initRetrofit(retrofit.baseUrl().url().toString());
    }

    @Override
    @NotNull
    public Observable<ProductsAnswer> getProducts(int offset, int count) {
        // Paging values are passed as a map of query parameters rather than separate arguments.
        Map<String, Integer> params = new HashMap<>();
        params.put("offset", offset);
        params.put("count", count);

        // The Observable comes from the RxJava2 call adapter, so no request is made until
        // something subscribes.
        return productService.products(params);
    }

    @Override
    @NotNull
    public Observable<ProductAnswer> getProduct(int productId) {
        return productService.product(productId);
    }

    @Override
    @NotNull
    public Observable<OrderAnswer> launchOrder(@NotNull Product product, @NotNull User user) {

        // The domain user is mapped to its remote form, and only the product's id is sent with it.
        return orderService.launchOrder(new OrderRequest(product.getId(), new UserRemote.Mapper().fromEntity(user)));
    }

    @Override
    @NotNull
    public Observable<OrdersAnswer> orders() {

        return orderService.orders();
    }

    @Override
    @NotNull
    public Observable<UserAnswer> user(long userId) {

        // Like the other Observable methods, this hands back the service's stream without going
        // through the delegates.
        return userService.user(userId);
    }

    @Override
    public Observable<UserAnswer> saveUser(long userId, User user) {
        // A null user returns an answer wrapping an empty UserRemote without any network request,
        // so subscribers still get one item.
        if (user == null) {

            return Observable.just(new UserAnswer(new UserRemote()));
        } else {

            // The domain user is mapped to its remote form and sent for the given userId.
            return userService.saveUser(userId, new UserRequest(new UserRemote.Mapper().fromEntity(user)));
        }
    }
}
