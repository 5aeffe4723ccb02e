/*
 * Builds a "CaseReference" business object from an identifier, a folder id and a title, as read
 * from the JSON "CaseReference" entry by generateTWObjectFromJSON. Each of caseId, caseFolderId
 * and caseTitle is set only when its argument is non-null, so a null argument leaves that property
 * unset.
 */
package com.alvilin.data.icm.runtime;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;

public class ICMCaseInstanceUtils {
	
	public static TWObject createCaseReferenceBO(
			VersioningContext context,
			String caseId, 
			String caseFolderId, 
			String caseTitle){
		TWObject caseReferenceInstance;
		Reference<POType.TWClass> caseReferenceClassRef = ReferenceHelper.getClassByName(context, "CaseReference");
		caseReferenceInstance = TWObject.newObject(context, caseReferenceClassRef);
		if(caseId != null)
			caseReferenceInstance.setPropertyValue("caseId", caseId);
		if(caseFolderId != null)
			caseReferenceInstance.setPropertyValue("caseFolderId", caseFolderId);
		if(caseTitle != null)
			caseReferenceInstance.setPropertyValue("caseTitle", caseTitle);
		return caseReferenceInstance;
	}
}
