/*
 * Enumerates the parameter directions IN, OUT and INOUT.
 */
package com.alvilin.component.ilogrule.persistence;

public enum ILOGParameterDirection {

	IN, OUT, INOUT;

}
