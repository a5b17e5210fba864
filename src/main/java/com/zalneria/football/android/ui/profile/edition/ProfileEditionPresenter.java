/*
 * Drives the profile edition screen: it fills the form from the current user, validates email,
 * pseudo and city, and sends changed fields through the users datasource. A picked avatar is
 * copied to a cache file and decoded off the main thread. On save it is uploaded first, and the
 * upload-completed event re-enters the save with the returned public id. A picked place is
 * reverse-geocoded in the background to find its country. attachView must run first, since it
 * registers for events and loads the user that the save and validation read. Background tasks hold
 * the presenter weakly and skip view work once it is gone.
 */
package com.zalneria.football.android.ui.profile.edition;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.zalneria.football.android.BaseApplication;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.data.datasources.events.CloudinaryUploadCompletedEvent;
import com.zalneria.football.android.data.datasources.events.PatchUserCompletedEvent;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.config.ConfigImage;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.helpers.BitmapUtils;
import com.zalneria.football.android.helpers.FileUtils;
import com.zalneria.football.android.helpers.ValidationUtils;
import com.zalneria.football.android.ui.core.BasePresenter;
import com.zalneria.football.android.ui.core.DeleteFileAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class ProfileEditionPresenter extends BasePresenter<IProfileEditionView> implements IProfileEditionPresenter {

    /**
     * A fixed name, so each new pick overwrites the same cache file.
     */
    private static final String AVATAR_TEMP_FILE_NAME = "newAvatar";

    private final Config appConfig;
    private final boolean isLoggingIn;
    private final IUsersDatasource usersDatasource;
    private final ICloudinaryDatasource cloudinaryDatasource;
    private final IAnalyticsManager analyticsManager;

    /**
     * Non-null means a decoded avatar is waiting to be uploaded; it is set when decoding finishes
     * and nulled after a successful upload.
     */
    private File avatarTempFile;
    /**
     * The public id from the last successful upload, so a retried save after a failed patch does
     * not upload again; it is cleared when a new image is read.
     */
    private String uploadedAvatarPublicId;
    /**
     * Gates both email validation and whether an email is sent on save.
     */
    private boolean showEmailField = false;
    private MainUser mainUser;
    /**
     * Null until a place is chosen; non-null means the city counts as changed.
     */
    private ProfileEditionCityInfo selectedCity;


    ProfileEditionPresenter(boolean isLoggingIn, IUsersDatasource usersDatasource, ICloudinaryDatasource cloudinaryDatasource, IAnalyticsManager analyticsManager) {
        this.isLoggingIn = isLoggingIn;
        this.usersDatasource = usersDatasource;
        this.cloudinaryDatasource = cloudinaryDatasource;
        this.analyticsManager = analyticsManager;
        this.appConfig = Config.getCurrentConfig();
    }

    @Override
    public void attachView(IProfileEditionView view) {
        super.attachView(view);

        analyticsManager.sendPage(AnalyticsPage.PROFILE_EDIT);

        // Required for the @Subscribe handlers below to receive patch and upload events; it is
        // undone in detachView.
        usersDatasource.register(this);

        // Forgets any avatar picked or uploaded during an earlier attach.
        avatarTempFile = null;
        uploadedAvatarPublicId = null;

        // Show form
        mainUser = usersDatasource.getCurrentUser(false);

        if (mainUser != null) {
            // For example, when not logging in and the user's email is empty, the field is shown
            // and must then hold a valid email.
            showEmailField = !isLoggingIn && TextUtils.isEmpty(mainUser.getEmail());
            fillViewWithUser(mainUser);
        } else {
            // No current user, close the activity
            this.view.finishActivity();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        usersDatasource.unregister(this);
    }

    @Override
    public void onAvatarClicked() {
        view.launchOpenDocumentIntent();
    }

    @Override
    public void onSaveButtonClicked() {
        // Passes the stored id: after an upload succeeded but the patch failed, this goes straight
        // to editUser without uploading again.
        onSaveButtonClicked(uploadedAvatarPublicId);
    }

    @Override
    public void onEmailEditTextChanged(String email) {
        if (validateEmail(email)) {
            view.hideEmailError();
        } else {
            view.displayEmailError();
        }
    }

    @Override
    public void onPseudoEditTextChanged(String pseudo) {
        if (validatePseudo(pseudo)) {
            view.hidePseudoError();
        } else {
            view.displayEmptyPseudoError();
        }
    }

    @Override
    public void onAvatarImageUriReceived(Uri imageUri) {
        Timber.i("Uri: %s", imageUri.toString());
        // Clears the shown avatar while the new one is copied and decoded.
        view.displayNewAvatar(null);
        view.displayAvatarProgressBar();
        ConfigImage configAvatar = appConfig.getConfigAvatar();
        new WriteFileAndReadBitmapAsyncTask(this, imageUri, configAvatar.getImageWidth(), configAvatar.getImageHeight()).execute();
    }

    @Override
    public void onCityClicked() {
        // The progress bar stays up until onPlaceSelected, onPlaceSelectionError or
        // onPlaceSelectionCanceled resolves the picker.
        view.displayCityProgressBar();
        view.launchPlacesAutoCompleteScreen();
    }

    @Override
    public void onPlaceSelected(Place place) {
        view.displayCityProgressBar();
        view.hideCityError();
        // The application locale is used so that the geocoded country name is localized.
        new GetCountryFromPlace(this, place, BaseApplication.getApplicationLocale()).execute();
    }

    @Override
    public void onPlaceSelectionError(com.google.android.gms.common.api.Status status) {
        view.hideCityProgressBar();
        // Redisplays or hides the city error depending on whether a selected or saved city still
        // exists.
        refreshCityError();
        view.displayError(new com.zalneria.football.android.domain.model.Error(String.valueOf(status.getStatusCode()), status.getStatusMessage()));
    }

    @Override
    public void onPlaceSelectionCanceled() {
        view.hideCityProgressBar();
        refreshCityError();
    }

    /**
     * Called from the save button and after a successful avatar upload, with the public id of the
     * avatar uploaded since the last pick, if any. Each changed field is passed to editUser; each
     * unchanged one is passed as null.
     */
    private void onSaveButtonClicked(String avatarPublicId) {
        String selectedEmail = view.getSelectedEmail();
        String selectedPseudo = view.getSelectedPseudo();
        if (validateFields(selectedEmail, selectedPseudo)) {
            // Does user have a new avatar ?
            boolean newAvatar = avatarTempFile != null;
            // Have we got an avatar publicId ?
            boolean newAvatarPublicId = !TextUtils.isEmpty(avatarPublicId);
            // Does user have a new email ?
            boolean newEmail = showEmailField && !TextUtils.isEmpty(selectedEmail);
            // Does user have a new pseudo ?
            boolean newPseudo = !selectedPseudo.equals(mainUser.getPseudo());
            // Has user selected a new city ?
            boolean newCity = selectedCity != null;

            // With nothing changed, the screen closes without any request.
            if (newAvatar || newAvatarPublicId || newEmail || newPseudo || newCity) {
                view.hideKeyboard();
                view.displayProgressDialog();
                // Trace: after a pick, avatarTempFile is set and no id is present, so the upload
                // runs. Its success handler nulls avatarTempFile and calls back with the id, which
                // then takes the editUser branch.
                if (newAvatar && !newAvatarPublicId) {
                    uploadAvatar();
                } else {
                    // The progress dialog stays up until PatchUserCompletedEvent arrives.
                    usersDatasource.editUser(mainUser.getId(), //
                            newAvatarPublicId ? avatarPublicId : null, //
                            newEmail ? selectedEmail : null, //
                            newPseudo ? selectedPseudo : null, //
                            newCity ? selectedCity.getCountryCode() : null, //
                            newCity ? selectedCity.getLocalizedCountryName() : null, //
                            newCity ? selectedCity.getCityPlaceId() : null, //
                            newCity ? selectedCity.getLocalizedCityName() : null);
                }
            } else {
                view.finishActivity();
            }
        } else {
            view.displayInvalidFieldsErrorDialog();
        }
    }


    @Subscribe
    public void onPatchUserCompleted(PatchUserCompletedEvent event) {
        if (event.isSuccess()) {
            view.hideProgressDialog();
            view.finishActivity();
        } else {
            view.hideProgressDialog();
            view.displayError(event.getError());
        }
    }

    @Subscribe
    public void onUploadAvatarCompleted(CloudinaryUploadCompletedEvent event) {
        if (event.isSuccess()) {
            // Deletes the cache file once uploaded; nulling it also keeps the re-entered save from
            // uploading again.
            if (avatarTempFile != null) {
                new DeleteFileAsyncTask().execute(avatarTempFile.getPath());
                avatarTempFile = null;
            }
            uploadedAvatarPublicId = event.publicIdGenerated();
            // The re-entered save reads the email and pseudo from the view again, so edits made
            // during the upload are included.
            onSaveButtonClicked(uploadedAvatarPublicId);
        } else {
            view.hideProgressDialog();
            view.displayError(event.getError());
        }
    }

    private void fillViewWithUser(MainUser mainUser) {
        // Fill view with current values
        if (showEmailField) {
            view.displayEmailEditText();
        }

        // Email
        String userEmail = mainUser.getEmail();
        view.setEmail(userEmail);
        // Runs the validator at once so that an invalid stored email shows its error on load.
        onEmailEditTextChanged(userEmail);

        // Avatar
        int avatarSize = view.getAvatarSize();
        view.loadAvatar(UserUtils.getUserAvatarUrl(mainUser, cloudinaryDatasource, avatarSize, avatarSize));

        // Pseudo
        String userPseudo = mainUser.getPseudo();
        // An empty stored pseudo leaves the field blank without showing its error yet.
        if (!TextUtils.isEmpty(userPseudo)) {
            view.setPseudo(userPseudo);
            onPseudoEditTextChanged(userPseudo);
        }

        // City
        String formattedCity = getFormattedCity(mainUser.getCountry(), mainUser.getCity());
        view.setCity(formattedCity);
        // With no saved city, the city error is not shown on load; it appears only after the
        // picker is dismissed.
        if (!TextUtils.isEmpty(formattedCity)) {
            refreshCityError();
        }
    }

    private boolean validateEmail(String email) {
        return ValidationUtils.validateEmail(email, false);
    }

    private boolean validatePseudo(String pseudo) {
        return !TextUtils.isEmpty(pseudo);
    }

    /**
     * CountryAndCity are valid when a city has been selected or if a city was already saved in the MainUser.
     */
    private boolean validateCountryAndCity() {
        if (selectedCity != null) {
            return true;
        } else {
            return !TextUtils.isEmpty(mainUser.getCountry()) && !TextUtils.isEmpty(mainUser.getCity());
        }
    }

    private boolean validateFields(String email, String pseudo) {
        // Uses non-short-circuit & so all three checks run. When the email field is hidden, the
        // email is ignored; for example, a hidden field with a valid pseudo and a saved city
        // passes.
        return (!showEmailField || validateEmail(email)) & validatePseudo(pseudo) & validateCountryAndCity();
    }

    private void refreshCityError() {
        if (validateCountryAndCity()) {
            view.hideCityError();
        } else {
            view.displayCityError();
        }
    }

    /**
     * Runs on the main thread from onPostExecute.
     */
    private void onReadBitmapCompleted(File tempFile, Bitmap loadedBitmap) {
        avatarTempFile = tempFile;
        // Drops any earlier upload's id so that the next save uploads this new file instead.
        uploadedAvatarPublicId = null;
        // The task may finish after the view is detached; the picked file is still recorded.
        if (view != null) {
            view.hideAvatarProgressBar();
            view.displayNewAvatar(loadedBitmap);
        }
    }

    private void onCitySelected(Place place, Address reverseGeocodingAddress) {
        // Defaults used when reverse geocoding returned nothing: an empty country code and no
        // country name.
        String countryCode = "";
        String countryName = null;
        if (reverseGeocodingAddress != null) {
            countryCode = reverseGeocodingAddress.getCountryCode();
            countryName = reverseGeocodingAddress.getCountryName();
        }

        // The city name comes from the place, and the country comes from the geocoded address.
        selectedCity = new ProfileEditionCityInfo(place.getId(), countryCode, place.getName().toString(), countryName);

        if (view != null) {
            view.hideCityProgressBar();
            view.hideCityError();
            String formattedCity = getFormattedCity(selectedCity.getLocalizedCountryName(), selectedCity.getLocalizedCityName());
            view.setCity(formattedCity);
        }
    }

    /**
     * Trace: ("France", "Paris") gives "Paris, France"; (null, "Paris") gives "Paris"; ("France",
     * null) gives "", because a country without a city is dropped.
     */
    private String getFormattedCity(String countryName, String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        } else {
            StringBuilder completeCity = new StringBuilder(cityName);
            if (!TextUtils.isEmpty(countryName)) {
                completeCity.append(", ").append(countryName);
            }
            return completeCity.toString();
        }
    }

    private void uploadAvatar() {
        cloudinaryDatasource.uploadImage(avatarTempFile);
    }

    /**
     * Reverse-geocodes the picked place's coordinates to get its country, reporting back through
     * onCitySelected.
     */
    private static class GetCountryFromPlace extends AsyncTask<Void, Void, Address> {
        private final WeakReference<ProfileEditionPresenter> presenterWeak;
        private final Place place;
        private final Locale applicationLocale;

        private GetCountryFromPlace(ProfileEditionPresenter presenter, Place place, Locale applicationLocale) {
            presenterWeak = new WeakReference<>(presenter);
            this.place = place;
            this.applicationLocale = applicationLocale;
        }

        @Override
        protected Address doInBackground(Void... voids) {
            // Without a geocoder backend, null is returned and the city is saved with an empty
            // country code.
            if (Geocoder.isPresent()) {
                ProfileEditionPresenter presenter = presenterWeak.get();
                // A detached view yields null; onCitySelected still runs and records the city
                // without a country.
                IProfileEditionView view = presenter != null ? presenter.view : null;
                if (view != null) {
                    Geocoder geocoder = new Geocoder(view.getContext(), applicationLocale);
                    LatLng latLng = place.getLatLng();
                    try {
                        // Asks for at most one address, the first match for the place's
                        // coordinates.
                        List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (addresses != null && addresses.size() > 0) {
                            return addresses.get(0);
                        }
                    } catch (IOException e) {
                        Timber.d(e, "Error reverse geocoding");
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Address address) {
            // If the presenter has been collected, the result is dropped.
            ProfileEditionPresenter presenter = presenterWeak.get();
            if (presenter != null) {
                presenter.onCitySelected(place, address);
            }
        }
    }

    /**
     * Copies the picked content to a cache file and decodes it at the configured avatar size,
     * handing both to onReadBitmapCompleted.
     */
    private static class WriteFileAndReadBitmapAsyncTask extends AsyncTask<Void, Void, Pair<File, Bitmap>> {

        private final WeakReference<ProfileEditionPresenter> presenterWeak;
        private final Uri avatarUri;
        private final int requestedWidth;
        private final int requestedHeight;

        public WriteFileAndReadBitmapAsyncTask(ProfileEditionPresenter presenter, Uri avatarUri, int requestedWidth, int requestedHeight) {
            this.presenterWeak = new WeakReference<>(presenter);
            this.avatarUri = avatarUri;
            this.requestedWidth = requestedWidth;
            this.requestedHeight = requestedHeight;
        }

        @Override
        protected Pair<File, Bitmap> doInBackground(Void... voids) {
            ProfileEditionPresenter presenter = presenterWeak.get();
            IProfileEditionView view = presenter != null ? presenter.view : null;
            if (view != null) {
                Context context = view.getContext();
                InputStream inputStreamFromUri = FileUtils.getInputStreamFromUri(context, avatarUri);
                // Always the same cache path, so a later pick replaces the earlier file.
                File tempFile = new File(context.getCacheDir(), AVATAR_TEMP_FILE_NAME);
                FileUtils.writeInputStreamToFile(inputStreamFromUri, tempFile);
                Bitmap loadedBitmap = BitmapUtils.readBitmapFromFile(tempFile, requestedWidth, requestedHeight);
                return new Pair<>(tempFile, loadedBitmap);
            }
            // With no view, null is returned, and onPostExecute then does nothing.
            return null;
        }

        @Override
        protected void onPostExecute(Pair<File, Bitmap> resultPair) {
            ProfileEditionPresenter presenter = presenterWeak.get();
            if (presenter != null && resultPair != null) {
                presenter.onReadBitmapCompleted(resultPair.first, resultPair.second);
            }
        }
    }
}
