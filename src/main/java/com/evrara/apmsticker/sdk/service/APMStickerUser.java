package com.evrara.apmsticker.sdk.service;

import android.content.Context;

import com.evrara.apmservices.sdk.user.APMServicesUser;
import com.evrara.apmservices.sdk.user.APMUserConnectListener;
import com.evrara.apmservices.sdk.user.APMUserLogoutListener;
import com.evrara.apmservices.sdk.user.APMUserSaveListener;
import com.evrara.apmsticker.sdk.BadgeManager;

import org.json.JSONObject;

/**
 * The Public user.
 */
public class APMStickerUser {

    /**
     * Method to check if the user has a valid account and then connect him to his account.
     *
     * @param context           The context
     * @param firstname         The firstname
     * @param lastname          The lastname
     * @param email             The email
     * @param password          The password
     * @param facebookId        The facebook identifier
     * @param partnerClientId   The partner client identifier
     * @param apmUserConnectListener The apm user connect listener
     */
    public static void userClientConnect(Context context, String firstname,
                                         String lastname, String email,
                                         String password,
                                         String facebookId,
                                         String partnerClientId, APMUserConnectListener apmUserConnectListener) {
        if (BadgeManager.isVersionApiEnough()) {
            BadgeManager.sharedInstancePrivate(context)
                    .userClientConnect(firstname, lastname, email, password, facebookId, partnerClientId, apmUserConnectListener);
        }
    }

    /**
     * Method to check if the user has a valid account and then connect him to his account.
     *
     * @param context                 The context
     * @param userJson                An user object in JSON format
     * @param apmUserConnectListener The apm user connect listener
     */
    public static void userClientConnect(Context context, JSONObject userJson,
                                         APMUserConnectListener apmUserConnectListener) {
        if (BadgeManager.isVersionApiEnough()) {
            BadgeManager.sharedInstancePrivate(context)
                    .userClientConnect(userJson, apmUserConnectListener);
        }
    }


    /**
     * Method for safely creating and updating an APMUser.
     *
     * @param userJson              The user
     * @param apmUserSaveListener The apm user save listener
     */
    public static void userClientSave(Context context, JSONObject userJson,
                                      APMUserSaveListener apmUserSaveListener) {
        if (BadgeManager.isVersionApiEnough()) {
            APMServicesUser.userClientSave(userJson, apmUserSaveListener);
        }
    }

    /**
     * Method for safely creating and updating an APMUser.
     *
     * @param email               The client email
     * @param firstname           The firstname
     * @param lastname            The lastname
     * @param mobile              The mobile
     * @param gender              The gender
     * @param birthday            The birthday
     * @param city                The city
     * @param facebookId          The facebook identifier
     * @param partnerClientId     The partner client identifier
     * @param apmUserSaveListener The apm user save listener
     */
    public static void userClientSave(String email, String firstname,
                                      String lastname, String mobile,
                                      String gender,
                                      String birthday, String city,
                                      String facebookId,
                                      String partnerClientId, APMUserSaveListener apmUserSaveListener) {
        if (BadgeManager.isVersionApiEnough()) {
            APMServicesUser.userClientSave(email, firstname, lastname, mobile, gender, birthday, city, facebookId, partnerClientId, apmUserSaveListener);
        }
    }

    /**
     * The Method for logging out.
     *
     * @param context         The context
     * @param apmUserLogoutListener the apm user logout listener
     */
    public static void userLogout(Context context, APMUserLogoutListener apmUserLogoutListener) {
        if (BadgeManager.isVersionApiEnough()) {
            BadgeManager.sharedInstancePrivate(context).userLogout(apmUserLogoutListener);
            //reset badge that are relative to the user
            BadgeManager.sharedInstancePrivate(context).refreshBadge();
        }
    }

}
