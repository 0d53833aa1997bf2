// Stand-in for the AMap marker image: the drawable resource it names.
package com.amap.api.maps.model;

public class BitmapDescriptor {

	private int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
