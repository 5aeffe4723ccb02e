/*
 * Builds a jview diagram model with the BPD transformers and the data model helper, marshals it to
 * XML with JAXB and reads it back, then checks where link labels are placed. Milestone, lane and
 * link values live in named properties that the helper writes and reads back as doubles, ints,
 * booleans or text. The first test depends on call order: the header is created before the
 * milestone is transformed, and adjustMilestoneSize runs only after two more milestones are added.
 * The label test passes point lists that the helper may change in place.
 */
package com.ibm.bpm.diagram.jview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.ibm.bpm.diagram.Vector;
import com.ibm.bpm.diagram.jview.bpd.BPD2JViewModelTransformer;
import com.ibm.bpm.diagram.jview.bpd.BPDMilestone2JViewModelTransformer;
import com.ibm.bpm.diagram.jview.model.ObjectFactory;
import com.ibm.bpm.diagram.jview.model.TDiagram;
import com.ibm.bpm.diagram.jview.model.TLane;
import com.ibm.bpm.diagram.jview.model.TLink;
import com.ibm.bpm.diagram.jview.model.TMilestone;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;

import org.junit.Test;

public class JViewDiagramModelTest {

	@Test
	public void diagramWithMilestonesAndLinkRoundTripsThroughJaxb() throws Exception {
		BPD2JViewModelTransformer root = new BPD2JViewModelTransformer();
		TDiagram diagram = root.getJViewDiagram();
		diagram.setDiagramWidth(500);
		diagram.setDiagramHeight(400);
		// Creates the header milestone, which the read-back check expects at index 0 with id
		// milestone_header_ID.
		BPDMilestone2JViewModelTransformer.createHeader(root);
		BPDMilestoneImpl bpdMilestone = new BPDBusinessProcessDiagramImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId())
				.createPool().createMilestone();
		bpdMilestone.setName("Design");
		bpdMilestone.setWidth(100);
		// The expected x of 74 equals the offset 24 plus half the width 100, and the milestone
		// keeps the BPMN object id as its own id.
		TMilestone m1 = BPDMilestone2JViewModelTransformer.transform(bpdMilestone, root, 24d);
		assertEquals(74d, JViewDiagrammerDataModelHelper.getPropertyDoubleValue(m1, "x"), 0);
		assertEquals(bpdMilestone.getBpmnId().getObjectId(), m1.getId());
		diagram.getMilestone().add(new TMilestone());
		diagram.getMilestone().add(new TMilestone());
		// With diagram width 500, the third milestone is expected at width 372 and x 334, and the
		// last one gets no lineLength, which the helper reads as an empty string.
		BPDMilestone2JViewModelTransformer.adjustMilestoneSize(diagram);
		assertEquals(372d, JViewDiagrammerDataModelHelper.getPropertyDoubleValue(diagram.getMilestone().get(2), "width"), 0);
		assertEquals(334d, JViewDiagrammerDataModelHelper.getPropertyDoubleValue(diagram.getMilestone().get(2), "x"), 0);
		assertEquals("", JViewDiagrammerDataModelHelper.getPropertyValue(diagram.getMilestone().get(3), "lineLength"));

		TLink link = new TLink();
		link.setId("l1");
		link.setFrom("a");
		link.setTo("b");
		// A boolean property written here is expected to be true again on the first link after the
		// XML round trip.
		JViewDiagrammerDataModelHelper.addBooleanProperty(link, "showName", true);
		diagram.getLink().add(link);

		JAXBContext ctx = JAXBContext.newInstance(ObjectFactory.class);
		StringWriter xml = new StringWriter();
		// The diagram is wrapped in its root element by the ObjectFactory before marshalling, and
		// the XML must carry the model namespace.
		ctx.createMarshaller().marshal(new ObjectFactory().createDiagram(diagram), xml);
		assertTrue(xml.toString(), xml.toString().contains("http://bpm.ibm.com/diagram/jview/model"));

		@SuppressWarnings("unchecked")
		TDiagram read = ((JAXBElement<TDiagram>) ctx.createUnmarshaller().unmarshal(new StringReader(xml.toString()))).getValue();
		assertEquals(Integer.valueOf(500), read.getDiagramWidth());
		assertEquals(4, read.getMilestone().size());
		assertEquals("milestone_header_ID", read.getMilestone().get(0).getId());
		assertEquals(375d, JViewDiagrammerDataModelHelper.getPropertyDoubleValue(read.getMilestone().get(1), "lineLength"), 0);
		assertTrue(JViewDiagrammerDataModelHelper.getPropertyBooleanValue(read.getLink().get(0), "showName"));
	}

	@Test
	public void labelPositionIsAFractionOfTheLinkAndTakesTheLaneColour() {
		TLane top = lane(0, "red");
		TLane bottom = lane(100, "blue");
		TLink link = new TLink();
		List<Vector> points = new ArrayList<Vector>(Arrays.asList(new Vector(0, 50), new Vector(40, 50)));
		// The two points span 40 of the given total 160, giving labelPosition 0.25; the label's y
		// of 50 lies in the lane starting at 0, so it takes red.
		JViewDiagrammerDataModelHelper.setLablePosition(link, points, 160, Arrays.asList(top, bottom));
		assertEquals(0.25, JViewDiagrammerDataModelHelper.getPropertyDoubleValue(linkAsNode(link), "labelPosition"), 1e-9);
		assertEquals("red", JViewDiagrammerDataModelHelper.getPropertyValue(link, "linkLabelfillColor"));

		// a label on a lane border is moved 8 off it, into the lane above
		List<Vector> onBorder = new ArrayList<Vector>(Arrays.asList(new Vector(0, 50), new Vector(0, 98)));
		// The last point at y 98 lies next to the lower lane's edge at 100 and is expected at 92,
		// 8 above it; the path from 50 to 92 is 42, half of the given 84, hence 0.5.
		JViewDiagrammerDataModelHelper.setLablePosition(link, onBorder, 84, Arrays.asList(top, bottom));
		assertEquals(new Vector(0, 92), onBorder.get(onBorder.size() - 1));
		assertEquals(0.5, Double.parseDouble(JViewDiagrammerDataModelHelper.getPropertyValue(link, "labelPosition")), 1e-9);
	}

	@Test(expected = NumberFormatException.class)
	public void missingIntPropertyFails() {
		// An absent property reads as an empty string, and parsing it as an int throws
		// NumberFormatException.
		JViewDiagrammerDataModelHelper.getPropertyIntValue(new TLink(), "width");
	}

	private static TLane lane(double y, String color) {
		TLane lane = new TLane();
		JViewDiagrammerDataModelHelper.addProperty(lane, "y", y);
		JViewDiagrammerDataModelHelper.addProperty(lane, "laneColor", color);
		return lane;
	}

	private static TMilestone linkAsNode(TLink link) {
		// Copies the link's properties into a milestone so the double getter, which the test calls
		// with a milestone, can read labelPosition.
		TMilestone node = new TMilestone();
		node.getProperty().addAll(link.getProperty());
		return node;
	}
}
