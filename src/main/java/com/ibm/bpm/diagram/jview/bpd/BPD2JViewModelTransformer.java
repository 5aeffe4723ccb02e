package com.ibm.bpm.diagram.jview.bpd;

import com.ibm.bpm.diagram.jview.model.TDiagram;

/**
 * Root of the transformation of a process diagram into the view model: it holds the diagram that
 * the element transformers append their nodes to.
 */
public class BPD2JViewModelTransformer {

	private final TDiagram jViewDiagram = new TDiagram();

	public TDiagram getJViewDiagram() {
		return jViewDiagram;
	}
}
