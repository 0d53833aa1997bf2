// Stand-in for the AMap query "places of this name", optionally in a city ("" for none).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

	private String locationName;
	private String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getCity() {
		return city;
	}
}
