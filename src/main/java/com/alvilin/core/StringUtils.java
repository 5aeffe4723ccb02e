/*
 * Checks whether a name is usable as an identifier in scripts: a character check, plus lookups in
 * three fixed sets of reserved words for Java, JavaScript and the product. Each check stands
 * alone, and none calls another, so a caller combines them as needed. The sets are filled once
 * when the class loads and are only read afterwards.
 */
package com.alvilin.core;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks of identifiers used in scripts.
 */
public final class StringUtils
{
    /**
     * Lookups are case-sensitive, so "Class" is not treated as reserved.
     */
    private static final Set<String> JAVA_WORDS = new HashSet<String>(Arrays.asList(
        "abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const", "continue",
        "default", "do", "double", "else", "enum", "extends", "false", "final", "finally", "float", "for", "goto",
        "if", "implements", "import", "instanceof", "int", "interface", "long", "native", "new", "null", "package",
        "private", "protected", "public", "return", "short", "static", "strictfp", "super", "switch",
        "synchronized", "this", "throw", "throws", "transient", "true", "try", "void", "volatile", "while"));

    /**
     * Besides keywords, this set also lists words that JavaScript treats specially, such as
     * "undefined", "let" and "yield".
     */
    private static final Set<String> JAVASCRIPT_WORDS = new HashSet<String>(Arrays.asList(
        "break", "case", "catch", "class", "const", "continue", "debugger", "default", "delete", "do", "else",
        "enum", "export", "extends", "false", "finally", "for", "function", "if", "import", "in", "instanceof",
        "let", "new", "null", "return", "super", "switch", "this", "throw", "true", "try", "typeof", "undefined",
        "var", "void", "while", "with", "yield"));

    /** The names the product's scripts reserve ("tw" holds the script objects). */
    private static final Set<String> ALRANO_WORDS = new HashSet<String>(Arrays.asList("tw"));

    private StringUtils()
    {
    }

    /** True when the text is a Java identifier: a letter, '_' or '$', then letters, digits, '_' or '$'. */
    public static boolean containsOnlyValidJavaIdentifierCharacters(String s)
    {
        // Null or empty text gives false, "9a" gives false and "$x" gives true. The Character
        // checks accept Unicode letters, so "é" also passes.
        if (s == null || s.length() == 0 || !Character.isJavaIdentifierStart(s.charAt(0))) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            if (!Character.isJavaIdentifierPart(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isJavaReservedWord(String s)
    {
        // A null word is simply not found in a HashSet, so it gives false; the same holds for the
        // other two lookups.
        return JAVA_WORDS.contains(s);
    }

    public static boolean isJavaScriptReservedWord(String s)
    {
        return JAVASCRIPT_WORDS.contains(s);
    }

    public static boolean isAlranoReservedWord(String s)
    {
        return ALRANO_WORDS.contains(s);
    }
}
