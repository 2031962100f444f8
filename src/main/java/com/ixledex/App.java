package com.ixledex;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ixledex.ui.SplashActivity;
import com.ixledex.util.SpUtil;

/**
 * Holds the location client that MainActivity starts. Each fix is kept in SpUtil (read by the
 * nearby screens) and in SplashActivity's statics (read by the login screens).
 */
public class App extends Application {
	public LocationClient mClient;

	@Override
	public void onCreate() {
		super.onCreate();
		mClient = new LocationClient(this);
		mClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				SplashActivity.mCurrentLat = location.getLatitude();
				SplashActivity.mCurrentLon = location.getLongitude();
				SplashActivity.city = location.getCity();
				SplashActivity.district = location.getDistrict();
				SplashActivity.address = location.getAddrStr();
				new SpUtil(App.this).saveLoction(location.getLatitude() + "", location.getLongitude() + "");
			}
		});
	}
}
