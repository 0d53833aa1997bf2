/*
 * Callback interface shared by LocationTask, which calls onLocationGet, and RegeocodeTask, which
 * calls the other two. Implementers such as DestinationActivity must provide all three methods
 * even when they use only one.
 */
package mapUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 定位、逆地理编码、地理编码结果的回调
 */
public interface OnLocationGetListener {

	void onLocationGet(AMapLocation aMapLocation);

	void onRegecodeGet(RegeocodeResult regeocodeResult);

	void onGecodeGet(GeocodeResult geocodeResult);
}
