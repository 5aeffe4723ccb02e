/*
 * Turns BPD milestones into TMilestone nodes of the JView diagram and then fixes their layout.
 * transform and createHeader each append one node to the diagram's milestone list and store its
 * geometry as named properties. adjustMilestoneSize later walks that same list: it stretches the
 * second-to-last entry to the diagram's right edge and sets a line length on every entry except
 * the last.
 */
package com.ibm.bpm.diagram.jview.bpd;

import com.ibm.bpm.diagram.jview.JViewDiagrammerDataModelHelper;
import com.ibm.bpm.diagram.jview.model.TDiagram;
import com.ibm.bpm.diagram.jview.model.TMilestone;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.core.AlraNoException;

import java.util.List;

public class BPDMilestone2JViewModelTransformer {

	/**
	 * Centres the node at x_position plus half its width. The halving is int division, so width
	 * 101 at x_position 24 gives x 74.0.
	 */
	public static TMilestone transform(BPDMilestoneImpl bpdMilestone, BPD2JViewModelTransformer rootTransformer, double x_position) throws AlraNoException {
		TMilestone milestone = new TMilestone();
		milestone.setId(bpdMilestone.getBpmnId().getObjectId());
		JViewDiagrammerDataModelHelper.addProperty(milestone, "name", bpdMilestone.getName());
		JViewDiagrammerDataModelHelper.addProperty(milestone, "height", 24d);
		JViewDiagrammerDataModelHelper.addProperty(milestone, "y", 12d);
		JViewDiagrammerDataModelHelper.addBooleanProperty(milestone, "drawLine", true);
		int milestoneWidth = bpdMilestone.getWidth();
		JViewDiagrammerDataModelHelper.addProperty(milestone, "width", milestoneWidth);
		JViewDiagrammerDataModelHelper.addProperty(milestone, "x", x_position + milestoneWidth /2);
		rootTransformer.getJViewDiagram().getMilestone().add(milestone);
		return milestone;
	}
	
	public static void createHeader(BPD2JViewModelTransformer rootTransformer) {
		TMilestone milestone = new TMilestone();
		// Fixed id and a 24 by 24 box centred at (12, 12), with drawLine false where transform
		// sets it true.
		milestone.setId("milestone_header_ID");
		JViewDiagrammerDataModelHelper.addProperty(milestone, "width", 24d);
		JViewDiagrammerDataModelHelper.addProperty(milestone, "height", 24d);
		JViewDiagrammerDataModelHelper.addProperty(milestone, "y", 12d);
		JViewDiagrammerDataModelHelper.addProperty(milestone, "x", 12d);
		JViewDiagrammerDataModelHelper.addBooleanProperty(milestone, "drawLine", false);
		rootTransformer.getJViewDiagram().getMilestone().add(milestone);
	}

	/**
	 * Needs diagramWidth and diagramHeight set. Past the empty check it also needs at least two
	 * entries, because it reads index size() - 2.
	 */
	public static void adjustMilestoneSize(TDiagram jViewDiagramStructure) throws AlraNoException {

		if (jViewDiagramStructure.getMilestone().size() == 0) {
			return; // nothing to do
		}

		List<TMilestone> milestoneList = jViewDiagramStructure.getMilestone();

		// Starts at 24 and adds the width of each entry before the second-to-last, so widths 24
		// and 100 ahead of two more entries give 148.
		double x_position = 24d;
		// compute x position from width of milestones which are being already placed on diagram
		for (int i = 0; i < milestoneList.size() - 2; i++) {
			x_position += JViewDiagrammerDataModelHelper.getPropertyDoubleValue(milestoneList.get(i), "width");
		}

		// The stretched entry fills the rest of the width plus 20: diagramWidth 500 with
		// x_position 148 gives width 372 and centre x 334.
		double lastMilestoneWidth = jViewDiagramStructure.getDiagramWidth().intValue() - x_position + 20d;

		// update width and position of the second-to-last entry in the milestone list
		TMilestone lastMilestone =  jViewDiagramStructure.getMilestone().get(jViewDiagramStructure.getMilestone().size() - 2);
		JViewDiagrammerDataModelHelper.addProperty(lastMilestone, "width", lastMilestoneWidth);
		JViewDiagrammerDataModelHelper.addProperty(lastMilestone, "x", x_position + lastMilestoneWidth/2);

		for (int i = 0; i < milestoneList.size() - 1; i++) {
			// Each entry but the last gets diagramHeight minus 25. The last entry keeps its width
			// and x and gets no lineLength.
			JViewDiagrammerDataModelHelper.addProperty(milestoneList.get(i), "lineLength", jViewDiagramStructure.getDiagramHeight().intValue() - 24d - 1d);
		}
	}
}
