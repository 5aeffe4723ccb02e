/*
 * Exposes the collected TWOperationData entries through one accessor.
 */
package com.ibm.scaservice.synchronization.wsdl;

import com.alvilin.data.wsdl.TWOperationData;

import java.util.List;

public interface IWSDLTWProcessor {
	public List<TWOperationData> getAllTWOperationData();
}
