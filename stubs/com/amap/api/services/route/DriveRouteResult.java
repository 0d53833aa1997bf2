// Stand-in for the AMap drive route answer: its path and the taxi cost (yuan).
package com.amap.api.services.route;

import java.util.List;

public class DriveRouteResult {

	private List<DrivePath> paths;
	private float taxiCost;

	DriveRouteResult(List<DrivePath> paths, float taxiCost) {
		this.paths = paths;
		this.taxiCost = taxiCost;
	}

	public List<DrivePath> getPaths() {
		return paths;
	}

	public float getTaxiCost() {
		return taxiCost;
	}
}
