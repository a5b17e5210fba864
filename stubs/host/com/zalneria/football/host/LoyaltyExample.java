/*
 * The loyalty SDK's example: what a host app does with it, through the app's own wrapper (AppSmilesDatasource), on
 * Robolectric as AppStart runs the app. The host screen (Host, an APMActivity with a place for the badge) builds the
 * wrapper, sets its badge listener and connects a user that it makes; then two actions are reported, the badge is
 * tapped, and what shows is printed: the badge's balance, the popup's first screen with its texts and
 * isBadgeOpened(); the screen's picture goes to app/target/loyalty-example/screen.png. Started by
 * `mvn -B -q -Pexample test` (see README) against the stand-in loyalty server; exits non-zero when the SDK failed.
 */
package com.zalneria.football.host;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrara.apmsticker.activity.APMActivity;
import com.evrara.apmsticker.fragment.APMContainerFragment;
import com.evrara.apmsticker.fragment.APMFragment;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.views.apm.APMBadgeLayout;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.appsmiles.AppSmilesActions;
import com.zalneria.football.android.data.datasources.appsmiles.AppSmilesBadgeListener;
import com.zalneria.football.android.data.datasources.appsmiles.AppSmilesDatasource;
import com.zalneria.football.android.data.datasources.appsmiles.IAppSmilesDatasource;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.stubserver.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoyaltyExample {

	private static final long TIMEOUT_MS = 20_000;
	/** The badge's update for the points an action earned. */
	private static final int EARNED = 3;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(LoyaltyExample.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/**
	 * The host app's part: its screen holds a place for the badge, builds the wrapper, sets the badge listener and
	 * connects its signed-in user; its other screens report what the user does.
	 */
	public static class Host extends APMActivity implements AppSmilesBadgeListener {

		IAppSmilesDatasource loyalty;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout content = new FrameLayout(this);
			content.setBackgroundColor(0xFF1F3E41);
			int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
			FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(72 * dp, 88 * dp, Gravity.TOP | Gravity.RIGHT);
			place.setMargins(0, 16 * dp, 16 * dp, 0);
			content.addView(new APMBadgeLayout(this), place);
			setContentView(content);

			loyalty = AppSmilesDatasource.getInstance(this);
			loyalty.setBadgeListener(this);
			loyalty.connectUser(MainUser.createMainUser(6, "Eva", "Lopez", null, "eva@example.com", null, null, null, "eva",
					null, null, 0, 0L, null, 0f, 0, 0, 0, false, null));
		}

		@Override
		public void onBadgeBigOpening() {
			System.out.println("Badge listener: opening");
		}

		@Override
		public void onBadgeBigOpened() {
			System.out.println("Badge listener: opened");
		}

		@Override
		public void onBadgeBigClosing() {
			System.out.println("Badge listener: closing");
		}

		@Override
		public void onBadgeBigClosed() {
			System.out.println("Badge listener: closed");
		}
	}

	private Host host;

	@Test
	public void example() throws Exception {
		StubServer.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.AppSmilesUrl)).getPort());
		host = Robolectric.buildActivity(Host.class).setup().get();

		waitUntil("the connected user's balance on the badge", () -> !balance().isEmpty() && badgeType() != 1);
		System.out.println("Connected: Eva Lopez, the badge shows " + balance());
		for (AppSmilesActions action : new AppSmilesActions[] {AppSmilesActions.LIKE_VIDEO, AppSmilesActions.CONSULT_VIDEO}) {
			String before = balance();
			host.loyalty.triggerAction(action);
			waitUntil("the points " + action.actionName() + " earned on the badge", () -> badgeType() == EARNED && !balance().equals(before));
			System.out.println("Reported " + action.actionName() + ": the badge shows " + balance());
		}

		View badge = (View) host.findViewById(com.evrara.apmsticker.R.id.APMViewBackground).getParent();
		long now = SystemClock.uptimeMillis();
		badge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, badge.getWidth() / 2f, badge.getHeight() / 2f, 0));
		badge.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, badge.getWidth() / 2f, badge.getHeight() / 2f, 0));
		System.out.println("Tapped the badge");
		waitUntil("the popup's first screen", () -> popupScreen() != null && popupScreen().isResumed());
		// its texts come in turn, on the screen's own timer
		long settled = System.currentTimeMillis() + 3_000;
		waitUntil("the popup's texts", () -> System.currentTimeMillis() > settled);

		System.out.println("Popup's first screen: " + popupScreen().getClass().getSimpleName());
		AppStart.printTexts(popupScreen().getView(), "  ");
		System.out.println("isBadgeOpened(): " + host.loyalty.isBadgeOpened());
		File png = AppStart.writePicture(host.getWindow().getDecorView(), new File("target/loyalty-example/screen.png"));
		System.out.println("Picture: " + png.getAbsolutePath());
		if (!host.loyalty.isBadgeOpened()) {
			throw new AssertionError("the popup is not open");
		}
	}

	/** The balance the badge shows, or "" when it shows none. */
	private String balance() {
		TextView balance = (TextView) host.findViewById(com.evrara.apmsticker.R.id.APMTextViewBalance);
		return balance != null && balance.isShown() ? balance.getText().toString() : "";
	}

	private static int badgeType() {
		BadgeManager sticker = BadgeManager.sharedInstancePrivate();
		return sticker.m_currentBadge == null ? 0 : sticker.m_currentBadge.getBadge();
	}

	private APMFragment popupScreen() {
		APMContainerFragment container = (APMContainerFragment) host.getSupportFragmentManager().findFragmentByTag("APMContainerFragment");
		return container == null ? null : container.getCurrentFragment();
	}

	/** Runs the main looper, where the server's answers come back, until the condition holds. */
	private static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the SDK failed: no " + what + " after " + TIMEOUT_MS / 1000 + " s");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
