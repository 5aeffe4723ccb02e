/*
 * Walks the content model of a Xerces complex type and collects its element and attribute fields
 * as SchemaPropertyImpl objects, with the occurrence counts the model gives them. buildStructure
 * must run before the getters return anything. It clears both lists first, so calling it again
 * rebuilds them rather than appending. Occurrences are multiplied down through nested particles,
 * and -1 stands for unbounded.
 */
package com.alvilin.core.xml.schema.mapping.impl;

import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.xs.XSAttributeUse;
import org.apache.xerces.xs.XSComplexTypeDefinition;
import org.apache.xerces.xs.XSElementDeclaration;
import org.apache.xerces.xs.XSModelGroup;
import org.apache.xerces.xs.XSObject;
import org.apache.xerces.xs.XSObjectList;
import org.apache.xerces.xs.XSParticle;
import org.apache.xerces.xs.XSTerm;

import com.alvilin.core.xml.schema.mapping.SchemaField;

/**
 * Lists the element and attribute fields of a complex type (given as the type, or as an element
 * declared with an anonymous complex type), in content-model order. Nested model groups are
 * flattened; an element inside a repeated group repeats too.
 */
public class SchemaComplexTypeStructureBuilder
{
    /**
     * This is a complex type definition or an element declaration whose type is complex; any other
     * kind makes buildStructure throw ClassCastException.
     */
    private final XSObject component;
    private final List<SchemaField> elementFields = new ArrayList<SchemaField>();
    private final List<SchemaField> attributeFields = new ArrayList<SchemaField>();

    public SchemaComplexTypeStructureBuilder(XSObject component)
    {
        this.component = component;
    }

    public void buildStructure()
    {
        elementFields.clear();
        attributeFields.clear();
        // An element declaration is unwrapped to its type definition, and the cast assumes that
        // type is complex.
        XSComplexTypeDefinition type = component instanceof XSElementDeclaration
            ? (XSComplexTypeDefinition) ((XSElementDeclaration) component).getTypeDefinition()
            : (XSComplexTypeDefinition) component;
        // A type with empty content has no particle, so only its attributes are listed.
        if (type.getParticle() != null) {
            // The outermost particle starts from exactly one occurrence.
            addParticle(type.getParticle(), 1, 1);
        }
        XSObjectList uses = type.getAttributeUses();
        for (int i = 0; i < uses.getLength(); i++) {
            XSAttributeUse use = (XSAttributeUse) uses.item(i);
            // An attribute occurs at most once: a required one gives 1..1 and an optional one
            // gives 0..1.
            attributeFields.add(new SchemaPropertyImpl(use.getAttrDeclaration(), use.getRequired() ? 1 : 0, 1));
        }
    }

    private void addParticle(XSParticle particle, int outerMin, int outerMax)
    {
        // Minimums multiply through nesting, so a group with minOccurs 2 that holds an element
        // with minOccurs 3 gives 6.
        int min = outerMin * particle.getMinOccurs();
        // Unbounded anywhere on the path stays unbounded (-1); otherwise maximums multiply, so 2
        // times 5 gives 10.
        int max = particle.getMaxOccursUnbounded() || outerMax < 0 ? -1 : outerMax * particle.getMaxOccurs();
        XSTerm term = particle.getTerm();
        // An element term becomes a field and a model group recurses; any other term, such as a
        // wildcard, adds nothing.
        if (term instanceof XSElementDeclaration) {
            elementFields.add(new SchemaPropertyImpl(term, min, max));
        } else if (term instanceof XSModelGroup) {
            XSModelGroup group = (XSModelGroup) term;
            XSObjectList particles = group.getParticles();
            // Only one branch of a choice appears, so each child's minimum starts from 0, while a
            // sequence or an all passes its own minimum on.
            boolean choice = group.getCompositor() == XSModelGroup.COMPOSITOR_CHOICE;
            for (int i = 0; i < particles.getLength(); i++) {
                addParticle((XSParticle) particles.item(i), choice ? 0 : min, max);
            }
        }
    }

    public List<SchemaField> getElementFields()
    {
        // Returns the live list that buildStructure fills, which is empty before it runs.
        return elementFields;
    }

    public List<SchemaField> getAttributeFields()
    {
        return attributeFields;
    }
}
