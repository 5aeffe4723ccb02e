package com.ibm.bpmn.model.bwlextensions;

import com.ibm.bpmn.model.bwlextensions.impl.BWLExtensionsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.ibm.bpmn.model.bwlextensions.BWLExtensionsPackage
 *      generated "true"
 */
public interface BWLExtensionsFactory extends EFactory {
	/**
     * The singleton instance.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated "true"
     */
	BWLExtensionsFactory eINSTANCE = BWLExtensionsFactoryImpl
			.init();

	/**
     * Returns a new object of class '<em>Document Root</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Document Root</em>'.
     * @generated "true"
     */
	DocumentRoot createDocumentRoot();

	/**
		 * Returns a new object of class '<em>TBpm Attributes</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TBpm Attributes</em>'.
		 * @generated "true"
		 */
	TBpmAttributes createTBpmAttributes();

	/**
		 * Returns a new object of class '<em>TCycle Time</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TCycle Time</em>'.
		 * @generated "true"
		 */
	TCycleTime createTCycleTime();

	/**
		 * Returns a new object of class '<em>TGlossaries</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TGlossaries</em>'.
		 * @generated "true"
		 */
	TGlossaries createTGlossaries();

	/**
		 * Returns a new object of class '<em>TGlossary</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TGlossary</em>'.
		 * @generated "true"
		 */
	TGlossary createTGlossary();

	/**
		 * Returns a new object of class '<em>TMilestone</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TMilestone</em>'.
		 * @generated "true"
		 */
	TMilestone createTMilestone();

	/**
		 * Returns a new object of class '<em>TMilestones</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TMilestones</em>'.
		 * @generated "true"
		 */
	TMilestones createTMilestones();

	/**
		 * Returns a new object of class '<em>TNumeric Literal Value</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TNumeric Literal Value</em>'.
		 * @generated "true"
		 */
	TNumericLiteralValue createTNumericLiteralValue();

	/**
		 * Returns a new object of class '<em>TProblem</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TProblem</em>'.
		 * @generated "true"
		 */
	TProblem createTProblem();

	/**
		 * Returns a new object of class '<em>TProperties</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TProperties</em>'.
		 * @generated "true"
		 */
	TProperties createTProperties();

	/**
		 * Returns a new object of class '<em>TProperty</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TProperty</em>'.
		 * @generated "true"
		 */
	TProperty createTProperty();

	/**
		 * Returns a new object of class '<em>TReference Value</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TReference Value</em>'.
		 * @generated "true"
		 */
	TReferenceValue createTReferenceValue();

	/**
		 * Returns a new object of class '<em>TRisk</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TRisk</em>'.
		 * @generated "true"
		 */
	TRisk createTRisk();

	/**
		 * Returns a new object of class '<em>TString Literal Value</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TString Literal Value</em>'.
		 * @generated "true"
		 */
	TStringLiteralValue createTStringLiteralValue();

	/**
		 * Returns a new object of class '<em>TValue Add</em>'.
		 * <!-- begin-user-doc -->
		 * <!-- end-user-doc -->
		 * @return a new object of class '<em>TValue Add</em>'.
		 * @generated "true"
		 */
	TValueAdd createTValueAdd();

	/**
     * Returns the package supported by this factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the package supported by this factory.
     * @generated "true"
     */
	BWLExtensionsPackage getBWLExtensionsPackage();

}
