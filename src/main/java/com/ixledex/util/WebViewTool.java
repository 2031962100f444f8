/*
 * Turns links from web pages into actions. A phone URI becomes a confirmation dialog that dials on
 * approval, and a map link split into type and coordinates opens RouteActivity with fixed address
 * and title extras. The two jump methods parse the same way and differ only in the address text
 * and a log line.
 */
package com.ixledex.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.ixledex.map.RouteActivity;
import com.ixledex.url.Api;

public class WebViewTool {
	/**
	 * Returns a Builder that has not been shown, so the caller must call show(); the message
	 * prints the parsed URI, for example tel:123.
	 */
	public static AlertDialog.Builder callphone(final Context context,final String url){
		Uri uri = Uri.parse(url);
		return new AlertDialog.Builder(context)
		.setTitle("拨打电话").setMessage("是否拨打电话:"+uri)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
//             隐式跳转
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(url));
				// ACTION_CALL dials without opening the dialer screen, so the call starts only
				// when CALL_PHONE is already granted; otherwise the tap does nothing and no
				// permission is requested.
				int hasCallPhonePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
				
				if( hasCallPhonePermission == PackageManager.PERMISSION_GRANTED ){
					context.startActivity(intent);
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
	}
	
	public static void jumpUI(Context context,String[] strs){
		String type = strs[0];
		String id = strs[1];
		// Any type other than Api.MAP is ignored.
		if ( type.equals(Api.MAP) ) {
			
			// The id holds longitude, then latitude, separated by "//": "117.2//39.1" gives lng
			// 117.2 and lat 39.1. strs needs two entries and id needs one separator, or the
			// indexing throws.
			String[] jingweidu = id.split("//");
			String lng=jingweidu[0];
			String lat = jingweidu[1];
			Intent intent = new Intent(context, RouteActivity.class);
			//将地图的经纬度跟详细地址名称传给RouteActiviy
			intent.putExtra("lng", lng);
			intent.putExtra("lat", lat);
			intent.putExtra("address", "示例区示例镇示例村示例寨");
			intent.putExtra("title", "示例农庄");
			Log.i("TAG", "lat :: ---- "+lat+"lng :: ----- "+lng);
			context.startActivity(intent);
		}
	}
	public static void jumpUi(Context context,String[] strs){
		String type = strs[0];
		String id = strs[1];
		if ( type.equals(Api.MAP) ) {
			String[] jingweidu = id.split("//");
			String lng=jingweidu[0];
			String lat = jingweidu[1];
			Intent intent = new Intent(context, RouteActivity.class);
			//将地图的经纬度跟详细地址名称传给RouteActiviy
			intent.putExtra("lng", lng);
			intent.putExtra("lat", lat);
			intent.putExtra("address", "示例区示例镇示例村");
			intent.putExtra("title", "示例农庄");
			context.startActivity(intent);
		}
	}
	}
