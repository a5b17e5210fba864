/*
 * Runs the loyalty SDK as the app configures it against a loyalty server started in this process
 * before each test. setUp clears the SDK's static settings, starts the server on the port of the
 * app's configured URL, initialises the SDK with three registered actions and waits for it to
 * load. Each test passes an Answer to an SDK call and blocks in await until a success or failure
 * callback arrives. The tests cover signing in and account histories, earning within a ceiling,
 * listing and buying gifts, pages, and administrators setting generosities.
 */
package com.evrara.apmservices.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.net.Uri;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.model.APMAction;
import com.evrara.apmservices.model.APMBurn;
import com.evrara.apmservices.model.APMBurns;
import com.evrara.apmservices.model.APMEarn;
import com.evrara.apmservices.model.APMEarns;
import com.evrara.apmservices.model.APMGenerosities;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.model.APMGifts;
import com.evrara.apmservices.model.APMPage;
import com.evrara.apmservices.model.APMPages;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.burn.BurnCallback;
import com.evrara.apmservices.sdk.generosity.APMGenerosityListListener;
import com.evrara.apmservices.sdk.generosity.APMGenerositySaveListener;
import com.evrara.apmservices.sdk.generosity.APMServicesGenerosity;
import com.evrara.apmservices.sdk.gift.APMGiftListListener;
import com.evrara.apmservices.sdk.gift.APMServicesGift;
import com.evrara.apmservices.sdk.page.APMPageListener;
import com.evrara.apmservices.sdk.page.APMServicesPage;
import com.evrara.apmservices.sdk.statistic.APMServicesStatistic;
import com.evrara.apmservices.sdk.statistic.APMStatisticListener;
import com.evrara.apmservices.sdk.user.APMServicesUser;
import com.evrara.apmservices.sdk.user.APMUserConnectListener;
import com.evrara.apmservices.sdk.user.APMUserCreateListener;
import com.evrara.apmservices.sdk.user.APMUserHistoryBurnsListener;
import com.evrara.apmservices.sdk.user.APMUserHistoryEarnsListener;
import com.evrara.apmservices.sdk.user.APMUserLogoutListener;
import com.zalneria.football.android.R;
import com.zalneria.football.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.zalneria.football.android.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The loyalty services, set up as the app's wrapper does (partner and server from the app's
 * strings, the app's actions registered), against the loyalty server running in this process from
 * its seed: alice@example.com / smiles1 (balance 120), Bruno (partner client id "2", balance 40),
 * the administrator club@example.com / smiles4.
 */
@RunWith(RobolectricTestRunner.class)
public class APMServicesServerTest {

	/**
	 * Set afresh in setUp for each test from the shared SDK instance.
	 */
	private APMServices services;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// Stopping first keeps a server left running by an earlier test from holding the port.
		StubServer.stop();
		// The port comes from the same URL string that setBaseUrl uses below, so the SDK reaches
		// this server.
		StubServer.start(Uri.parse(app.getString(R.string.AppSmilesUrl)).getPort());
		// Clears the static settings so the shared instance does not carry a user or state over
		// from an earlier test.
		SdkSettings.instance = null;
		services = APMServicesPublic.sharedInstance(app);
		services.initApp(app.getString(R.string.ConfigPartnerID), app.getString(R.string.ConfigPartnerSecret), app.getPackageName());
		services.setBaseUrl(app.getString(R.string.AppSmilesUrl));
		for (String action : new String[]{"consultVideo", "likeVideo", "dismissVideo"}) {
			services.registerAction(new APMAction(action, "une vidéo", APMServicesConfig.APM_CLASS_ID_GLOBAL));
		}
		// Checking that loading has started keeps the wait below from passing before
		// initialisation even begins.
		assertTrue(services.sdkIsLoading());
		waitFor(() -> !services.sdkIsLoading());
		assertTrue(services.getProg().isActive());
		assertEquals("points", services.getProg().getMoney());
		// The programme's settings come from the server's seed, which holds 4 frequencies.
		assertEquals(4, services.getFrequencies().size());
	}

	@After
	public void tearDown() {
		// Cleared again so later test classes start without this test's settings.
		SdkSettings.instance = null;
	}

	@Test
	public void usersConnectAsPartnerClientsOrWithTheirPasswordAndSeeTheirEarns() {
		// Client id "77" has no account in the seed, so the connection ends with a connected user
		// at balance 0.
		Answer made = new Answer();
		APMServicesUser.userClientConnect("Nina", "Roux", "nina@example.com", null, null, "77", made);
		APMUser nina = (APMUser) made.await();
		assertTrue(nina.isConnected());
		assertEquals("77", nina.getPartnerClientID());
		assertEquals(0, (int) nina.getUserBalance());

		Answer wrong = new Answer();
		// A wrong password is reported as a general server error whose message is the server's
		// text, not as a dedicated error code.
		APMServicesUser.userConnect("alice@example.com", "smiles2", wrong);
		wrong.await();
		assertEquals(APMServicesConfig.APM_EXCEPTION_ERROR_SERVER, wrong.error.errorCode);
		assertEquals("Wrong e-mail or password", wrong.error.errorMessage);

		Answer alice = new Answer();
		APMServicesUser.userConnect("alice@example.com", "smiles1", alice);
		assertEquals(120, (int) ((APMUser) alice.await()).getUserBalance());
		// A successful connection also becomes the SDK's current user.
		assertEquals(120, (int) services.getUser().getUserBalance());

		Answer earns = new Answer();
		APMServicesUser.userHistoryEarns(earns);
		APMEarns history = (APMEarns) earns.await();
		// The seeded account has two earns; the first carries the like action's label and the
		// second is worth 50.
		assertEquals(2, history.size());
		assertEquals("Thanks for liking a video!", ((APMEarn) history.get(0)).getLabel());
		assertEquals(50, (int) ((APMEarn) history.get(1)).getValue());

		Answer created = new Answer();
		// Creating an account also signs it in, as the current user's email shows.
		APMServicesUser.userCreate("Eva", null, "eva@example.com", "secret7", null, created);
		assertEquals("Eva", ((APMUser) created.await()).getFirstName());
		assertEquals("eva@example.com", services.getUser().getEmail());

		Answer logout = new Answer();
		APMServicesUser.userLogout(logout);
		logout.await();
		assertNull(logout.error);
		// After logout there is no current user, so the history call below fails with the
		// not-connected code.
		assertNull(services.getUser());
		Answer refused = new Answer();
		APMServicesUser.userHistoryEarns(refused);
		refused.await();
		assertEquals(APMServicesConfig.APM_EXCEPTION_ACCOUNT_NOT_CONNECTED, refused.error.errorCode);
	}

	@Test
	public void actionsEarnTheirGenerosityWithinItsCeilingAndBringTheGiftReached() {
		// Starts from the seeded partner client at 40.
		connectBruno();

		services.triggerAction("likeVideo");
		// Called without a listener, so the test waits on the balance: 40 + 10 = 50. The
		// generosity earned and the gift reached stay readable on the SDK afterwards.
		waitFor(() -> services.getUser().getUserBalance() == 50);
		assertEquals(10, (int) services.getGenerosity().getGenerosityValue());
		assertEquals("Thanks for liking a video!", services.getGenerosity().getGenerosityMsg());
		assertEquals("Sticker pack", services.getGift().getLabel());

		// consultVideo earns 5 each time, up to 15 in all
		for (int expected : new int[]{55, 60, 65}) {
			// Each consultVideo earns 5, so three calls take the balance 50 → 55 → 60 → 65 and use
			// up the 15 allowed.
			Answer earned = new Answer();
			SdkSettings.getInstance().triggerAction("consultVideo", earned);
			assertEquals(expected, (int) ((APMUser) earned.await()).getUserBalance());
			assertEquals(5, (int) earned.generosity.getGenerosityValue());
		}
		// A fourth call would pass the 15 ceiling, so it still succeeds but leaves the balance at
		// 65 and reports no generosity.
		Answer capped = new Answer();
		SdkSettings.getInstance().triggerAction("consultVideo", capped);
		assertEquals(65, (int) ((APMUser) capped.await()).getUserBalance());
		assertNull(capped.generosity);

		Answer unset = new Answer();
		// dismissVideo is registered but has no generosity on the server, so it also succeeds with
		// nothing earned.
		SdkSettings.getInstance().triggerAction("dismissVideo", unset);
		assertEquals(65, (int) ((APMUser) unset.await()).getUserBalance());
		assertNull(unset.generosity);
	}

	@Test
	public void giftsTellWhatTheBalanceAffordsAndABurnPaysForOneUntilTheBalanceIsShort() {
		Answer alice = new Answer();
		APMServicesUser.userConnect("alice@example.com", "smiles1", alice);
		alice.await();

		Answer list = new Answer();
		// The balance goes in as a string ("120"), and each gift returned is flagged by whether
		// that amount covers it.
		APMServicesGift.giftList("", "" + services.getUser().getUserBalance(), list);
		APMGifts gifts = (APMGifts) list.await();
		assertEquals(4, gifts.size());
		APMGift stickers = (APMGift) gifts.get(0);
		APMGift voucher = (APMGift) gifts.get(1);
		assertTrue(stickers.isEnought());
		assertFalse(voucher.isEnought());

		// A burn needs an Activity, which also hosts the error dialog asserted below.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Answer burnt = new Answer();
		services.getBurnManager().burn(activity, stickers.getGiftID(), burnt, false);
		APMBurn burn = (APMBurn) burnt.await();
		assertEquals("Sticker pack", burn.getLabel());
		assertEquals(10, burn.getCode().length());
		// 120 − 70 = 50 is the sticker pack's price, taken from the balance the SDK holds.
		assertEquals(70, (int) services.getUser().getUserBalance());

		Answer refused = new Answer();
		// The voucher costs more than the remaining 70, so the server refuses it.
		services.getBurnManager().burn(activity, voucher.getGiftID(), refused, false);
		refused.await();
		assertEquals(APMServicesConfig.APM_EXCEPTION_ERROR_SERVER, refused.error.errorCode);
		assertTrue(refused.error.errorMessage.startsWith("Your balance is too short"));
		// The refusal is shown in an alert dialog whose message equals the error passed to the
		// callback.
		assertEquals(refused.error.errorMessage, shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

		Answer history = new Answer();
		APMServicesUser.userHistoryBurns(history);
		APMBurns burns = (APMBurns) history.await();
		// Only the successful burn is in the history, with the same code that was returned.
		assertEquals(1, burns.size());
		assertEquals(burn.getCode(), ((APMBurn) burns.get(0)).getCode());

		Answer statistic = new Answer();
		// The gift id is sent as a string; a null error means the statistic was accepted.
		APMServicesStatistic.statisticGiftDisplay("" + stickers.getGiftID(), stickers.getLabel(), statistic);
		statistic.await();
		assertNull(statistic.error);
	}

	@Test
	public void pagesComeByTheirId() {
		Answer answer = new Answer();
		// The tutorial page id returns two pages in order.
		APMServicesPage.page(APMServicesConfig.APM_SHOW_PAGE_TUTO, answer);
		APMPages pages = (APMPages) answer.await();
		assertEquals(2, pages.size());
		assertEquals("Earn", ((APMPage) pages.get(0)).getLabel());
		assertTrue(((APMPage) pages.get(1)).getContent().contains("Spend"));
	}

	@Test
	public void anAdministratorSetsTheGenerosityOfARegisteredActionWhichThenEarns() {
		connectBruno();
		Answer refused = new Answer();
		// A partner client is not an administrator, so listing generosities fails with the
		// server's message.
		APMServicesGenerosity.generosityList(APMServicesConfig.APM_CLASS_ID_GLOBAL, refused);
		refused.await();
		assertEquals("Only the programme's administrators manage generosities", refused.error.errorMessage);

		Answer club = new Answer();
		APMServicesUser.userConnect("club@example.com", "smiles4", club);
		// Administrator status is checked against the programme loaded in setUp.
		assertTrue(((APMUser) club.await()).isAdmin(services.getProg()));

		Answer list = new Answer();
		// The list includes the registered dismissVideo action, which is not active yet because it
		// has no generosity.
		APMServicesGenerosity.generosityList(null, list);
		APMGenerosities generosities = (APMGenerosities) list.await();
		APMGenerosity dismiss = null;
		for (Object g : generosities) {
			if ("dismissVideo".equals(((APMGenerosity) g).getTagID())) {
				dismiss = (APMGenerosity) g;
			}
		}
		assertNotNull(dismiss);
		assertFalse(dismiss.isActived());

		Answer saved = new Answer();
		// The saved generosity comes back with a server id and a value of 20.
		APMServicesGenerosity.generositySave(dismiss, 20, 1, 100, saved);
		APMGenerosity set = (APMGenerosity) saved.await();
		assertNotNull(set.getGenerosityID());
		assertEquals(20, (int) set.getGenerosityValue());

		services.triggerAction("dismissVideo");
		// A single trigger now brings the administrator's balance to 20.
		waitFor(() -> services.getUser().getUserBalance() == 20);
	}

	private void connectBruno() {
		Answer bruno = new Answer();
		// Client id "2" is the seeded partner client whose balance is 40.
		APMServicesUser.userClientConnect("Bruno", "Petit", "bruno@example.com", null, null, "2", bruno);
		assertEquals(40, (int) ((APMUser) bruno.await()).getUserBalance());
	}

	/**
	 * The answer of one call, whatever its listener's type.
	 */
	private static final class Answer implements APMUserConnectListener, APMUserCreateListener, APMUserLogoutListener, APMUserHistoryEarnsListener,
			APMUserHistoryBurnsListener, APMGiftListListener, APMPageListener, APMGenerosityListListener, APMGenerositySaveListener,
			APMStatisticListener, APMTriggerActionListener, BurnCallback {
		/**
		 * Set by either the success path or the failure path; never reset, so each Answer serves
		 * one call only.
		 */
		boolean done;
		Object value;
		/**
		 * Set only by triggerActionSuccess; null when the action earned nothing.
		 */
		APMGenerosity generosity;
		/**
		 * Set only by failure, which leaves value null.
		 */
		APMException error;

		/** Runs the main looper until the answer is in; its value (null for a failure). */
		Object await() {
			// Because done is never cleared, a second await on a used Answer returns at once with
			// the old value.
			waitFor(() -> done);
			return value;
		}

		private void success(Object value) {
			this.value = value;
			done = true;
		}

		@Override
		public void failure(APMException exception) {
			error = exception;
			done = true;
		}

		@Override
		public void userConnectSuccess(APMUser user) {
			success(user);
		}

		@Override
		public void userCreateSuccess(APMUser user) {
			success(user);
		}

		@Override
		public void userLogoutSuccess() {
			// The value is null on success too, so a logout's result is told apart only by error.
			success(null);
		}

		@Override
		public void userHistoryEarnsSuccess(APMEarns earns) {
			success(earns);
		}

		@Override
		public void userHistoryBurnsSuccess(APMBurns burns) {
			success(burns);
		}

		@Override
		public void giftListSuccess(APMGifts gifts) {
			success(gifts);
		}

		@Override
		public void pageSuccess(APMPages pages) {
			success(pages);
		}

		@Override
		public void generosityListSuccess(APMGenerosities generosities) {
			success(generosities);
		}

		@Override
		public void generositySaveSuccess(APMGenerosity generosity) {
			success(generosity);
		}

		@Override
		public void statisticSuccess() {
			success(null);
		}

		@Override
		public void triggerActionSuccess(APMUser user, APMGenerosity earned) {
			// Stored before success sets done, so it is already in place when await returns.
			generosity = earned;
			success(user);
		}

		@Override
		public void burnAborted() {
			// An aborted burn counts as an answer with a null value and no error.
			success(null);
		}

		@Override
		public void burnSucceedWithBurn(APMBurn burn) {
			success(burn);
		}

		@Override
		public void burnFailedWithError(int errorCode, String errorMessage) {
			// Wrapped in an APMException so burn failures read like the other listeners' failures.
			failure(new APMException(errorCode, errorMessage));
		}
	}
}
