package com.ibm.scaservice.generator.util;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;

import java.util.Map;

/**
 * Provides a new file name for a library PO, given the file names already in use.
 */
public interface IFileNameProvider {
	/**
	 * existingFileNames maps each ID to the file name it already uses.
	 */
	String generateNewFileName(AbstractLibraryPO po, Map<ID, String> existingFileNames);
}
