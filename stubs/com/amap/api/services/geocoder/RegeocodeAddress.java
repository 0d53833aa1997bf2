// Stand-in for the AMap address of a position, made from an Android Geocoder Address: the formatted
// address is its first address line, the city its locality ("" where the Address has none).
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {

	private String formatAddress;
	private String city;

	public RegeocodeAddress(Address address) {
		formatAddress = formatAddress(address);
		city = address.getLocality() != null ? address.getLocality() : "";
	}

	static String formatAddress(Address address) {
		return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}
}
