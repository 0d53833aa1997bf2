// Stand-in for the AMap map UI settings: keeps the switches; nothing is drawn.
package com.amap.api.maps;

public class UiSettings {

	private boolean zoomControlsEnabled = true;
	private boolean myLocationButtonEnabled = false;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
