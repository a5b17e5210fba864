package com.evrara.apmservices.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.model.APMAction;
import com.evrara.apmservices.model.APMBurn;
import com.evrara.apmservices.model.APMBurns;
import com.evrara.apmservices.model.APMDevice;
import com.evrara.apmservices.model.APMEarns;
import com.evrara.apmservices.model.APMFrequencies;
import com.evrara.apmservices.model.APMGenerosities;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.model.APMGifts;
import com.evrara.apmservices.model.APMPages;
import com.evrara.apmservices.model.APMProg;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.net.WebServices;
import com.evrara.apmservices.sdk.burn.BurnCallback;
import com.evrara.apmservices.sdk.burn.BurnManager;
import com.evrara.apmservices.sdk.generosity.APMGenerosityListListener;
import com.evrara.apmservices.sdk.generosity.APMGenerosityRemoveListener;
import com.evrara.apmservices.sdk.generosity.APMGenerositySaveListener;
import com.evrara.apmservices.sdk.gift.APMGiftCheckAvailabilityListener;
import com.evrara.apmservices.sdk.gift.APMGiftListListener;
import com.evrara.apmservices.sdk.image.APMGetImageListener;
import com.evrara.apmservices.sdk.page.APMPageListener;
import com.evrara.apmservices.sdk.statistic.APMStatisticListener;
import com.evrara.apmservices.sdk.user.APMUserConnectListener;
import com.evrara.apmservices.sdk.user.APMUserCreateListener;
import com.evrara.apmservices.sdk.user.APMUserHistoryBurnsListener;
import com.evrara.apmservices.sdk.user.APMUserHistoryEarnsListener;
import com.evrara.apmservices.sdk.user.APMUserLogoutListener;
import com.evrara.apmservices.sdk.user.APMUserRefreshListener;
import com.evrara.apmservices.sdk.user.APMUserResetPasswordListener;
import com.evrara.apmservices.sdk.user.APMUserSaveListener;
import com.evrara.apmservices.sdk.user.APMUserSavePasswordListener;
import com.evrara.apmservices.sdk.user.APMUserUnsubscribeListener;
import com.evrara.apmservices.utils.APMUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The engine of the services (one instance, made by APMServicesPublic.sharedInstance(Context)):
 * it holds the partner's settings, the programme, the connected user and the actions registered
 * per class id, and runs every service call against the server through WebServices, answering
 * the caller's listener on the main thread with the parsed models or an APMException.
 */
public class SdkSettings implements APMServices {

	/** The request code of the programme's app when it hands back a user token. */
	public static final int REQUEST_CODE_GET_TOKEN = 951;

	static SdkSettings instance;

	/**
	 * The partner's level (APMServicesConfig.APM_PARTNER_LEVEL_*), kept in the SDK's preferences
	 * by APMProg.
	 */
	public int partnerLevel;

	private Context context;
	private String partnerId;
	private String partnerSecret;
	private String appId;
	private String baseUrl;
	private String apmVersionCode = APMServicesConfig.APM_SERVICES_VERSION_CODE;
	private String apmVersionName = APMServicesConfig.APM_SERVICES_VERSION_NAME;
	private boolean debugMode;
	private boolean geolocEnabled;
	private boolean sdkLifeCycleEnabled = true;
	private boolean loading;
	private APMServicesListener servicesListener;

	private APMUser user;
	private APMProg prog;
	private final APMDevice device = new APMDevice();
	private APMFrequencies frequencies;
	private ArrayList values;
	private APMGenerosity generosity;
	private APMGift gift;

	/** Registered actions: class id to (action name to APMAction). */
	private final HashMap actions = new HashMap();
	private String classId;

	private final BurnManager burnManager = new BurnManager();

	/**
	 * The server defaults to APMServicesConfig's (sandbox in debug mode), unless the host app has a
	 * string "AppSmilesUrl": the same setting the app hands to setBaseUrl.
	 */
	public SdkSettings(Context context) {
		this.context = context;
		this.partnerLevel = APMServicesConfig.APM_PARTNER_LEVEL_PREMIUM;
		if (context != null) {
			this.partnerLevel = context.getSharedPreferences(APMUtils.PREFERENCES, Context.MODE_PRIVATE)
					.getInt("shared_preference_sdk_partner_level", APMServicesConfig.APM_PARTNER_LEVEL_PREMIUM);
			int urlResId = context.getResources().getIdentifier("AppSmilesUrl", "string", context.getPackageName());
			if (urlResId != 0) {
				this.baseUrl = context.getString(urlResId);
			}
		}
	}

	/**
	 * The shared instance, or null before APMServicesPublic.sharedInstance(Context).
	 */
	public static SdkSettings getInstance() {
		return instance;
	}

	// ---------------------------------------------------------------------------------------
	// Settings and state
	// ---------------------------------------------------------------------------------------

	@Override
	public HashMap getActionsForClassId(String classID) {
		return (HashMap) actions.get(classID);
	}

	@Override
	public String getApmVersionCode() {
		return apmVersionCode;
	}

	@Override
	public String getApmVersionName() {
		return apmVersionName;
	}

	public String getAppId() {
		return appId;
	}

	@Override
	public String getBaseUrl() {
		if (baseUrl != null) {
			return baseUrl;
		}
		return debugMode ? APMServicesConfig.APM_URL_API_SANDBOX : APMServicesConfig.APM_URL_API_PROD;
	}

	@Override
	public BurnManager getBurnManager() {
		return burnManager;
	}

	@Override
	public String getClassId() {
		return classId;
	}

	@Override
	public Context getContext() {
		return context;
	}

	@Override
	public APMDevice getDevice() {
		return device;
	}

	@Override
	public APMFrequencies getFrequencies() {
		return frequencies;
	}

	/**
	 * The generosity the user earned last (by an action), or null.
	 */
	@Override
	public APMGenerosity getGenerosity() {
		return generosity;
	}

	/**
	 * The gift that the user's balance reached last, or null.
	 */
	@Override
	public APMGift getGift() {
		return gift;
	}

	@Override
	public String getPartnerId() {
		return partnerId;
	}

	@Override
	public String getPartnerSecret() {
		return partnerSecret;
	}

	@Override
	public APMProg getProg() {
		return prog;
	}

	@Override
	public APMServicesListener getServicesListener() {
		return servicesListener;
	}

	@Override
	public APMUser getUser() {
		return user;
	}

	/**
	 * The values an administrator may give a generosity (strings of points).
	 */
	@Override
	public ArrayList getValues() {
		return values;
	}

	@Override
	public boolean isDebugMode() {
		return debugMode;
	}

	@Override
	public boolean isGeolocEnabled() {
		return geolocEnabled;
	}

	@Override
	public boolean isInitialLevel() {
		return partnerLevel == APMServicesConfig.APM_PARTNER_LEVEL_INITIAL;
	}

	@Override
	public boolean isSdkLifeCycleEnabled() {
		return sdkLifeCycleEnabled;
	}

	/**
	 * True while the programme is being loaded (after initApp, or a reload once its time to live
	 * has passed).
	 */
	@Override
	public boolean sdkIsLoading() {
		return loading;
	}

	@Override
	public void setApmVersionCode(String apmVersionCode) {
		this.apmVersionCode = apmVersionCode;
	}

	@Override
	public void setApmVersionName(String apmVersionName) {
		this.apmVersionName = apmVersionName;
	}

	@Override
	public void setBaseUrl(String urlBase) {
		this.baseUrl = urlBase;
	}

	@Override
	public void setContext(Context apiContext) {
		this.context = apiContext;
	}

	@Override
	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	@Override
	public void setGeolocEnabled(boolean isGeolocEnabled) {
		this.geolocEnabled = isGeolocEnabled;
	}

	@Override
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	@Override
	public void setPartnerSecret(String partnerSecret) {
		this.partnerSecret = partnerSecret;
	}

	@Override
	public void setSdkLifeCycleEnabled(boolean isSdkLifeCycleEnabled) {
		this.sdkLifeCycleEnabled = isSdkLifeCycleEnabled;
	}

	@Override
	public void setServicesListener(APMServicesListener apmServicesListener) {
		this.servicesListener = apmServicesListener;
	}

	// ---------------------------------------------------------------------------------------
	// Programme
	// ---------------------------------------------------------------------------------------

	@Override
	public void initApp(String partnerId, String partnerSecret) {
		initApp(partnerId, partnerSecret, context != null ? context.getPackageName() : null);
	}

	/**
	 * Keeps the partner's credentials and loads the programme (its settings, the device's status,
	 * the frequencies and values of generosities). The load starts once the caller's own set-up on
	 * the main thread (base URL, debug mode, ...) is done. Another partner drops the user.
	 */
	@Override
	public void initApp(String partnerId, String partnerSecret, String appId) {
		if (this.partnerId != null && !this.partnerId.equals(partnerId)) {
			forgetUser();
		}
		this.partnerId = partnerId;
		this.partnerSecret = partnerSecret;
		this.appId = appId;
		this.loading = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loadProg();
			}
		});
	}

	private void loadProg() {
		String deviceId = context != null ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) : null;
		JSONObject params = params("deviceID", deviceId, "geoloc", geolocEnabled ? "1" : "0");
		send("app/init", false, params, new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				APMProg loaded = new APMProg();
				loaded.initWithJSONObject(context, answer.optJSONObject("prog"));
				prog = loaded;
				device.initWithJSONObject(answer.optJSONObject("device"));
				APMFrequencies loadedFrequencies = new APMFrequencies();
				loadedFrequencies.initWithJSONObject(answer);
				frequencies = loadedFrequencies;
				ArrayList loadedValues = new ArrayList();
				JSONArray array = answer.optJSONArray("values");
				for (int i = 0; array != null && i < array.length(); i++) {
					loadedValues.add(array.optString(i));
				}
				values = loadedValues;
				loading = false;
			}

			@Override
			public void failure(APMException exception) {
				APMUtils.log("programme not loaded: " + exception.errorCode + " " + exception.errorMessage, Log.WARN);
				loading = false;
			}
		});
	}

	/**
	 * Loads the programme again once its time to live has passed (when the SDK follows the host's
	 * lifecycle).
	 */
	private void reloadIfExpired() {
		if (sdkLifeCycleEnabled && partnerId != null && !loading && (prog == null || prog.isProgTTLElapsed())) {
			loading = true;
			loadProg();
		}
	}

	// ---------------------------------------------------------------------------------------
	// Host activity's lifecycle
	// ---------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState, Intent launchingIntent) {
		reloadIfExpired();
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		reloadIfExpired();
	}

	/**
	 * The resumed activity's name becomes the current class id (its actions are the screen's own).
	 */
	@Override
	public void onResume(Intent launchingIntent, String comeFromActivityName) {
		if (sdkLifeCycleEnabled) {
			if (comeFromActivityName != null) {
				selectClassID(comeFromActivityName);
			}
			reloadIfExpired();
		}
	}

	/**
	 * Nothing is kept per activity: the state lives as long as the process.
	 */
	@Override
	public void onPause() {
	}

	/**
	 * The programme's app answers REQUEST_CODE_GET_TOKEN with the token of its signed-in user
	 * (extra "userToken"), who becomes the user here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_GET_TOKEN && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("userToken") != null) {
			APMUser fromApp = new APMUser();
			fromApp.setUserToken(data.getStringExtra("userToken"));
			user = fromApp;
			userRefresh(null);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Actions
	// ---------------------------------------------------------------------------------------

	@Override
	public void registerAction(APMAction apmAction) {
		if (apmAction != null && apmAction.isValid()) {
			HashMap ofClass = (HashMap) actions.get(apmAction.getClassID());
			if (ofClass == null) {
				ofClass = new HashMap();
				actions.put(apmAction.getClassID(), ofClass);
			}
			ofClass.put(apmAction.getActionName(), apmAction);
		}
	}

	@Override
	public void removeAction(String actionName) {
		for (Object ofClass : actions.values()) {
			((HashMap) ofClass).remove(actionName);
		}
	}

	@Override
	public void selectClassID(String classId) {
		this.classId = classId;
	}

	@Override
	public void triggerAction(String actionName) {
		triggerAction(actionName, null);
	}

	/**
	 * Reports that the user did the action registered under that name (for the current class id,
	 * or else globally). The server credits the action's generosity, within its frequency and
	 * ceiling; the answer brings the user's new balance, the generosity earned (also kept as
	 * getGenerosity()) or null, and a gift the balance has just reached (kept as getGift()).
	 */
	public void triggerAction(String actionName, final APMTriggerActionListener listener) {
		APMAction action = null;
		if (getActionsForClassId(classId) != null) {
			action = (APMAction) getActionsForClassId(classId).get(actionName);
		}
		if (action == null && getActionsForClassId(APMServicesConfig.APM_CLASS_ID_GLOBAL) != null) {
			action = (APMAction) getActionsForClassId(APMServicesConfig.APM_CLASS_ID_GLOBAL).get(actionName);
		}
		if (action == null) {
			APMUtils.log("no action registered as " + actionName, Log.WARN);
			if (listener != null) {
				WebServices.answer(new ListenerFailure() {
					@Override
					public void failure(APMException exception) {
						listener.failure(exception);
					}
				}, null, new APMException(APMServicesConfig.APM_EXCEPTION_CONFIG, "No action registered as " + actionName));
			}
			return;
		}
		String tagLabel = action.getTagLabels().size() > 0 ? (String) action.getTagLabels().get(0) : null;
		JSONObject params = params("actionName", actionName, "tagID", action.tagIDMax(), "tagLabel", tagLabel, "classID", action.getClassID());
		send("action/trigger", true, params, new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				takeUser(answer);
				APMGenerosity earned = null;
				if (answer.optJSONObject("generosity") != null) {
					earned = new APMGenerosity();
					earned.initWithJSONObject(answer.optJSONObject("generosity"));
					generosity = earned;
				}
				if (answer.optJSONObject("gift") != null) {
					APMGift reached = new APMGift();
					reached.initWithJSONObject(answer.optJSONObject("gift"));
					gift = reached;
				}
				if (listener != null) {
					listener.triggerActionSuccess(user, earned);
				}
			}

			@Override
			public void failure(APMException exception) {
				if (listener != null) {
					listener.failure(exception);
				}
			}
		});
	}

	/**
	 * Reports every action registered for the current class id (a screen's own actions).
	 */
	@Override
	public void triggerAuto() {
		HashMap ofClass = getActionsForClassId(classId);
		if (ofClass != null) {
			for (Object name : new ArrayList(ofClass.keySet())) {
				triggerAction((String) name);
			}
		}
	}

	@Override
	public void triggerAuto(String actionName) {
		triggerAction(actionName);
	}

	// ---------------------------------------------------------------------------------------
	// User
	// ---------------------------------------------------------------------------------------

	/**
	 * Connects the partner's user known by partnerClientId (made on the server at its first
	 * connection).
	 */
	public void userClientConnect(String firstname, String lastname, String email, String password, String facebookId, String partnerClientId,
								  APMUserConnectListener listener) {
		userClientConnectJson(params("firstName", firstname, "lastName", lastname, "email", email, "password", password, "fbID", facebookId,
				"partnerClientID", partnerClientId), listener);
	}

	/**
	 * The same with the user as a JSON object of the user's keys (firstName, lastName, email,
	 * password, fbID, partnerClientID, ...).
	 */
	public void userClientConnectJson(JSONObject user, final APMUserConnectListener listener) {
		send("user/clientConnect", false, copy(user), new UserCallback() {
			@Override
			void user(APMUser user) {
				listener.userConnectSuccess(user);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	/**
	 * Saves the partner's user known by partnerClientId.
	 */
	public void userClientSave(String email, String firstname, String lastname, String mobile, String gender, String birthday, String city,
							   String facebookId, String partnerClientId, APMUserSaveListener listener) {
		userClientSaveJson(params("email", email, "firstName", firstname, "lastName", lastname, "mobileNumber", mobile, "gender", gender,
				"birthdate", birthday, "town", city, "fbID", facebookId, "partnerClientID", partnerClientId), listener);
	}

	public void userClientSaveJson(JSONObject user, final APMUserSaveListener listener) {
		send("user/clientSave", false, copy(user), new UserCallback() {
			@Override
			void user(APMUser user) {
				listener.userSaveSuccess(user);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	public void userConnect(String email, String password, final APMUserConnectListener listener) {
		send("user/connect", false, params("email", email, "password", password), new UserCallback() {
			@Override
			void user(APMUser user) {
				listener.userConnectSuccess(user);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	public void userCreate(String firstname, String lastname, String email, String password, String facebookId, final APMUserCreateListener listener) {
		JSONObject params = params("firstName", firstname, "lastName", lastname, "email", email, "password", password, "fbID", facebookId);
		send("user/create", false, params, new UserCallback() {
			@Override
			void user(APMUser user) {
				listener.userCreateSuccess(user);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	public void userHistoryBurns(final APMUserHistoryBurnsListener listener) {
		send("user/burns", true, null, new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				APMBurns burns = new APMBurns();
				burns.initWithJSONObject(answer);
				listener.userHistoryBurnsSuccess(burns);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	public void userHistoryEarns(final APMUserHistoryEarnsListener listener) {
		send("user/earns", true, null, new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				APMEarns earns = new APMEarns();
				earns.initWithJSONObject(answer);
				listener.userHistoryEarnsSuccess(earns);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	public void userLogout(final APMUserLogoutListener listener) {
		send("user/logout", true, null, new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				forgetUser();
				listener.userLogoutSuccess();
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	/**
	 * Reloads the connected user (the listener may be null).
	 */
	public void userRefresh(final APMUserRefreshListener listener) {
		send("user/refresh", true, null, new UserCallback() {
			@Override
			void user(APMUser user) {
				if (listener != null) {
					listener.userRefreshSuccess(user);
				}
			}

			@Override
			public void failure(APMException exception) {
				if (listener != null) {
					listener.failure(exception);
				}
			}
		});
	}

	public void userResetPassword(String email, final APMUserResetPasswordListener listener) {
		send("user/resetPassword", false, params("email", email), new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				listener.userResetPasswordSuccess();
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	/**
	 * Saves the connected user's profile (gender "1" or "2", birthday dd/MM/yyyy).
	 */
	public void userSave(String firstname, String lastname, String mobile, String gender, String birthday, String city, String facebookId,
						 final APMUserSaveListener listener) {
		JSONObject params = params("firstName", firstname, "lastName", lastname, "mobileNumber", mobile, "gender", gender, "birthdate", birthday,
				"town", city, "fbID", facebookId);
		send("user/save", true, params, new UserCallback() {
			@Override
			void user(APMUser user) {
				listener.userSaveSuccess(user);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	public void userSavePassword(String oldPassword, String newPassword, String confirmPassword, final APMUserSavePasswordListener listener) {
		JSONObject params = params("oldPassword", oldPassword, "newPassword", newPassword, "confirmPassword", confirmPassword);
		send("user/savePassword", true, params, new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				listener.userSavePasswordSuccess();
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	/**
	 * Deletes the connected user's account (with the user's comment).
	 */
	public void userUnsubscribe(String comment, final APMUserUnsubscribeListener listener) {
		send("user/unsubscribe", true, params("comment", comment), new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				forgetUser();
				listener.userUnsubscribeSuccess();
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	/**
	 * True when a user is connected; otherwise the listener (if any) is told so.
	 */
	public boolean isUserConnected(final APMStatisticListener listener) {
		if (user != null && user.isConnected()) {
			return true;
		}
		if (listener != null) {
			WebServices.answer(new ListenerFailure() {
				@Override
				public void failure(APMException exception) {
					listener.failure(exception);
				}
			}, null, notConnected());
		}
		return false;
	}

	// ---------------------------------------------------------------------------------------
	// Gifts
	// ---------------------------------------------------------------------------------------

	/**
	 * The gifts of a category ("" for all), each telling whether the user's balance (or amount,
	 * with no user) is enough.
	 */
	public void giftList(String categoryId, String amount, final APMGiftListListener listener) {
		send("gift/list", false, params("categoryID", categoryId, "amount", amount), new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				APMGifts gifts = new APMGifts();
				gifts.initWithJSONObject(answer);
				listener.giftListSuccess(gifts);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	/**
	 * Brings the gift's stock and affordability up to date (on the same object).
	 */
	public void giftCheckAvailability(final APMGift gift, final APMGiftCheckAvailabilityListener listener) {
		send("gift/checkAvailability", false, params("giftID", String.valueOf(gift.getGiftID())), new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				gift.initWithJSONObject(answer.optJSONObject("gift"));
				listener.giftCheckAvailabilitySuccess(gift);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	/**
	 * Converts the user's points into the gift (BurnManager runs it for a screen): the answer is the
	 * burn, with its code, and the user's lowered balance.
	 */
	public void burn(final Integer giftID, final BurnCallback callback) {
		send("gift/burn", true, params("giftID", String.valueOf(giftID)), new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				takeUser(answer);
				if (gift != null && giftID.equals(gift.getGiftID())) {
					gift = null;
				}
				APMBurn burn = new APMBurn();
				burn.initWithJSONObject(answer.optJSONObject("burn"));
				callback.burnSucceedWithBurn(burn);
			}

			@Override
			public void failure(APMException exception) {
				callback.burnFailedWithError(exception.errorCode, exception.errorMessage);
			}
		});
	}

	// ---------------------------------------------------------------------------------------
	// Generosities (the partner's administrators)
	// ---------------------------------------------------------------------------------------

	/**
	 * The generosities of a class id (null: the current one, or global when none is selected): one
	 * per action registered for it, set or not yet, and the others the server has for it.
	 */
	public void generosityList(String classId, final APMGenerosityListListener listener) {
		String scope = classId != null ? classId : (this.classId != null ? this.classId : APMServicesConfig.APM_CLASS_ID_GLOBAL);
		JSONArray tags = new JSONArray();
		HashMap ofClass = getActionsForClassId(scope);
		if (ofClass != null) {
			for (Object value : ofClass.values()) {
				APMAction action = (APMAction) value;
				for (Object label : action.getTagLabels()) {
					tags.put(params("tagID", action.tagIDForLabel((String) label), "tagLabel", label));
				}
			}
		}
		JSONObject params = params("classID", scope);
		put(params, "tags", tags);
		send("generosity/list", true, params, new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				APMGenerosities generosities = new APMGenerosities();
				generosities.initWithJSONObject(answer);
				listener.generosityListSuccess(generosities);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	public void generosityRemove(APMGenerosity generosity, final APMGenerosityRemoveListener listener) {
		send("generosity/remove", true, params("generosityID", String.valueOf(generosity.getGenerosityID())), new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				listener.generosityRemoveSuccess();
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	/**
	 * Sets the points (value), the frequency (a position of getFrequencies()) and the ceiling of
	 * the generosity's action.
	 */
	public void generositySave(APMGenerosity generosity, int value, int frequency, int ceiling, final APMGenerositySaveListener listener) {
		JSONObject params = params("generosityID", generosity.getGenerosityID() != null ? String.valueOf(generosity.getGenerosityID()) : null,
				"tagID", generosity.getTagID(), "tagLabel", generosity.getTagLabel(), "classID", generosity.getClassID(),
				"generosityValue", String.valueOf(value), "generosityFrequence", String.valueOf(frequency), "generosityPlafond", String.valueOf(ceiling));
		send("generosity/save", true, params, new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				APMGenerosity saved = new APMGenerosity();
				saved.initWithJSONObject(answer.optJSONObject("generosity"));
				listener.generositySaveSuccess(saved);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	// ---------------------------------------------------------------------------------------
	// Pages and images
	// ---------------------------------------------------------------------------------------

	/**
	 * The HTML pages of a page id (APMServicesConfig.APM_SHOW_PAGE_*).
	 */
	public void page(int page, final APMPageListener listener) {
		send("page", false, params("pageID", String.valueOf(page)), new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				APMPages pages = new APMPages();
				pages.initWithJSONObject(answer);
				listener.pageSuccess(pages);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	public void getImage(String url, final APMGetImageListener listener) {
		WebServices.download(url, new WebServices.DownloadCallback() {
			@Override
			public void success(byte[] data) {
				listener.getImageSuccess(data);
			}

			@Override
			public void failure(APMException exception) {
				listener.failure(exception);
			}
		});
	}

	// ---------------------------------------------------------------------------------------
	// Calls
	// ---------------------------------------------------------------------------------------

	/**
	 * Sends a call once the SDK may: it has the partner's credentials, the programme is not
	 * switched off, and a user is connected when the call needs one. A token the server no longer
	 * knows drops the user.
	 */
	private void send(String route, boolean userRequired, JSONObject params, final WebServices.Callback callback) {
		APMException refused = null;
		if (partnerId == null || partnerSecret == null) {
			refused = new APMException(APMServicesConfig.APM_EXCEPTION_CONFIG, "initApp was not called");
		} else if (prog != null && !prog.isActive()) {
			refused = new APMException(APMServicesConfig.APM_EXCEPTION_SERVICE_NOT_ACTIVE, "The programme is not active");
		} else if (userRequired && (user == null || !user.isConnected())) {
			refused = notConnected();
		}
		if (refused != null) {
			WebServices.answer(callback, null, refused);
			return;
		}
		WebServices.post(route, user != null ? user.getUserToken() : null, params, new WebServices.Callback() {
			@Override
			public void success(JSONObject answer) {
				callback.success(answer);
			}

			@Override
			public void failure(APMException exception) {
				if (exception.errorCode == APMServicesConfig.APM_EXCEPTION_INVALID_TOKEN) {
					forgetUser();
				}
				callback.failure(exception);
			}
		});
	}

	/**
	 * The user of an answer ("user") becomes the connected user; its e-mail is kept for the
	 * sign-in forms.
	 */
	private APMUser takeUser(JSONObject answer) {
		JSONObject json = answer.optJSONObject("user");
		if (json != null) {
			APMUser answered = new APMUser();
			answered.initWithJSONObject(json);
			user = answered;
			APMUtils.storeEmail(context, answered.getEmail());
		}
		return user;
	}

	private void forgetUser() {
		user = null;
		generosity = null;
		gift = null;
	}

	private static APMException notConnected() {
		return new APMException(APMServicesConfig.APM_EXCEPTION_ACCOUNT_NOT_CONNECTED, "No user is connected");
	}

	/**
	 * A JSON object of the keys and values given in pairs (null values are left out).
	 */
	private static JSONObject params(Object... keysAndValues) {
		JSONObject json = new JSONObject();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			put(json, (String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return json;
	}

	private static JSONObject copy(JSONObject json) {
		JSONObject copy = new JSONObject();
		if (json != null) {
			for (Iterator keys = json.keys(); keys.hasNext(); ) {
				String key = (String) keys.next();
				put(copy, key, json.opt(key));
			}
		}
		return copy;
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * A call whose answer is a user: the connected user from then on.
	 */
	private abstract class UserCallback implements WebServices.Callback {
		abstract void user(APMUser user);

		@Override
		public void success(JSONObject answer) {
			user(takeUser(answer));
		}
	}

	/**
	 * Carries a failure found before any call to a listener.
	 */
	private abstract static class ListenerFailure implements WebServices.Callback {
		@Override
		public void success(JSONObject answer) {
		}
	}
}
