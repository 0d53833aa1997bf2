// Stand-in for the AMap answer to a RegeocodeQuery.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private RegeocodeAddress regeocodeAddress;

	RegeocodeResult(RegeocodeAddress regeocodeAddress) {
		this.regeocodeAddress = regeocodeAddress;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return regeocodeAddress;
	}
}
