// Stand-in for the AMap location SDK's error holder: the stand-in's fixes come from Android's
// LocationManager and always carry error code 0.
package com.amap.api.location;

public class AMapLocException {

	private int errorCode;

	AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
