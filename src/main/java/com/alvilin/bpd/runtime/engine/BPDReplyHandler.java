package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.runtime.BPDInstanceId;

import java.io.Serializable;

/**
 * Implementations must be Serializable. Exactly one of three outcomes is reported per instance:
 * completed, terminated, or did not start.
 */
public interface BPDReplyHandler extends Serializable {
	/**
	 * Interface fields are implicitly public static final, so every implementer inherits this
	 * constant.
	 */
	final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2011.\n\n";
	
	//this method will reply the status of whether the BPD completed successfully
	void replyBpdCompleted(BPDInstanceId bpdInstanceId);
	
	//will indicate that all tokens for this BPD instance have terminated 
	//due to the termination of the BPD.
	void replyBpdTerminated(BPDInstanceId bpdInstanceId); 
	
	//this will happen when no tokens were ever created for this BPD.
	void replyBpdDidNotStart(BPDInstanceId bpdInstanceId);
}
