/* Stand-in for the Meishe SDK's capture effect (see NvsStreamingContext): its name and values. */
package com.meicam.sdk;

import java.util.HashMap;
import java.util.Map;

public class NvsCaptureVideoFx {
    private final NvsStreamingContext context;
    private final String name;
    private final Map<String, Double> floatValues = new HashMap<>();

    NvsCaptureVideoFx(NvsStreamingContext context, String name) {
        this.context = context;
        this.name = name;
    }

    public String getBuiltinCaptureVideoFxName() {
        return name;
    }

    public int getIndex() {
        return context.indexOf(this);
    }

    public void setFloatVal(String paramName, double value) {
        floatValues.put(paramName, value);
    }

    public double getFloatVal(String paramName) {
        Double value = floatValues.get(paramName);
        return value == null ? 0 : value;
    }
}
