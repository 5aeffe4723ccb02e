/*
 * Builds an SCA service with three output parameters and one input parameter in a new process app,
 * then checks the HTML that HTMLGenerator makes from it. Each String output gets a named input and
 * a validator function, the Boolean gets a checkbox, and the String list gets a table with an add
 * function. Input parameters are left out.
 */
package com.alvilin.component.coach.formgen.html;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.persistence.PersistenceServicesStandIn;
import com.alvilin.server.ejb.persistence.SystemDataSeed;

import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The coach form generator turns the output parameters of an SCA service into an HTML form from
 * the shipped templates.
 */
public class HTMLGeneratorTest
{
    /**
     * Adds a parameter of class type to process. output picks the output or the input parameter
     * type, and list sets the array flag.
     */
    private static void parameter(TWProcess process, String name, Reference<POType.TWClass> type, boolean output, boolean list)
    {
        TWProcessParameter parameter = process.addProcessParameter();
        parameter.setName(name);
        parameter.setClassId(type);
        parameter.setParameterType(output ? TWProcessParameter.PARAMETER_TYPE_OUTPUT : TWProcessParameter.PARAMETER_TYPE_INPUT);
        parameter.setIsArrayOf(Boolean.valueOf(list));
    }

    @Test
    public void outputParametersBecomeFormFields() throws Exception
    {
        PersistenceServicesStandIn.install();
        VersioningContext context = SystemDataSeed.createProcessApp("Forms", "FRMS");
        TWProcess process = TWProcessFactory.getInstance().createProcess();
        process.setVersioningContext(context);
        process.setName("Enter Order");
        process.setProcessType(TWProcess.ServiceType.SCA.getType());
        parameter(process, "customer", ReferenceHelper.getStringClass(context), true, false);
        parameter(process, "approved", ReferenceHelper.getClassByName(context, "Boolean"), true, false);
        // notes is a String list, so the form shows it as a table whose first row has index 0.
        parameter(process, "notes", ReferenceHelper.getStringClass(context), true, true);
        // orderId is an input, and the final check shows that its name never reaches the form.
        parameter(process, "orderId", ReferenceHelper.getStringClass(context), false, false);

        String html = HTMLGenerator.getHTMLGenerator().run(process);

        assertTrue(html.contains("<title>Enter Order</title>"));
        assertTrue(html.contains("name=\"tw.local.customer\""));
        // The dots of tw.local.approved become underscores in the checkbox id, giving
        // checkbox_tw_local_approved, and the same holds for the validator name
        // chkFld_tw_local_customer.
        assertTrue(html.contains("id=\"checkbox_tw_local_approved\""));
        assertTrue(html.contains("selectValue(document.getElementById"));
        // For list ids and functions the dots are dropped: tw.local.notes gives table_twlocalnotes
        // and addtwlocalnotes.
        assertTrue(html.contains("id=\"table_twlocalnotes\""));
        assertTrue(html.contains("function addtwlocalnotes()"));
        assertTrue(html.contains("name=\"tw.local.notes[0]\""));
        assertTrue(html.contains("function chkFld_tw_local_customer(field)"));
        assertFalse(html.contains("orderId"));
        // Any {UPPER_CASE} placeholder left from the templates fails the test, and the whole HTML
        // is shown as the failure message.
        assertFalse(html, Pattern.compile("\\{[A-Z_]+\\}").matcher(html).find());
    }
}
