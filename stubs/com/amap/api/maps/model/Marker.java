// Stand-in for the AMap marker: an entry in its map's marker list carrying the caller's object;
// remove() takes it off the map.
package com.amap.api.maps.model;

import java.util.List;

public class Marker {

	private List<Marker> markers;
	private Object object;

	/**
	 * markers: 所在地图的标记列表
	 */
	public Marker(List<Marker> markers) {
		this.markers = markers;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public void remove() {
		markers.remove(this);
	}
}
