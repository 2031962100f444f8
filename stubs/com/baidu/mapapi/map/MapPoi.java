/* Stand-in for the Baidu map SDK's point of interest (see SDKInitializer); the stand-in has none. */
package com.baidu.mapapi.map;

public class MapPoi {
}
