package com.zalneria.football.android.ui.profile.edition;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.ui.core.MvPView;

interface IProfileEditionView extends MvPView {

    void finishActivity();

    void launchOpenDocumentIntent();

    void launchPlacesAutoCompleteScreen();

    void hideEmailError();

    void displayEmailError();

    void hidePseudoError();

    void displayEmptyPseudoError();

    /**
     * A null bitmap clears the avatar while a new one loads.
     */
    void displayNewAvatar(Bitmap avatar);

    void displayAvatarProgressBar();

    void hideAvatarProgressBar();

    void displayCityProgressBar();

    void hideCityProgressBar();

    void hideCityError();

    void displayCityError();

    void displayError(Error error);

    String getSelectedEmail();

    String getSelectedPseudo();

    void hideKeyboard();

    void displayProgressDialog();

    void hideProgressDialog();

    void displayInvalidFieldsErrorDialog();

    void displayEmailEditText();

    void setEmail(String email);

    int getAvatarSize();

    void loadAvatar(String avatarUrl);

    void setPseudo(String pseudo);

    void setCity(String city);

    /**
     * Used by the presenter's background tasks (file copy, reverse geocoding).
     */
    Context getContext();
}
