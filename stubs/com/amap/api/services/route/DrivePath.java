// Stand-in for an AMap drive path: distance (metres) and duration (seconds).
package com.amap.api.services.route;

public class DrivePath {

	private float distance;
	private long duration;

	DrivePath(float distance, long duration) {
		this.distance = distance;
		this.duration = duration;
	}

	public float getDistance() {
		return distance;
	}

	public long getDuration() {
		return duration;
	}
}
