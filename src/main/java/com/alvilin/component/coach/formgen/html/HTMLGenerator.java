/*
 * Builds an HTML form page for the output parameters of an SCA process by expanding each
 * parameter's data type into nested form fields. run fills the page templates. generateForm walks
 * the output parameters, and traverseDataType sends each type to generateComplexType or
 * generateSimpleType, which recurse through the properties. During that walk the code collects
 * array row blueprints, recursive-type expansions, validation functions and checkbox scripts in
 * maps, and run then turns these maps into script blocks. Cycles in complex types are found with a
 * depth-first search held in four instance fields that generateForm resets. Every caller shares
 * one instance, so all calls share those fields.
 */
package com.alvilin.component.coach.formgen.html;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.xml.XMLFieldAnnotation;
import com.alvilin.data.twclass.TWClassProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * Entry point of HTML Generator.
 * 
 */
public class HTMLGenerator 
{
	/**
	 * The single shared instance, created by getHTMLGenerator on first use.
	 */
	private static HTMLGenerator instance = null;
	
	/**
	 * Complex types entered during the current generateForm call. An entry is set true on entry
	 * and stays until the next generateForm call resets the map.
	 */
	private HashMap<TWClass, Boolean> marked;
	/**
	 * Maps each cycle head class to a stack of path segments leading from the head back to itself.
	 * Filled when a property type is found still on the stack, and used and removed in
	 * traverseDataType.
	 */
	private LinkedHashMap<TWClass, Stack<String>> cycleHeadsToCycle = null;
	/**
	 * True while a complex type is being expanded and false once its generateComplexType returns.
	 * A property whose type is true here closes a cycle.
	 */
	private HashMap<TWClass, Boolean> onStack;
	/**
	 * Maps a complex child type to the class whose property led to it, so the cycle walk can step
	 * back toward the head. It is keyed by class, so reaching a type from a second parent
	 * overwrites the first entry.
	 */
	private HashMap<TWClass, TWClass> edgeTo  = null;
   	private HTMLTemplateFactory factory = null;

    private HTMLGenerator()
    {
    	factory = new HTMLTemplateFactory();
    }
    
    /**
     * The instance is created on the first call, without locking, and every later caller shares it
     * and its traversal fields.
     */
    public static HTMLGenerator getHTMLGenerator()
    {
	if(instance == null) 
	    instance = new HTMLGenerator();
	return instance;
    }

    private void assertTWProcessType(TWProcess twProcess){
	// Checked only when the JVM runs with assertions enabled; otherwise any process type passes.
	assert twProcess.getProcessType().equals(TWProcess.ServiceType.SCA.getType());
    }
    
     public String run(TWProcess twProcess) throws AlraNoException{
	assertTWProcessType(twProcess);
	// generateForm fills these maps as side output, keyed by fully qualified variable name, so a
	// name seen twice keeps its last value. HashMap and ConcurrentHashMap do not iterate in
	// insertion order, so the emitted functions come out in hash order.
	Map<String, String> validationFns = new ConcurrentHashMap<String, String>(5);
	Map<String, String> additonalScripts = new ConcurrentHashMap<String, String>(5);
	Map<String, String> arrayTemplates = new HashMap<String, String> (5);
	Map<String, String> recursiveTemplates = new HashMap<String, String> (5);
	String htmlpage = factory.createBodyTemplate().toString();
        htmlpage = htmlpage.replace("{HEAD}", factory.createHeadTemplage().toString());
	// The form must be generated before the loops below, because they read the maps it fills.
	htmlpage = htmlpage.replace("{FORM}" , generateForm(twProcess, htmlpage, validationFns, additonalScripts, arrayTemplates, recursiveTemplates) ); 
	StringBuffer buffer = new StringBuffer();
	buffer.setLength(0);
	// Builds one add-row function per array variable from the first-entry blueprint stored under
	// that name.
	for (Iterator<String> varItr = arrayTemplates.keySet().iterator(); varItr.hasNext();) 
	{
	    String varName = varItr.next();
	    generateArrayAddRowFunction(buffer, varName, arrayTemplates.get(varName));
	}
        htmlpage = htmlpage.replace("{ARRAY_TEMPLATE_FUNCTIONS}" , buffer.toString());
	buffer.setLength(0);
	for (Iterator<String> varItr = recursiveTemplates.keySet().iterator(); varItr.hasNext();) 
	{
	    String varName = varItr.next();
	    generateRecuriveTypeExtendLevelFunction(buffer, varName, recursiveTemplates.get(varName));
	}
	htmlpage = htmlpage.replace("{RECURSIVE_TEMPLATE_FUNCTIONS}" , buffer.toString());
	buffer.setLength(0);
	for(String addtionalScript : additonalScripts.values())
	{
		buffer.append(addtionalScript);
		buffer.append("\n");
	}
	htmlpage = htmlpage.replace("{ADDITIONAL JAVASCRIPT}" , buffer.toString());
	buffer.setLength(0);
	for(String validationFn : validationFns.values())
	{
		buffer.append(validationFn);
		buffer.append("\n");
	}
	htmlpage = htmlpage.replace("{TYPE_VALIDATION_FUNCTIONS}" , buffer.toString());
	htmlpage = htmlpage.replace("{SERVICENAME}" , twProcess.getName());

	return  htmlpage;
    }
     
    private String generateArrayAddFunctionName(String varName)
    {
	// Drops brackets and dots, e.g. "tw.local.items" becomes "twlocalitems" and "tw.local.a[0].b"
	// becomes "twlocala0b".
	return convertName(varName, "");
    }
    
	private void generateArrayAddRowFunction(StringBuffer buffer, String varName, String arrayElementTemplate) throws AlraNoException 
	{
	    String arrayAddRowFunction = factory.createArrayTemplateScript().toString();
	    // Double quotes are backslash-escaped and "</SCRIPT>" becomes "<\/SCRIPT>". This lets the
	    // element markup sit inside a JavaScript string literal in a script block without ending
	    // it. Only that exact uppercase spelling is matched.
	    arrayAddRowFunction = arrayAddRowFunction.replace("{ARRAY_TEMPLATE}", convertJavaScriptString(arrayElementTemplate.replace("\"", "\\\"").replace("</SCRIPT>", "<\\/SCRIPT>")));
	    arrayAddRowFunction = arrayAddRowFunction.replace("{NAME_FOR_ADD_FUNCTION}", generateArrayAddFunctionName(varName));
	    buffer.append(arrayAddRowFunction);
	}
    
    private void generateRecuriveTypeExtendLevelFunction(StringBuffer buffer, String varName, String recursiveElementTemplate) throws AlraNoException 
    {
    	// Uses the same underscore form of the name as the recursive template built in
    	// generateRecursiveTemplate.
    	String varName_underscore = convertName(varName, "_");
        String addRowFunction = factory.createRecursiveTemplateScript().toString();
        addRowFunction = addRowFunction.replace("{RECURSIVE_TEMPLATE}", convertJavaScriptString(recursiveElementTemplate.replace("\"", "\\\"").replace("</SCRIPT>", "<\\/SCRIPT>")));
        addRowFunction = addRowFunction.replace("{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
        buffer.append(addRowFunction);	
    }

	/**
	 * Splits on each single newline, carriage return or tab and joins the pieces with one space,
	 * giving a one-line literal. "a\r\nb" becomes "a  b" with two spaces, because an empty piece
	 * lies between \r and \n. split drops trailing empty pieces, so a trailing newline leaves no
	 * trailing space.
	 */
	private String convertJavaScriptString(String oldString)
    {
    	String [] stringArray = oldString.split("[\n\r\t]");
    	StringBuffer buf = new StringBuffer();
    	for ( int i = 0; i < stringArray.length; ++i )
    	{	
    		if (i != stringArray.length -1)
    			buf.append(stringArray[i] + " ");
    		else
    			buf.append(stringArray[i]);
    	}
    	return buf.toString();
    }
    
    private String generateForm(TWProcess twProcess, String htmlpage,
	    Map<String, String> validationFns, Map<String, String> additionalScripts, Map<String, String> arrayTemplates, Map<String, String> recursiveTemplate) throws AlraNoException 
	{
		
		 String form = "";
		 StringBuffer formContent = new StringBuffer();
		 // Traversal state is reset for each form, so marks left by an earlier run cannot suppress
		 // expansion.
		 marked = new HashMap<TWClass, Boolean> (5);
		 cycleHeadsToCycle = new LinkedHashMap<TWClass, Stack<String>>();
		 onStack = new HashMap<TWClass, Boolean>(5);
		 edgeTo = new HashMap<TWClass, TWClass>(5);
			
		 form = factory.createFormTemplate().toString();
		 
		 for (TWProcessParameter tp : twProcess.getProcessParameters()) {

		    // Only output parameters become form fields; input parameters are skipped.
		    if(tp.isOutputParameter())
		    {
			 // Each output parameter is rooted at "tw.local.<name>" at level 0. A list starts with
			 // minOccurs 0 and unbounded maxOccurs, and a single value with exactly 1 and 1.
			 formContent.append(
					 traverseDataType(twProcess.getVersioningContext(), 
							 tp.getClassId(), "tw.local." + tp.getName(), 
							 tp.isList(), 0, validationFns, additionalScripts, 
							 arrayTemplates, recursiveTemplate, tp.isList() ? 0 : 1, tp.isList() ? Integer.MAX_VALUE : 1));
			}
		 }
		 
		 form = form.replace("{FORM_CONTENT}", formContent.toString());

		 
		 return form;
	}
	

	private String traverseDataType(VersioningContext vc, Reference<POType.TWClass> varId, String varName, boolean isArray, int level, 
			Map<String, String> validationFns, Map<String, String> addtionalScripts, Map<String, String> arrayTemplates, 
			Map<String, String> recursiveTemplates, int minOccurs, int maxOccurs) throws AlraNoException 
	{
		StringBuffer result = new StringBuffer();

		TWClass twClass =  (TWClass) TWClassFactory.getInstance().findByPrimaryKey(vc, varId);

		// A complex type is pushed on the search stack before its properties are expanded;
		// generateComplexType sets onStack back to false when done.
		if(twClass.getType().equals(TWClass.COMPLEX_TYPE)){
		    marked.put(twClass, true);
		    onStack.put(twClass, true);
			String complex = generateComplexType(vc, twClass, varName, isArray, level, validationFns, addtionalScripts, arrayTemplates, recursiveTemplates, minOccurs, maxOccurs);
			// A class found closing a cycle below itself is a cycle head. Its expansion is wrapped
			// in a recursive template, and the entry is removed so an outer occurrence does not
			// wrap it again. An array occurrence is not wrapped and leaves the entry in place.
			if(cycleHeadsToCycle.size() > 0 && cycleHeadsToCycle.keySet().contains(twClass) && !isArray)
			{
			    complex = generateRecursiveTemplate(twClass, varName, complex, recursiveTemplates, validationFns, cycleHeadsToCycle.get(twClass));
			    cycleHeadsToCycle.remove(twClass);
			}
		    	result.append(complex);
		}
		    else{
			// Simple types are never marked, so they are expanded on every occurrence.
			result.append(generateSimpleType(twClass, varName, isArray, arrayTemplates, minOccurs, maxOccurs, validationFns));
			generateAddtionalScripts(addtionalScripts, twClass, varName);
		    }
		
		return result.toString();
	}
	
	/**
	 * Pops every element, so the stack is emptied, and the top comes first: pushes of "a" then "b"
	 * give "b.a".
	 */
	private String generateNodeList(Stack<String> cycle)
	{
	    String nodeList = cycle.pop();
	    while(!cycle.isEmpty())
	    	nodeList += "." + cycle.pop();
	    return nodeList;
	}
	
	private String generateRecursiveTemplate(TWClass cycleHead, String varName, String parameters, 
		Map<String, String> recursiveTemplates, Map<String, String> validationFns, Stack<String> cycle) throws AlraNoException
	{
		String varName_underscore = convertName(varName, "_");
		String varName_poundsign = convertName(varName, "#");	
		String complex = factory.createRecursiveTemplate().toString();
		// The unwrapped expansion is kept under varName so run can build the extend-level function
		// from it.
		recursiveTemplates.put(varName, parameters);
		complex = complex.replace("{RECURSIVE_CONTENT}", parameters);
		complex = complex.replace("{RECURSIVE_DEPTH}", String.valueOf((1)));
		complex = complex.replace("{NODELIST}", generateNodeList(cycle));
		complex = complex.replace("{RECURSIVE_HEAD}" , varName);
		complex = complex.replace("{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
		complex = complex.replace("{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign);
		complex = complex.replace("{FULLYQUALIFIED_PARAMETERNAME}", varName );
		// The last dotted segment, e.g. "b" for "tw.local.x[0].b".
		complex = complex.replace("{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.') + 1));
		return complex;
	}
	

	
	/**
	 * Only boolean base types produce a script; for any other type the map is left unchanged.
	 */
	private void generateAddtionalScripts(Map<String, String> additionalScripts,  TWClass twClass, String varName) 
	{
		String varName_underscore = convertName(varName, "_");
		String addtionalScript = "";
		//for boolean
		if(twClass.isBaseTypeBoolean())
		{
			// When the page is rendered, the <# #> blocks read the variable and, if it is defined,
			// write a selectValue call for the element with id "checkbox_<underscored name>". Any
			// error is caught, and then nothing is written.
			addtionalScript = "<#  try {var selectedValue = {FULLYQUALIFIED_PARAMETERNAME};  if (selectedValue != undefined) " +
				"{ var id = \"checkbox_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}\"; " +
				"buff.append('selectValue(document.getElementById(\\'' + id + '\\'), \\'');" +
				"buff.append(selectedValue);buff.append('\\');');} } catch(err) { }#>";			
			addtionalScript = addtionalScript.replace("{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
			addtionalScript = addtionalScript.replace("{FULLYQUALIFIED_PARAMETERNAME}", varName);
			addtionalScript = addtionalScript.replace("{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.')+1));
			additionalScripts.put(varName, addtionalScript);
		}
	}
	
	private String generateComplexType(VersioningContext vc, TWClass twClass, String varName, Boolean isArray, int level, 
			Map<String, String> validationFns, Map<String, String> additionalScripts, Map<String, String> arrayTemplates, 
			Map<String, String> recursiveTemplates, int minOccurs, int maxOccurs) 
			throws AlraNoException 
	{
		String complex = "";
		String varName_underscore = convertName(varName, "_");;
		String varName_poundsign = convertName(varName, "#");
		// A minOccurs of Integer.MAX_VALUE counts as 1, so the loop below renders a bounded number
		// of entries.
		int actualMinOccurs = minOccurs;
		StringBuffer parameters = new StringBuffer();
		
		if (minOccurs ==  Integer.MAX_VALUE)
			actualMinOccurs = 1;
		level ++;
		
		// With maxOccurs 0 no entry is rendered: a non-array returns an empty string, and an array
		// gets only its empty container.
		if (maxOccurs > 0) 
		{
			// Renders max(minOccurs, 1) entries, so minOccurs 0 or 1 gives one entry and minOccurs
			// 3 gives three.
			for (int i = 0; i < Math.max(actualMinOccurs, 1) ; i ++) 
			{
				String curEntry = factory.createComplexTypeTemplate().toString();
				StringBuffer oneEntry = new StringBuffer();
				
				for (TWClassProperty prop : twClass.getDefinition().getProperties()) 
				{
					TWClass newTWClass = (TWClass) TWClassFactory.getInstance().findByPrimaryKey(twClass.getVersioningContext(), prop.getClassRef());
					
					// already visited and either not yet finished or still on the stack: do not expand again
					if (marked.containsKey(newTWClass) &&
						!(marked.containsKey(newTWClass) && onStack.containsKey(newTWClass) && !onStack.get(newTWClass).booleanValue()))
					{
						// marked and onStack are always set together, so this test is true exactly
						// when the property type is still being expanded, meaning the property
						// closes a cycle.
						if(marked.containsKey(newTWClass) && marked.get(newTWClass).booleanValue() &&
								onStack.containsKey(newTWClass) && onStack.get(newTWClass).booleanValue())
						{
						    	String curParaName = prop.getName();
						    	// Example: A has property b of type B, B has property a of type A,
						    	// and the root is "tw.local.x". Expanding B at "tw.local.x.b"
						    	// finds A on the stack. The code pushes "a", then walks edgeTo
						    	// from B, pushing "b" from the end of the path, until it reaches
						    	// A; generateNodeList turns this into "b.a". For a type with a
						    	// property of its own type the loop does not run and the list is
						    	// just that property name.
						    	Stack<String> oneCycle = new Stack<String>();
						    	oneCycle.push(curParaName);
						    	String [] path = varName.split("\\.");
						    	TWClass startNode = twClass;
						    	int pathLevel = path.length - 1;
						    	while(startNode != newTWClass)
						    	{
						    		oneCycle.push(path[pathLevel]);
						    		startNode = edgeTo.get(startNode);
						    		pathLevel--;
						    	}
						    	cycleHeadsToCycle.put(newTWClass, oneCycle);
						}
					}
					else
					{
						// Only complex types get a back edge, because the cycle walk only passes
						// through complex types.
						if(newTWClass.getType().equals(TWClass.COMPLEX_TYPE))
							edgeTo.put(newTWClass, twClass);
							
						int propMinOccurs = 1;
						int propMaxOccurs = 1;
						
						XMLFieldAnnotation xfa = (XMLFieldAnnotation)
							prop.getAnnotationByType(XMLFieldAnnotation.ANNOTATION_TYPE);
						
						// Array properties take their bounds from the XML field annotation: a
						// missing minOccurs means 0 and a missing maxOccurs means unbounded.
						if(prop.isArrayProperty())
						{
							propMinOccurs = (xfa.getMinOccurs() != null) ? xfa.getMinOccurs().intValue() : 0;
							propMaxOccurs = 
							    (xfa.getMaxOccurs() != null) ? xfa.getMaxOccurs().intValue() : Integer.MAX_VALUE;
						}
					    
					    // Child names index into the current entry when this type is an array,
					    // e.g. "tw.local.list[1].name", and otherwise read like
					    // "tw.local.rec.name".
					    oneEntry.append(traverseDataType(twClass.getVersioningContext(), prop.getClassRef(),
					    		isArray ?  varName + "[" + i + "]." + prop.getName() : varName + "."
								+ prop.getName(), prop.isArrayProperty(), level, validationFns, additionalScripts,
								arrayTemplates, recursiveTemplates, propMinOccurs, propMaxOccurs));
					}
				}
				
				curEntry = curEntry.replace("{PARAMETER_FIELDS}", oneEntry.toString());
				
				// The first entry, with its [0] names, is stored as the blueprint for the add-row
				// function, with an empty type name and Delete enabled.
				if (i == 0) 
				{
					if (isArray)
						arrayTemplates.put(varName, generateArrayTemplate(varName, curEntry, arrayTemplates, "", false, 0));
				}
				
				if(isArray)
				{
					// minOccurs >= Math.max(minOccurs, 1) holds only when minOccurs is at least 1.
					// Rows of an array with minOccurs 0 keep Delete enabled, and rows of an array
					// with minOccurs 2 have it disabled.
					parameters.append(generateArrayTemplate(varName, curEntry, arrayTemplates, twClass.getName(), minOccurs >= Math.max(minOccurs, 1), i));			
				}
				else
				{
					parameters.append(curEntry);
				}
				
			}
			
		}
		

			if (isArray) 
			{
				complex = factory.createComplexArrayTemplate().toString();
				complex = complex.replace("{MINOCCURS}", String.valueOf(minOccurs));
				complex = complex.replace("{MAXOCCURS}", String.valueOf(maxOccurs));
				// The index of the last rendered entry, e.g. 2 when three entries were rendered.
				complex = complex.replace("{ARRAYINDEX}" , String.valueOf(Math.max(actualMinOccurs, 1) - 1));
				// With minOccurs 0 and maxOccurs 1 the test is 1 <= 1, so Add is disabled. With
				// minOccurs 2 and maxOccurs 5 it stays enabled.
				complex = complex.replace("{ADD_DISABLED}", maxOccurs <= Math.max(minOccurs, 1)? "disabled" : "");
				complex = complex.replace("{PARAMETER_FIELDS}", parameters);
				complex = complex.replace("{ARRAYTEMPLATE_TYPENAME}", varName);
			    complex = complex.replace("{NAME_FOR_ADD_FUNCTION}", generateArrayAddFunctionName(varName));
			} 
			else
				complex = parameters.toString();
			
			complex = complex.replace("{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
			complex = complex.replace("{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign);
			complex = complex.replace("{FULLYQUALIFIED_PARAMETERNAME}",varName);
			complex = complex.replace("{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.') + 1));
			// Marks the type as finished, so a later property of this type elsewhere is expanded
			// again instead of being treated as a cycle.
			onStack.put(twClass, false);
	
		return complex;
	}
	
	private String generateArrayTemplate(String varName, String parameters, Map<String, String> arrayTemplates, String typeName, boolean disableDelete, int arrayIndex) 
		throws AlraNoException 
	{
		String varName_underscore = convertName(varName, "_");;
		String varName_poundsign = convertName(varName, "#");
		String arrayTemplate = factory.createArrayElementTemplate().toString();
		arrayTemplate = arrayTemplate.replace("{PARAMETER_FIELDS}", parameters);
		arrayTemplate = arrayTemplate.replace("{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
		arrayTemplate = arrayTemplate.replace("{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign);
		arrayTemplate = arrayTemplate.replace("{FULLYQUALIFIED_PARAMETERNAME}", varName);
		arrayTemplate = arrayTemplate.replace("{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.')+1));
		arrayTemplate = arrayTemplate.replace("{ARRAYTEMPLATE_TYPENAME}", typeName);
		arrayTemplate = arrayTemplate.replace("{ARRAYINDEX}" , String.valueOf(arrayIndex));
		arrayTemplate = arrayTemplate.replace("{DELETE_DISABLED}", disableDelete ? "disabled" : "");
		return arrayTemplate;
	}
	

    private String convertName(String name, String replace)
    {
    	// "tw.local.list[2].name" gives "tw_local_list_2_name" with "_" and "tw#local#list#2#name"
    	// with "#".
    	return name.replace("]", "").replace("[", replace).replace(".", replace);
    }
	
	private String generateSimpleType(TWClass twClass, String varName, 
			Boolean isArray,
			Map<String, String> arrayTemplates, int minOccurs, int maxOccurs, Map<String, String> validationFns) 
			throws AlraNoException 
	{
		
		String varName_underscore = convertName(varName, "_");;
		String varName_poundsign = convertName(varName, "#");
		StringBuffer simpleBuffer = new StringBuffer();
		String simple = "";
		String templateForArrayEntry = "";
		int actualMinOccurs = minOccurs;
		// This type string fills {TYPE} in the array blueprint and in the final markup.
		String type = factory.checkType(twClass);
		
		if (minOccurs == Integer.MAX_VALUE)
			actualMinOccurs = 1;
		
		if (maxOccurs > 0) {
			
			for (int i = 0; i < Math.max(actualMinOccurs, 1); i ++) 
			{
	
				simple = factory.createSimpleTypeTemplate(twClass).toString();
				
				if(!twClass.isBaseTypeBoolean())
				{
					if (twClass.isBaseTypeDate()) 
					{
						simple = simple.replace("{SCRIPTS_FOR_DATE}", factory.createScriptForDate().toString());
						simple = simple.replace("{SCRIPTS_FOR_INPUTFIELD}", factory.createScriptForInputField().toString());
					}
					else
					{
						// {INPUTFIELD} is filled before {FIELDID}, so any {FIELDID} brought in by
						// the input field template is replaced by the next step.
						simple = simple.replace("{INPUTFIELD}", factory.createInputFieldTemplate().toString());
						simple = simple.replace("{SCRIPTS_FOR_INPUTFIELD}", factory.createScriptForInputField().toString());
						// "tw.local.order.qty" gives "filed_qty", and entry 1 of array
						// "tw.local.tags" gives "filed_tags[1]".
						simple = simple.replace("{FIELDID}", "filed_" + (isArray ? varName.substring(varName.lastIndexOf('.') + 1)  + 
								"[" + i + "]": varName.substring(varName.lastIndexOf('.') + 1)));
	
					}
				}

				if (isArray) 
				{
					// Entry 1 of "tw.local.tags" gets "tw_local_tags_1", "tw#local#tags#1" and
					// "tw.local.tags[1]". Non-array names stay as placeholders until the end of
					// the method.
					simple = simple.replace("{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore + "_" + i); 
					simple = simple.replace("{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign + "#" + i); 
					simple = simple.replace("{FULLYQUALIFIED_PARAMETERNAME}", varName + "[" + i + "]");
					simple = simple.replace("{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.')+1));
				} 

				
				if (i == 0) 
				{
					templateForArrayEntry = simple;
					if (isArray) 
					{
						String arrayTemplate = generateArrayTemplate(varName, templateForArrayEntry, arrayTemplates, "", false , 0);
						arrayTemplate = arrayTemplate.replace("{TYPE}", type);
						arrayTemplates.put(varName, arrayTemplate);
					}

					// Each variable gets one validation function; for an array it is written for
					// index 0.
					generateValidationFunction(validationFns, isArray ? varName + "[" + i + "]" : varName);
				}
	
				if (isArray) 
				{
					simpleBuffer.append(generateArrayTemplate(varName, simple, arrayTemplates, "", minOccurs >= Math.max(minOccurs, 1), i));
				} 
				else 
					simpleBuffer.append(simple);
			}
		}

			if (isArray) {
				// For an array, simple is replaced by the container, so the per-entry markup
				// reaches the result only through simpleBuffer.
				simple = factory.createSimpleArrayTemplate().toString();
				simple = simple.replace("{MINOCCURS}", String.valueOf(minOccurs));
				simple = simple.replace("{MAXOCCURS}", String.valueOf(maxOccurs));
				simple = simple.replace("{ARRAYINDEX}" , String.valueOf(Math.max(actualMinOccurs, 1) - 1));
				simple = simple.replace("{ADD_DISABLED}", maxOccurs <= Math.max(minOccurs, 1)? "disabled" : "");
				simple = simple.replace("{PARAMETER_FIELDS}", simpleBuffer);
				simple = simple.replace("{ARRAYTEMPLATE_TYPENAME}", varName);
			    simple = simple.replace("{NAME_FOR_ADD_FUNCTION}", generateArrayAddFunctionName(varName));
			}

			simple = simple.replace("{TYPE}", type);
			simple = simple.replace("{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);
			simple = simple.replace("{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}", varName_poundsign);
			simple = simple.replace("{FULLYQUALIFIED_PARAMETERNAME}", varName);
			simple = simple.replace("{PARAMETERNAME}", varName.substring(varName.lastIndexOf('.')+1));

		return simple;

	}
	
	private void generateValidationFunction(Map<String, String> validationFns, String varName)
	{
		String varName_underscore = convertName(varName, "_");;
		String varName_poundsign = convertName(varName, "#");
		
		// The generated function returns the script given by tw.system.validationScriptFor for
		// this name, or true when that script is empty or the call throws. The <# #> blocks
		// produce the body when the page is rendered.
		String validationFunction = "function chkFld_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}(field) { " +
			"<# buff.append(\"return ( \"); #>" +
			"<# try { var tmp = tw.system.validationScriptFor('{FULLYQUALIFIED_PARAMETERNAME}'); if (tmp != '') { buff.append(tmp); } else { buff.append('true');}  } catch(err) { buff.append('true'); } #> <# buff.append(\")\") #>; }";
		validationFunction = validationFunction.replace("{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}", varName_underscore);		

		validationFunction = validationFunction.replace("{FULLYQUALIFIED_PARAMETERNAME}", varName);
		
		// Keyed by variable name, so a second call for the same name replaces the earlier
		// function.
		validationFns.put(varName, validationFunction);
		
	}
	

}
