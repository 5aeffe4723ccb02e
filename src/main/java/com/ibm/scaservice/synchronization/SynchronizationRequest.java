package com.ibm.scaservice.synchronization;

import com.alvilin.client.persistence.Artifact;

import org.eclipse.emf.ecore.EObject;

/**
 * An instance of this class contains information on a synchronization operation.
 */
public class SynchronizationRequest<TW_TYPE, REF_TYPE> {

	private TW_TYPE _twObject;

	private REF_TYPE _referenceToAuthoredArtifact;

	private REF_TYPE _referenceToCMTArtifact;

	private Artifact _cmtArtifact;
	
	private EObject _authoredObject;

	/**
	 * Package-private, so only this package creates requests. No argument is checked, and fields
	 * never change, so each getter returns exactly what was passed here, null included.
	 */
	SynchronizationRequest(TW_TYPE twObject, REF_TYPE referenceToAuthoredArtifact, REF_TYPE referenceToCMTArtifact,
			Artifact cmtArtifact, EObject authoredObject) {
		_twObject = twObject;
		_referenceToAuthoredArtifact = referenceToAuthoredArtifact;
		_referenceToCMTArtifact = referenceToCMTArtifact;
		_cmtArtifact = cmtArtifact;
		_authoredObject = authoredObject;
	}

	/**
	 * The TW object being synchronized.
	 */
	public TW_TYPE getTWObject() {
		return _twObject;
	}

	/**
	 * The operation's associated authored artifact reference.
	 */
	public REF_TYPE getReferenceToAuthoredArtifact() {
		return _referenceToAuthoredArtifact;
	}

	/**
	 * The operation's associated CMT artifact reference.
	 */
	public REF_TYPE getRreferenceToCMTArtifact() {
		return _referenceToCMTArtifact;
	}

	/**
	 * The Artifact associated with its CMT representation.
	 */
	public Artifact getCMTArtifact() {
		return _cmtArtifact;
	}

	/**
	 * The EObject corresponding to the authored artifact.
	 */
	public EObject getAuthoredObject() {
		return _authoredObject;
	}
}
