/*
 * Keeps the driver markers it last placed in a static list, so each call to addEmulateData first
 * removes the previous set; remove() can also clear them on its own. Each marker carries its
 * Driver object through setObject, where marker handlers can read it back.
 */
package mapUtil;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.example.ex_templete.R;

import java.util.ArrayList;

import toolUtil.Driver;

/**
 * 地图上的司机标记
 */
public class Utils {

	/**
	 * Shared by all callers, so the next call removes markers added earlier, whichever map they
	 * belong to.
	 */
	private static ArrayList<Marker> markers = new ArrayList<Marker>();

	/**
	 * 地图上显示列表里的司机（先去掉上次加的），每个标记带着它的Driver
	 */
	public static void addEmulateData(AMap amap, ArrayList list, Context context) {
		remove();
		for (int i = 0; i < list.size(); i++) {
			// The raw list must hold only Driver objects; any other element fails this cast.
			Driver driver = (Driver) list.get(i);
			MarkerOptions markerOptions = new MarkerOptions();
			// Anchors at the bottom centre, so the tip of the icon sits on the driver's position.
			markerOptions.anchor(0.5f, 1.0f);
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.drave));
			// X is used as latitude and Y as longitude, and both must parse as decimal strings.
			// The default "0" places a marker at 0,0.
			markerOptions.position(new LatLng(Double.parseDouble(driver.getX()), Double.parseDouble(driver.getY())));
			Marker marker = amap.addMarker(markerOptions);
			marker.setObject(driver);
			markers.add(marker);
		}
	}

	/**
	 * 去掉加过的司机标记
	 */
	public static void remove() {
		for (Marker marker : markers) {
			marker.remove();
		}
		// Cleared so a later remove() does not touch markers that are already gone.
		markers.clear();
	}
}
