package com.evrara.apmsticker.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrara.apmservices.model.APMAction;

/**
 * The sticker as a host app sees it: the services' set-up, the activity hooks (APMActivity forwards
 * its life cycle here), the actions, and the badge.
 */
public interface APMSticker {

    void setContext(Context context);

    void onCreate(Bundle savedInstanceState, Intent launchingIntent);

    void onResume(Activity activity, Intent launchingIntent, String comeFromActivityName);

    void onPause();

    void onNewIntent(Intent newIntent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void initApp(String partnerId, String partnerSecret, String appId);

    void setBaseUrl(String baseUrl);

    void setDebugMode(boolean debugMode);

    void setGeolocEnabled(boolean geolocEnabled);

    void setVibrateEnabled(boolean vibrateEnabled);

    void setSoundEnabled(boolean soundEnabled);

    void registerAction(APMAction action);

    void triggerAction(String actionName);

    void triggerAuto(String actionName);

    void showBadge();

    void hideBadge();
}
