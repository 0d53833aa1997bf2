// Stand-in for an AMap place found by name, made from an Android Geocoder Address: formatted address
// and city as in RegeocodeAddress, and its position.
package com.amap.api.services.geocoder;

import android.location.Address;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {

	private String formatAddress;
	private String city;
	private LatLonPoint latLonPoint;

	GeocodeAddress(Address address) {
		formatAddress = RegeocodeAddress.formatAddress(address);
		city = address.getLocality() != null ? address.getLocality() : "";
		latLonPoint = new LatLonPoint(address.getLatitude(), address.getLongitude());
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}
}
