// Stand-in for Google Places' Place (com.google.android.gms.location.places), which needs Play services.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

	String getId();

	CharSequence getName();

	LatLng getLatLng();
}
