/*
 * Reads and writes named string properties on diagram nodes and links, and places a link's label
 * along its path. Numbers are stored as their Java string form. Booleans are stored as "0"/"1" by
 * the plain overloads and as "true"/"false" by the addBooleanProperty methods. changeProperty only
 * updates properties that already exist, while addProperty creates the property when it is
 * missing. setLablePosition builds on these helpers: it reads lane properties and writes the
 * label's fill color and its relative position onto the link.
 */
package com.ibm.bpm.diagram.jview;

import com.ibm.bpm.diagram.BendPointHelper;
import com.ibm.bpm.diagram.Vector;
import com.ibm.bpm.diagram.jview.model.TJViewNode;
import com.ibm.bpm.diagram.jview.model.TLane;
import com.ibm.bpm.diagram.jview.model.TLink;
import com.ibm.bpm.diagram.jview.model.TProperty;

import java.util.List;

public class JViewDiagrammerDataModelHelper {

	/**
	 * Updates every property with this name, so duplicates all get the value; if the name is
	 * absent, nothing is added.
	 */
	public static void changeProperty(TJViewNode node, String propertyName, String propertyValue) {
		for (TProperty p : node.getProperty()) {
			if (p.getName().equals(propertyName)) {
				p.setValue(propertyValue);
			}
		}
	}

	public static void changeProperty(TJViewNode node, String propertyName, int propertyValue) {
		String strValue = new Integer(propertyValue).toString();
		changeProperty(node, propertyName, strValue);
	}

	public static void changeProperty(TJViewNode node, String propertyName, double propertyValue) {
		String strValue = new Double(propertyValue).toString();
		changeProperty(node, propertyName, strValue);
	}

	/**
	 * Writes "1" or "0", which getPropertyBooleanValue reads back as false, because that parse
	 * accepts only "true".
	 */
	public static void changeProperty(TJViewNode node, String propertyName, boolean propertyValue) {
		String strValue = "0";
		if (propertyValue) {
			strValue = "1";
		}
		changeProperty(node, propertyName, strValue);
	}

	public static void changeProperty(TLink link, String propertyName, String propertyValue) {
		for (TProperty p : link.getProperty()) {
			if (p.getName().equals(propertyName)) {
				p.setValue(propertyValue);
			}
		}
	}

	public static void changeProperty(TLink link, String propertyName, int propertyValue) {
		String strValue = new Integer(propertyValue).toString();
		changeProperty(link, propertyName, strValue);
	}

	public static void changeProperty(TLink link, String propertyName, double propertyValue) {
		String strValue = new Double(propertyValue).toString();
		changeProperty(link, propertyName, strValue);
	}

	public static void changeProperty(TLink link, String propertyName, boolean propertyValue) {
		String strValue = "0";
		if (propertyValue) {
			strValue = "1";
		}
		changeProperty(link, propertyName, strValue);
	}

	/**
	 * Returns the first match, or "" when the name is absent, so callers cannot tell a missing
	 * property from an empty one.
	 */
	public static String getPropertyValue(TJViewNode node, String propertyName) {
		{
			for (TProperty p : node.getProperty()) {
				if (p.getName().equals(propertyName)) {
					return p.getValue();
				}
			}

		}
		return "";
	}

	/**
	 * A missing property yields "", which makes the Integer parse throw NumberFormatException.
	 */
	public static int getPropertyIntValue(TJViewNode node, String propertyName) {
		String strValue = getPropertyValue(node, propertyName);
		return new Integer(strValue);
	}

	public static double getPropertyDoubleValue(TJViewNode node, String propertyName) {
		String strValue = getPropertyValue(node, propertyName);
		return new Double(strValue);
	}

	public static String getPropertyValue(TLink link, String propertyName) {
		{
			for (TProperty p : link.getProperty()) {
				if (p.getName().equals(propertyName)) {
					return p.getValue();
				}
			}

		}
		return "";
	}

	public static int getPropertyIntValue(TLink link, String propertyName) {
		String strValue = getPropertyValue(link, propertyName);
		return new Integer(strValue);
	}

	/**
	 * Only "true", in any letter case, gives TRUE, so pair this with addBooleanProperty rather
	 * than the "0"/"1" writers.
	 */
	public static Boolean getPropertyBooleanValue(TLink link, String propertyName) {
		String strValue = getPropertyValue(link, propertyName);
		return new Boolean(strValue);
	}

	public static TProperty getProperty(TJViewNode node, String propertyName) {
		for (TProperty p : node.getProperty()) {
			if (p.getName().equals(propertyName)) {
				return p;
			}
		}
		return null;
	}

	public static TProperty getProperty(TLink link, String propertyName) {
		for (TProperty p : link.getProperty()) {
			if (p.getName().equals(propertyName)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Works as an upsert: it looks up the first property with this name and overwrites it, or
	 * appends a new one.
	 */
	public static void addProperty(TJViewNode node, String propertyName, String propertyValue) {
		TProperty property = getProperty(node, propertyName);
		if (property == null) {
			property = new TProperty();
			property.setName(propertyName);
			property.setValue(propertyValue);
			node.getProperty().add(property);
		} else {
			property.setValue(propertyValue);
		}
	}

	/**
	 * The value is stored as Double.toString output, so 3 becomes "3.0" and 0.25 stays "0.25".
	 */
	public static void addProperty(TJViewNode node, String propertyName, double propertyValue) {
		String strValue = new Double(propertyValue).toString();
		addProperty(node, propertyName, strValue);
	}

	public static void addProperty(TJViewNode node, String propertyName, int propertyValue) {
		String strValue = new Integer(propertyValue).toString();
		addProperty(node, propertyName, strValue);
	}

	public static void addProperty(TJViewNode node, String propertyName, boolean propertyValue) {
		String strValue = "0";
		if (propertyValue) {
			strValue = "1";
		}
		addProperty(node, propertyName, strValue);
	}

	public static void addProperty(TLink link, String propertyName, String propertyValue) {
		TProperty property = getProperty(link, propertyName);
		if (property == null) {
			property = new TProperty();
			property.setName(propertyName);
			property.setValue(propertyValue);
			link.getProperty().add(property);
		} else {
			property.setValue(propertyValue);
		}
	}

	public static void addProperty(TLink link, String propertyName, double propertyValue) {
		String strValue = new Double(propertyValue).toString();
		addProperty(link, propertyName, strValue);
	}

	public static void addProperty(TLink link, String propertyName, int propertyValue) {
		String strValue = new Integer(propertyValue).toString();
		addProperty(link, propertyName, strValue);
	}

	public static void addProperty(TLink link, String propertyName, boolean propertyValue) {
		String strValue = "0";
		if (propertyValue) {
			strValue = "1";
		}
		addProperty(link, propertyName, strValue);
	}

	public static void addBooleanProperty(TLink link, String propertyName, boolean propertyValue) {
		String strValue = "false";
		if (propertyValue) {
			strValue = "true";
		}
		addProperty(link, propertyName, strValue);
	}

	public static void addBooleanProperty(TJViewNode node, String propertyName, boolean propertyValue) {
		String strValue = "false";
		if (propertyValue) {
			strValue = "true";
		}
		addProperty(node, propertyName, strValue);
	}

	/**
	 * pointsFromStartToLabel must hold at least one point; its last point is taken as the label
	 * location, and the list may be changed in place.
	 */
	public static void setLablePosition(TLink link, List<Vector> pointsFromStartToLabel, double linkLength,
			List<TLane> lanes) {
		double result = 0.5;
		if (lanes != null) {
			TLane previousLane = null;
			TLane targetLane = null;
			Vector finalPoint = pointsFromStartToLabel.get(pointsFromStartToLabel.size() - 1);
			for (int i = 0; i < lanes.size(); i++) {
				TLane lane = lanes.get(i);
				// Lanes are read through the node overloads, and each lane must have a numeric "y"
				// property or the parse throws.
				double y = getPropertyDoubleValue(lane, "y");
				// keep the label off a lane border
				if (Math.abs(y - finalPoint.y) < 7) {
					Vector newFinalPoint = null;
					if (y > finalPoint.y) {
						newFinalPoint = new Vector(finalPoint.x, y - 8);
					} else {
						newFinalPoint = new Vector(finalPoint.x, y + 8);
					}
					pointsFromStartToLabel.remove(finalPoint);
					pointsFromStartToLabel.add(newFinalPoint);
				}

				// The first lane whose y is below the point, in screen order, selects the lane
				// before it, or itself when it is first. With lanes at y=0, 100 and 200 and a
				// point at y=150, the lane at 100 is chosen. Both this test and the border test
				// use the original point.
				if (y > finalPoint.y && targetLane == null) {
					targetLane = previousLane == null ? lane : previousLane;
				}
				previousLane = lane;
			}
			// When no lane starts below the point, the last lane is used.
			if (targetLane == null) {
				targetLane = previousLane;
			}
			String laneColor = getPropertyValue(targetLane, "laneColor");
			addProperty(link, "linkLabelfillColor", laneColor);
		}
		double lengthFromStartToLabel = BendPointHelper.getLinkLength(pointsFromStartToLabel);
		// The label position is the fraction of the link length reached at the label, so 30 along
		// a link of 120 stores "0.25".
		result = lengthFromStartToLabel / linkLength;
		addProperty(link, "labelPosition", result);
	}

}
