package com.zalneria.football.android.ui.profile.edition;

import android.net.Uri;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.zalneria.football.android.ui.core.Presenter;

interface IProfileEditionPresenter extends Presenter<IProfileEditionView> {

    void onAvatarClicked();

    void onSaveButtonClicked();

    void onEmailEditTextChanged(String email);

    void onPseudoEditTextChanged(String pseudo);

    void onAvatarImageUriReceived(Uri imageUri);

    void onCityClicked();

    void onPlaceSelected(Place place);

    void onPlaceSelectionError(Status status);

    void onPlaceSelectionCanceled();
}
