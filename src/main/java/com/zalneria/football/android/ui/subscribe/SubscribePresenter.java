/*
 * Runs email sign-up for ISubscribeView. onSubscribe shows progress and asks the user datasource
 * to subscribe. The outcome arrives as a SubscribeCompletedEvent in onSubscribeCompleted. A
 * failure shows an error. A user who may log in goes straight to finishLogin. Any other user is
 * sent to profile edition, whose result the activity passes back through onProfileEditionCompleted
 * or onProfileEditionFailed. finishLogin records analytics, may send Facebook friends, then opens
 * the home screen. attachView and detachView register and unregister the presenter with the
 * datasource.
 */
package com.zalneria.football.android.ui.subscribe;

import com.facebook.CallbackManager;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsAction;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.events.SubscribeCompletedEvent;
import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.UserSignSource;
import com.zalneria.football.android.helpers.facebook.FacebookUtils;
import com.zalneria.football.android.ui.core.BasePresenter;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class SubscribePresenter extends BasePresenter<ISubscribeView> implements ISubscribePresenter
{
	private final IUsersDatasource datasource;
	private final AppConfigDatasource appConfigDatasource;
	private final IAnalyticsManager analyticsManager;
	private final Config appConfig;
	private CallbackManager fbCallbackManager;

	public SubscribePresenter(IUsersDatasource datasource, AppConfigDatasource appConfigDatasource, IAnalyticsManager analyticsManager)
	{
		this.datasource = datasource;
		this.appConfigDatasource = appConfigDatasource;
		this.analyticsManager = analyticsManager;
		this.appConfig = Config.getCurrentConfig();
	}

	//region MvPPresenter
	@Override
	public void attachView(ISubscribeView view)
	{
		super.attachView(view);
		// The CONNECT page is reported on every attach, which happens once per activity creation.
		analyticsManager.sendPage(AnalyticsPage.CONNECT);
		// Pairs with unregister in detachView. onSubscribeCompleted is an EventBus subscriber
		// method.
		datasource.register(this);
	}

	@Override
	public void detachView()
	{
		super.detachView();
		datasource.unregister(this);
	}
	//endregion

	@SuppressWarnings("unused")
	@Subscribe
	public void onSubscribeCompleted(SubscribeCompletedEvent event)
	{
		// Hide progress indicator
		view.hideProgressBar();

		// If subscription succeeded, continue the subscription flow
		if(event.isSuccess())
		{
			// Only a successful event's user is read. The failure branch uses getError instead.
			MainUser user = event.getUser();
			Timber.d("onLoginCompleted with user : %s", user.toString());

			// User is valid
			if(user.isAllowedToLogin())
			{
				finishLogin(user);
			}
			// User is not allowed to log in yet and must complete its profile
			else
			{
				// The outcome comes back through the activity's onActivityResult into
				// onProfileEditionCompleted or onProfileEditionFailed.
				view.launchProfileEditionScreen();
			}
		}
		else
		{
			onLoginError(event.getError());
		}
	}

	@Override
	public void onSubscribe(String userEmail, String password)
	{
		// Show progress indicator
		view.showProgressBar();

		// The email and password are wrapped in the sign-in source that the datasource expects.
		UserSignSource source = new UserSignSource(userEmail, password);
		datasource.subscribe(source);
	}

	@Override
	public void onProfileEditionCompleted()
	{
		// Uses the datasource's current user rather than the event's user, which this path no
		// longer has.
		finishLogin(datasource.getCurrentUser(false));
	}

	@Override
	public void onProfileEditionFailed()
	{
		// Logs the partly registered user out before the activity closes itself.
		datasource.logout();
		view.hideProgressBar();
	}

	private void finishLogin(MainUser user)
	{
		// Analytics get the user id before LOGGED_IN is sent. launchHomeScreen comes last because
		// it finishes the activity.
		analyticsManager.setUserId(String.valueOf(user.getId()));
		analyticsManager.sendAction(AnalyticsAction.LOGGED_IN);

		FacebookUtils.sendFacebookFriendsIfNeeded(appConfigDatasource, datasource, true);

		view.launchHomeScreen();
	}

	private void onLoginError(Error error)
	{
		view.displayErrorMessage(error);
	}
}
