/*
 * Small working replacement for the JSON library's JSONObject (com.ibm.json.java), which no
 * registry serves: an ordered map of names to values (String, Long, Double, Boolean, null,
 * JSONObject, JSONArray), parsed from and serialized to JSON text.
 */
package com.ibm.json.java;

import java.io.IOException;
import java.util.LinkedHashMap;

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
        return JSONParser.write(this);
    }
}
