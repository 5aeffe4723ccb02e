/*
 * Converts between JSON objects and case business objects (TWObject) in both directions.
 * generateTWObjectFromJSON reads a "CaseType" name and looks up the classes "<type>Case" and
 * "<type>CaseProperties". It builds the case object, attaches a case reference through
 * ICMCaseInstanceUtils and fills each listed property according to its declared class, with
 * getArrayInstance and getDateArrayInstance handling array values.
 * generateJSONFromCaseTypeTWObject strips the "Case" suffix from the class name and delegates to
 * generateJSONFromCasePropertyTypeTWObject, which emits SymbolicName/Value pairs and expands
 * arrays through getPropertyValueJSONList. Dates travel in both directions as UTC strings in the
 * pattern yyyy-MM-dd'T'HH:mm:ss'Z'.
 */
package com.alvilin.data.icm.runtime;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.TimeZone;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

/**
 * Business Object Utility class that holds methods to translate ICM Case Instances into JSON objects,
 * and vice-versa
 */
public class ICMCaseInstanceToJSONGenerator {
        
        private static final String ERROR_NULL_BO_INSTANCE = "Received Business Object instance is null";
        private static final String ERROR_INVALID_INSTANCE = "Received Business Object does not contain Case Properties"; 
        private static final String ERROR_INVALID_PROPERTY_TYPE = "{0} is not an acceptable type of ICM Case property";
    	
        private static final String ERROR_NULL_JO_INSTANCE = "Received JSON Object is null";
        
        private static final String ERROR_CASE_TYPE_NOT_SPECIFIED = "The case type was not specified";
        
        /**
         * Builds a case object from JSON such as
         * {"CaseType":"Claim","CaseReference":{...},"Properties":[{"SymbolicName":"x","Value":1}]}.
         * A missing, non-string or empty CaseType throws. A missing "CaseReference", or a missing
         * or empty "Properties" array, simply leaves that part of the result unset.
         */
        public static TWObject generateTWObjectFromJSON(VersioningContext context, JSONObject jo) throws AlraNoRuntimeException, AlraNoException{
        	if(jo == null){
        		throw new AlraNoRuntimeException(ERROR_NULL_JO_INSTANCE);
        	}
        	Object caseTypeNameO = jo.get("CaseType");
        	String caseTypeName = "", casePropertyName = "";
        	// The assignment inside the condition stores the cast name; short-circuit evaluation
        	// runs it only after the null and instanceof tests pass.
        	if(caseTypeNameO == null || !(caseTypeNameO instanceof String) || "".equals(caseTypeName = (String) caseTypeNameO)){
        		throw new AlraNoRuntimeException(ERROR_CASE_TYPE_NOT_SPECIFIED);
        	}
        	// Order matters: the properties class name must be built from the bare type name
        	// before caseTypeName gains its suffix. For "Claim" this gives "ClaimCaseProperties"
        	// and "ClaimCase"; swapping the two lines would give "ClaimCaseCaseProperties".
        	casePropertyName = caseTypeName + "CaseProperties";
        	caseTypeName = caseTypeName + "Case";
        	
            TWClass caseTypeClass = (TWClass) TWClassFactory.getInstance().findByName(context, caseTypeName);
            TWObject caseTypeInstance = TWObject.newObject(context, caseTypeClass.getId());

            
            Object caseReferenceO = jo.get("CaseReference");
            if(caseReferenceO != null && (caseReferenceO instanceof JSONObject)){
            	JSONObject joCaseRef = (JSONObject)caseReferenceO;
            	// These casts sit outside the per-property try block, so a non-string value here
            	// aborts the whole conversion with a ClassCastException.
            	String caseId = (String)joCaseRef.get("CaseIdentifier");
            	String caseFolderId = (String)joCaseRef.get("CaseFolderId");
            	String caseTitle = (String)joCaseRef.get("CaseTitle");
            	TWObject caseReferenceInstance = ICMCaseInstanceUtils.createCaseReferenceBO(context, caseId, caseFolderId, caseTitle);
            	caseTypeInstance.setPropertyValue("caseReference", caseReferenceInstance);
            }

            Object casePropertiesO = jo.get("Properties");
            JSONArray joCaseProperties;
            // The properties object is created and attached only when the array is non-empty, so
            // an empty list leaves "caseProperties" unset on the case object.
            if(casePropertiesO != null && (casePropertiesO instanceof JSONArray) && !(joCaseProperties = (JSONArray) casePropertiesO).isEmpty()){
            	TWClass casePropClass = (TWClass) TWClassFactory.getInstance().findByName(context, casePropertyName);
                TWClassDefinitionData casePropClassDef = casePropClass.getDefinition();
                TWObject casePropInstance = TWObject.newObject(context, casePropClass.getId());
                
                caseTypeInstance.setPropertyValue("caseProperties", casePropInstance);
                
                Iterator<Object> joIter = joCaseProperties.iterator();
                
                // The formatter and the built-in class references are resolved once per call and
                // reused for every property. The quoted 'Z' is literal text, and the UTC zone
                // makes the parsed instant UTC.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                Reference<POType.TWClass> booleanClassRef = ReferenceHelper.getClassByName(context, "Boolean");
                Reference<POType.TWClass> dateClassRef = ReferenceHelper.getClassByName(context, "Date");
                Reference<POType.TWClass> decimalClassRef = ReferenceHelper.getClassByName(context, "Decimal");
                Reference<POType.TWClass> integerClassRef = ReferenceHelper.getClassByName(context, "Integer");
                Reference<POType.TWClass> stringClassRef = ReferenceHelper.getStringClass(context);
            	while(joIter.hasNext()){
            		Object joCasePropertyO = joIter.next();
            		// An exception while converting one property, such as a failed cast or an
            		// unparsable date, is printed and that property is skipped; the loop then
            		// continues with the next entry.
            		try{
            			if(joCasePropertyO instanceof JSONObject){
            				JSONObject joCaseProperty = (JSONObject) joCasePropertyO;
            				String propertyName = (String) joCaseProperty.get("SymbolicName");
            				TWClassProperty twProp = casePropClassDef.getPropertyByName(propertyName);
            				// Names that are not declared on the properties class are skipped
            				// silently.
            				if(twProp == null)
            					continue;
            		    	Object joCasePropertyValueO = joCaseProperty.get("Value");
            		    	
            		    	// Dispatch compares the property's declared class reference with the
            		    	// five resolved built-in classes, and a property of any other class
            		    	// stays unset. An array property whose JSON value is not a JSONArray
            		    	// also stays unset.
            		    	if(twProp.getClassRef().equals(booleanClassRef)){
            		    		if(twProp.isArrayProperty() && (joCasePropertyValueO instanceof JSONArray)){
            		    			casePropInstance.setPropertyValue(propertyName, getArrayInstance(Boolean.class, booleanClassRef, context, (JSONArray) joCasePropertyValueO));
            	    			}else if(!twProp.isArrayProperty()){
            		    		
            		    			casePropInstance.setPropertyValue(propertyName, (Boolean)joCasePropertyValueO);
            		    		}
            	    		}else if(twProp.getClassRef().equals(integerClassRef)){
            	    			if(twProp.isArrayProperty() && (joCasePropertyValueO instanceof JSONArray)){
            	    				// Elements are added exactly as the JSON parser produced them;
            	    				// the Long.class argument does not convert them.
            	    				casePropInstance.setPropertyValue(propertyName, getArrayInstance(Long.class, integerClassRef, context, (JSONArray) joCasePropertyValueO));
            	    			}else if(!twProp.isArrayProperty()){
            		    			// JSON integers may arrive as Long and are narrowed with
            		    			// intValue, so out-of-range values wrap; for example,
            		    			// 4294967297 becomes 1. A value of any other type leaves the
            		    			// property unset.
            		    			Integer tmpI = null;
            		    			if(joCasePropertyValueO instanceof Long)
            		    				tmpI = ((Long)joCasePropertyValueO).intValue();
            		    			else if(joCasePropertyValueO instanceof Integer)
            		    				tmpI = (Integer) joCasePropertyValueO;
            		    			if(tmpI != null)
            		    				casePropInstance.setPropertyValue(propertyName, tmpI);
            		    		}
            	    		}else if(twProp.getClassRef().equals(stringClassRef)){
            	    			if(twProp.isArrayProperty() && (joCasePropertyValueO instanceof JSONArray)){
            	    				casePropInstance.setPropertyValue(propertyName, getArrayInstance(String.class, stringClassRef, context, (JSONArray) joCasePropertyValueO));
            	    			}else if(!twProp.isArrayProperty()){
            		    			casePropInstance.setPropertyValue(propertyName, (String)joCasePropertyValueO);
            	    			}	
            	    		}else if(twProp.getClassRef().equals(decimalClassRef)){
            	    			if(twProp.isArrayProperty() && (joCasePropertyValueO instanceof JSONArray)){
            	    				casePropInstance.setPropertyValue(propertyName, getArrayInstance(Double.class, decimalClassRef, context, (JSONArray) joCasePropertyValueO));
            	    			}else if(!twProp.isArrayProperty()){
            		    			casePropInstance.setPropertyValue(propertyName, (Double)joCasePropertyValueO);
            	    			}
            	    		}else if(twProp.getClassRef().equals(dateClassRef)){
            	    			if(twProp.isArrayProperty() && (joCasePropertyValueO instanceof JSONArray)){
            	    				casePropInstance.setPropertyValue(propertyName, getDateArrayInstance(dateClassRef, context, (JSONArray)joCasePropertyValueO, formatter));
            	    			}else if(!twProp.isArrayProperty()){
            	    				// A single date is stored as a GregorianCalendar set to the
            	    				// parsed instant, whereas getDateArrayInstance adds plain Date
            	    				// elements.
            	    				GregorianCalendar calendar = new GregorianCalendar();
            		    		
            	    				Date d = formatter.parse((String)joCasePropertyValueO);
            	    				calendar.setTime(d);
            	    				casePropInstance.setPropertyValue(propertyName, calendar);
            		    		}
            	    		}
            			}
		        	}catch(Exception e){
		                e.printStackTrace();
		            }
            	}
            }
            return caseTypeInstance;
        }
        
        /**
         * Builds a typed array of classRef holding the JSON elements in iteration order, each
         * added unchanged. An empty JSONArray yields an empty typed array.
         */
        private static <T> TWObject getArrayInstance(Class<T> valueClass, Reference<POType.TWClass> classRef, VersioningContext context, JSONArray joCasePropertyValueO){
        	JSONArray joCasePropertyValues = (JSONArray)joCasePropertyValueO;
    		Iterator<Object> joValueIter = joCasePropertyValues.iterator();
    		TWObject propertyValue = TWObject.newTypedArray(context, classRef);
    		while(joValueIter.hasNext()){
    			propertyValue.addArrayData(joValueIter.next());
    		}
    		return propertyValue;
        }
        
        /**
         * Parses each element with the caller's UTC formatter. An element that fails to parse is
         * printed and dropped, so the array can be shorter than the input. A non-string element
         * raises a ClassCastException, which is not caught here, so generateTWObjectFromJSON skips
         * the whole property.
         */
        private static TWObject getDateArrayInstance(Reference<POType.TWClass> classRef, VersioningContext context, JSONArray joCasePropertyValueO, SimpleDateFormat formatter){
        	JSONArray joCasePropertyValues = (JSONArray)joCasePropertyValueO;
    		Iterator<Object> joValueIter = joCasePropertyValues.iterator();
    		TWObject propertyValue = TWObject.newTypedArray(context, classRef);
    		while(joValueIter.hasNext()){
    			try{
	    			Date d = formatter.parse((String)joValueIter.next());

					propertyValue.addArrayData(d);
    			}catch(ParseException e){
	                e.printStackTrace();
				}
    		}
    		return propertyValue;
        }
        
	    /**
	     * Serialises a case object's properties and adds its type name. For example, the class
	     * "ClaimCase" gives CaseType "Claim", while a name without the suffix is used unchanged.
	     * The case reference is not written. The method throws when the instance is null or when
	     * "caseProperties" is absent or not a TWObject.
	     */
	    public static JSONObject generateJSONFromCaseTypeTWObject (TWObject caseTypeInstance) throws AlraNoRuntimeException {
	        if (caseTypeInstance == null)
	            throw new AlraNoRuntimeException (ERROR_NULL_BO_INSTANCE);
	        
	        //Fetch Case Type name from CaseType Business Object instance
	        String caseTypeName;
	        TWObject casePropertyInstance = null;
	        JSONObject joResult;
	        JSONArray joProperties = new JSONArray();
	        
	        try {
	            caseTypeName = caseTypeInstance.getTWClassName();
	        }
	        catch (AlraNoException e) {
	            // The checked exception from the class-name lookup is rethrown as the runtime type
	            // declared by this method.
	            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
	        }
            if (caseTypeName.endsWith("Case"))
                caseTypeName = caseTypeName.substring(0, caseTypeName.length() - "Case".length());
            
	        Object tmp = caseTypeInstance.getPropertyValue("caseProperties");
	        if((tmp != null) && (tmp instanceof TWObject))
	        	casePropertyInstance = (TWObject)tmp;
	        else 
	            throw new AlraNoRuntimeException(ERROR_INVALID_INSTANCE);
	        joResult = generateJSONFromCasePropertyTypeTWObject(casePropertyInstance);
	        // CaseType is added to the object already holding "Properties", so the result carries
	        // both keys.
	        joResult.put("CaseType", caseTypeName);
	        return joResult;	       
	    }
	    
	    
	    
	    /**
	     * Produces {"Properties":[{"SymbolicName":name,"Value":value},...]} with one entry per
	     * property name. String, Integer, Boolean and Double values are copied as they are,
	     * calendars become UTC strings and nested TWObjects must be arrays. A value of any other
	     * type throws, naming its class.
	     */
	    public static JSONObject generateJSONFromCasePropertyTypeTWObject (TWObject casePropertyInstance) throws AlraNoRuntimeException {
	        JSONObject joResult = new JSONObject();
	        JSONArray joProperties = new JSONArray();
	        
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	    	if (casePropertyInstance == null)
	            throw new AlraNoRuntimeException (ERROR_NULL_BO_INSTANCE);
	        joResult.put("Properties", joProperties);	        
	        
	        @SuppressWarnings("unchecked")
	        List <String> propertyNames = new ArrayList<String> (casePropertyInstance.getPropertyNames());
	        if (propertyNames != null) {
	            for (String propertyName : propertyNames) {
	    	        Object propertyValueObject = casePropertyInstance.getPropertyValue (propertyName);
	    	        JSONObject joProp = new JSONObject();
	    	        
	    	        joProp.put("SymbolicName", propertyName);
	    	        if (propertyValueObject instanceof String || 
	    	        	propertyValueObject instanceof Integer ||
	    	        	propertyValueObject instanceof Boolean ||
	    	        	propertyValueObject instanceof Double) {
	    	            joProp.put("Value", propertyValueObject);
	    	        } else if (propertyValueObject instanceof GregorianCalendar) {
	    	        	// Formatting with the shared UTC formatter yields the same pattern that
	    	        	// generateTWObjectFromJSON parses, so dates round-trip.
	    	        	Date d = ((GregorianCalendar)propertyValueObject).getTime();
			            joProp.put("Value", formatter.format(d));	            	
		            } else if (propertyValueObject instanceof TWObject) {
	    	            JSONArray joValueList = getPropertyValueJSONList ((TWObject) propertyValueObject, formatter);
	    	            joProp.put("Value", joValueList);
	    	        } else {
	    	            throw new AlraNoRuntimeException (MessageFormat.format(ERROR_INVALID_PROPERTY_TYPE, new Object[] {propertyValueObject.getClass().toString()}));
	    	        }
	    	        joProperties.add(joProp);
	    	    }
	        }
	        return joResult;
	    }
	    
	    
	    
	    /**
	     * Converts an array TWObject into a JSONArray by index. Elements of String, Integer,
	     * Boolean, Double or GregorianCalendar are emitted and any other element is skipped
	     * silently, so the output can be shorter than the array. A non-array TWObject throws.
	     */
	    private static JSONArray getPropertyValueJSONList (TWObject propertyValues, SimpleDateFormat df) throws AlraNoRuntimeException {
	    	if (!propertyValues.isArray())
	            throw new AlraNoRuntimeException (MessageFormat.format(ERROR_INVALID_PROPERTY_TYPE, new Object[] {propertyValues.getClass().toString()}));
	    	JSONArray joValues = new JSONArray();
	        for (int i = 0; i < propertyValues.getArraySize(); i ++) {
	            Object propertyValueObject = propertyValues.getArrayData(i);
	            if (propertyValueObject instanceof String || 
	        		propertyValueObject instanceof Integer ||
	        		propertyValueObject instanceof Boolean ||
	        		propertyValueObject instanceof Double) {
	            	joValues.add(propertyValueObject);
	            } else if (propertyValueObject instanceof GregorianCalendar) {
		        	Date d = ((GregorianCalendar)propertyValueObject).getTime();
		            // Calendars are written through the caller's UTC formatter, giving the same
		            // string form as single date values.
		            joValues.add(df.format(d));	            	
	            } 
	        }	        	        
	        return joValues;
	    }

}
