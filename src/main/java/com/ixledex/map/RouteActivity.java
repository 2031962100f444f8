package com.ixledex.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixledex.R;
import com.ixledex.base.BaseActivity;

/**
 * 路线页面: the place's title and address, and a map centred on it with a marker there. TravelFragment
 * gives lat/lng as double extras, WebViewTool as String ones.
 */
public class RouteActivity extends BaseActivity {
	private TextView titleTv, addressTv;
	private MapView mMapView;

	@Override
	protected int getLayoutResId() {
		// the map SDK must be set up before a MapView is inflated
		SDKInitializer.initialize(this);
		return R.layout.activity_route;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		titleTv = findView(R.id.route_title);
		addressTv = findView(R.id.route_address);
		mMapView = findView(R.id.route_map);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		titleTv.setText(intent.getStringExtra("title"));
		addressTv.setText(intent.getStringExtra("address"));
		LatLng point = new LatLng(coordinate(intent, "lat"), coordinate(intent, "lng"));
		BaiduMap map = mMapView.getMap();
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		map.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
	}

	private static double coordinate(Intent intent, String key) {
		Object value = intent.getExtras().get(key);
		return value instanceof Double ? (Double) value : Double.parseDouble((String) value);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void onViewClick(View v) {
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
