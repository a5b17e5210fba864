package com.evrara.apmservices.sdk.web_interface;

import android.net.Uri;
import android.webkit.WebView;

import com.evrara.apmservices.model.APMAction;
import com.evrara.apmservices.sdk.SdkSettings;
import com.evrara.apmservices.utils.APMUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Manage callback from JavaScript Interface
 */
public final class APMServicesJavaScriptInterface {

    /**
     * Returns true whenever the URL contains the scheme, even if parsing fails or the command is
     * unknown, so the caller can treat the URL as consumed; any other URL, or null, returns false.
     */
    public static boolean handleUrlSchemeAppsmiles(WebView view, String url) {
        if (url != null && url.contains("appsmilessdk://")) {
            APMUtils.log("call JavascriptInterface:appsmilessdk");
            try {
                String[] stringArray = url.split("/");
                if (stringArray.length > 1) {
                    if (stringArray[2].equals("triggerAction") && stringArray.length > 2) {
                        APMUtils.log("call JavascriptInterface:appsmilessdk://triggerAction");
                        String actionName = stringArray[3];
                        SdkSettings.getInstance().triggerAction(actionName);
                    } else if (stringArray[2].equals("triggerAuto")) {
                        APMUtils.log("call JavascriptInterface:appsmilessdk://triggerAuto");
                        SdkSettings.getInstance().triggerAuto();
                    } else if (stringArray[2].equals("addActions") && stringArray.length > 2) {
                        APMUtils.log("call JavascriptInterface:appsmilessdk://addActions");
                        String jsonData = stringArray[3];
                        if (jsonData != null) {
                            // The JSON arrives percent-encoded inside one path segment, so it is
                            // decoded before parsing; parsed actions are then registered in list
                            // order.
                            jsonData = Uri.decode(jsonData);
                            JSONObject actions = new JSONObject(jsonData);
                            ArrayList<APMAction> listAction = APMUtils.parseActions(actions);
                            if (listAction != null) {
                                for (int i = 0; i < listAction.size(); i++) {
                                    SdkSettings.getInstance().registerAction(listAction.get(i));
                                }
                            }
                        }
                    } else if (stringArray[2].equals("selectClassID") && stringArray.length > 2) {
                        APMUtils.log("call JavascriptInterface:appsmilessdk://selectClassID");
                        String classId = stringArray[3];
                        SdkSettings.getInstance().selectClassID(classId);
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a missing segment ends up here; the error is only printed, and
                // the URL still counts as handled.
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

}
