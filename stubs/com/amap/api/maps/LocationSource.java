// Stand-in for the AMap location source interface: the map activates it with a listener when
// my-location is enabled (see AMap.setMyLocationEnabled).
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	public interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
