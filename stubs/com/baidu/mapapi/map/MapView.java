/*
 * Stand-in for the Baidu map SDK's map view (see SDKInitializer): a plain view that draws no
 * tiles. It shows each marker of its BaiduMap as an image placed by a Web Mercator projection of
 * the map status (centre, zoom); a tap on one reaches the map's marker-click listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no scale bar. */
    public void showScaleControl(boolean show) {
    }

    /** The stand-in draws no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    public void onDestroy() {
        map.clear();
    }

    void showMarker(final Marker marker) {
        ImageView icon = new ImageView(getContext());
        icon.setImageBitmap(marker.getIcon().getBitmap());
        icon.setTag(marker);
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMarkerClick(marker);
            }
        });
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeMarkers() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i).getTag() instanceof Marker) {
                removeViewAt(i);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        MapStatus status = map.getMapStatus();
        double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof Marker) {
                Marker marker = (Marker) child.getTag();
                int x = getWidth() / 2 + (int) ((marker.getPosition().longitude - status.target.longitude) * pixelsPerDegree);
                int y = getHeight() / 2 - (int) ((mercator(marker.getPosition().latitude) - mercator(status.target.latitude)) * pixelsPerDegree);
                int w = child.getMeasuredWidth();
                child.layout(x - w / 2, y - child.getMeasuredHeight(), x + w - w / 2, y);
            }
        }
    }

    private static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }
}
