/*
 * Reads the script engine's coach optimization level from the javascript-engine element.
 */
package com.alvilin.core.config.common;

import org.jdom.Element;

import com.alvilin.core.config.ConfigElement;

/** The settings of the script engine. */
public class JavascriptEngineConfig extends ConfigElement
{
    private static final long serialVersionUID = 1L;

    public JavascriptEngineConfig(Element element)
    {
        super(element);
    }

    public int getCoachOptimizationLevel()
    {
        String level = attribute("coach-optimization-level");
        // An absent attribute gives -1. Surrounding whitespace is trimmed, but non-numeric text
        // throws NumberFormatException.
        return level == null ? -1 : Integer.parseInt(level.trim());
    }
}
