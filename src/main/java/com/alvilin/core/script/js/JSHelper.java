package com.alvilin.core.script.js;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Helpers for host objects in scripts.
 */
public final class JSHelper
{
    private JSHelper()
    {
    }

    /**
     * A new instance of a host class already defined in the scope (ScriptableObject.defineClass),
     * with the scope as parent and the class's prototype.
     */
    public static Scriptable newClass(Class<? extends ScriptableObject> hostClass, Scriptable scope)
    {
        try {
            ScriptableObject object = hostClass.getDeclaredConstructor().newInstance();
            object.setParentScope(scope);
            object.setPrototype(ScriptableObject.getClassPrototype(scope, object.getClassName()));
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + hostClass.getName(), e);
        }
    }
}
