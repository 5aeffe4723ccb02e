/*
 * Mutable token record holding a token id, an instance id and an active flag, each behind a getter
 * and setter. active starts false.
 */
package com.ibm.bpm.diagram.jview.bpd;

public class TBPDToken{

	protected String instanceId;
	protected boolean active;
	protected String tokenId;

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String value) {
		this.instanceId = value;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String value) {
		this.tokenId = value;
	}

}
