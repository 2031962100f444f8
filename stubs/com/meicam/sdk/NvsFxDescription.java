/*
 * Stand-in for the Meishe SDK's effect description (see NvsStreamingContext). "Beauty" has the
 * float parameters Strength and Whitening, each 0 to 1; other effects describe no parameters.
 */
package com.meicam.sdk;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NvsFxDescription {
    private final List<ParamInfoObject> params = new ArrayList<>();

    NvsFxDescription(String fxName) {
        if ("Beauty".equals(fxName)) {
            params.add(new ParamInfoObject("Strength", 1.0, 0.5));
            params.add(new ParamInfoObject("Whitening", 1.0, 0.0));
        }
    }

    public List<ParamInfoObject> getAllParamsInfo() {
        return params;
    }

    public static class ParamInfoObject extends Hashtable<String, Object> {
        ParamInfoObject(String name, double max, double defaultValue) {
            put("paramName", name);
            put("floatMaxVal", max);
            put("floatDefVal", defaultValue);
        }

        public String getString(String key) {
            return (String) get(key);
        }

        public double getFloat(String key) {
            return (Double) get(key);
        }
    }
}
