/*
 * Turns the entries collected in a CMTGeneratorContext into linked object-definition models.
 * generate walks each ObjectDefinitions with its entry list. A parentless entry stamps the
 * ObjectDefinitions with a time and a generated UID. Each other entry gets a prefixed UID built
 * from its source's ID, a Modified=WLE descriptor, an EMF proxy reference to its target and a
 * source element, and is attached under its parent's element. po2SEs lives for the whole run, so
 * one source object maps to a single SourceElement, and a child gets a parent ID only if its
 * parent's source was handled earlier in the iteration.
 */
package com.ibm.scaservice.generator;

import com.ibm.scaservice.generator.CMTGeneratorContext.Entry;
import com.ibm.wbit.bpm.map.base.BaseElement;
import com.ibm.wbit.bpm.map.base.BaseFactory;
import com.ibm.wbit.bpm.map.base.Descriptor;
import com.ibm.wbit.bpm.map.base.LiteralValue;
import com.ibm.wbit.bpm.map.objectdefinition.EMFRef;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinition;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitionFactory;
import com.ibm.wbit.bpm.map.objectdefinition.ObjectDefinitions;
import com.ibm.wbit.bpm.map.objectdefinition.SourceElement;
import com.alvilin.client.persistence.BpdParameterPO;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Message;
import org.eclipse.wst.wsdl.Operation;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDTypeDefinition;

public class CMTModelGenerator {
	private CMTGeneratorContext cmContext;
	/**
	 * Map of entry sources to their Source Elements
	 */
	private Map<Object, SourceElement> po2SEs;

	public CMTModelGenerator(CMTGeneratorContext cmtContext) throws AlraNoException {
		this.cmContext = cmtContext;
		this.po2SEs = new HashMap<Object,SourceElement>();
	}

	public void generate() throws AlraNoException {
		Iterator<Map.Entry<ObjectDefinitions, List<Entry>>> it = cmContext.getEntries().entrySet()
				.iterator();

		while (it.hasNext()) {
			Map.Entry<ObjectDefinitions, List<Entry>> mapEntry = it.next();
			Iterator<Entry> entries = mapEntry.getValue().iterator();
			ObjectDefinitions objDefs = mapEntry.getKey();

			while (entries.hasNext()) {
				Entry entry = entries.next();
				// A parentless entry stands for the ObjectDefinitions root, so it only sets the
				// time stamp (current milliseconds as text) and UID, and skips descriptors,
				// references and source elements.
				if (entry.parent == null) {
					objDefs.setTimeStamp(System.currentTimeMillis() + "");
					objDefs.setUid(getContext().generateODUID("CMT",getAbstractPO(entry)));
					continue;
				}
				String wleId = getId(entry.source);
				// An entry whose source yields an empty ID keeps the UID it already had.
				if (wleId != null && wleId.length() > 0) {
					String widId = getWidId(entry, wleId);
					entry.cmtElement.setUid(widId);
				}
				addDescriptors(entry.cmtElement,new String [][]{{"Modified","WLE"}});
				addObjectReference(objDefs,entry);
				addSourceElement(objDefs,entry);
				// The new element is appended to its parent's object-definition list; a parent
				// element of neither type leaves it unattached.
				if (entry.parent.cmtElement instanceof ObjectDefinition) {
					((ObjectDefinition)entry.parent.cmtElement).getObjectDefinition().add(entry.cmtElement);
				} else if (entry.parent.cmtElement instanceof ObjectDefinitions) {
					((ObjectDefinitions)entry.parent.cmtElement).getObjectDefinition().add(entry.cmtElement);
				}
			}
		}
	}

	/**
	 * Index rule: at most 1 means sync, otherwise async; even means request, odd means response.
	 * Example: a Message with wleId X and targetIndex 3 gives MG_X_async_resp, and index 0 gives
	 * MG_X_sync_req.
	 */
	private String getWidId(Entry entry, String wleId) {
		String widId = wleId;
		if (entry.target instanceof Definition) {
			widId = "DF_" + widId;
		} else if (entry.target instanceof PortType) {
			widId = "PT_" + widId;
			if (entry.targetIndex>=0)
				widId += "_"+(entry.targetIndex==0?"sync":"async");
		} else if (entry.target instanceof Operation) {
			widId = "OP_" + widId;
			// An operation takes its sync or async suffix from its parent entry's index, where 0
			// means sync.
			if (entry.parent.targetIndex>=0)
				widId += "_"+(entry.parent.targetIndex==0?"sync":"async");
		} else if (entry.target instanceof Message) {
			widId = "MG_" + widId;
			if (entry.targetIndex>=0)
				widId += "_"+(entry.targetIndex<=1?"sync":"async")+(entry.targetIndex%2==0?"_req":"_resp");
		} else if (entry.target instanceof XSDSchema) {
			widId = "XS_" + widId;
		} else if (entry.target instanceof XSDElementDeclaration) {
			widId = "XE_" + widId;
			// An element directly under a Definition with a non-negative index is a message
			// wrapper and gets the wrapper suffix.
			if (entry.parent!=null && entry.parent.target instanceof Definition && entry.targetIndex>=0)
				widId += "_wrapper_"+(entry.targetIndex<=1?"sync":"async")+(entry.targetIndex%2==0?"_req":"_resp");
			// Parameter elements take the request/response flavour from the parent's index,
			// appended after any wrapper suffix.
			if ((entry.source instanceof BpdParameterPO || entry.source instanceof TWProcessParameter)
					&& entry.parent.targetIndex>=0){
				widId += "_" + (entry.parent.targetIndex<=1?"sync":"async")+(entry.parent.targetIndex%2==0?"_req":"_resp");
			}
		} else if (entry.target instanceof XSDTypeDefinition) {
			if (entry.getIDSuffix()!=null)
				widId = "XT_" + widId+entry.getIDSuffix();
			else 
				widId = "XT_" + widId;
				
		}
		return widId;
	}
	
	/**
	 * A null source adds nothing. Otherwise the SourceElement is created on first sight of the
	 * source and reused afterwards, and it is added to objDefs on every call.
	 */
	protected void addSourceElement(ObjectDefinitions objDefs, CMTGeneratorContext.Entry entry) {
		if (entry.source==null)
			return;
		
		SourceElement srcElement = null;
		if (!this.po2SEs.containsKey(entry.source)){
			srcElement = ObjectDefinitionFactory.eINSTANCE.createSourceElement();
            srcElement.setUid(this.getContext().generateODUID("SE", getAbstractPO(entry)));
            // If there is a parent of entry and that entry has an associated source 
            // and the source exists in the po2SEs map...
            if (entry.parent != null && entry.parent.source != null && this.po2SEs.containsKey(entry.parent.source)) {
            	// ...then this entry is a child of some other AbstractPO
            	SourceElement parentSE = this.po2SEs.get(entry.parent.source);
            	if (parentSE != null) {
            		srcElement.setParentID(parentSE.getUid());
            	}
            }
            this.po2SEs.put(entry.source, srcElement);
		} else {
			srcElement = this.po2SEs.get(entry.source);
		}
		// Only ObjectDefinition elements are marked as non-source and linked to the source
		// element.
		if(entry.cmtElement instanceof ObjectDefinition){
			((ObjectDefinition)entry.cmtElement).setSource(false);
			((ObjectDefinition)entry.cmtElement).getDirectSourceLink().add(srcElement);
		}
		objDefs.getSourceElement().add(srcElement);
	}
	
	/**
	 * A TWClassProperty source on the entry itself resolves to its owning class; otherwise the
	 * nearest entry, starting with this one, whose source is an AbstractPO supplies the result, or
	 * null when no ancestor has one.
	 */
	private AbstractPO getAbstractPO(Entry entry) {
		// A class property resolves to its owning class
		Entry temp = entry;
		if (temp != null
				&& temp.source != null
				&& (temp.source instanceof TWClassProperty)) {

			return ((TWClassProperty) temp.source).getDefinitionData()
					.getTWClass();
		}
		while (temp != null && !(temp.source instanceof AbstractPO)) {
			temp = temp.parent;
			if (temp != null && temp.source instanceof AbstractPO)
				return (AbstractPO) temp.source;
		}
		return temp != null ? (AbstractPO) temp.source : null;
	}
	
	/**
	 * The object reference wraps a second EMFRef that carries only the target's proxy URI, not the
	 * target object.
	 */
	protected void addObjectReference(ObjectDefinitions objDefs,Entry entry){
		ObjectDefinition objectDefinition = (ObjectDefinition)entry.cmtElement;
		objectDefinition.setType(entry.getTargetType());
			EMFRef emfRef = ObjectDefinitionFactory.eINSTANCE.createEMFRef();
				EMFRef eObject = ObjectDefinitionFactory.eINSTANCE.createEMFRef();
				((InternalEObject)eObject).eSetProxyURI(entry.getTargetProxyURI());
			emfRef.setEObject(eObject);
		objectDefinition.setObjectReference(emfRef);
	}
	
	/**
	 * Parameter types are tested before the general AbstractPO case because they are cast to it
	 * and would otherwise get the bare ID without ".name". Any other type returns an empty string,
	 * which generate treats as having no ID.
	 */
	public String getId(TWModelObject model){
        if (model instanceof BpdParameterPO){
            String paramName = ((BpdParameterPO)model).getName();
            return ID.toExternalString(((AbstractPO)model).getId()) + "." + paramName;
        }
        if (model instanceof TWProcessParameter){
            String paramName = ((TWProcessParameter)model).getName();
            return ID.toExternalString(((AbstractPO)model).getId()) + "." + paramName;
        }
        if (model instanceof AbstractPO){
            return ID.toExternalString(((AbstractPO)model).getId());
        }
        if (model instanceof TWClassProperty){
        	TWModelObject parent = ((TWClassProperty)model).getDefinitionData().getTWClass();
            return getId(parent) + "." + ((TWClassProperty)model).getName(); 
        }
        return "";
    }

	public CMTGeneratorContext getContext() {
		return cmContext;
	}
	
	/**
	 * Skips any name the element already carries, so repeated generation does not stack duplicate
	 * Modified descriptors.
	 */
	protected void addDescriptors(BaseElement element,String [][] descNameValuePairs) {
		for(String [] pair :descNameValuePairs) {
			if (needToAddDescriptor(element,pair[0])) {
				Descriptor descriptor = BaseFactory.eINSTANCE.createDescriptor();
				LiteralValue value = BaseFactory.eINSTANCE.createLiteralValue();
				value.setValue(pair[1]);
				descriptor.setName(pair[0]);
				descriptor.setValue(value);
				element.getDescriptor().add(descriptor);
			}
		}
	}
	
	/**
	 * Matches by descriptor name only; the value is not compared.
	 */
	protected boolean needToAddDescriptor(BaseElement element, String descriptorName) {
		boolean result = true;
		for(int i=0;i<element.getDescriptor().size();i++) {
			Descriptor descriptor = (Descriptor)element.getDescriptor().get(i);
			if (descriptor.getName().equals(descriptorName)) {
				result = false;
				break;
			}
		}
		return result;
	}
	/**
	 * Unlike the BaseElement overload, this one adds every pair without checking for an existing
	 * name.
	 */
	protected void addDescriptors(SourceElement element,String [][] descNameValuePairs) {
		for(String [] pair :descNameValuePairs) {
			Descriptor descriptor = BaseFactory.eINSTANCE.createDescriptor();
			LiteralValue value = BaseFactory.eINSTANCE.createLiteralValue();
			value.setValue(pair[1]);
			descriptor.setName(pair[0]);
			descriptor.setValue(value);
			element.getDescriptor().add(descriptor);
		}
		
	}
}
