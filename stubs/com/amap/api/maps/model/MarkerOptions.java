// Stand-in for the AMap marker options: takes what the caller sets; nothing is drawn, so nothing
// of it is kept.
package com.amap.api.maps.model;

public class MarkerOptions {

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions setFlat(boolean flat) {
		return this;
	}
}
