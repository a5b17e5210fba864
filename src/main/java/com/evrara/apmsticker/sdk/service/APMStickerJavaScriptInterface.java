/*
 * Routes appsmilessdk scheme URLs that a web view hands over to the private shared BadgeManager.
 * The message is split on "/" so that index 2 holds the command and index 3 holds its argument.
 * Any message that contains the scheme is reported as handled once the API level check passes,
 * whether or not a command matched.
 */
package com.evrara.apmsticker.sdk.service;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import com.evrara.apmservices.model.APMAction;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.utils.APMStickerLogger;
import com.evrara.apmsticker.sdk.BadgeManager;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * APMStickerJavaScriptInterface handles callbacks from the javascript module
 * when on a target action webview.
 */
public final class APMStickerJavaScriptInterface {

    /**
     * Method that handles JavaScript interactions for url with scheme
     * appsmilessdk. Example : appsmilessdk://triggerAction/&#60;code&#62
     *
     * @param context the context,
     * @param view    the view,
     * @param message the message of handle interactions
     * @return true if interactions detected, false otherwise
     */
    public static boolean handleUrlSchemeAppsmiles(Activity context,
                                                   WebView view, String message) {
        if (BadgeManager.isVersionApiEnough() && message != null && message.contains("appsmilessdk://")) {
            APMStickerLogger.log("call JavascriptInterface:appsmilessdk");
            try {
                String actionName = null;
                String[] urlDetail = null;
                String urlPattern = "/";
                urlDetail = message.split(urlPattern);
                if (urlDetail.length > 1) {
                    // The length check must come first so that index 3 is read only when an
                    // argument part exists.
                    if (urlDetail.length > 3 && urlDetail[2].equals("triggerAction")) {
                        APMStickerLogger.log("call JavascriptInterface:appsmilessdk://triggerAction");
                        actionName = urlDetail[3];
                        BadgeManager.sharedInstancePrivate()
                                .triggerAction(context,actionName );
                    } else if (urlDetail[2].equals("triggerAuto")) {
                        // triggerAuto takes no argument, so it is the only command that does not
                        // require a fourth part.
                        APMStickerLogger.log("call JavascriptInterface:appsmilessdk://triggerAuto");
                        BadgeManager.sharedInstancePrivate()
                                .triggerAuto();
                    } else if (urlDetail.length > 3 && urlDetail[2].equals("addActions")) {
                        APMStickerLogger.log("call JavascriptInterface:appsmilessdk://addActions");
                        String jsonData = urlDetail[3];
                        if(jsonData != null){
                            // The argument arrives URL-encoded inside the link, so it is decoded
                            // into plain JSON text before JSONObject parses it.
                            jsonData = Uri.decode(jsonData);
                            JSONObject jsonObject = new JSONObject(jsonData);
                            ArrayList<APMAction> actions = APMUtils.parseActions(jsonObject);
                            if(actions != null){
                                // Each parsed action is registered with the calling activity, in
                                // list order.
                                for (int i = 0; i < actions.size(); i++){
                                    BadgeManager.sharedInstancePrivate().registerAction(context, actions.get(i));
                                }
                            }
                        }
                    } else if (urlDetail.length > 3 && urlDetail[2].equals("selectClassID")) {
                        APMUtils.log("call JavascriptInterface:appsmilessdk://selectClassID");
                        String classID = urlDetail[3];
                        BadgeManager.sharedInstancePrivate().selectClassID(classID);
                    }
                }
            } catch (Exception e) {
                // Errors from parsing or from the manager calls end up here and are printed, so
                // the method still returns true.
                e.printStackTrace();
            }
            // True tells the caller that the URL was consumed by the SDK.
            return true;
        }
        // False lets the caller treat the message as an ordinary URL.
        return false;
    }

}
