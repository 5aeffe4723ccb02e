package com.ibm.bpm.diagram;

import java.util.List;

/**
 * Geometry of a link's bend points.
 */
public class BendPointHelper {

	/**
	 * The length of the polyline through the points in order; 0 for fewer than two points.
	 */
	public static double getLinkLength(List<Vector> points) {
		double length = 0;
		for (int i = 1; i < points.size(); i++) {
			Vector from = points.get(i - 1);
			Vector to = points.get(i);
			length += Math.hypot(to.x - from.x, to.y - from.y);
		}
		return length;
	}
}
