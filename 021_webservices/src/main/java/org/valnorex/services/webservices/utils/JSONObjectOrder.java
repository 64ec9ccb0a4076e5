/*
 * Map whose JSON text lists keys in insertion order, because json-simple's static JSONObject
 * serializers walk whatever Map they receive and LinkedHashMap iterates in put order.
 */
package org.valnorex.services.webservices.utils;

import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;

import org.json.simple.JSONAware;
import org.json.simple.JSONObject;
import org.json.simple.JSONStreamAware;

/**
 * Objet JSON qui garde ses clés dans l'ordre d'insertion.
 */
public class JSONObjectOrder extends LinkedHashMap<Object, Object> implements JSONAware, JSONStreamAware {

    private static final long serialVersionUID = 1L;

    @Override
    public String toJSONString() {
        return JSONObject.toJSONString(this);
    }

    @Override
    public void writeJSONString(Writer out) throws IOException {
        JSONObject.writeJSONString(this, out);
    }

    /**
     * Delegating here makes string concatenation and logging print the JSON text rather than the
     * map's default form.
     */
    @Override
    public String toString() {
        return toJSONString();
    }
}
