// Stand-in for Google Places' autocomplete screen (com.google.android.gms.location.places.ui): one text field and
// OK; the typed place is looked up with android.location.Geocoder and returned as PlaceAutocomplete reads it
// (RESULT_OK), or, when nothing is found, an error status (PlaceAutocomplete.RESULT_ERROR).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class PlaceAutocompleteActivity extends Activity {

	/** Play services' CommonStatusCodes.ERROR. */
	private static final int STATUS_ERROR = 13;

	private EditText queryText;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		queryText = new EditText(this);
		queryText.setSingleLine(true);
		queryText.setHint("City");
		okButton = new Button(this);
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String query = queryText.getText().toString().trim();
				if (query.length() > 0) {
					okButton.setEnabled(false);
					new FindPlaceTask(PlaceAutocompleteActivity.this, query).execute();
				}
			}
		});
		layout.addView(queryText);
		layout.addView(okButton);
		setContentView(layout);
	}

	private void onPlaceFound(String query, Address address) {
		if (isFinishing()) {
			return;
		}
		Intent data = new Intent();
		if (address != null) {
			String name = address.getLocality() != null ? address.getLocality() : query;
			// The id is the coordinates to five decimals, such as "48.85661,2.35222". Places API
			// ids are opaque strings, not coordinates.
			data.putExtra(PlaceAutocomplete.EXTRA_PLACE_ID,
					String.format(Locale.US, "%.5f,%.5f", address.getLatitude(), address.getLongitude()));
			data.putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, name);
			data.putExtra(PlaceAutocomplete.EXTRA_PLACE_LATITUDE, address.getLatitude());
			data.putExtra(PlaceAutocomplete.EXTRA_PLACE_LONGITUDE, address.getLongitude());
			setResult(RESULT_OK, data);
		} else {
			data.putExtra(PlaceAutocomplete.EXTRA_STATUS_CODE, STATUS_ERROR);
			data.putExtra(PlaceAutocomplete.EXTRA_STATUS_MESSAGE, "No place found for " + query);
			setResult(PlaceAutocomplete.RESULT_ERROR, data);
		}
		finish();
	}

	private static class FindPlaceTask extends AsyncTask<Void, Void, Address> {
		private final PlaceAutocompleteActivity activity;
		private final Geocoder geocoder;
		private final String query;

		FindPlaceTask(PlaceAutocompleteActivity activity, String query) {
			this.activity = activity;
			this.geocoder = new Geocoder(activity.getApplicationContext());
			this.query = query;
		}

		@Override
		protected Address doInBackground(Void... voids) {
			if (!Geocoder.isPresent()) {
				return null;
			}
			try {
				// Only the geocoder's first match is used. Nothing is suggested while typing, as
				// the Places widget does.
				List<Address> addresses = geocoder.getFromLocationName(query, 1);
				if (addresses != null && !addresses.isEmpty() && addresses.get(0).hasLatitude()) {
					return addresses.get(0);
				}
			} catch (IOException e) {
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Address address) {
			activity.onPlaceFound(query, address);
		}
	}
}
