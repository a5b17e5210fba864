package com.evrara.apmservices.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.evrara.apmservices.sdk.SdkSettings;

import java.util.List;

/**
 * Helper for open application Appsmiles
 */
public class APMServicesApplicationAppsmiles {

    private static void launchAppsmilesIntent(Activity activity, String myAction, Bundle extras) {
        try {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage("fr.evrara.appsmiles");
            if ((myAction != null) && (!myAction.equals(""))) {
                intent.setAction(myAction);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return true if Android phone's can open Appsmiles APK intent, otherwise return false
     * @param context Application Context
     * @return 'true' if Android phone's can open Appsmiles APK intent, otherwise return false
     */
    public static boolean applicationAppsmilesCompatible(Context context) {
        String scheme;
        if (APMUtils.isSandbox()) {
            scheme = "sandbox-appsmiles://";
        } else {
            scheme = "appsmiles://";
        }
        Intent intent = new Intent();
        intent.setPackage("fr.evrara.appsmiles");
        intent.setType(scheme);
        List<ResolveInfo> list;
        try {
            list = context.getPackageManager().queryIntentActivities(intent, 0);
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).activityInfo != null) {
                        if (list.get(i).activityInfo.packageName != null) {
                            if (list.get(i).activityInfo.packageName.equals("fr.evrara.appsmiles")) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Display the Appsmiles download page on the Android market.
     * @param activity Application Context
     */
    public static void downloadAppsmiles(Activity activity) {
        Uri uri = Uri.parse("market://details?id=fr.evrara.appsmiles");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= 11) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open Appsmiles Application and display the burned gift list.
     * @param activity Application Context
     */
    public static void launchAppsmilesActionBurns(Activity activity) {
        launchAppsmilesIntent(activity, "intent_action_last_burns", null);
    }

    /**
     * Open Appsmiles Application to get the user token
     * @param activity Application Context
     */
    public static void launchAppsmilesActionGetToken(Activity activity) {
        try {
            String scheme;
            Intent intent = new Intent();
            intent.setPackage("fr.evrara.appsmiles");
            intent.setAction("intent_action_get_token");
            if (APMUtils.isSandbox()) {
                scheme = "sandbox-appsmiles://";
            } else {
                scheme = "appsmiles://";
            }
            intent.setType(scheme);
            activity.startActivityForResult(intent, SdkSettings.REQUEST_CODE_GET_TOKEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open Appsmiles Application and purchase this gift.
     * @param activity Application Context
     * @param giftID Id of the gift to purchase
     */
    public static void launchAppsmilesActionGift(Activity activity, int giftID) {
        Bundle bundle = new Bundle();
        bundle.putInt("giftID", giftID);
        launchAppsmilesIntent(activity, "intent_action_convert_gift", bundle);
    }

    /**
     * Open Appsmiles Application and display the gift list.
     * @param activity Application Context
     */
    public static void launchAppsmilesActionGifts(Activity activity) {
        launchAppsmilesIntent(activity, "intent_action_list_gift", null);
    }

}
