/*
 * Checks that the XMLBeans TypeSystemHolder in this package loads under the package's name, knows
 * the migrationInstructions document type and parses an empty instance as that type.
 */
package schemaorg_apache_xmlbeans.system.s1D53DA21258383A05B5D8B598C70BF1E;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.junit.Test;

public class TypeSystemHolderTest {

    @Test
    public void loadsTheTypeSystemOfTheShippedSchemas() throws Exception {
        assertEquals("schemaorg_apache_xmlbeans.system.s1D53DA21258383A05B5D8B598C70BF1E", TypeSystemHolder.typeSystem.getName());
        SchemaType instructions = TypeSystemHolder.typeSystem.findDocumentType(
                new QName("http://alvilin.com/schema/alrano/7.0.0/migrationInstructions.xsd", "migrationInstructions"));
        assertNotNull(instructions);
        // setDocumentType makes the parser use the type found above, so the parsed object's
        // schemaType must equal it.
        XmlObject parsed = XmlObject.Factory.parse(
                "<migrationInstructions xmlns='http://alvilin.com/schema/alrano/7.0.0/migrationInstructions.xsd'/>",
                new XmlOptions().setDocumentType(instructions));
        assertEquals(instructions, parsed.schemaType());
    }
}
