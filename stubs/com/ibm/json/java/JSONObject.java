/*
 * Small working replacement for the JSON library's JSONObject (com.ibm.json.java), which no
 * registry serves: an ordered map of names to values (String, Long, Double, Boolean, null,
 * JSONObject, JSONArray), parsed from and serialized to JSON text.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class JSONObject extends LinkedHashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /** Parses text whose top-level value must be an object. */
    public static JSONObject parse(String text) throws IOException {
        Object value = JSONParser.parse(text);
        if (!(value instanceof JSONObject)) {
            throw new IOException("JSON text is not an object");
        }
        return (JSONObject) value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Iterator<Map.Entry<String, Object>> it = entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, Object> e = it.next();
            JSONParser.write(sb, e.getKey());
            sb.append(':');
            JSONParser.write(sb, e.getValue());
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        return sb.append('}').toString();
    }
}
