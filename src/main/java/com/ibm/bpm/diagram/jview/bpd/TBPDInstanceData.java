package com.ibm.bpm.diagram.jview.bpd;

import java.util.HashMap;
import java.util.Map;

/**
 * Raw maps with public fields, so any caller may read or replace them.
 */
public class TBPDInstanceData {
	//for task list
	public Map taskMap = new HashMap();
	//for current task list
	public Map activeTaskMap = new HashMap();
	//for token list
	public Map tokenMap = new HashMap();

}
