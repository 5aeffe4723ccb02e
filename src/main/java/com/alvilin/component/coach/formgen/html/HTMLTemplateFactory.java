package com.alvilin.component.coach.formgen.html;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.core.AlraNoException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the templates
 *
 */
public class HTMLTemplateFactory {

	/**
	 * The leading slash makes Class.getResourceAsStream resolve this from the classpath root
	 * rather than relative to this class's package.
	 */
	private static final String templateFolder = "/coachform/templates";
	/**
	 * templates, which are already loaded
	 */
	private Map<HTMLTemplates, StringBuffer> templateCache;
	/**
	 * maps template to their filenames
	 */
	private Map<HTMLTemplates, String> templateFiles;
	/**
	 * mapping from xsd:types to templates
	 */
	private Map<String, HTMLTemplates> xsdTypeTemplate;

	/**
	 * The maps are filled once here and are never changed afterwards.
	 */
	public HTMLTemplateFactory() {
		templateCache = new HashMap<HTMLTemplates, StringBuffer>();
		templateFiles = new HashMap<HTMLTemplates, String>();
		xsdTypeTemplate = new HashMap<String, HTMLTemplates>();
		init();
	}
	
	/**
	 * 
	 * @return a new template for complex arrays
	 * @throws AlraNoException
	 */
	public StringBuffer createComplexArrayTemplate() throws AlraNoException {
		return getTemplate(HTMLTemplates.Array);
	}
	
	/**
	 * 
	 * @return a new template for simple arrays
	 * @throws AlraNoException
	 */
	public StringBuffer createSimpleArrayTemplate() throws AlraNoException {
		// Uses the same Array template as createComplexArrayTemplate, so both calls return a copy
		// of the same cached buffer.
		return getTemplate(HTMLTemplates.Array);
	}
	
	/**
	 * the array template element
	 * @return
	 * @throws AlraNoException
	 */
	public StringBuffer createArrayElementTemplate() throws AlraNoException {
		return getTemplate(HTMLTemplates.ArrayElementTemplate);
	}
	
	/**
	 * scripts for the arraytemplates
	 * @return
	 * @throws AlraNoException
	 */
	public StringBuffer createArrayTemplateScript() throws AlraNoException {
		return getTemplate(HTMLTemplates.ArryTempalteScript);
	}
	
	/**
	 * template html for recursive structures
	 * @return
	 * @throws AlraNoException
	 */
	public StringBuffer createRecursiveTemplate() throws AlraNoException {
		return getTemplate(HTMLTemplates.RecursiveTemplate);
	}
	
	/**
	 * script for recursive structures
	 * @return
	 * @throws AlraNoException
	 */
	public StringBuffer createRecursiveTemplateScript() throws AlraNoException {
		return getTemplate(HTMLTemplates.RecursiveTempalteScript);
	}
	
	/**
	 * 
	 * @return a new template for the body of the whole html document
	 * @throws AlraNoException
	 */
	public StringBuffer createBodyTemplate() throws AlraNoException {
		return getTemplate(HTMLTemplates.Body);
	}
	
	/**
	 * 
	 * @return a new template for the head of the whole html document
	 * @throws AlraNoException
	 */
	public StringBuffer createHeadTemplage() throws AlraNoException {
		return getTemplate(HTMLTemplates.Head);
	}
	
	/**
	 * 
	 * @return a new template for the form object
	 * @throws AlraNoException
	 */
	public StringBuffer createFormTemplate() throws AlraNoException {
		return getTemplate(HTMLTemplates.Form);
	}
	
	/**
	 * 
	 * @return a new template for complex types
	 * @throws AlraNoException
	 */
	public StringBuffer createComplexTypeTemplate() throws AlraNoException {
		return getTemplate(HTMLTemplates.Complex);
	}
	/**
	 * 
	 * @return a new template for basic input fields
	 * @throws AlraNoException
	 */
	public StringBuffer createInputFieldTemplate() throws AlraNoException {
		return getTemplate(HTMLTemplates.InputField);
	}
	
	/**
	 * 
	 * @return scripts for input fields
	 * @throws AlraNoException
	 */
	public StringBuffer createScriptForInputField() throws AlraNoException {
		return getTemplate(HTMLTemplates.ScriptForInputField);
	}
	
	/**
	 * 
	 * @return the scripts for date picker
	 * @throws AlraNoException
	 */
	public StringBuffer createScriptForDate() throws AlraNoException {
		return getTemplate(HTMLTemplates.ScriptForDate);
	}


	/**
	 * check the type of <code>twClass</code> and return the mapping xsd type
	 * @param twClass IO variables type
	 * @return xsd type of <code>twClass</code>
	 */
	public String checkType(TWClass twClass) {
		// The first matching base-type check wins, and a null class falls back to "string". Every
		// value returned here is a key of xsdTypeTemplate.
		String type = "";
		if (twClass == null) {
			type = "string";
		} else {
			if (twClass.isBaseTypeBoolean()) {
				type = "boolean";
			} else if (twClass.isBaseTypeDate()) {
				type = "date";
			} else if (twClass.isBaseTypeInteger()) {
				type = "int";
			} else if (twClass.isBaseTypeDecimal()) {
				type = "decimal";
			} else if (twClass.isBaseTypeTime()) {
				type = "time";
			} else {
				type = "string";
			}
		}
		return type;
	}
	
	/**
	 * create the type template which is mapped to <code>twClass</code>
	 * @param twClass
	 * @return a new template mapped to <code>twClass</code>
	 * @throws AlraNoException
	 */
	public StringBuffer createSimpleTypeTemplate(TWClass twClass) throws AlraNoException {
		// checkType only yields keys that init registers, so the exception is reached only if
		// those two lists fall out of step.
		String type = checkType(twClass);
		if (xsdTypeTemplate.containsKey(type)) {
			return getTemplate(xsdTypeTemplate.get(type));
		} else {
			throw new AlraNoException();
		}
	}
	
	/**
	 * initialize all templates
	 */
	private void init() {
		// Only templates given a file here can be loaded. HTMLTemplates.String, Int, Decimal and
		// Time get no file, so getTemplate fails for them.
		templateFiles.put(HTMLTemplates.Body, "body.html");
		templateFiles.put(HTMLTemplates.Complex, "complex.html");
		templateFiles.put(HTMLTemplates.Array, "array.html");
		templateFiles.put(HTMLTemplates.ArrayElementTemplate, "arrayElementTemplate.html");
		templateFiles.put(HTMLTemplates.ArryTempalteScript, "arrayTemplateScript.html");
		templateFiles.put(HTMLTemplates.RecursiveTemplate, "recursive.html");
		templateFiles.put(HTMLTemplates.RecursiveTempalteScript, "recursiveTemplateScript.html");
		templateFiles.put(HTMLTemplates.Head, "head.html");
		templateFiles.put(HTMLTemplates.Form, "form.html");
		templateFiles.put(HTMLTemplates.InputField, "inputfield.html");
		templateFiles.put(HTMLTemplates.ScriptForDate, "scriptForDate.html");
		templateFiles.put(HTMLTemplates.ScriptForInputField, "scriptForInputField.html");
		templateFiles.put(HTMLTemplates.Boolean, "boolean.html");
		// Each xsd type maps to a template whose file is registered just above it.
		xsdTypeTemplate.put("boolean", HTMLTemplates.Boolean);
		templateFiles.put(HTMLTemplates.Date, "date.html");
		xsdTypeTemplate.put("date", HTMLTemplates.Date);
		templateFiles.put(HTMLTemplates.TextInput, "textInput.html");
		xsdTypeTemplate.put("string", HTMLTemplates.TextInput);
		// int, time and decimal share the plain text input template; only boolean and date have
		// their own markup.
		xsdTypeTemplate.put("int", HTMLTemplates.TextInput);
		xsdTypeTemplate.put("time", HTMLTemplates.TextInput);
		xsdTypeTemplate.put("decimal", HTMLTemplates.TextInput);
	}
	
	private StringBuffer getTemplate(HTMLTemplates template) throws AlraNoException {
		// Each template is read at most once per factory instance; later calls are served from the
		// cache.
		if (!templateCache.containsKey(template)) {
			// if not cached then read from the classpath
			String templatePath = templateFolder + "/" + templateFiles.get(template);
			try {
				StringBuffer content = getContent(templatePath);

				templateCache.put(template, content);
				return new StringBuffer(content);
			} catch (Exception e) {
				throw new AlraNoException();
			}
		} else {
			return new StringBuffer(templateCache.get(template));
		}
	}
	
	private StringBuffer getContent(String path) throws AlraNoException {
		try {
			StringBuffer content = new StringBuffer();
	        // Returns null for a missing resource. The InputStreamReader constructor then throws a
	        // NullPointerException, which the IOException handler here does not catch.
	        InputStream inputStream = this.getClass().getResourceAsStream(path);
	        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	        char [] buf = new char[1024];
	        int numRead=0;
	        String data = null;
	        // Reads in 1024-char chunks and appends only the numRead chars actually filled.
	        while((numRead=reader.read(buf)) != -1){
	            data = String.valueOf(buf, 0, numRead);
	            content.append(data);
	            buf = new char[1024];
	        }
	        reader.close();
			return content;
		} catch (IOException e) {
			throw new AlraNoException();
		}
	}

}
