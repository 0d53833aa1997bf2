// Stand-in for the AMap location SDK's fix: an Android Location copied from LocationManager,
// with error code 0 and the address and city Android's Geocoder gave for it ("" when it gave none).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private AMapLocException aMapException = new AMapLocException(0);
	private String address = "";
	private String city = "";

	AMapLocation(Location location) {
		super(location);
	}

	public AMapLocException getAMapException() {
		return aMapException;
	}

	public String getAddress() {
		return address;
	}

	void setAddress(String address) {
		this.address = address;
	}

	public String getCity() {
		return city;
	}

	void setCity(String city) {
		this.city = city;
	}
}
