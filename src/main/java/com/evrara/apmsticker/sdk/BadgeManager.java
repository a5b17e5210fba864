/*
 * Ties the services' state to a floating badge and its popup. The static sticker and badgeManager
 * are shared by all instances, while each instance keeps the current activity from onResume. Every
 * successful action answer, sign-in and sign-out, every popup removal and every userUpdated call
 * ends in refreshBadge, which rebuilds the update queue through updateQueue before the view shows
 * the next update. A badge can only be attached once onResume has supplied an activity; showBadge
 * before that only records the wish. The popup's container fragment is added after the open
 * animation ends and removed before the close animation starts, with m_dialog and popupClosing
 * guarding against overlapping opens and closes.
 */
package com.evrara.apmsticker.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;
import com.evrara.apmservices.model.APMAction;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.APMServices;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmservices.sdk.APMTriggerActionListener;
import com.evrara.apmservices.sdk.SdkSettings;
import com.evrara.apmservices.sdk.user.APMServicesUser;
import com.evrara.apmservices.sdk.user.APMUserConnectListener;
import com.evrara.apmservices.sdk.user.APMUserLogoutListener;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.fragment.APMContainerFragment;
import com.evrara.apmsticker.fragment.APMFragment;
import com.evrara.apmsticker.fragment.APMGiftFragment;
import com.evrara.apmsticker.fragment.APMHomeMsgFragment;
import com.evrara.apmsticker.fragment.APMManageGenerosityFragment;
import com.evrara.apmsticker.fragment.APMMyAccountFragment;
import com.evrara.apmsticker.fragment.APMRegisterFragment;
import com.evrara.apmsticker.utils.APMStickerLogger;
import com.evrara.apmsticker.views.apm.APMBadge;
import com.evrara.apmsticker.views.apm.APMBadgeBig;
import com.evrara.apmsticker.views.apm.APMBadgeLayout;
import com.evrara.apmsticker.views.apm.model.APMUpdateBadge;
import com.evrara.apmsticker.views.apm.model.APMUpdateBadges;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sticker: it proxies to the services (SdkSettings), keeps the current activity (onResume), puts
 * the badge on it, turns the services' answers into the badge's updates (APMUpdateBadge), and opens
 * and closes the badge's popup, whose first screen follows the code of the tapped badge.
 * <p>
 * The badge goes into the activity's APMBadgeLayout when the theme's BADGE_AUTO is false (it fills
 * it), else it is placed by itself over the activity. The popup goes over the whole window.
 */
public class BadgeManager implements APMSticker, APMContainerFragment.APMContainerFragmentListener {

    /** Updates: signed out, points won, points earned to see, information, gift, administrator. */
    private static final int INIT = 1, WIN = 2, MORE = 3, INFOS = 4, GIFT = 5, ADMIN = 6;

    /**
     * showDialog adds the container fragment under this tag and removeContainer finds it again by
     * it, so both must use the same string.
     */
    private static final String CONTAINER_TAG = "APMContainerFragment";
    /**
     * Preferences key under which the constructor looks for the saved update list.
     */
    private static final String UPDATES_FILE = "apps_miles_file_list_update_badge_sdk";

    /**
     * sharedInstancePrivate() casts this to BadgeManager, so it must hold a BadgeManager or that
     * call throws ClassCastException. It returns null while nothing is stored.
     */
    protected static APMSticker sticker;
    /**
     * The constructor creates this only while it is still null, so the first BadgeManager's
     * context decides the pixel density of the theme's sizes.
     */
    protected static APMBadgeManager badgeManager;

    /** The activity that shows the badge and its popup. */
    public Activity m_activity;
    public APMUpdateBadge m_currentBadge;
    /** The popup, while it is open. */
    public APMBadgeBig m_dialog;
    /**
     * The badge's update queue: the constructor may replace it with the saved list,
     * TriggerListener adds wins to it, and updateQueue prunes and completes it.
     */
    public APMUpdateBadges m_listUpdateBadges = new APMUpdateBadges();

    /**
     * Application context from setContext, used by celebrate for the vibrator and the ringtone;
     * holding it does not keep an activity alive.
     */
    private Context context;
    /**
     * Set by showBadge and cleared by hideBadge. onResume attaches the badge only when it is true,
     * and the posted show in attachBadge checks it again, so a hideBadge before layout cancels the
     * show.
     */
    private boolean badgeWanted;
    private boolean vibrateEnabled;
    private boolean soundEnabled;
    private APMBadge badge;
    /**
     * The full-window overlay holding m_dialog; showDialog sets both and removePopup clears both.
     */
    private APMBadgeLayout popupLayer;
    /**
     * True from closeDialog until removePopup. It blocks a second close and keeps the open
     * animation's end from adding the container once a close has begun.
     */
    private boolean popupClosing;
    /** The earned points and the gift the user has seen in the popup: the badge no longer offers them. */
    private APMGenerosity seenGenerosity;
    private APMGift seenGift;

    public BadgeManager(Context context) {
        // With a null context this.context stays null. If this is the first instance, the theme is
        // then built with density 1, and no saved updates are read.
        if (context != null) {
            setContext(context);
        }
        if (badgeManager == null) {
            badgeManager = new APMBadgeManager(this.context);
        }
        // the updates the badge kept (APMBadge saves them as it shows them)
        if (this.context != null) {
            Serializable saved = APMUtils.readListFromPreferences(this.context, UPDATES_FILE, Context.MODE_PRIVATE);
            // Anything else stored under the key, or nothing, leaves the empty queue from the
            // field initializer.
            if (saved instanceof APMUpdateBadges) {
                m_listUpdateBadges = (APMUpdateBadges) saved;
            }
        }
    }

    public static boolean isVersionApiEnough() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /**
     * Returns the stored instance, or null, without creating one.
     */
    public static BadgeManager sharedInstancePrivate() {
        return (BadgeManager) sticker;
    }

    /**
     * Goes through APMStickerPublic.sharedInstance(context); the cast requires that call to return
     * a BadgeManager.
     */
    public static BadgeManager sharedInstancePrivate(Context context) {
        return (BadgeManager) APMStickerPublic.sharedInstance(context);
    }

    public static APMBadgeManager sharedInstanceBadgeManagerPrivate() {
        return badgeManager;
    }

    /**
     * Each call fetches the shared services instance again; no reference is kept.
     */
    private static APMServices services() {
        return APMServicesPublic.sharedInstance();
    }

    // ---------------------------------------------------------------------------------------
    // APMSticker: set-up and the activity's life cycle
    // ---------------------------------------------------------------------------------------

    @Override
    public void setContext(Context context) {
        // context must not be null, since getApplicationContext is called on it directly; the
        // constructor checks this before calling.
        this.context = context.getApplicationContext();
        APMServicesPublic.sharedInstance(this.context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent launchingIntent) {
        services().onCreate(savedInstanceState, launchingIntent);
    }

    /**
     * The activity becomes the badge's: the popup and the badge are taken off the one before.
     */
    @Override
    public void onResume(Activity activity, Intent launchingIntent, String comeFromActivityName) {
        // Only a change of activity tears things down: resuming the same activity keeps its badge
        // view.
        if (m_activity != activity) {
            removePopup();
            if (badge != null && badge.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) badge.getParent();
                parent.removeView(badge);
                // With BADGE_AUTO the parent is the APMBadgeLayout that attachBadge added to the
                // content view, so it goes too. Otherwise the parent belongs to the activity's own
                // layout and stays.
                if (badgeManager.getBool("BADGE_AUTO") && parent.getParent() instanceof ViewGroup) {
                    ((ViewGroup) parent.getParent()).removeView(parent);
                }
            }
            // attachBadge then inflates a fresh badge inside the new activity.
            badge = null;
        }
        m_activity = activity;
        services().onResume(launchingIntent, comeFromActivityName);
        // The badge is attached only if showBadge was called, in this activity or an earlier one.
        if (badgeWanted) {
            attachBadge();
        }
    }

    @Override
    public void onPause() {
        services().onPause();
        // The popup goes at once, without its close animation. removeContainer commits allowing
        // state loss, so this can run while the activity goes to the background.
        removePopup();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        services().onNewIntent(newIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        services().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initApp(String partnerId, String partnerSecret, String appId) {
        services().initApp(partnerId, partnerSecret, appId);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        services().setBaseUrl(baseUrl);
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        services().setDebugMode(debugMode);
    }

    @Override
    public void setGeolocEnabled(boolean geolocEnabled) {
        services().setGeolocEnabled(geolocEnabled);
    }

    /** Whether a win vibrates. */
    @Override
    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    /** Whether a win rings the notification sound. */
    @Override
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    // ---------------------------------------------------------------------------------------
    // Actions
    // ---------------------------------------------------------------------------------------

    @Override
    public void registerAction(APMAction action) {
        services().registerAction(action);
    }

    public void registerAction(Activity activity, APMAction action) {
        registerAction(action);
    }

    public void selectClassID(String classId) {
        services().selectClassID(classId);
    }

    /**
     * Reports the action; what it earned shows on the badge.
     */
    @Override
    public void triggerAction(String actionName) {
        // Each call gets its own TriggerListener, which receives the services' answer.
        SdkSettings.getInstance().triggerAction(actionName, new TriggerListener());
    }

    public void triggerAction(Activity activity, String actionName) {
        triggerAction(actionName);
    }

    @Override
    public void triggerAuto(String actionName) {
        // Reports only the named action, exactly like triggerAction(String).
        triggerAction(actionName);
    }

    /**
     * Reports every action registered for the current screen (class id).
     */
    public void triggerAuto() {
        // The map's keys are taken as action names.
        HashMap actions = services().getActionsForClassId(services().getClassId());
        if (actions != null) {
            // The keys are copied into a new list, so the loop does not iterate the map's live key
            // set.
            for (Object name : new ArrayList(actions.keySet())) {
                // Every key must be a String, or this cast throws ClassCastException.
                triggerAction((String) name);
            }
        }
    }

    private final class TriggerListener implements APMTriggerActionListener {
        @Override
        public void triggerActionSuccess(APMUser user, APMGenerosity earned) {
            // Only a positive value is a win. A null or 0 earning adds no update, with no
            // vibration or sound, but the badge is still refreshed below.
            if (earned != null && earned.getGenerosityValue() != null && earned.getGenerosityValue() > 0) {
                // A temporary update: updateQueue prunes only permanent ones, so it leaves this
                // win in the queue.
                m_listUpdateBadges.addUpdateBadge(new APMUpdateBadge(WIN, earned.getGenerosityValue(), true, 3000, 10, APMUpdateBadge.BADGE_TEMPORAIRE));
                celebrate();
            }
            // Refreshes even without a win, because the answer may have changed the balance that
            // the lasting updates carry.
            refreshBadge();
        }

        @Override
        public void failure(APMException exception) {
            // A failure is only logged; the badge is not refreshed.
            APMStickerLogger.log("action not reported: " + exception.errorMessage);
        }
    }

    private void celebrate() {
        // A RuntimeException from either system service, such as a SecurityException without the
        // vibrate permission, is only logged, and the win update still shows.
        try {
            if (vibrateEnabled) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
            }
            if (soundEnabled) {
                RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
            }
        } catch (RuntimeException e) {
            APMStickerLogger.log("no vibration or sound: " + e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // The user
    // ---------------------------------------------------------------------------------------

    public void userClientConnect(String firstname, String lastname, String email, String password, String facebookId,
                                  String partnerClientId, APMUserConnectListener listener) {
        // The caller's listener is wrapped so that the badge refreshes before the caller hears of
        // the success.
        APMServicesUser.userClientConnect(firstname, lastname, email, password, facebookId, partnerClientId, new ConnectListener(listener));
    }

    public void userClientConnect(JSONObject user, APMUserConnectListener listener) {
        APMServicesUser.userClientConnect(user, new ConnectListener(listener));
    }

    /**
     * On success the badge refreshes first and then the caller is told; on failure the caller is
     * only told. The listener may be null.
     */
    public void userLogout(final APMUserLogoutListener listener) {
        APMServicesUser.userLogout(new APMUserLogoutListener() {
            @Override
            public void userLogoutSuccess() {
                refreshBadge();
                if (listener != null) {
                    listener.userLogoutSuccess();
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

    private final class ConnectListener implements APMUserConnectListener {
        private final APMUserConnectListener listener;

        ConnectListener(APMUserConnectListener listener) {
            this.listener = listener;
        }

        @Override
        public void userConnectSuccess(APMUser user) {
            // Refreshing first means the badge already reflects the connected user when the caller
            // is told.
            refreshBadge();
            if (listener != null) {
                listener.userConnectSuccess(user);
            }
        }

        @Override
        public void failure(APMException exception) {
            if (listener != null) {
                listener.failure(exception);
            }
        }
    }

    /**
     * The signed-in user's e-mail, or null.
     */
    public String getUserEmail() {
        APMUser user = services().getUser();
        return user != null && user.isConnected() ? user.getEmail() : null;
    }

    // ---------------------------------------------------------------------------------------
    // The badge
    // ---------------------------------------------------------------------------------------

    @Override
    public void showBadge() {
        // The flag is set before attaching, so later onResume calls attach the badge in new
        // activities too.
        badgeWanted = true;
        attachBadge();
    }

    @Override
    public void hideBadge() {
        // The view stays in its parent and is only hidden. With the flag cleared, neither onResume
        // nor the posted show in attachBadge brings it back.
        badgeWanted = false;
        if (badge != null) {
            badge.hideWithCallback(true, null);
        }
    }

    /**
     * The badge follows the user and the services: its updates are made again, and it shows the next.
     */
    public void refreshBadge() {
        // The queue is always rebuilt, but the view is refreshed only while visible; a hidden
        // badge just keeps the new queue.
        updateQueue();
        if (badge != null && badge.getVisibility() == View.VISIBLE) {
            badge.refresh();
        }
    }

    private void attachBadge() {
        // Before the first onResume there is no activity; badgeWanted stays set, and onResume
        // attaches the badge later.
        if (m_activity == null) {
            return;
        }
        updateQueue();
        if (badge == null) {
            ViewGroup parent;
            FrameLayout.LayoutParams params;
            // The badge size comes from the theme in pixels: BADGE_WIDTH of 60 dp at density 2.0
            // is stored as 120.0 and read as 120 by getInt.
            if (badgeManager.getBool("BADGE_AUTO")) {
                parent = new APMBadgeLayout(m_activity);
                ((ViewGroup) m_activity.findViewById(android.R.id.content)).addView(parent,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                params = new FrameLayout.LayoutParams(badgeManager.getInt("BADGE_WIDTH"), badgeManager.getInt("BADGE_HEIGHT"));
            } else {
                // The first APMBadgeLayout found depth-first in the content view; the badge fills
                // it.
                parent = findBadgeLayout(m_activity.findViewById(android.R.id.content));
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (parent == null) {
                // badge stays null here, so the next attachBadge, from showBadge or onResume,
                // searches again.
                APMStickerLogger.log("no APMBadgeLayout in " + m_activity.getClass().getSimpleName() + " for the badge");
                return;
            }
            // Inflated against the parent for its layout params but not attached, then added with
            // the params chosen above.
            badge = (APMBadge) LayoutInflater.from(m_activity).inflate(R.layout.apm_v_badge, parent, false);
            parent.addView(badge, params);
        }
        // once laid out: out of BADGE_AUTO the badge takes its parent's size
        final APMBadge shown = badge;
        shown.post(new Runnable() {
            @Override
            public void run() {
                // If onResume replaced or dropped the badge before this runs, the stale view is
                // not shown; the flag check covers a hideBadge in between.
                if (shown == badge && badgeWanted) {
                    shown.resetAndShow();
                }
            }
        });
    }

    /**
     * The view itself is checked first, then its children in order, depth-first; the first match
     * wins.
     */
    private static APMBadgeLayout findBadgeLayout(View view) {
        if (view instanceof APMBadgeLayout) {
            return (APMBadgeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                APMBadgeLayout found = findBadgeLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The lasting updates that the user's state calls for (signed out; or information with the
     * balance, then the gift the balance reaches, then first the points earned, as long as the user
     * has not seen them in the popup; or administrator) replace the others; those already there stay
     * as they are, and the wins too.
     */
    private void updateQueue() {
        APMServices services = services();
        APMUser user = services.getUser();
        // A missing user or balance counts as 0.
        Integer balance = user != null && user.getUserBalance() != null ? user.getUserBalance() : 0;
        ArrayList<APMUpdateBadge> wanted = new ArrayList<APMUpdateBadge>();
        // Signed out: only INIT, with value 0 and priority 1.
        if (user == null || !user.isConnected()) {
            wanted.add(lasting(INIT, 0, 1));
        } else if (user.isAdmin(services.getProg())) {
            wanted.add(lasting(ADMIN, balance, 1));
        } else {
            wanted.add(lasting(INFOS, balance, 1));
            APMGenerosity generosity = services.getGenerosity();
            // Compared by reference: the object firstScreen(2) stored counts as seen, but a new
            // object from the services, even one with equal values, is offered again.
            if (generosity != null && generosity != seenGenerosity) {
                // A null generosity value becomes 0.
                wanted.add(lasting(MORE, generosity.getGenerosityValue() != null ? generosity.getGenerosityValue() : 0, 3));
            }
            APMGift gift = services.getGift();
            // A gift with no value counts as reached. A gift of 500 with a balance of 450 is not
            // offered; at 500 it is.
            if (gift != null && gift != seenGift && (gift.getValue() == null || gift.getValue() <= balance)) {
                wanted.add(lasting(GIFT, balance, 2));
            }
        }
        // Walks backwards, so removing at i does not shift indexes not yet visited.
        for (int i = m_listUpdateBadges.size() - 1; i >= 0; i--) {
            APMUpdateBadge update = m_listUpdateBadges.get(i);
            // A permanent update that matches no wanted one goes. For example, INFOS 450 is
            // removed once the balance is 500, and the loop below adds INFOS 500.
            if (update.getTypeBadge() == APMUpdateBadge.BADGE_PERMAMENT && indexOf(wanted, update) < 0) {
                m_listUpdateBadges.remove(i);
            }
        }
        // Only missing updates are added, so one already queued keeps its place.
        for (APMUpdateBadge update : wanted) {
            if (indexOf(m_listUpdateBadges, update) < 0) {
                m_listUpdateBadges.addUpdateBadge(update);
            }
        }
    }

    /**
     * Every lasting update is built with the same fixed arguments; only badge, value and priority
     * vary.
     */
    private static APMUpdateBadge lasting(int badge, int value, int priority) {
        return new APMUpdateBadge(badge, value, false, 0, priority, APMUpdateBadge.BADGE_PERMAMENT);
    }

    private static int indexOf(ArrayList<APMUpdateBadge> updates, APMUpdateBadge same) {
        for (int i = 0; i < updates.size(); i++) {
            APMUpdateBadge update = updates.get(i);
            // Matches on type, badge code and value only; priority is ignored.
            if (update.getTypeBadge() == same.getTypeBadge() && update.getBadge() == same.getBadge() && update.getValue() == same.getValue()) {
                return i;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------
    // The popup
    // ---------------------------------------------------------------------------------------

    /**
     * Opens the popup from the badge, on the screen that the code asks for: 1 sign-up, 2 the points
     * earned, 3 the actions' points (administrator), 4 my account, 8 the gift reached.
     */
    public void showDialog(int code) {
        // Only one popup at a time, and the support fragment manager needs a FragmentActivity;
        // otherwise the call does nothing.
        if (m_dialog != null || !(m_activity instanceof FragmentActivity)) {
            return;
        }
        // An unknown code opens nothing. For codes 2 and 8, firstScreen records the seen
        // generosity or gift before the popup exists.
        APMFragment first = firstScreen(code);
        if (first == null) {
            return;
        }
        final FragmentActivity activity = (FragmentActivity) m_activity;
        popupLayer = new APMBadgeLayout(activity);
        popupLayer.setBackgroundResource(R.drawable.apm_overlay_background);
        popupLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the overlay outside the popup takes the same path as closeRequest.
                closeDialog();
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(popupLayer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final APMBadgeBig dialog = (APMBadgeBig) LayoutInflater.from(activity).inflate(R.layout.apm_v_badge_big, popupLayer, false);
        // it grows from the badge's rectangle
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
        if (badge != null && badge.getWidth() > 0) {
            int[] location = new int[2];
            // Window coordinates match the decor view that the layer fills, so they work directly
            // as margins.
            badge.getLocationInWindow(location);
            params = new FrameLayout.LayoutParams(badge.getWidth(), badge.getHeight());
            params.leftMargin = location[0];
            params.topMargin = location[1];
        }
        popupLayer.addView(dialog, params);
        // Set before the animation, so its end check and closeDialog can see this popup.
        m_dialog = dialog;
        popupClosing = false;

        final APMContainerFragment container = new APMContainerFragment();
        container.setInitialFragment(first);
        container.setContainerListener(this);
        // Opening is reported before the animation; opened is reported only after it.
        badgeManager.badgeBigOpening();
        dialog.open(new APMAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // If the popup was closed or replaced during the animation, the container is not
                // added and opened is not reported.
                if (m_dialog == dialog && !popupClosing) {
                    // The animation may end after the activity has saved its state;
                    // commitAllowingStateLoss lets the transaction go through there, where commit
                    // would throw.
                    activity.getSupportFragmentManager().beginTransaction()
                            .add(R.id.APMBadgeBigContainer, container, CONTAINER_TAG).commitAllowingStateLoss();
                    badgeManager.badgeBigOpened();
                }
            }
        });
    }

    private APMFragment firstScreen(int code) {
        switch (code) {
            case 1:
                return new APMRegisterFragment();
            case 2:
                // Marked seen at opening, so the next updateQueue, at the latest the one in
                // removePopup, drops the MORE update.
                seenGenerosity = services().getGenerosity();
                return new APMHomeMsgFragment();
            case 3:
                return new APMManageGenerosityFragment();
            case 4:
                return new APMMyAccountFragment();
            case 8:
                // The gift screen shows the very object stored as seen.
                seenGift = services().getGift();
                APMGiftFragment gift = new APMGiftFragment();
                gift.setGift(seenGift);
                return gift;
            // Any other code, such as 5, 6 or 7, opens nothing.
            default:
                return null;
        }
    }

    /**
     * Closes the popup: its screens go, it shrinks back to the badge, and the badge shows its next
     * update.
     */
    public void closeDialog() {
        final APMBadgeBig dialog = m_dialog;
        // A second close while the popup is shrinking is ignored.
        if (dialog == null || popupClosing) {
            return;
        }
        popupClosing = true;
        // Closing is reported, and the screens are removed before the shrink starts.
        badgeManager.badgeBigClosing();
        removeContainer();
        dialog.close(new APMAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // If removePopup has already run, from onPause or onResume, m_dialog no longer
                // holds this popup and nothing happens.
                if (m_dialog == dialog) {
                    removePopup();
                }
            }
        });
    }

    /** The popup goes at once. */
    private void removePopup() {
        // With nothing open there are no events and no refresh.
        if (m_dialog == null) {
            return;
        }
        removeContainer();
        ((ViewGroup) popupLayer.getParent()).removeView(popupLayer);
        popupLayer = null;
        m_dialog = null;
        popupClosing = false;
        // This clears the opened flag and reports closed. On the onPause and onResume paths it
        // runs without closeDialog, so listeners get closed without closing.
        badgeManager.badgeBigClosed();
        // Lets the badge drop the updates the user saw in the popup.
        refreshBadge();
    }

    private void removeContainer() {
        // Without a FragmentActivity showDialog never added a container, so there is nothing to
        // remove.
        if (m_activity instanceof FragmentActivity) {
            android.support.v4.app.FragmentManager fragments = ((FragmentActivity) m_activity).getSupportFragmentManager();
            android.support.v4.app.Fragment container = fragments.findFragmentByTag(CONTAINER_TAG);
            if (container != null) {
                // Removed by tag, allowing state loss, for the same reason as the add in
                // showDialog.
                fragments.beginTransaction().remove(container).commitAllowingStateLoss();
            }
        }
    }

    /** A screen of the popup asks to close it. */
    @Override
    public void closeRequest() {
        // The same path as a tap on the overlay.
        closeDialog();
    }

    /** A screen of the popup changed the user. */
    @Override
    public void userUpdated() {
        // A screen changed the user, so the queue is rebuilt for the new state.
        refreshBadge();
    }
}
