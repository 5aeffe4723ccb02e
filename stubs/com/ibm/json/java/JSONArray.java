/*
 * Small working replacement for the JSON library's JSONArray (com.ibm.json.java), which no
 * registry serves: a list of JSON values, parsed from and serialized to JSON text.
 */
package com.ibm.json.java;

import java.util.ArrayList;

public class JSONArray extends ArrayList<Object> {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return JSONParser.write(this);
    }
}
