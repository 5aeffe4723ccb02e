/*
 * Checks a word against a fixed set of upper-case SQL keywords. The set is filled once when the
 * class loads and is only read afterwards.
 */
package com.alvilin.utility.db;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The reserved words of SQL, which cannot name a table or column unquoted.
 */
public final class SqlReservedWords
{
    private static final Set<String> WORDS = new HashSet<String>(Arrays.asList(
        "ADD", "ALL", "ALTER", "AND", "ANY", "AS", "ASC", "BETWEEN", "BY", "CASE", "CAST", "CHECK", "COLUMN",
        "CONSTRAINT", "CREATE", "CROSS", "CURRENT", "DATE", "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "ELSE",
        "END", "EXISTS", "FALSE", "FETCH", "FOR", "FOREIGN", "FROM", "FULL", "GRANT", "GROUP", "HAVING", "IN", "INDEX",
        "INNER", "INSERT", "INTERSECT", "INTO", "IS", "JOIN", "KEY", "LEFT", "LIKE", "NOT", "NULL", "ON", "OR", "ORDER",
        "OUTER", "PRIMARY", "REFERENCES", "REVOKE", "RIGHT", "ROW", "ROWS", "SELECT", "SET", "TABLE", "THEN", "TIME",
        "TIMESTAMP", "TO", "TRUE", "UNION", "UNIQUE", "UPDATE", "USER", "VALUES", "VIEW", "WHEN", "WHERE", "WITH"));

    private SqlReservedWords()
    {
    }

    /** True for a reserved word, in any letter case. */
    public static boolean isReservedWord(String word)
    {
        // Upper-casing with the English locale maps 'i' to 'I' whatever the default locale is, so
        // "index" finds "INDEX". The whole word must match, so "selected" is false, and null is
        // false.
        return word != null && WORDS.contains(word.toUpperCase(Locale.ENGLISH));
    }
}
