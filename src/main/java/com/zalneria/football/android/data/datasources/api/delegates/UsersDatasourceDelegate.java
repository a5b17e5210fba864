/*
 * Handles finished user, configuration, login and ranking calls: it maps API envelopes into domain
 * objects, stores the results on the datasource, and posts a completion event for each outcome.
 * Each operation has a success handler and an error handler. Both post the same event type, built
 * either from the mapped result or from the ApiError. A successful login, subscribe, main-user
 * details or patch call replaces the current user through saveNewCurrentUser. Third-user lists and
 * single third users go through the datasource's cache refresh, and the cached instances are what
 * get posted. If the datasource has been collected, most success paths post nothing.
 */
package com.zalneria.football.android.data.datasources.api.delegates;

import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.api.entities.config.ApiGetConfigEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.data.datasources.api.entities.mappers.ApiConfigMapper;
import com.zalneria.football.android.data.datasources.api.entities.mappers.ApiFollowedUserMapper;
import com.zalneria.football.android.data.datasources.api.entities.mappers.ApiMainUserMapper;
import com.zalneria.football.android.data.datasources.api.entities.mappers.ApiThirdUserMapper;
import com.zalneria.football.android.data.datasources.api.entities.rankings.ApiAllRankings;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiGetUserDetailsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiGetUserListEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiLoginEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiUser;
import com.zalneria.football.android.data.datasources.events.FollowUserEvent;
import com.zalneria.football.android.data.datasources.events.GetConfigurationCompletedEvent;
import com.zalneria.football.android.data.datasources.events.GetFollowedUsersCompletedEvent;
import com.zalneria.football.android.data.datasources.events.GetFollowerListUsersCompletedEvent;
import com.zalneria.football.android.data.datasources.events.GetRankingsListCompletedEvent;
import com.zalneria.football.android.data.datasources.events.GetUserDetailsEvent;
import com.zalneria.football.android.data.datasources.events.LoginCompletedEvent;
import com.zalneria.football.android.data.datasources.events.PatchUserCompletedEvent;
import com.zalneria.football.android.data.datasources.events.RecoverCompletedEvent;
import com.zalneria.football.android.data.datasources.events.SubscribeCompletedEvent;
import com.zalneria.football.android.domain.mappers.ListMapper;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.UserAuthenticationSource;
import com.zalneria.football.android.domain.model.user.rankings.RankingArea;
import com.zalneria.football.android.domain.model.user.rankings.RankingPeriod;

import java.util.List;

public class UsersDatasourceDelegate extends ApiDatasourceDelegate {

    public UsersDatasourceDelegate(final ApiDatasource datasource) {
        super(datasource);
    }

    /**
     * A null envelope counts as a failure and posts the error form of the event with a null
     * ApiError. This gives subscribers one event in both cases.
     */
    public void handleGetConfigurationResponse(final ApiGetConfigEnveloppe envelope) {
        if (envelope == null) {
            handleGetConfigurationError(null);
        } else {
            Config config = new ApiConfigMapper().map(envelope.getConfig());

            // The global config is set before the event is posted, so subscribers reading Config
            // see the new values.
            Config.setCurrentConfig(config);

            Integer defaultPageCount = config.getDefaultPageCount();

            // When the config has no page count, the existing static sizes stay as they are.
            // Otherwise, both the users and the videos page size take the same value. For example,
            // 20 sets both to 20.
            if (defaultPageCount != null) {
                ApiDatasource.USERS_PAGE_SIZE = defaultPageCount;
                ApiDatasource.VIDEOS_PAGE_SIZE = defaultPageCount;
            }

            postEventToDatasource(new GetConfigurationCompletedEvent(config));
        }
    }

    public void handleGetConfigurationError(final ApiError error) {
        postEventToDatasource(new GetConfigurationCompletedEvent(error));
    }

    public void handleLoginResponse(final UserAuthenticationSource authenticationSource, final ApiLoginEnveloppe response) {
        handleLoginResponse(authenticationSource, response, true);
    }

    /**
     * With postEvent false, the user is mapped and saved but nothing is posted. Response must be
     * non-null because it is dereferenced at once.
     */
    public void handleLoginResponse(final UserAuthenticationSource authenticationSource, final ApiLoginEnveloppe response, boolean postEvent) {
        ApiUser apiUser = response.getUser();
        MainUser user = new ApiMainUserMapper().map(apiUser, authenticationSource);

        // Save user
        saveNewCurrentUser(user);

        if (postEvent) {
            postEventToDatasource(new LoginCompletedEvent(user));
        }
    }

    public void handleSubscribeResponse(final ApiLoginEnveloppe response) {
        ApiUser apiUser = response.getUser();
        // Subscribe passes a null authentication source to the mapper, unlike login, which passes
        // the caller's source.
        MainUser user = new ApiMainUserMapper().map(apiUser, null);

        // Save user
        saveNewCurrentUser(user);

        postEventToDatasource(new SubscribeCompletedEvent(user));
    }

    public void handleRecoverSuccess() {
        postEventToDatasource(new RecoverCompletedEvent());
    }

    public void handleRecoverError(final ApiError error) {
        postEventToDatasource(new RecoverCompletedEvent(error));
    }

    public void handleLoginError(final ApiError error) {
        postEventToDatasource(new LoginCompletedEvent(error));
    }

    public void handleSubscribeError(final ApiError error) {
        postEventToDatasource(new SubscribeCompletedEvent(error));
    }

    /**
     * requestedUserId is handed back unchanged in the event so the answer can be matched to its
     * request. For the main user, no event of any kind is posted when mapping returns null.
     */
    public void handleGetUserDetailsResponse(boolean isMainUser, int requestedUserId, final ApiGetUserDetailsEnveloppe response) {
        ApiUser apiUser = response.getUser();

        if (isMainUser) {
            // Rankings come from the response. mapNewMainUser keeps the stored user's
            // authentication source.
            MainUser user = mapNewMainUser(apiUser, response.getRankings());

            // Save user
            if (user != null) {
                saveNewCurrentUser(user);
                postEventToDatasource(new GetUserDetailsEvent(user, requestedUserId));
            }
        } else {
            // Third users are not saved as the current user. The mapped user is passed to the
            // cache, and the instance the cache returns is posted, so listeners get the cached
            // object.
            ApiDatasource datasource = datasourceWeak.get();

            if (datasource != null) {
                ApiThirdUserMapper apiThirdUserMapper = new ApiThirdUserMapper();
                ThirdUser user = datasource.refreshThirdUserInCache(apiThirdUserMapper.map(apiUser));
                postEventToDatasource(new GetUserDetailsEvent(user, requestedUserId));
            }
        }
    }

    public void handleGetUserDetailsError(boolean isMainUser, int requestedUserId, final ApiError error) {
        postEventToDatasource(new GetUserDetailsEvent(error, requestedUserId));
    }

    public void handlePatchUserResponse(final ApiGetUserDetailsEnveloppe response) {
        ApiUser apiUser = response.getUser();

        // Save user
        MainUser user = mapNewMainUser(apiUser, null);

        if (user != null) {
            saveNewCurrentUser(user);
        }

        // The event is posted even when no current user exists and nothing was saved.
        postEventToDatasource(new PatchUserCompletedEvent());
    }

    public void handlePatchUserError(final ApiError error) {
        postEventToDatasource(new PatchUserCompletedEvent(error));
    }

    public void handleGetFollowedUsersResponse(final ApiGetUserListEnveloppe response) {
        ApiDatasource datasource = datasourceWeak.get();

        if (datasource != null) {
            List<ApiUser> apiUsers = response.getUsers();
            // Followed users are mapped with ApiFollowedUserMapper, whereas rankings use
            // ApiThirdUserMapper. The list passes through the cache refresh before it is posted.
            ListMapper<ApiUser, ThirdUser> apiThirdUserListMapper = new ListMapper<>(new ApiFollowedUserMapper());
            List<ThirdUser> thirdUsers = datasource.refreshThirdUserListInCache(apiThirdUserListMapper.map(apiUsers));
            postEventToDatasource(new GetFollowedUsersCompletedEvent(thirdUsers));
        }
    }

    public void handleGetFollowedUsersError(final ApiError error) {
        postEventToDatasource(new GetFollowedUsersCompletedEvent(error));
    }

    public void handleGetRankingsListResponse(final RankingArea area, final RankingPeriod period, final ApiGetUserListEnveloppe response) {
        ApiDatasource datasource = datasourceWeak.get();

        if (datasource != null) {
            List<ApiUser> apiUsers = response.getUsers();
            // Area and period are echoed into the event so a subscriber can tell which ranking
            // list this result belongs to.
            ListMapper<ApiUser, ThirdUser> apiUserListMapper = new ListMapper<>(new ApiThirdUserMapper());
            List<ThirdUser> thirdUsers = datasource.refreshThirdUserListInCache(apiUserListMapper.map(apiUsers));
            postEventToDatasource(new GetRankingsListCompletedEvent(area, period, thirdUsers));
        }
    }

    public void handleGetRankingsListError(final RankingArea area, final RankingPeriod period, final ApiError error) {
        postEventToDatasource(new GetRankingsListCompletedEvent(area, period, error));
    }

    public void handleGetFollowerListUsersResponse(final ApiGetUserListEnveloppe response) {
        ApiDatasource datasource = datasourceWeak.get();

        if (datasource != null) {
            List<ApiUser> apiUsers = response.getUsers();
            // Followers are mapped with the same followed-user mapper as the followed list, then
            // refreshed in the cache.
            ListMapper<ApiUser, ThirdUser> thirdUserListMapper = new ListMapper<>(new ApiFollowedUserMapper());
            List<ThirdUser> users = datasource.refreshThirdUserListInCache(thirdUserListMapper.map(apiUsers));
            postEventToDatasource(new GetFollowerListUsersCompletedEvent(users));
        }
    }

    public void handleGetFollowerListUsersError(final ApiError error) {
        postEventToDatasource(new GetFollowerListUsersCompletedEvent(error));
    }

    /**
     * Returns null when the datasource is gone or there is no current user. The authentication
     * source always comes from the stored user. Rankings come from newRankings when given,
     * otherwise from the stored user.
     */
    private MainUser mapNewMainUser(final ApiUser apiUser, final ApiAllRankings newRankings) {
        MainUser mainUser = null;
        ApiMainUserMapper api2DomainMainUserMapper = new ApiMainUserMapper();
        ApiDatasource datasource = datasourceWeak.get();

        if (datasource != null) {
            MainUser user = datasource.getCurrentUser(false);

            if (user != null) {
                mainUser = newRankings == null ? api2DomainMainUserMapper.map(apiUser, user.getAuthenticationSource(), user.getUserRankings()) :
                        api2DomainMainUserMapper.map(apiUser, user.getAuthenticationSource(), newRankings);
            }
        }
        return mainUser;
    }

    /**
     * Does nothing when the datasource has been collected, so the new user is then lost without
     * notice.
     */
    private void saveNewCurrentUser(final MainUser mainUser) {
        ApiDatasource datasource = datasourceWeak.get();

        if (datasource != null) {
            datasource.saveNewCurrentUser(mainUser);
        }
    }

    /**
     * There is no body to map; the event repeats the requested userId and follow flag.
     */
    public void handleFollowUserResponse(int userId, boolean follow) {
        postEventToDatasource(new FollowUserEvent(userId, follow));
    }
}
