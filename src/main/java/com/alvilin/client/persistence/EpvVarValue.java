/*
 * Time-stamped value of an EpvVar; setEffectiveOnNow stamps effectiveOn from the server clock
 * through a client services call.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.autogen.EpvVarValueAutoGen;
import com.alvilin.core.AlraNoException;

import java.sql.Timestamp;

public class EpvVarValue extends EpvVarValueAutoGen {

	public void setEffectiveOnNow() throws AlraNoException {
		// Server time keeps effective dates comparable with the reference dates the factory also
		// takes from the server; the call may throw AlraNoException.
		setEffectiveOn(new Timestamp(ClientServicesDelegateFactory.getInstance().newInstance().getServerTime().getTime()));
	}

}
