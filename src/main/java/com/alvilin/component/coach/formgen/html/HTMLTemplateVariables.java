/*
 * Defines the placeholder tokens that may appear in the HTML template files. Most are a name
 * wrapped in braces and are swapped in as literal text. VALIDATION_FUNCTION and
 * ADDITIONAL_SCRIPT_BOOLEAN are whole script snippets that themselves contain the tokens
 * {FULLYQUALIFIED_PARAMETERNAME} and {FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}. Any text built
 * from them still holds those tokens until a later replacement pass fills them in.
 */
package com.alvilin.component.coach.formgen.html;

/**
 * All variables, which can occur in the template files
 *
 */
public interface HTMLTemplateVariables {

	// service invocation
	public static final String SERVICENAME = "{SERVICENAME}";
	public static final String FULLYQUALIFIED_PARAMETERNAME = "{FULLYQUALIFIED_PARAMETERNAME}";
	public static final String FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE = "{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}";
	public static final String FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN = "{FULLYQUALIFIED_PARAMETERNAME_POUNDSIGN}";
	public static final String PARAMETERNAME = "{PARAMETERNAME}";
	public static final String ARRAYTEMPLATE_TYPENAME = "{ARRAYTEMPLATE_TYPENAME}";
	public static final String ARRAY_TEMPLATE = "{ARRAY_TEMPLATE}";
	public static final String MINOCCURS = "{MINOCCURS}";
	public static final String MAXOCCURS = "{MAXOCCURS}";

	// for body
	public static final String HEAD = "{HEAD}";
	public static final String FORM = "{FORM}";

	// for form begin and end
	public static final String FORM_CONTENT = "{FORM_CONTENT}";
	public static final String PARAMETER_FIELDS = "{PARAMETER_FIELDS}";
	public static final String INPUTFIELD = "{INPUTFIELD}";
	public static final String FIELDID = "{FIELDID}";
	public static final String SCRIPTS_FOR_INPUTFIELD = "{SCRIPTS_FOR_INPUTFIELD}";
	public static final String SCRIPTS_FOR_DATE = "{SCRIPTS_FOR_DATE}";
	public static final String TYPE_VALIDATION_FUNCTIONS = "{TYPE_VALIDATION_FUNCTIONS}";
	/**
	 * Produces a JavaScript function named chkFld_ plus the underscored parameter name. It returns
	 * the result of the validation script found for the parameter, and falls back to true when
	 * that script is empty or raises an error.
	 */
	public static final String VALIDATION_FUNCTION = "function chkFld_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}(field) { <# buff.append(\"return ( \"); #><# try { var tmp = tw.system.validationScriptFor('{FULLYQUALIFIED_PARAMETERNAME}'); if (tmp != '') { buff.append(tmp); } else { buff.append('true');}  } catch(err) { buff.append('true'); } #> <# buff.append(\")\") #>; }";
	/**
	 * Unlike the other tokens, this one contains a space, so the template text must match it
	 * exactly.
	 */
	public static final String ADDITIONAL_SCRIPT = "{ADDITIONAL JAVASCRIPT}";
	public static final String ARRAY_TEMPLATE_FUNCTIONS = "{ARRAY_TEMPLATE_FUNCTIONS}";
	/**
	 * Reads the parameter's current value and, when it is defined, emits a selectValue call for
	 * the element with id checkbox_ plus the underscored name; any error inside is swallowed, so
	 * nothing is emitted.
	 */
	public static final String ADDITIONAL_SCRIPT_BOOLEAN = "<#  try {var selectedValue = {FULLYQUALIFIED_PARAMETERNAME};  if (selectedValue != undefined) { var id = \"checkbox_{FULLYQUALIFIED_PARAMETERNAME_UNDERSCORE}\"; buff.append('selectValue(document.getElementById(\\'' + id + '\\'), \\'');buff.append(selectedValue);buff.append('\\');');} } catch(err) { }#>";
	public static final String ARRAYINDEX = "{ARRAYINDEX}";
	public static final String ADD_DISABLED = "{ADD_DISABLED}";
	public static final String DELETE_DISABLED = "{DELETE_DISABLED}";
	public static final String NAME_FOR_ADD_FUNCTION = "{NAME_FOR_ADD_FUNCTION}";
	public static final String NODELIST = "{NODELIST}";
	public static final String RECURSIVE_DEPTH = "{RECURSIVE_DEPTH}";
	public static final String RECURSIVE_CONTENT = "{RECURSIVE_CONTENT}";
	public static final String RECURSIVE_TEMPLATE = "{RECURSIVE_TEMPLATE}";
	public static final String RECURSIVE_TEMPLATE_FUNCTIONS = "{RECURSIVE_TEMPLATE_FUNCTIONS}";
	public static final String RECURSIVE_HEAD = "{RECURSIVE_HEAD}";
	public static final String TYPE = "{TYPE}";
}
