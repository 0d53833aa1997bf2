// Stand-in for the AMap camera move: the target and zoom AMap.animateCamera moves the camera to.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

	LatLng target;
	float zoom;

	CameraUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
