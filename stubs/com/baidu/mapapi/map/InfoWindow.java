/* Stand-in for the Baidu map SDK's info window (see SDKInitializer); the stand-in opens none. */
package com.baidu.mapapi.map;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
