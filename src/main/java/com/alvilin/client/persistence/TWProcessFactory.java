/*
 * Creates and looks up TWProcess objects through one shared factory instance. Every create path
 * ends in createProcess(boolean), which assigns a freshly generated GUID unless told not to. The
 * find methods hand a versioning context and a filter to the inherited psDelegate.
 * findProcessElement instead reads a tree-element map, keyed by the resolved context and the
 * TWProcess type.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByTWProcessTypeFilter;
import com.alvilin.server.ejb.persistence.FindReferencedArtifactFilter;

import java.util.List;
import java.util.Map;

public class TWProcessFactory extends AbstractLibraryPOFactory<POType.TWProcess, TWProcess> {
	@Override
protected POType.TWProcess getPOType() {return POType.TWProcess;}
	/**
	 * The single instance handed out by getInstance; the private constructor keeps other code from
	 * making more.
	 */
	private static TWProcessFactory factory = new TWProcessFactory();

	private TWProcessFactory() {
	}

	public static TWProcessFactory getInstance() {
		return factory;
	}

	/**
	 * Creates a TWProcess and sets the guid.
	 *
	 * @return Process created
	 */
	public TWProcess createProcess() {
		return create();
	}

	@Override
	public TWProcess create() {
		// Passes true, so create() and createProcess() both return a process that already has a
		// GUID.
		return createProcess(true);
	}

	/**
	 * Creates a TWProcess and optionally sets the guid.
	 *
	 * @param generateGuid whether to generate a guid for the new process
	 * @return Process created
	 */
	public TWProcess createProcess(boolean generateGuid) {
		TWProcess process = new TWProcess();
		// With false, the new process is returned with no GUID set.
		if (generateGuid) {
			process.setGuid(GUID.generateGUID());
		}
		return process;
	}

	public TWProcess findInstallation(VersioningContext context) throws AlraNoException {
		// Filters on the INSTALLATION service type and returns the one match from
		// findSingleByFilter.
		return psDelegate.findSingleByFilter(context, getPOType(), new FindByTWProcessTypeFilter(TWProcess.ServiceType.INSTALLATION.getType()));
	}

	public static TWTreeProcessElement findProcessElement(VersioningContext context, Reference<POType.TWProcess> procesRef) {
		TWTreeProcessElement processElement = null;
		ResolvedID<POType.TWProcess> resolvedId = Reference.resolveQuietly(context, procesRef);
		// When resolveQuietly gives null, the method skips the lookup and returns null.
		if (resolvedId != null) {
			// Keyed by the context the reference resolved to, which may differ from the caller's
			// context, paired with the TWProcess type.
			Map<ID, TWTreeElement> processElements = (Map<ID, TWTreeElement>) getTreeElementLookup().lookup(new Pair(resolvedId.getVersioningContext(), POType.TWProcess));
			// An ID with no entry in the map yields null.
			processElement = (TWTreeProcessElement) processElements.get(resolvedId.getId());
		}
		return processElement;
	}

	public List<TWProcess> findAllProcessesReferencing(VersioningContext context, Reference<POType.Artifact> artifactReferenced) throws AlraNoException {
		return psDelegate.findByFilter(context, getPOType(), new FindReferencedArtifactFilter(artifactReferenced));
	}

	public List<TWProcess> findAllByType(VersioningContext context, TWProcess.ServiceType type) throws AlraNoException {
		return psDelegate.findByFilter(context, getPOType(), new FindByTWProcessTypeFilter(type.getType()));
	}

}
