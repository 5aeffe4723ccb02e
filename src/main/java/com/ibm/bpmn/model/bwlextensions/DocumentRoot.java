/*
 * Typed interface for the document root of the bwlextensions model. Besides the mixed-content
 * FeatureMap and the two String maps for namespace prefixes and schema locations, it has one
 * getter/setter pair per top-level element, matching DOCUMENT_ROOT features 3 to 23 in
 * BWLExtensionsPackage. Each pair holds a single value of its element's type, for example
 * getCycleTime returns a TCycleTime.
 */
package com.ibm.bpmn.model.bwlextensions;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMap;

public abstract interface DocumentRoot extends EObject
{
    /**
     * Corresponds to DOCUMENT_ROOT__MIXED (slot 0); a FeatureMap keeps feature/value entries in
     * order.
     */
    public abstract FeatureMap getMixed();

    /**
     * Backs DOCUMENT_ROOT__XMLNS_PREFIX_MAP (slot 1), and the next map backs slot 2; neither map
     * has a setter, so changes go through the returned EMap.
     */
    public abstract EMap<String, String> getXMLNSPrefixMap();

    public abstract EMap<String, String> getXSISchemaLocation();

    public abstract TBpmAttributes getBpmAttributes();

    public abstract void setBpmAttributes(TBpmAttributes value);

    public abstract TCycleTime getCycleTime();

    public abstract void setCycleTime(TCycleTime value);

    public abstract TPropertyValue getPropertyValue();

    public abstract void setPropertyValue(TPropertyValue value);

    public abstract TGlossaries getGlossaries();

    public abstract void setGlossaries(TGlossaries value);

    public abstract TGlossary getGlossary();

    public abstract void setGlossary(TGlossary value);

    /**
     * Enum-typed properties such as this one are EAttributes in the package, while class-typed
     * ones are EReferences.
     */
    public abstract TGlossaryType getGlossaryType();

    public abstract void setGlossaryType(TGlossaryType value);

    public abstract TLevel getLevel();

    public abstract void setLevel(TLevel value);

    public abstract TMilestone getMilestone();

    public abstract void setMilestone(TMilestone value);

    public abstract TMilestones getMilestones();

    public abstract void setMilestones(TMilestones value);

    public abstract TNumericLiteralValue getNumericliteralValue();

    public abstract void setNumericliteralValue(TNumericLiteralValue value);

    public abstract TOption getOption();

    public abstract void setOption(TOption value);

    public abstract TProblem getProblem();

    public abstract void setProblem(TProblem value);

    public abstract TProperties getProperties();

    public abstract void setProperties(TProperties value);

    public abstract TProperty getProperty();

    public abstract void setProperty(TProperty value);

    public abstract TPropertyName getPropertyName();

    public abstract void setPropertyName(TPropertyName value);

    public abstract TReferenceValue getReferenceValue();

    public abstract void setReferenceValue(TReferenceValue value);

    /**
     * Named as it stands; it holds the TRiskLevel enum, whereas getRiskValue holds a TRisk object.
     */
    public abstract TRiskLevel getRishLevel();

    public abstract void setRishLevel(TRiskLevel value);

    public abstract TRisk getRiskValue();

    public abstract void setRiskValue(TRisk value);

    public abstract TStringLiteralValue getStringliteralValue();

    public abstract void setStringliteralValue(TStringLiteralValue value);

    public abstract TTimeUnit getTimeUnit();

    public abstract void setTimeUnit(TTimeUnit value);

    public abstract TValueAdd getValueAdd();

    public abstract void setValueAdd(TValueAdd value);
}
