/*
 * Carries one serializable import setting, whether AIS generation is enabled, set by the
 * constructor and changeable later through the setter.
 */
package com.alvilin.expimp;

import java.io.Serializable;

public class BPMNImportOptions implements Serializable{

	private static final long serialVersionUID = -8112888625497794221L;

	private boolean genAISEnabled = false;

	public BPMNImportOptions (boolean enableAISGeneration) {
		genAISEnabled = enableAISGeneration;
	}
	
	public boolean isGenAISEnabled() {
		return genAISEnabled;
	}

	public void setGenAISEnabled(boolean genAISEnabled) {
		this.genAISEnabled = genAISEnabled;
	}
}
