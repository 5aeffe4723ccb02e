/*
 * Extends the generated timing-interval bound with in-memory service, tracking-group and
 * tracking-point names plus a tracking-group reference, and checks during validation that exactly
 * one of bpdRef and processRef is set.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.TimingIntervalBoundAutoGen;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Collection;

public class TimingIntervalBound extends TimingIntervalBoundAutoGen {

	/**
	 * Both markers are padded with spaces to eight characters.
	 */
	public static final String START = "start   ";
	public static final String END = "end     ";

	/**
	 * Plain fields with unchecked getters and setters; nothing in this class reads them.
	 */
	private String serviceName;
	private String trackingGroupName;
	private String trackingPointName;

	private Reference<POType.TrackingGroup> trackingGroupRef;


	public TimingIntervalBound() {
		super();
	}

	public TimingIntervalBound(TimingInterval parent) {
		super(parent);
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getTrackingGroupName() {
		return trackingGroupName;
	}

	public void setTrackingGroupName(String trackingGroupName) {
		this.trackingGroupName = trackingGroupName;
	}

	public String getTrackingPointName() {
		return trackingPointName;
	}

	public void setTrackingPointName(String trackingPointName) {
		this.trackingPointName = trackingPointName;
	}

	public Reference<POType.TrackingGroup> getTrackingGroupRef() {
		return trackingGroupRef;
	}

	public void setTrackingGroupRef(Reference<POType.TrackingGroup> trackingGroupRef) {
		this.trackingGroupRef = trackingGroupRef;
	}

	@Override
	public void validate(Collection<ValidationError> validationErrors) {
		// The inherited checks run first, so their errors come before the ones added here in the
		// collection.
		super.validate(validationErrors);
		// Neither ref set gives a standard error and both set gives a fatal error, both under the
		// property "bpdOrServiceRef"; exactly one set adds nothing here.
		if ((bpdRef == null) && (processRef == null)) {
			ValidationError.addStandardError(
					validationErrors,
					this,
					"bpdOrServiceRef",
					"Invalid Timing Interval. Both service and bpd ref cannot be null.",
					VEMessages.getMessage("com.alvilin.client.persistence.TimingIntervalBound.invalid.timing.interval"));
		} else if ((bpdRef != null) && (processRef != null)) {
			ValidationError.addFatalError(
					validationErrors,
					this,
					"bpdOrServiceRef",
					"Internal error, invalid Timing Interval. Cannot not specify both a bpd and service ref.",
					VEMessages.getMessage("com.alvilin.client.persistence.TimingIntervalBound.internal.error"));
		}
	}

}
