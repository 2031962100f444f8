/* Stand-in for the Baidu map SDK's overlay options (see SDKInitializer). */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay getOverlay();
}
