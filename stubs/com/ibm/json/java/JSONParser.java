/*
 * Part of the small working replacement for the JSON library (com.ibm.json.java): a recursive
 * descent reader of JSON text and the writer of single values. Whole numbers read as Long,
 * others as Double.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.Map;

final class JSONParser {

    private final String s;
    private int pos;

    private JSONParser(String s) {
        this.s = s;
    }

    static Object parse(String text) throws IOException {
        if (text == null) {
            throw new IOException("No JSON text");
        }
        JSONParser p = new JSONParser(text);
        Object value = p.value();
        p.skip();
        if (p.pos != text.length()) {
            throw p.error("Unexpected text");
        }
        return value;
    }

    private IOException error(String message) {
        return new IOException(message + " at position " + pos);
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
            pos++;
        }
    }

    private char next() throws IOException {
        skip();
        if (pos >= s.length()) {
            throw error("Unexpected end of JSON text");
        }
        return s.charAt(pos);
    }

    private void expect(char c) throws IOException {
        if (next() != c) {
            throw error("Expected '" + c + "'");
        }
        pos++;
    }

    private Object value() throws IOException {
        char c = next();
        if (c == '{') {
            pos++;
            JSONObject o = new JSONObject();
            if (next() == '}') {
                pos++;
                return o;
            }
            do {
                String key = string();
                expect(':');
                o.put(key, value());
            } while (more('}'));
            return o;
        }
        if (c == '[') {
            pos++;
            JSONArray a = new JSONArray();
            if (next() == ']') {
                pos++;
                return a;
            }
            do {
                a.add(value());
            } while (more(']'));
            return a;
        }
        if (c == '"') {
            return string();
        }
        for (String word : new String[] {"true", "false", "null"}) {
            if (s.startsWith(word, pos)) {
                pos += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = pos;
        while (pos < s.length() && "+-0123456789.eE".indexOf(s.charAt(pos)) >= 0) {
            pos++;
        }
        String number = s.substring(start, pos);
        try {
            if (number.matches("-?\\d+")) {
                return Long.valueOf(number);
            }
            return Double.valueOf(number);
        } catch (NumberFormatException e) {
            pos = start;
            throw error("Bad value");
        }
    }

    private boolean more(char close) throws IOException {
        char c = next();
        pos++;
        if (c == ',') {
            return true;
        }
        if (c != close) {
            pos--;
            throw error("Expected ',' or '" + close + "'");
        }
        return false;
    }

    private String string() throws IOException {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= s.length()) {
                throw error("Unterminated string");
            }
            char c = s.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            if (c == '\\') {
                if (pos >= s.length()) {
                    throw error("Unterminated string");
                }
                char e = s.charAt(pos++);
                switch (e) {
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        if (pos + 4 > s.length()) {
                            throw error("Bad escape");
                        }
                        sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: sb.append(e);
                }
            } else {
                sb.append(c);
            }
        }
    }

    static void write(StringBuilder sb, Object v) {
        if (v == null || v instanceof Boolean || v instanceof Number) {
            sb.append(v);
        } else if (v instanceof JSONObject) {
            sb.append(v);
        } else if (v instanceof JSONArray) {
            sb.append(v);
        } else if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.put(String.valueOf(e.getKey()), e.getValue());
            }
            sb.append(o);
        } else {
            String str = v.toString();
            sb.append('"');
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
