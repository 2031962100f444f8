/*
 * Stand-in for the Baidu map SDK (a map renderer no registry serves). Its initializer only keeps
 * the application context, from which BitmapDescriptorFactory reads resources.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
