/*
 * Tests the naming rules for generated output: file names lose reserved characters and are cut to
 * a maximum length, and port type names are turned into NCNames or refused.
 */
package com.ibm.scaservice.generator;

import static org.junit.Assert.assertEquals;

import com.ibm.scaservice.generator.util.FileNameUtils;
import com.ibm.scaservice.generator.util.InvalidNCNameException;

import org.junit.Test;

public class NameRulesTest {

    @Test
    public void fileNamesLoseCharactersNoFileSystemTakesAndAreCut() {
        // Each of / \ : * ? " < > | is dropped and the remaining letters keep their order.
        assertEquals("abcdefghi", FileNameUtils.getFilename("a/b\\c:d*e?f\"g<h>i|"));
        StringBuilder longName = new StringBuilder("//");
        for (int i = 0; i < 100; i++) {
            longName.append('x');
        }
        // Two slashes plus 100 x's make 102 characters; dropping the slashes leaves 100, which are
        // cut to 96.
        assertEquals(96, FileNameUtils.getFilename(longName.toString()).length());
    }

    @Test
    public void portTypeNamesBecomeNCNames() throws Exception {
        assertEquals("Place_Order", WSDLGeneratorContext.toNCName("Place Order"));
        // A leading digit gets an underscore prefix, while the hyphen and dot stay.
        assertEquals("_1st-Step.v2", WSDLGeneratorContext.toNCName("1st-Step.v2"));
    }

    @Test(expected = InvalidNCNameException.class)
    public void aNameWithoutLettersOrDigitsHasNoNCName() throws Exception {
        // Input made only of punctuation and a space must throw InvalidNCNameException.
        WSDLGeneratorContext.toNCName("?? !");
    }
}
