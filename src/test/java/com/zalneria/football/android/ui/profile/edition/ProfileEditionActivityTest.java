/*
 * Exercises the profile edition screen in both of its modes: opened from the profile and opened
 * during login. It covers field validation as text changes, the city picked through a place picker
 * whose answer is delivered with receiveResult, and the avatar picked as a document and uploaded.
 * Saving goes through the toolbar's save item. A save counts as done when the activity finishes
 * with RESULT_OK; the current MainUser then holds the new values. The class config swaps Geocoder
 * for FranceGeocoder, so any picked place gets France as its country. Each test assigns edition
 * after launching, and save, waitForSaved and nextRequest all act on it.
 */
package com.zalneria.football.android.ui.profile.edition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.ui.login.ScreenTestSupport;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applies the geocoder shadow to every test in this class.
 */
@Config(shadows = ProfileEditionActivityTest.FranceGeocoder.class)
public class ProfileEditionActivityTest extends ScreenTestSupport {

    /**
     * Reverse geocoding that places every point in France.
     */
    @Implements(Geocoder.class)
    public static class FranceGeocoder {
        /**
         * Makes Geocoder.isPresent true, so code that checks it before geocoding goes on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults and returns a single address. Only its country
         * code and name are set, so every point, whatever its position, resolves to France.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            address.setCountryCode("FR");
            address.setCountryName("France");
            return Collections.singletonList(address);
        }
    }

    private ProfileEditionActivity edition;

    /**
     * Drains the main looper after the click, so a validation dialog is already in place when the
     * test reads it; a network save still needs waitForSaved.
     */
    private void save() {
        shadowOf(edition).clickMenuItem(R.id.action_save);
        idle();
    }

    /**
     * Finishing alone is not enough: the result code must be OK, so a screen that closes for
     * another reason fails here.
     */
    private void waitForSaved() {
        waitUntil("the save", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edition.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(edition).getResultCode());
    }

    /**
     * Each call pops one started-for-result request off the queue, so a second picker click needs
     * a second call.
     */
    private ShadowActivity.IntentForResult nextRequest() {
        ShadowActivity.IntentForResult request = shadowOf(edition).getNextStartedActivityForResult();
        assertNotNull(request);
        return request;
    }

    @Test
    public void fieldsAreFilledAndCheckedAsTyped() {
        signIn("alice@example.com", "password1");
        edition = launch(ProfileEditionActivity.class, ProfileEditionActivity.getStartingIntent(application));

        assertEquals("Alice10", edition.pseudoEditText.getText().toString());
        // The city field shows the seeded city and country joined by a comma; the email field is
        // hidden in this mode.
        assertEquals("Lyon, France", edition.cityEditText.getText().toString());
        assertEquals(View.GONE, edition.emailTextInputLayout.getVisibility());

        // Clearing the pseudo sets its error as soon as the text changes, before any save.
        edition.pseudoEditText.setText("");
        assertEquals(edition.getString(R.string.profileEdition_pseudo_empty_error), edition.pseudoTextInputLayout.getError().toString());
        save();
        assertEquals(edition.getString(R.string.profileEdition_invalidFields_error), dialogMessage(edition, "SimpleDialogFragment"));
        // With an invalid field, save shows the dialog and keeps the screen open.
        assertFalse(edition.isFinishing());

        edition.pseudoEditText.setText("AliceNine");
        assertNull(edition.pseudoTextInputLayout.getError());
        save();
        waitForSaved();
        assertEquals("AliceNine", MainUser.getCurrentUser().getPseudo());
    }

    /**
     * In login mode Dan's first save is refused until a city is picked; after saving, the user is
     * allowed to log in.
     */
    @Test
    public void loginModeNeedsACityAndGivesOkOnceSaved() {
        signIn("dan@example.com", "password5");
        edition = launch(ProfileEditionActivity.class, ProfileEditionActivity.getLoginStartingIntent(application));

        save();
        assertEquals(edition.getString(R.string.profileEdition_invalidFields_error), dialogMessage(edition, "SimpleDialogFragment"));

        edition.cityEditText.performClick();
        idle();
        ShadowActivity.IntentForResult picker = nextRequest();
        assertEquals(PlaceAutocompleteActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The progress bar shows from the click until the picker's answer has been handled.
        assertEquals(View.VISIBLE, edition.cityProgressBar.getVisibility());

        // The country comes from reverse geocoding of the picked place (see FranceGeocoder).
        receiveResult(edition, picker.intent, Activity.RESULT_OK, pickedPlace("paris", "Paris", 48.85, 2.35));
        // The bar hides once reverse geocoding returns; the field then reads the place name, a
        // comma and the country from FranceGeocoder.
        waitUntil("the city", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edition.cityProgressBar.getVisibility() == View.GONE;
            }
        });
        assertEquals("Paris, France", edition.cityEditText.getText().toString());

        save();
        waitForSaved();
        MainUser user = MainUser.getCurrentUser();
        assertEquals("Paris", user.getCity());
        assertEquals("France", user.getCountry());
        assertTrue(user.isAllowedToLogin());
    }

    @Test
    public void pickerErrorIsShownAndCancelLeavesTheCity() {
        signIn("dan@example.com", "password5");
        edition = launch(ProfileEditionActivity.class, ProfileEditionActivity.getLoginStartingIntent(application));

        edition.cityEditText.performClick();
        idle();
        ShadowActivity.IntentForResult picker = nextRequest();
        Intent error = new Intent();
        error.putExtra("status_code", 13);
        error.putExtra("status_message", "No place found for Atlantis");
        // A result code of 2 with status extras is handled as a picker error: status_message goes
        // into the dialog, the bar hides and the city field gets its error.
        receiveResult(edition, picker.intent, 2, error);

        assertEquals("No place found for Atlantis", dialogMessage(edition, "SimpleDialogFragment"));
        assertEquals(View.GONE, edition.cityProgressBar.getVisibility());
        assertEquals(edition.getString(R.string.profileEdition_city_error), edition.cityTextInputLayout.getError().toString());

        edition.cityEditText.performClick();
        idle();
        // A cancel with null data hides the bar and leaves the city empty, as it was.
        receiveResult(edition, nextRequest().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, edition.cityProgressBar.getVisibility());
        assertEquals("", edition.cityEditText.getText().toString());
    }

    @Test
    public void pickedAvatarIsUploadedThenSaved() throws IOException {
        MainUser before = signIn("alice@example.com", "password1");
        edition = launch(ProfileEditionActivity.class, ProfileEditionActivity.getStartingIntent(application));

        edition.findViewById(R.id.profile_edition_avatar_container).performClick();
        idle();
        ShadowActivity.IntentForResult picker = nextRequest();
        // The avatar container asks for a document to open.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());

        Intent picked = new Intent();
        // The data is a file URI pointing at a PNG written just before, in the app's cache.
        picked.setData(Uri.fromFile(pictureFile()));
        receiveResult(edition, picker.intent, Activity.RESULT_OK, picked);
        // Saving only after the bar hides lets the save see the finished upload.
        waitUntil("the new avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edition.avatarProgressBar.getVisibility() == View.GONE;
            }
        });

        save();
        waitForSaved();
        String avatarId = MainUser.getCurrentUser().getAvatarCloudinaryId();
        assertNotNull(avatarId);
        // The id must differ from the one the profile had at sign-in, which shows the upload
        // stored a new picture.
        assertNotEquals(before.getAvatarCloudinaryId(), avatarId);
    }

    /**
     * Builds the extras the picker's result carries: an id, a name, and coordinates as doubles.
     */
    private Intent pickedPlace(String id, String name, double latitude, double longitude) {
        // The result the place picker (stand-in of Places' autocomplete) gives.
        Intent data = new Intent();
        data.putExtra("place_id", id);
        data.putExtra("place_name", name);
        data.putExtra("place_latitude", latitude);
        data.putExtra("place_longitude", longitude);
        return data;
    }

    /**
     * Writes a 64 by 64 single-colour PNG at full quality into the cache as picked.png, replacing
     * any earlier file, and returns it.
     */
    private File pictureFile() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1B5E20);
        File file = new File(application.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
