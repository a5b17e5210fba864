/*
 * Wraps the APM sticker SDK behind IAppSmilesDatasource as a lazily created singleton.
 * Construction configures the SDK once: credentials and base URL come from string resources,
 * optional features are switched off, the badge look is set from a JSON string plus loaded fonts,
 * and every AppSmilesActions constant is registered. Later calls forward user connect and logout,
 * action triggers and big-badge queries to the SDK's shared instances. Connection results come
 * back through a listener that holds the datasource weakly and shows the badge on success or hides
 * it on failure.
 */
package com.zalneria.football.android.data.datasources.appsmiles;

import android.content.Context;
import android.graphics.Typeface;

import com.facebook.AccessToken;
import com.evrara.apmservices.model.APMAction;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserConnectListener;
import com.evrara.apmservices.sdk.user.APMUserLogoutListener;
import com.evrara.apmsticker.sdk.APMBadgeManager;
import com.evrara.apmsticker.sdk.APMOnBadgeBigListener;
import com.evrara.apmsticker.sdk.APMSticker;
import com.evrara.apmsticker.sdk.APMStickerPublic;
import com.evrara.apmsticker.sdk.service.APMStickerUser;
import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.MainUser;

import java.lang.ref.WeakReference;

import timber.log.Timber;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class AppSmilesDatasource implements IAppSmilesDatasource {

    /**
     * volatile so that a thread reading a non-null value through the unlocked check in getInstance
     * also sees a fully constructed object.
     */
    private static volatile AppSmilesDatasource instance;
    /**
     * The application context, not the caller's, so the long-lived singleton does not keep an
     * Activity alive.
     */
    private final Context appContext;

    /**
     * Construction runs the full SDK setup, so each new object repeats initApp, badge
     * customization and action registration.
     */
    public AppSmilesDatasource(Context appContext) {
        this.appContext = appContext.getApplicationContext();
        initAppSmiles();
    }

    /**
     * Double-checked locking: the first check skips the lock once the object exists, and the
     * second stops two threads that both saw null from each building one. Only the first caller's
     * context is used; later arguments are ignored.
     */
    public static AppSmilesDatasource getInstance(Context appContext) {
        if (instance == null) {
            synchronized (AppSmilesDatasource.class) {
                if (instance == null) {
                    instance = new AppSmilesDatasource(appContext);
                }
            }
        }

        return instance;
    }

    @Override
    public void connectUser(MainUser user) {
        // With no current Facebook login the token is null, and the Facebook user id is sent as
        // null.
        AccessToken fbToken = AccessToken.getCurrentAccessToken();
        String facebookUserId = fbToken != null ? fbToken.getUserId() : null;
        // Gender is never supplied; null is always passed.
        String gender = null;
        // The app's numeric user id is sent as a string, so 42 becomes "42". The result arrives on
        // ConnectListener, which shows or hides the badge.
        APMStickerUser.userClientConnect(appContext,
                user.getFirstName(), user.getLastName(),
                user.getEmail(), gender,
                facebookUserId, String.valueOf(user.getId()),
                new ConnectListener(instance));
    }

    @Override
    public void triggerAction(AppSmilesActions action) {
        // Only the enum's action name reaches the SDK; the tag label is used only at registration.
        APMStickerPublic.sharedInstance(appContext).triggerAction(action.actionName());
    }

    @Override
    public void triggerAuto(AppSmilesActions action) {
        // Same mapping as triggerAction, but through the SDK's triggerAuto call.
        APMStickerPublic.sharedInstance(appContext).triggerAuto(action.actionName());
    }

    @Override
    public void disconnectUser() {
        // Both logout callbacks are empty, so success and failure look the same to the caller.
        APMStickerUser.userLogout(appContext, new APMUserLogoutListener() {
            @Override
            public void userLogoutSuccess() {
                // The user has been logged out
            }

            @Override
            public void failure(APMException exception) {
            }
        });
    }

    @Override
    public void setBadgeListener(AppSmilesBadgeListener badgeListener) {
        // A null listener is accepted, because the wrapper checks for null before each forward.
        APMStickerPublic.sharedInstanceBadgeManager().setOnBadgeBigListener(new APMOnBadgeBigListenerImpl(badgeListener));
    }

    @Override
    public boolean isBadgeOpened() {
        // Answers from the SDK badge manager's own state; this class keeps no open flag.
        return APMStickerPublic.sharedInstanceBadgeManager().isBadgeBigOpened();
    }

    private void initAppSmiles() {
        APMSticker apm = APMStickerPublic.sharedInstance(appContext);
        // The app's package name serves as the application id passed to initApp.
        String applicationId = appContext.getPackageName();
        apm.initApp(
                appContext.getString(R.string.ConfigPartnerID),
                appContext.getString(R.string.ConfigPartnerSecret),
                applicationId
        );

        apm.setBaseUrl(appContext.getString(R.string.AppSmilesUrl));
        // Debug mode, geolocation, vibration and sound are all turned off.
        apm.setDebugMode(false);
        apm.setGeolocEnabled(false);
        apm.setVibrateEnabled(false);
        apm.setSoundEnabled(false);

        // Badge styling and action registration run after initApp and the settings above.
        customizeBadge();
        registerActions(apm);
    }

    private void customizeBadge() {
        APMBadgeManager badgeManager = APMStickerPublic.sharedInstanceBadgeManager();
        // Scales sizes to pixels. A double concatenated into the string prints as a decimal, so
        // with density 2.0 the value 12 * density appears as 24.0.
        double density = appContext.getResources().getDisplayMetrics().density;
        // Each key sets one badge option. BADGE_BIG_WIDTH_STROKE, BADGE_BIG_BORDER_COLOR,
        // BADGE_BIG_RADIUS_CORNER and BADGE_BIG_POPUP_BACKGROUND are the values APMBadgeBig reads
        // for its background shape, and the zero stroke width also makes its four end paddings
        // zero.
        badgeManager.set("{" +
                "\"BADGE_AUTO\":false," +
                "\"BADGE_INIT_PICTO\":\"\ue618\"," +
                "\"BADGE_INIT_PICTO_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_INIT_BACKGROUND_COLOR\":\"#00000000\"," +
                "\"BADGE_INIT_BORDER_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_WIN_PICTO_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_WIN_BACKGROUND_COLOR\":\"#00000000\"," +
                "\"BADGE_WIN_BORDER_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_MORE_PICTO\":\"\ue602\"," +
                "\"BADGE_MORE_PICTO_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_MORE_BACKGROUND_COLOR\":\"#00000000\"," +
                "\"BADGE_MORE_BORDER_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_GIFT_PICTO_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_GIFT_BACKGROUND_COLOR\":\"#00000000\"," +
                "\"BADGE_GIFT_BORDER_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_INFOS_PICTO\":\"\ue602\"," +
                "\"BADGE_INFOS_PICTO_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_INFOS_BACKGROUND_COLOR\":\"#00000000\"," +
                "\"BADGE_INFOS_BORDER_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_ADMIN_PICTO_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_ADMIN_BACKGROUND_COLOR\":\"#00000000\"," +
                "\"BADGE_ADMIN_BORDER_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_NOTIF_ON\":false," +
                "\"BADGE_ALPHA\":1," +
                "\"BADGE_BIG_TITLE_BACKGROUND\":\"#1f3e41\"," +
                "\"BADGE_BIG_BORDER_COLOR\":\"#1f3e41\"," +
                "\"BADGE_BIG_BUTTON_BACKGROUND\":\"#1f3e41\"," +
                "\"BADGE_BIG_FORM_TEXT_COLOR\":\"#1f3e41\"," +
                "\"BADGE_BIG_POPUP_BACKGROUND\":\"#FFFFFF\"," +
                "\"BADGE_BIG_DEFAULT_TEXT_COLOR\":\"#646464\"," +
                "\"BADGE_BIG_WIN_BACKGROUND\":\"#456D53\"," +
                "\"BADGE_BIG_MORE_BACKGROUND\":\"#456D53\"," +
                "\"BADGE_BIG_LOGO\":\"0\"," +
                "\"BADGE_BIG_TEXT_SIZE_SMALL\":" + 12 * density + "," +
                "\"BADGE_BIG_TEXT_SIZE_MEDIUM\":" + 14 * density + "," +
                "\"BADGE_BIG_TEXT_SIZE_HIGH\":" + 16 * density + "," +
                "\"BADGE_BIG_TEXT_SIZE_HEADER\":" + 18 * density + "," +
                "\"BADGE_BIG_TEXT_SIZE_BUTTON\":" + 18 * density + "," +
                "\"BADGE_WIDTH_STROKE\":" + 0 * density + "," +
                "\"BADGE_BIG_WIDTH_STROKE\":0," +
                "\"BADGE_BIG_BUTTON_WIDTH_STROKE\":0," +
                "\"BADGE_RADIUS_CORNER\":" + 10 * density + "," +
                "\"BADGE_BIG_RADIUS_CORNER\":" + 10 * density + "," +
                "\"BADGE_BIG_BUTTON_RADIUS_CORNER\":" + 0 * density + "," +
                "\"BADGE_INIT_PICTO_SIZE\":1," +
                "\"BADGE_MORE_PICTO_SIZE\":1," +
                "\"BADGE_GIFT_PICTO_SIZE\":1," +
                "\"BADGE_INFOS_PICTO_SIZE\":1," +
                "\"BADGE_ADMIN_PICTO_SIZE\":1," +
                "\"BADGE_BALANCE\":true," +
                "\"BADGE_BALANCE_COLOR\":\"#FFFFFF\"," +
                "\"BADGE_BALANCE_HEIGHT\":" + 14 * density + "," +
                "\"FEATURE_CONVERT\":true," +
                "\"FEATURE_LAST_EARNS\":true," +
                "\"FEATURE_LAST_BURNS\":true," +
                "\"FEATURE_EDIT_ACCOUNT\":false," +
                "\"FEATURE_EDIT_PASSWORD\":false," +
                "\"FEATURE_ABOUT\":true," +
                "\"FEATURE_LOGOUT\":false," +
                "\"FEATURE_MORE_GIFT\":false," +
                "\"FEATURE_UNSUBSCRIBE\":false" +
                "}");

        // Fonts are set one by one after the JSON, each as a Typeface loaded from an asset path
        // held in a string resource.
        Typeface fontFace = TypefaceUtils.load(appContext.getAssets(), appContext.getString(R.string.OpenSansRegularPath));
        Typeface boldFontFace = TypefaceUtils.load(appContext.getAssets(), appContext.getString(R.string.OpenSansBoldPath));
        // Every font key gets the regular weight except BADGE_BIG_FONT_BOLD and
        // BADGE_BALANCE_FONT, which get the bold face.
        badgeManager.set("BADGE_WIN_PICTO_FONT", fontFace);
        badgeManager.set("BADGE_BIG_FONT", fontFace);
        badgeManager.set("BADGE_BIG_FONT_BOLD", boldFontFace);
        badgeManager.set("BADGE_BIG_FONT_HEADER", fontFace);
        badgeManager.set("BADGE_BIG_FONT_BUTTON", fontFace);
        badgeManager.set("BADGE_BALANCE_FONT", boldFontFace);
    }

    private void registerActions(APMSticker apmPublic) {
        // Registers every constant, pairing its action name and tag label with the fixed third
        // argument "global".
        for (AppSmilesActions action : AppSmilesActions.values()) {
            APMAction apmAction = new APMAction(action.actionName(), action.tagLabel(), "global");
            apmPublic.registerAction(apmAction);
        }
    }

    /**
     * Connect listener to use the already created instance.
     */
    private static class ConnectListener implements APMUserConnectListener {

        /**
         * A weak reference lets the datasource be collected while an SDK call still holds this
         * listener, so each callback checks for null.
         */
        private final WeakReference<AppSmilesDatasource> datasourceWeak;

        private ConnectListener(AppSmilesDatasource datasource) {
            this.datasourceWeak = new WeakReference<>(datasource);
        }

        /**
         * On success, logs the user and shows the badge through the datasource's application
         * context.
         */
        @Override
        public void userConnectSuccess(APMUser p_user) {
            // The user has successfully logged
            Timber.d("Appsmiles connected : %s", p_user.toString());

            AppSmilesDatasource instance = datasourceWeak.get();
            if (instance != null) {
                APMStickerPublic.sharedInstance(instance.appContext).showBadge();
            }
        }

        /**
         * On failure, logs the error code and message and hides the badge; nothing happens if the
         * datasource is already gone.
         */
        @Override
        public void failure(APMException error) {
            Timber.d("Appsmiles connection failed : %d - %s", error.errorCode, error.errorMessage);
            AppSmilesDatasource instance = datasourceWeak.get();
            if (instance != null) {
                APMStickerPublic.sharedInstance(instance.appContext).hideBadge();
            }
        }
    }

    /**
     * Adapts the SDK's big-badge callbacks to the app's AppSmilesBadgeListener, forwarding each of
     * the four stages unchanged.
     */
    private static class APMOnBadgeBigListenerImpl implements APMOnBadgeBigListener {

        /**
         * May be null, in which case every callback is dropped.
         */
        private final AppSmilesBadgeListener badgeListener;

        public APMOnBadgeBigListenerImpl(AppSmilesBadgeListener badgeListener) {
            this.badgeListener = badgeListener;
        }

        @Override
        public void onBadgeBigOpening() {
            if (badgeListener != null)
                badgeListener.onBadgeBigOpening();
        }

        @Override
        public void onBadgeBigOpened() {
            if (badgeListener != null)
                badgeListener.onBadgeBigOpened();
        }

        @Override
        public void onBadgeBigClosing() {
            if (badgeListener != null)
                badgeListener.onBadgeBigClosing();
        }

        @Override
        public void onBadgeBigClosed() {
            if (badgeListener != null)
                badgeListener.onBadgeBigClosed();
        }
    }
}
