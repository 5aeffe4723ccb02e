/*
 * Priority record with constants for the five standard priorities, each given both a fixed UUID
 * string and a numeric ID, plus a display name chosen by the current user's locale.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.autogen.PriorityAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;

public class Priority extends PriorityAutoGen
{

	// Fixed uuid strings identifying each priority.
	public static final String PRIORITY_ID_HIGHEST_UUID = "a0e74005-c093-451e-9c19-506d3119d3ff";
	public static final String PRIORITY_ID_HIGH_UUID = "1e221056-0a9a-44ba-aadf-50e1db68dee0";
	public static final String PRIORITY_ID_NORMAL_UUID = "adf69dcd-b3ca-4ee7-8a87-d2a9b5810bc5";
	public static final String PRIORITY_ID_LOW_UUID = "d3cdaf6d-5b9f-491a-ac64-6627ef6ffb1e";
	public static final String PRIORITY_ID_LOWEST_UUID = "31fb2aef-7f71-4465-b4e7-873cb809c896";

	/**
	 * Numeric IDs step by 10 and rise as priority falls, from 10 for highest to 50 for lowest.
	 */
	public static final ID<POType.Priority> PRIORITY_ID_HIGHEST = ID.get(POType.Priority, BigDecimal.valueOf(10));
	public static final ID<POType.Priority> PRIORITY_ID_HIGH = ID.get(POType.Priority, BigDecimal.valueOf(20));
	public static final ID<POType.Priority> PRIORITY_ID_NORMAL = ID.get(POType.Priority, BigDecimal.valueOf(30));
	public static final ID<POType.Priority> PRIORITY_ID_LOW = ID.get(POType.Priority, BigDecimal.valueOf(40));
	public static final ID<POType.Priority> PRIORITY_ID_LOWEST = ID.get(POType.Priority, BigDecimal.valueOf(50));

	private static final String messageKeySuffix = ".displayName";
	
	public Priority()
	{
	}

	// Display name in the current user's locale
	public String getDisplayName()
	{
		// The name comes from the generic property store keyed by the locale from LocaleUtils, so
		// the same record yields different text for users with different locales.
		String displayName =  getPropertyValue("displayName", LocaleUtils.getCurrentUserLocale());
		return displayName;
	}
	
}
