package com.ibm.scaservice.synchronization;

import com.alvilin.core.xml.schema.xs.scd.Axis;
import com.alvilin.core.xml.schema.xs.scd.SCD;
import com.alvilin.core.xml.schema.xs.scd.Step;

import java.util.Iterator;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;

public class SynchronizationUtils {
	@SuppressWarnings("unused")
    private static final Logger logger = Logger.getLogger(SynchronizationUtils.class
            .getName());

	/**
	 * Only the local part is compared; the namespace of the step name is ignored. Objects other
	 * than type definitions and element declarations never match.
	 */
	private static boolean checkName(EObject eObject, Step.Named step) {
		QName name = step.getName();
		if (eObject instanceof XSDTypeDefinition && name.getLocalPart().equals(((XSDTypeDefinition)eObject).getName())) {
			return true;
		} else if (eObject instanceof XSDElementDeclaration && name.getLocalPart().equals(((XSDElementDeclaration)eObject).getName())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Follows the SCD steps from the given EObject and retrieves the EObject they point to.
	 * 
	 * @param eObject : input EObject where we begin search
	 * @param scd : SCD object representing location
	 * @param stepIdx : index to where in SCD we are looking for next step
	 * @return : resulting EObject
	 */
	public static EObject getEObject(EObject eObject, SCD scd,
			int stepIdx) {
		EObject result = null;
		Step curStep = scd.getStep(stepIdx);
		if (scd.getLength() == stepIdx + 1) {
			//We are at the last step, we should return since we have found the EObject
			if (curStep instanceof Step.Named) {
				// A named type definition on the last step is returned itself. A named element on
				// the last step yields its type definition, not the element. Anonymous last steps
				// give null.
				if ((eObject instanceof XSDTypeDefinition) && (curStep.getAxis().equals(Axis.TYPE_DEFINITION)) && checkName(eObject, (Step.Named) curStep)) {
					result = (XSDTypeDefinition)eObject;
				}

				if ((eObject instanceof XSDElementDeclaration) && (curStep.getAxis().equals(Axis.ELEMENT)) && checkName(eObject, (Step.Named) curStep)) {
					result = ((XSDElementDeclaration)eObject).getTypeDefinition();
				}
				
			}
			return result;
		}

		if ((eObject instanceof XSDModelGroup) && (curStep.getAxis().equals(Axis.MODEL_GROUP_SEQUENCE))) {
			/* When there is no choice step and there are model groups the fun begins like this:
			 *   From the SCD we get:
			 *   	- XSD_7 [21, Sequence()]
			 *	    - XSD_11 [62, Element (xsprocess)]
			 *	    - XSD_2 [22, Element (process)]
			 *	    - XSD_31 [73, ComplexType (AnonymousType)]
			 *	    - XSD_16 [93, Element (description)]
			 *	    - XSDSimpleType 
			 *	  From that we get the element of interest.  But now we are dealing with a model group 
			 *	  (sequence) so we need to do some special processing.  We get the EList<XSDParticle> from the
			 *    the model group.  It looks like we have to find one that has an element inside (could be more
			 *    than one doesn't matter we find the first one) if there isn't an element we have a deadend and 
			 *    return nothing.  If there is one, get the element from it then look for the QName of the that 
			 *    element inside the next set of steps from the SCD.  In the example above we'll work our way down 
			 *    and find "description" and declare victory.
			 *
			*/
			XSDModelGroup modGroup = (XSDModelGroup)eObject;
			// The sequence step itself is consumed here. Each element particle is tried against
			// the next step, and the first one whose subtree resolves wins. Nested groups and
			// wildcards are skipped.
			EList<XSDParticle> paticleList = modGroup.getContents();
			
			Iterator<XSDParticle> i = paticleList.iterator();
			while (i.hasNext()) {
				XSDParticle paticle = i.next();
				if (paticle.getContent() instanceof XSDElementDeclaration) {
					XSDElementDeclaration xed = (XSDElementDeclaration)paticle.getContent();
					EObject temp = getEObject(xed,scd,stepIdx+1);
					result = (temp != null) ? temp : result;
					if (result != null) {
						break;
					}
				}
			}
		} else if ((eObject instanceof XSDTypeDefinition) && (curStep.getAxis().equals(Axis.TYPE_DEFINITION))) {
			// A complex type matches by name, or, for an anonymous-type step, only when it has no
			// name. Simple types and non-model-group content end the walk with null.
			if ((eObject instanceof XSDComplexTypeDefinition) && 
			    (((curStep instanceof Step.Named) && checkName(eObject, (Step.Named) curStep)) || 
			    ((curStep instanceof Step.AnonymousType) && ((XSDComplexTypeDefinition) eObject).getName() == null))) {
				XSDComplexTypeDefinition xsdComplexTypeDef = (XSDComplexTypeDefinition) eObject;
				XSDTerm term = xsdComplexTypeDef.getComplexType().getTerm();
				/*
				 * "term" will contain a collection of either XSDParticle or other SimpleType's such as
				 * List of XSD Particles:
				 *      - XSD_11 [62, Element (xsprocess)]
				 *      - XSD_2 [22, Element (process)]
				 *      - XSD_31 [73, ComplexType (AnonymousType)]
				 *      - XSD_16 [93, Element (description)]
				 *   
				 * or 
				 * 
				 * List of XSD Definitions:
				 *      - XSD_2 [22, Element (process)]
				 *      - XSD_24 [57, Element (service)]
				 */

				 if (term instanceof XSDModelGroup) {
					EObject temp = getEObject(term, scd, stepIdx+1);
					result = (temp != null) ? temp : result;
				}
			}
		} else if ((eObject instanceof XSDElementDeclaration) && (curStep.getAxis().equals(Axis.ELEMENT)) && (curStep instanceof Step.Named)) {
			if (checkName(eObject, (Step.Named) curStep)) {
				XSDElementDeclaration xed = (XSDElementDeclaration)eObject;
				EObject temp = getEObject(xed.getTypeDefinition(), scd, stepIdx+1);
				result = (temp != null) ? temp : result;
			}
		}
		// Any axis and object combination not handled above falls through to null.
		return result;
	}
}
