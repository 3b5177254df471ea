// Stand-in for NetworkBench/Tingyun APM: the JSONObject wrapper does exactly what JSONObject.toString does.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static String toString(JSONObject json) {
        return json.toString();
    }

    public static String toString(JSONObject json, int indentSpaces) throws JSONException {
        return json.toString(indentSpaces);
    }
}
