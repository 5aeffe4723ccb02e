package com.alvilin.core.script.js;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;

/**
 * Compiled scripts by source text, compiled once at the cache's optimization level (-1 interprets).
 */
public class ScriptCache
{
    private final int optimizationLevel;
    private final Map<String, Script> scripts = new ConcurrentHashMap<String, Script>();

    public ScriptCache(int optimizationLevel)
    {
        this.optimizationLevel = optimizationLevel;
    }

    /** The compiled script of the source; compiles it on first use. */
    public Script getScript(String source, String name)
    {
        Script script = scripts.get(source);
        if (script == null) {
            Context cx = Context.enter();
            try {
                cx.setOptimizationLevel(optimizationLevel);
                script = cx.compileString(source, name, 1, null);
            } finally {
                Context.exit();
            }
            scripts.put(source, script);
        }
        return script;
    }
}
