package com.alvilin.component.coach.formgen.html;

/**
 * All templates, which can occur in the html representation
 *
 */
public enum HTMLTemplates {
	Body,
	Head,
	Form,
	
	// templates for arrays and recursive structures
	Array,
	ArrayElementTemplate,
	ArryTempalteScript,
	RecursiveTemplate,
	RecursiveTempalteScript,
	
	// templates for input fields
	Complex,
	TextInput,
	InputField,
	
	Boolean,
	/**
	 * String, Int, Decimal and Time have no file mapping in HTMLTemplateFactory.
	 */
	String,
	Int,
	Date,
	Decimal,
	Time,

	ScriptForDate,
	ScriptForInputField
	
}
