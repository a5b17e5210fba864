// Stand-in for Google Places' PlaceAutocomplete (com.google.android.gms.location.places.ui), which needs Play
// services: its intent opens PlaceAutocompleteActivity, a small picker that finds the typed place with
// android.location.Geocoder.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

	public static final int MODE_FULLSCREEN = 1;
	public static final int MODE_OVERLAY = 2;
	public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

	static final String EXTRA_PLACE_ID = "place_id";
	static final String EXTRA_PLACE_NAME = "place_name";
	static final String EXTRA_PLACE_LATITUDE = "place_latitude";
	static final String EXTRA_PLACE_LONGITUDE = "place_longitude";
	static final String EXTRA_STATUS_CODE = "status_code";
	static final String EXTRA_STATUS_MESSAGE = "status_message";

	public static class IntentBuilder {
		private final int mode;

		public IntentBuilder(int mode) {
			this.mode = mode;
		}

		/**
		 * The mode is ignored, so every intent opens the one picker. The Places builder uses it to
		 * choose between a fullscreen and an overlay widget.
		 */
		public Intent build(Activity activity) {
			return new Intent(activity, PlaceAutocompleteActivity.class);
		}
	}

	public static Place getPlace(Context context, Intent intent) {
		final String id = intent.getStringExtra(EXTRA_PLACE_ID);
		final String name = intent.getStringExtra(EXTRA_PLACE_NAME);
		final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0),
				intent.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0));
		return new Place() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public CharSequence getName() {
				return name;
			}

			@Override
			public LatLng getLatLng() {
				return latLng;
			}
		};
	}

	public static Status getStatus(Context context, Intent intent) {
		return new Status(intent.getIntExtra(EXTRA_STATUS_CODE, 0), intent.getStringExtra(EXTRA_STATUS_MESSAGE));
	}
}
