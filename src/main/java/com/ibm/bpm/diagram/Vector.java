package com.ibm.bpm.diagram;

/**
 * A point of a link's path in diagram coordinates. Two vectors with the same coordinates are equal.
 */
public class Vector {

	public double x;
	public double y;

	public Vector(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Vector)) {
			return false;
		}
		Vector other = (Vector) obj;
		return x == other.x && y == other.y;
	}

	@Override
	public int hashCode() {
		return Double.valueOf(x).hashCode() * 31 + Double.valueOf(y).hashCode();
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
