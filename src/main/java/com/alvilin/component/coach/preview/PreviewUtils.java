package com.alvilin.component.coach.preview;

import org.mozilla.javascript.ScriptableObject;

/**
 * Host object for the scripts of a coach preview ("PreviewUtils" in the script scope): gives the
 * snapshot the preview is rendered for.
 */
public class PreviewUtils extends ScriptableObject
{
    private static final long serialVersionUID = 1L;

    public String getClassName()
    {
        return "PreviewUtils";
    }

    /**
     * External id of the snapshot whose coach is being rendered on this thread, or null.
     */
    public static String jsStaticFunction_getSnapshotId()
    {
        return CoachPreviewTransformer.get() == null ? null : com.alvilin.client.persistence.common.ID.toExternalString(CoachPreviewTransformer.get());
    }
}
