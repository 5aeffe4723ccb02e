package com.alvilin.core.script.js;

/**
 * Text with embedded script blocks {@code <# ... #>}, turned into one script that rebuilds the
 * text: the text outside the blocks is appended to the StringBuffer {@code buff}, the blocks run
 * where they stand (and may append to buff themselves), and the script's value is the text built.
 */
public class EmbededJScriptWithBuff
{
    private final String text;

    public EmbededJScriptWithBuff(String text)
    {
        this.text = text;
    }

    public String getParsedScript()
    {
        StringBuilder script = new StringBuilder("var buff = new java.lang.StringBuffer();\n");
        int from = 0;
        while (from < text.length()) {
            int open = text.indexOf("<#", from);
            int close = open < 0 ? -1 : text.indexOf("#>", open + 2);
            if (open < 0 || close < 0) {
                appendLiteral(script, text.substring(from));
                break;
            }
            appendLiteral(script, text.substring(from, open));
            script.append(text, open + 2, close).append(";\n");
            from = close + 2;
        }
        return script.append("buff.toString();").toString();
    }

    private static void appendLiteral(StringBuilder script, String literal)
    {
        if (literal.length() == 0) {
            return;
        }
        script.append("buff.append(\"");
        for (int i = 0; i < literal.length(); i++) {
            char c = literal.charAt(i);
            switch (c) {
                case '"': script.append("\\\""); break;
                case '\\': script.append("\\\\"); break;
                case '\n': script.append("\\n"); break;
                case '\r': script.append("\\r"); break;
                case '\t': script.append("\\t"); break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        script.append(String.format("\\u%04x", (int) c));
                    } else {
                        script.append(c);
                    }
            }
        }
        script.append("\");\n");
    }
}
