/*
 * Drives login for the view. Email credentials and Facebook access tokens go to the user data
 * source, and the outcome arrives as a LoginCompletedEvent while the presenter is registered,
 * between attachView and detachView. A user allowed to log in is finished at once; otherwise the
 * view opens profile edition, whose result either finishes login with the current user or logs
 * out. Finishing sets the analytics user id, records the login action, calls
 * FacebookUtils.sendFacebookFriendsIfNeeded and opens home.
 */
package com.zalneria.football.android.ui.login;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsAction;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.events.LoginCompletedEvent;
import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.user.AuthenticationProviderTypes;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.UserAuthenticationSource;
import com.zalneria.football.android.domain.model.user.UserSignSource;
import com.zalneria.football.android.helpers.facebook.FacebookUtils;
import com.zalneria.football.android.ui.core.BasePresenter;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class LoginPresenter extends BasePresenter<ILoginView> implements ILoginPresenter {

    private final IUsersDatasource datasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * Receives the Facebook SDK's activity results through dispatchOnActivityResult and routes
     * them to the callback registered in initFacebook.
     */
    private CallbackManager fbCallbackManager;
    private final Config appConfig;
    private final AppConfigDatasource appConfigDatasource;

    public LoginPresenter(IUsersDatasource datasource, AppConfigDatasource appConfigDatasource, IAnalyticsManager analyticsManager) {
        this.datasource = datasource;
        this.appConfigDatasource = appConfigDatasource;
        this.analyticsManager = analyticsManager;
        appConfig = Config.getCurrentConfig();
        // Registering the Facebook callback in the constructor means it is in place before the
        // view can start a Facebook flow.
        initFacebook();
    }

    @Override
    public void attachView(ILoginView view) {
        super.attachView(view);
        analyticsManager.sendPage(AnalyticsPage.CONNECT);
        // Registering with the data source lets onLoginCompleted receive login events; detachView
        // undoes this.
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        datasource.unregister(this);
    }

    @Override
    public void onLoginWithFacebookButtonClicked() {
        // Requests the email and user_friends read permissions; the outcome returns as an activity
        // result that is routed to fbCallbackManager.
        LoginManager.getInstance().logInWithReadPermissions(view.getActivity(), Arrays.asList("email", "user_friends"));
    }

    @Override
    public void onLoginWithCredentialButtonClicked(String email, String password) {
        view.showProgressBar();
        // Nothing is returned here: the progress bar stays visible until onLoginCompleted hides
        // it.
        datasource.loginWithCredentials(new UserSignSource(email, password));
    }

    @Override
    public void dispatchOnActivityResult(int requestCode, int resultCode, Intent data) {
        fbCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCguButtonClicked() {
        analyticsManager.sendAction(AnalyticsAction.TERMS_AND_CONDITIONS_CLICKED);
        view.launchCguWebviewScreen();
    }

    @Override
    public void onProfileEditionCompleted() {
        // Profile edition succeeded, so login finishes with the user the data source already
        // holds.
        finishLogin(datasource.getCurrentUser(false));
    }

    @Override
    public void onProfileEditionFailed() {
        // Logs out so that a user with an incomplete profile is not left signed in, then asks the
        // view to show the error once it resumes.
        datasource.logout();
        view.hideProgressBar();
        view.displayIncompleteProfileErrorFromActivityResult();
    }

    private void initFacebook() {
        fbCallbackManager = CallbackManager.Factory.create();
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                view.showProgressBar();
                // A successful Facebook login yields only a token; the app login is then made with
                // it and completes through onLoginCompleted.
                datasource.loginWithFacebook(new UserAuthenticationSource(AuthenticationProviderTypes.FACEBOOK, loginResult.getAccessToken().getToken()));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
                // Both strings are read through the view's Activity, so a view must be attached
                // when the SDK reports an error.
                onLoginError(new Error(view.getActivity().getString(R.string.facebookLogin_error_errorCode), view.getActivity().getString(R.string.loginScreen_facebookError_text)));
            }
        };
        LoginManager.getInstance().registerCallback(fbCallbackManager, callback);
    }

    @Subscribe
    public void onLoginCompleted(LoginCompletedEvent event) {

        // The progress bar is hidden for every outcome before the branches run.
        view.hideProgressBar();
        if (event.isSuccess()) {

            MainUser user = event.getUser();

            Timber.d("onLoginCompleted with user : %s", user.toString());

            // A user who is not allowed to log in is sent to profile edition; login then finishes
            // or fails from that screen's result.
            if (user.isAllowedToLogin()) {
                finishLogin(user);
            } else {
                view.launchProfileEditionScreen();
            }

        } else {
            view.displayErrorMessage(event.getError());
        }
    }

    private void finishLogin(MainUser user) {
        analyticsManager.setUserId(String.valueOf(user.getId()));
        analyticsManager.sendAction(AnalyticsAction.LOGGED_IN);
        FacebookUtils.sendFacebookFriendsIfNeeded(appConfigDatasource, datasource, true);
        view.launchHomeScreen();
    }

    private void onLoginError(Error error) {
        view.displayErrorMessage(error);
    }
}
