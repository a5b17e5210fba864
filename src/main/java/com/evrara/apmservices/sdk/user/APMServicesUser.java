package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.sdk.SdkSettings;

import org.json.JSONObject;

/**
 * Manage User's, login, logout, history, password, etc...
 */
public class APMServicesUser {
    /**
     * Connection of the partner user.
     * @param firstname Firstname
     * @param lastname Lastname
     * @param email email
     * @param password password
     * @param facebookId FaceBook ID
     * @param partnerClientId Partner Client ID
     * @param listener  Result Callback
     */
    public static void userClientConnect(final String firstname,
                                         final String lastname,
                                         final String email,
                                         final String password,
                                         final String facebookId,
                                         final String partnerClientId,
                                         APMUserConnectListener listener) {
        SdkSettings.getInstance().userClientConnect(firstname, lastname, email, password, facebookId, partnerClientId, listener);
    }

    /**
     * Connection of the partner user.
     * @param user Partner User Object
     * @param listener  Result Callback
     */
    public static void userClientConnect(final JSONObject user, APMUserConnectListener listener) {
        SdkSettings.getInstance().userClientConnectJson(user, listener);
    }

    /**
     * Modify the data of the partner user
     * @param email Email
     * @param firstname Firstname
     * @param lastname Lastname
     * @param mobile Mobile phone
     * @param gender Gender
     * @param birthday Birthday
     * @param city City
     * @param facebookId FaceBook ID
     * @param partnerClientId Partner Client ID
     * @param listener  Result Callback
     */
    public static void userClientSave(final String email,
                                      final String firstname,
                                      final String lastname,
                                      final String mobile,
                                      final String gender,
                                      final String birthday,
                                      final String city,
                                      final String facebookId,
                                      final String partnerClientId,
                                      APMUserSaveListener listener) {
        SdkSettings.getInstance().userClientSave(email, firstname, lastname, mobile, gender, birthday, city, facebookId, partnerClientId, listener);
    }

    /**
     * Modify the data of the partner user
     * @param user Update Informations
     * @param listener  Result Callback
     */
    public static void userClientSave(final JSONObject user, APMUserSaveListener listener) {
        SdkSettings.getInstance().userClientSaveJson(user, listener);
    }

    /**
     * Connection of an already existing user on the service
     * @param email Email
     * @param password Password
     * @param listener  Result Callback
     */
    public static void userConnect(final String email, final String password, APMUserConnectListener listener) {
        SdkSettings.getInstance().userConnect(email, password, listener);
    }

    /**
     * Create a user on the service
     * @param firstname Firstname
     * @param lastname Lastname
     * @param email Email
     * @param password Password
     * @param facebookId FaceBook ID
     * @param listener  Result Callback
     */
    public static void userCreate(final String firstname,
                                  final String lastname,
                                  final String email,
                                  final String password,
                                  final String facebookId,
                                  final APMUserCreateListener listener) {
        SdkSettings.getInstance().userCreate(firstname, lastname, email, password, facebookId, listener);
    }

    /**
     * Display the history of burned points
     * @param listener  Result Callback
     */
    public static void userHistoryBurns(final APMUserHistoryBurnsListener listener) {
        SdkSettings.getInstance().userHistoryBurns(listener);
    }

    /**
     * Display the history of earned points
     * @param listener  Result Callback
     */
    public static void userHistoryEarns(final APMUserHistoryEarnsListener listener) {
        SdkSettings.getInstance().userHistoryEarns(listener);
    }

    /**
     * Logout of the service
     * @param listener  Result Callback
     */
    public static void userLogout(APMUserLogoutListener listener) {
        SdkSettings.getInstance().userLogout(listener);
    }

    /**
     * Refresh the user data.
     * @param listener  Result Callback
     */
    public static void userRefresh(APMUserRefreshListener listener) {
        SdkSettings.getInstance().userRefresh(listener);
    }

    /**
     * Reset the password of the user on the service
     * @param email Email
     * @param listener  Result Callback
     */
    public static void userResetPassword(final String email, APMUserResetPasswordListener listener) {
        SdkSettings.getInstance().userResetPassword(email, listener);
    }

    /**
     * Modify the data on the service
     * @param firstname Firstname
     * @param lastname Lastname
     * @param mobile Mobile phone
     * @param gender Gender
     * @param birthday Birthday
     * @param city City
     * @param facebookId FaceBook ID
     * @param listener  Result Callback
     */
    public static void userSave(final String firstname,
                                final String lastname,
                                final String mobile,
                                final String gender,
                                final String birthday,
                                final String city,
                                final String facebookId,
                                final APMUserSaveListener listener) {
        SdkSettings.getInstance().userSave(firstname, lastname, mobile, gender, birthday, city, facebookId, listener);
    }

    /**
     * Modify the password on the service
     * @param oldPassword Old Password
     * @param newPassword New Password
     * @param confirmPassword Confirm New Password
     * @param listener  Result Callback
     */
    public static void userSavePassword(final String oldPassword, final String newPassword, final String confirmPassword, APMUserSavePasswordListener listener) {
        SdkSettings.getInstance().userSavePassword(oldPassword, newPassword, confirmPassword, listener);
    }

    /**
     * Delete the current user on the service
     * @param comment Comment
     * @param listener  Result Callback
     */
    public static void userUnsubscribe(final String comment, APMUserUnsubscribeListener listener) {
        SdkSettings.getInstance().userUnsubscribe(comment, listener);
    }
}
