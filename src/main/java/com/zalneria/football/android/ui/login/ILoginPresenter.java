/*
 * Declares the actions the login screen forwards to its presenter: Facebook and email logins,
 * activity results, the CGU link, and the outcomes of profile edition.
 */
package com.zalneria.football.android.ui.login;

import android.content.Intent;

import com.zalneria.football.android.ui.core.Presenter;

interface ILoginPresenter extends Presenter<ILoginView> {

    void onLoginWithFacebookButtonClicked();

    void onLoginWithCredentialButtonClicked(String email, String password);

    void dispatchOnActivityResult(int requestCode, int resultCode, Intent data);

    void onCguButtonClicked();

    void onProfileEditionCompleted();

    void onProfileEditionFailed();
}
