/*
 * Decides whether a process variable's class can be tracked, maps that class to a tracking field
 * type, and finds, creates or removes tracked fields on a pool. The variable-based calls build the
 * expression "tw.local." plus the variable name and resolve the variable's class through a
 * versioning context. That context comes from the diagram, or from an embedded parent provider
 * when the diagram has none. They then hand off to the string-based startTracking, which reuses a
 * field with the same expression or else picks a name not yet used in the pool's list before
 * creating one.
 */
package com.alvilin.bpd.model.impl;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDEmbeddedParentInfoProvider;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.Iterator;
import java.util.List;

public class BPDTrackedFieldHelper
{
    public static boolean isAllowedToTrack(TWClass klass)
    {
        if (klass == null)
            return false;

        // Only string, decimal, date, integer, boolean and selection base types qualify, and an
        // unresolved (null) class gives false.
        return (klass.isBaseTypeString() || klass.isBaseTypeDecimal() ||
                klass.isBaseTypeDate() || klass.isBaseTypeInteger() ||
                klass.isBaseTypeBoolean() || klass.isBaseTypeSelection());
    }

    /**
     * Unlike isAllowedToTrack there is no null check here. Dates become DATETIME_TYPE, decimals
     * and integers NUMBER_TYPE, and strings, booleans and selections STRING_TYPE.
     */
    public static Integer getTrackingFieldType(TWClass klass)
    {
        if (klass.isBaseTypeDate())
            return BPDTrackedFieldImpl.DATETIME_TYPE;
        else
        if (klass.isBaseTypeDecimal() || klass.isBaseTypeInteger())
            return BPDTrackedFieldImpl.NUMBER_TYPE;
        else
            return BPDTrackedFieldImpl.STRING_TYPE;
    }

    public static boolean isAllowedToTrack(VersioningContext context, BPDViewLocalVariable var)
    {
        TWClass klass = getTWClass(context, var.getClassId());
        return isAllowedToTrack(klass);
    }

    public static boolean isAllowedToTrack(BPDViewLocalVariable var)
    {
        return isAllowedToTrack(((BPDBusinessProcessDiagram)var.getParent().getDiagram()).getVersioningContext(), var);
    }

    public static BPDTrackedFieldImpl hasTracking(BPDPoolImpl pool, String expression)
    {
        List trackedFields = pool.getTrackedFields();
        for (Iterator iter = trackedFields.iterator(); iter.hasNext();) {
            BPDTrackedFieldImpl tf = (BPDTrackedFieldImpl) iter.next();
            // Matching is by exact expression text and the first match wins. The method returns
            // null when nothing matches.
            if (tf.getExpression().getExpression().equals(expression))
                return tf;
        }
        return null;
    }

    public static BPDTrackedFieldImpl hasTracking(BPDPoolImpl pool, BPDViewLocalVariable var)
    {
        // This builds the same "tw.local." expression that startTracking uses, so fields created
        // from variables are found again.
        return hasTracking(pool, "tw.local." + var.getName());
    }

    public static BPDTrackedFieldImpl startTracking(BPDPoolImpl pool, String name, Integer type,
                                                    String expression) throws BpmnException
    {
        List trackedFields = pool.getTrackedFields();
        for (Iterator iter = trackedFields.iterator(); iter.hasNext();) {
            BPDTrackedFieldImpl tf = (BPDTrackedFieldImpl) iter.next();
            // The expression is checked before any name, so calling again for the same expression
            // returns the existing field instead of creating a duplicate.
            if (tf.getExpression().getExpression().equals(expression))
                return tf; // already tracked
        }

        boolean created = false;
        int tries = -1;
        String tname = null;
        // Because tries starts at -1 and is post-incremented, the first pass uses 0 (the bare
        // name) and later passes use 1 up to 1000. The loop ends by returning a created field or
        // when the passes run out.
        while(! created && tries++ < 1000) {
            try {
                // try to create tracked field with this name
                // if does not succeed, add number and retry
                tname = name;
                // The first try cuts the name to 29 characters. Retries cut names longer than 27
                // to 26 and then add "_" and the number. For example, a 30-character name becomes
                // its first 29 characters on try 0, and on try 3 its first 26 characters plus
                // "_3", which is 28 characters.
                if (tries > 0) {
                    if (tname.length() > 27)
                        tname = tname.substring(0, 26);
                    tname = tname + "_" + tries;
                }
                else {
                    if (tname.length() > 29 )
                        tname = tname.substring(0, 29);
                }

                // check if name has already been used
                boolean unique = true;
                // The whole list is scanned, and any field with an equal name marks the candidate
                // as not unique.
                for (Iterator iter = trackedFields.iterator(); iter.hasNext();) {
                    BPDTrackedFieldImpl tf = (BPDTrackedFieldImpl) iter.next();
                    if (tf.getName().equals(tname))
                        unique = false;
                }
                if (unique)
                    return (BPDTrackedFieldImpl) pool.createTrackedField(tname, type, expression);
                else
                    System.out.println("** Cannot create tracking with name " + tname + " (not unique) Trying again..");
            }
            catch(BpmnException be) {
                // maybe name has already been used, continue
                System.out.println("** Cannot create tracking with name " + tname + " (" + be + ") Trying again..");
            }
        }
        // This is reached only when every pass hit a duplicate name or a BpmnException, so callers
        // must handle null.
        return null;  // must have tried enough: give up
    }


    public static BPDTrackedFieldImpl startTracking(BPDPoolImpl pool, BPDViewLocalVariable var) throws BpmnException
    {
        // The diagram's context may be null, and the three-argument overload then falls back to
        // resolveContext.
        return startTracking(((BPDBusinessProcessDiagram)pool.getDiagram()).getVersioningContext(), pool, var);
    }

    public static BPDTrackedFieldImpl startTracking(VersioningContext context, BPDPoolImpl pool, BPDViewLocalVariable var) throws BpmnException
    {
        if (context == null)
            context = resolveContext(pool);

        TWClass klass = getTWClass(context, var.getClassId());
        return startTracking(pool, var.getName(), getTrackingFieldType(klass), "tw.local." + var.getName());
    }

    private static VersioningContext resolveContext(BPDPoolImpl pool)
    {
        VersioningContext result = null;
        // The diagram's own context is preferred. An embedded diagram without one uses the
        // root-level context from its parent provider, and the result is null when neither exists.
        BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) pool.getDiagram();
        if ( diagram.getVersioningContext() != null ) {
            result = diagram.getVersioningContext();
        } else if ( diagram.getEmbeddedParentInfoProvider() != null ) {
            BPDEmbeddedParentInfoProvider p = diagram.getEmbeddedParentInfoProvider();
            result = p.getRootLevelBPDVersioningContext();
        }
        return result;
    }

    public static void removeTracking(BPDTrackedFieldImpl tf) throws BpmnException
    {
        tf.remove();
    }

    public static TWClass getTWClass(VersioningContext context, Reference<POType.TWClass> classRef)
    {
        // When the reference cannot be resolved in this context, null is returned, which makes
        // isAllowedToTrack report false.
        ResolvedID<POType.TWClass> rid = Reference.resolveQuietly(context, classRef);
        if(rid==null)
            return null;
        try
        {
            // The lookup uses the resolved ID's own versioning context. A checked AlraNoException
            // is rethrown as a runtime exception, so callers need no throws clause.
            return (TWClass) TWClassFactory.getInstance().findQuietlyByPrimaryKey(rid.getVersioningContext(), rid.getId() );
        } catch(AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
    }
}
