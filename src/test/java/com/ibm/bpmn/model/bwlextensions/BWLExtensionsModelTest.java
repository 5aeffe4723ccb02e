/*
 * Tests for the generated model classes of the extensions package and the tagging package. The
 * first test builds a small attributes tree through the factory and checks its containment and its
 * unset unit default. It then saves the tree to XML in memory with extended metadata, loads it
 * back into a second resource and compares the values. The other tests check three things: the
 * generated switch falls back through supertypes to the most specific overridden case, an enum
 * literal that does not exist is refused, and the tagging package is registered with a working
 * document root.
 */
package com.ibm.bpmn.model.bwlextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.bpmn.model.bpmn20.TBaseElement;
import com.ibm.bpmn.model.bwlextensions.util.BWLExtensionsSwitch;
import com.ibm.bpmn.model.tagging.TagType;
import com.ibm.bpmn.model.tagging.TaggingFactory;
import com.ibm.bpmn.model.tagging.TaggingPackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceFactoryImpl;
import org.junit.Test;

public class BWLExtensionsModelTest {

    /**
     * Shared factory singleton; every extension object in these tests is created through it, so
     * each one carries the package's generated EClass.
     */
    private static final BWLExtensionsFactory F = BWLExtensionsFactory.eINSTANCE;

    @Test
    public void propertiesAndMilestonesRoundTripAsXml() throws Exception {
        TBpmAttributes attrs = F.createTBpmAttributes();
        attrs.setVersion("1.0");
        TProperties props = F.createTProperties();
        TProperty prop = F.createTProperty();
        prop.setPropertyName(TPropertyName.CYCLE_TIME);
        TCycleTime time = F.createTCycleTime();
        time.setValue("15");
        prop.setPropertyValue(time);
        props.getProperty().add(prop);
        attrs.setProperties(props);
        TMilestones milestones = F.createTMilestones();
        TMilestone milestone = F.createTMilestone();
        // Milestone name and lane are set through generic eSet/eGet with feature ids from the
        // package constants instead of typed accessors; the list cast on the next line depends on
        // the lane feature being many-valued, since eGet then returns its list.
        milestone.eSet(milestone.eClass().getEStructuralFeature(BWLExtensionsPackage.TMILESTONE__NAME), "Design");
        ((java.util.List<Object>)milestones.eGet(milestones.eClass().getEStructuralFeature(BWLExtensionsPackage.TMILESTONES__LANE))).add(milestone);
        attrs.setMilestones(milestones);
        DocumentRoot root = F.createDocumentRoot();
        root.setBpmAttributes(attrs);

        // Looking the namespace up in the global registry and comparing it with eINSTANCE shows
        // that initialising the package registered it under that namespace.
        assertEquals(registered(), BWLExtensionsPackage.eINSTANCE);
        // The property is contained by the properties object, which setProperties made a child of
        // attrs, so two eContainer steps lead back to attrs.
        assertSame(attrs, prop.eContainer().eContainer());
        // The unit reads as MINUTES without ever being set, yet isSetUnit is false: the getter
        // returns the feature default, and EMF's XML save skips unset features by default.
        assertEquals(TTimeUnit.MINUTES, time.getUnit());
        assertFalse(time.isSetUnit());

        ResourceSetImpl rs = new ResourceSetImpl();
        // Maps the "xml" extension to the plain XML resource factory so createResource on the mem:
        // URIs below yields XML resources; with no factory for the extension, createResource would
        // return null.
        rs.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xml", new XMLResourceFactoryImpl());
        // Extended metadata makes save and load use the XML names and namespaces from the package
        // annotations rather than raw feature names; the same map is passed to both calls so the
        // round trip is symmetric.
        Map<Object, Object> options = Collections.<Object, Object>singletonMap(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
        // The URI only names the resource; save writes to the stream handed to it and load later
        // reads from a stream, so the URI is never opened.
        Resource out = rs.createResource(URI.createURI("mem:/a.xml"));
        out.getContents().add(root);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.save(bytes, options);
        String xml = bytes.toString("UTF-8");
        // The whole document is the failure message, so a broken save shows its output.
        assertTrue(xml, xml.contains("http://www.ibm.com/bpm/Extensions"));

        // A second resource in the same set is filled from the saved bytes, so everything read
        // back is a new object and not one of the originals.
        Resource in = rs.createResource(URI.createURI("mem:/b.xml"));
        in.load(new ByteArrayInputStream(bytes.toByteArray()), options);
        TBpmAttributes read = ((DocumentRoot)in.getContents().get(0)).getBpmAttributes();
        assertEquals("1.0", read.getVersion());
        TProperty readProp = read.getProperties().getProperty().get(0);
        assertEquals(TPropertyName.CYCLE_TIME, readProp.getPropertyName());
        assertEquals("15", ((TCycleTime)readProp.getPropertyValue()).getValue());
        // On the loaded side the lane and name features are looked up by name instead of id, which
        // also checks that the feature names survived.
        TMilestone readMilestone = (TMilestone)((java.util.List<?>)read.getMilestones().eGet(
                read.getMilestones().eClass().getEStructuralFeature("lane"))).get(0);
        assertEquals("Design", readMilestone.eGet(readMilestone.eClass().getEStructuralFeature("name")));
    }

    /**
     * Returns the package registered globally under the extensions namespace, or null when nothing
     * is registered there.
     */
    private static EPackage registered() {
        return EPackage.Registry.INSTANCE.getEPackage("http://www.ibm.com/bpm/Extensions");
    }

    @Test
    public void switchFallsBackThroughSupertypes() {
        // Only two cases are overridden; every other case returns null, which makes doSwitch try
        // the next supertype and finally defaultCase, which also returns null.
        BWLExtensionsSwitch<String> sw = new BWLExtensionsSwitch<String>() {
            @Override
            public String caseTReferenceValue(TReferenceValue object) {
                return "reference";
            }

            @Override
            public String caseTBaseElement(TBaseElement object) {
                return "base";
            }
        };
        // The expectations follow the type hierarchy: a problem reaches the reference-value case,
        // a milestone the base-element case, and a risk neither, so it ends at the null default.
        assertEquals("reference", sw.doSwitch(F.createTProblem()));
        assertEquals("base", sw.doSwitch(F.createTMilestone()));
        assertEquals(null, sw.doSwitch(F.createTRisk()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownEnumLiteralIsRefused() {
        // Converting a literal that is not in the level enum must throw IllegalArgumentException;
        // the expected attribute makes that throw the pass condition.
        F.createFromString(BWLExtensionsPackage.Literals.TLEVEL_OBJECT, "Extreme");
    }

    @Test
    public void taggingModelIsRegistered() {
        TagType tag = TaggingFactory.eINSTANCE.createTagType();
        // The value is set reflectively through the feature literal and must be visible through
        // the typed getter.
        tag.eSet(TaggingPackage.Literals.TAG_TYPE__VALUE, "urgent");
        assertEquals("urgent", tag.getValue());
        // Registration is checked by identity, so the registry must hold the same singleton as
        // eINSTANCE.
        assertSame(TaggingPackage.eINSTANCE, EPackage.Registry.INSTANCE.getEPackage("http://www.ibm.com/xmlns/tagging"));
        assertSame(tag, setTag(tag).getTag());
    }

    /**
     * Fully qualified because the extensions package's DocumentRoot is imported in this file under
     * the same simple name.
     */
    private static com.ibm.bpmn.model.tagging.DocumentRoot setTag(TagType tag) {
        com.ibm.bpmn.model.tagging.DocumentRoot root = TaggingFactory.eINSTANCE.createDocumentRoot();
        root.setTag(tag);
        return root;
    }
}
