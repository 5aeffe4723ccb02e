package com.alvilin.data.wsdl;

import java.io.Serializable;

/**
 * An operation of a WSDL service.
 */
public class TWOperationData implements Serializable {
	private static final long serialVersionUID = 1L;
}
