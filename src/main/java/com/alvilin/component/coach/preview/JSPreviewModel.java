package com.alvilin.component.coach.preview;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;

/**
 * Builds the script that defines the data a coach preview renders against: tw.local holds one
 * entry per parameter of the service, and tw.system answers the validation scripts.
 */
public class JSPreviewModel
{
    private JSPreviewModel()
    {
    }

    /**
     * Every value starts empty: null, or an empty list for a list parameter.
     *
     * @param preview whether the model is for a preview; a preview has no runtime values, so the
     *                model is the same either way
     */
    public static String buildJSModel(TWProcess process, boolean preview)
    {
        StringBuilder script = new StringBuilder();
        script.append("var tw = { local: {}, system: { validationScriptFor: function(name) { return ''; } } };\n");
        for (TWProcessParameter parameter : process.getProcessParameters())
        {
            script.append("tw.local.").append(parameter.getName()).append(" = ")
                .append(parameter.isList() ? "[]" : "null").append(";\n");
        }
        return script.toString();
    }
}
