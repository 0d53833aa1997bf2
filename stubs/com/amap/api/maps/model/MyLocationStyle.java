// Stand-in for the AMap my-location point style: takes what the caller sets; nothing is drawn, so
// nothing of it is kept.
package com.amap.api.maps.model;

public class MyLocationStyle {

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle anchor(float u, float v) {
		return this;
	}

	public MyLocationStyle strokeWidth(float width) {
		return this;
	}
}
