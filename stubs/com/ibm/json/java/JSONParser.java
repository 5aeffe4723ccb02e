/*
 * Part of the small working replacement for the JSON library (com.ibm.json.java): reads JSON text
 * and writes values through Jackson. Whole numbers read as Long, others as Double.
 */
package com.ibm.json.java;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

final class JSONParser {

    private static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS);

    private JSONParser() {
    }

    static Object parse(String text) throws IOException {
        JsonNode node = text == null ? null : MAPPER.readTree(text);
        if (node == null || node.isMissingNode()) {
            throw new IOException("No JSON text");
        }
        return toValue(node);
    }

    private static Object toValue(JsonNode node) {
        if (node.isObject()) {
            JSONObject o = new JSONObject();
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> e = it.next();
                o.put(e.getKey(), toValue(e.getValue()));
            }
            return o;
        }
        if (node.isArray()) {
            JSONArray a = new JSONArray();
            for (JsonNode item : node) {
                a.add(toValue(item));
            }
            return a;
        }
        if (node.isIntegralNumber()) {
            return node.longValue();
        }
        if (node.isNumber()) {
            return node.doubleValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        return node.isNull() ? null : node.asText();
    }

    static String write(Object v) {
        try {
            return MAPPER.writeValueAsString(v);
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a JSON value: " + v, e);
        }
    }
}
