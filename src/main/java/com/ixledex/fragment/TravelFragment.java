/*
 * Shows a Baidu map of nearby places fetched from the server, together with the user's own
 * position and heading. initView reads the saved coordinates through SpUtil, builds the nearby
 * query and starts an async GET, whose JSON answer becomes TravelInfo objects that addInfosOverlay
 * draws as markers, each carrying its TravelInfo in a Bundle. initData hides the map logo and
 * controls, then starts a LocationClient and an orientation listener that both write the user's
 * location into the map, and a marker click opens RouteActivity. onDestroy stops the location
 * client, the orientation listener and the map view.
 */
package com.ixledex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixledex.R;
import com.ixledex.base.BaseFragment;
import com.ixledex.bean.TravelInfo;
import com.ixledex.map.MyOrientationListener;
import com.ixledex.map.RouteActivity;
import com.ixledex.url.Api;
import com.ixledex.util.JsonUtil;
import com.ixledex.util.LogUtils;
import com.ixledex.util.SpUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 附近页面
 */

public class TravelFragment extends BaseFragment implements InfoWindow.OnInfoWindowClickListener {

    public MapView mMapView;
    private BaiduMap mBaiduMap;
    private BitmapDescriptor mIconMaker;
    private LocationClient mClient;
    private MyLocationListener myLocationListener;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Cleared on the first location fix, so only that fix re-centres the map.
     */
    private boolean isFirstLocation = true;

    /**
     * Latest heading, accuracy and coordinates are shared between the location and orientation
     * listeners so each can rebuild a complete MyLocationData from the other's last values; before
     * the first fix they are 0.
     */
    private int mXDirection;
    private float mCurrentAccracy;
    private double mCurrentLantitude;
    private double mCurrentLongitude;

    public MyOrientationListener myOrientationListener;

    /**
     * Query URL built by init and used by initOkhttp.
     */
    private String url;
    /**
     * These per-item fields are scratch values overwritten on each pass of the response loop.
     */
    private double lat;
    private double lng;
    private String id;
    private String litpic;
    private String title;
    private String address;
    private String distance;
    private String satisfyscore;
    private List<TravelInfo> listInfo;
    private SpUtil util;
    private String Lat;
    private String Lng;
    /**
     * Static, so it holds the most recent parsed result across all instances and is replaced by
     * each response.
     */
    public static List<TravelInfo> list;
    private String tel;

    @Override
    protected int getLayoutResId() {
        // 第一次加载地图的时候调用这个方法
        SDKInitializer.initialize(getActivity());
        return R.layout.fragment_travel;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The request goes out before the map is looked up; its answer only reaches mBaiduMap
        // later, in the async callback.
        init();
        mMapView = findView(R.id.mapview);
        // 在使用BaiduMap 的时候必须要把mapview给BaiDuMap
        mBaiduMap = mMapView.getMap();
        //构造覆盖物没有数据的时候
        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.marker);
        //缩放地图至15层
        MapStatusUpdate msu= MapStatusUpdateFactory.zoomTo(15.0f);
        //进入程序出现的地图级别
        mBaiduMap.setMapStatus(msu);
    }

    private void init() {
        util = new SpUtil(getActivity());
        // Stored coordinates, falling back to SpUtil's Lat and Lng defaults when nothing is saved.
        Lat = util.getFromSp("lat", SpUtil.Lat);
        Lng = util.getFromSp("lng", SpUtil.Lng);
        // Joins the Api parameter pieces with the saved coordinates; the literal "0" follows
        // Api.nearby and the literal "30" follows Api.rad, so Lat "30.5" yields …Api.lat + "30.5"
        // + Api.lng….
        url = Api.nearby + "0" + Api.lat + Lat + Api.lng + Lng + Api.rad + "30";

        Log.d("TAG", "url :: *************" + url);
        initOkhttp();

    }

    private void initOkhttp() {
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int requestId) {
                // The failure may arrive after the fragment has left its activity, when there is
                // no context to show a message in.
                if (getActivity() != null) {
                    LogUtils.showMsg(getActivity(), "网络连接失败");
                }
            }

            @Override
            public void onResponse(String result, int requestId) {
                Log.d("TAG", "result :: ===== " + result);
                list = JsonUtil.getInfo(result);
                listInfo = new ArrayList<>();

                // Each parsed item is copied field by field into a new TravelInfo, so listInfo
                // holds fresh objects while list keeps the parsed ones.
                for (int i = 0; i < list.size(); i++) {
                    lat = list.get(i).getLat();
                    lng = list.get(i).getLng();
                    title = list.get(i).getTitle();
                    distance = list.get(i).getDistance();
                    address = list.get(i).getAddress();
                    litpic = list.get(i).getLitpic();
                    id = list.get(i).getId();
                    satisfyscore = list.get(i).getSatisfyscore();
                    listInfo.add(new TravelInfo(lat, lng, id, litpic, title, address, distance, satisfyscore));
                }
                addInfosOverlay(listInfo);
            }
        });
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {

        //去掉百度地图上的LOGO
        int count = mMapView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ImageView) {    //判断子View是否是ImageView  如果是则隐藏
                child.setVisibility(View.GONE);
            }
        }
        mMapView.showScaleControl(false);//隐藏比例尺
        mMapView.showZoomControls(false);//去掉地图上的放大缩小 （即+和-）

        // Location updates start first, then the compass, then the map and marker click handlers.
        initLocation();
        // 方向传感器的监听
        initOritationListener();

        initMapClickEvent();

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker made by addInfosOverlay carries its TravelInfo under the key "info".
                TravelInfo info = (TravelInfo) marker.getExtraInfo().getSerializable("info");
                Log.d("TAG", "info :: @@@@@@@@ " + info);

                Intent intent = new Intent(getActivity(), RouteActivity.class);
                Log.d("TAG", "info :: ########## " + info.getTitle());
                intent.putExtra("title", info.getTitle());
                intent.putExtra("address", info.getAddress());
                // Coordinates travel as double extras.
                intent.putExtra("lat", info.getLat());
                intent.putExtra("lng", info.getLng());

                startActivity(intent);

                // Returning false leaves the click unconsumed, so the map's own marker handling
                // still runs.
                return false;
            }

            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
            }
        });
    }


    @SuppressLint("InflateParams")
    private void addInfosOverlay(List<TravelInfo> listInfo) {
        // An answer that comes after the fragment has left its screen has no map to go on.
        if (getActivity() == null) {
            return;
        }

        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One view is inflated and reused: its texts are reset for each place and fromView turns
        // the current state into a bitmap, so each marker gets its own picture.
        View view = mInflater.inflate(R.layout.marker, null);
        TextView nameTv = view.findViewById(R.id.name);
        TextView telTv = view.findViewById(R.id.tel);
        TextView addTv = view.findViewById(R.id.address);
        TextView satisfyscoreTv = view.findViewById(R.id.satisfyscore);
        TextView disTv = view.findViewById(R.id.distance);
        ImageView phoneIv = view.findViewById(R.id.phone);

        mBaiduMap.clear();  // 如果不清除  覆盖物会一直叠加

        Log.d("TAG", "listInfo ==:-------:== " + listInfo);
        //设置覆盖物
        for (TravelInfo info : listInfo) {

            LatLng point = new LatLng(info.getLat(), info.getLng());

            // 将地图标记的View转化成BitmapDescriptor
            nameTv.setText(info.getTitle());
            addTv.setText("地址：" + info.getAddress());
            satisfyscoreTv.setText("满意度：" + info.getSatisfyscore());
            // Distance is shown with a "km" suffix, so "2.3" becomes "2.3km".
            disTv.setText(info.getDistance() + "km");
            mIconMaker = BitmapDescriptorFactory.fromView(view);

            // 设置覆盖物
            OverlayOptions options = new MarkerOptions()
                    .position(point) // 覆盖物的经纬度
                    .icon(mIconMaker); // 覆盖物的图标
            Marker marker = (Marker) mBaiduMap.addOverlay(options);

            Bundle arg = new Bundle();
            arg.putSerializable("info", info);
            Log.d("TAG", "info :: ============== " + info.toString());
            // Attached so the marker click handler can recover the place.
            marker.setExtraInfo(arg);

            // A reference check against the last item centres the map on the last place; on an
            // empty list the loop never runs, so get(size - 1) is not reached.
            if (info == listInfo.get(listInfo.size() - 1)) {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
            }
        }
    }

    private void initMapClickEvent() {

        // 给地图设置点击监听事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

            //点击地图上的POI
            @Override
            public boolean onMapPoiClick(MapPoi poi) {
                // POI clicks are not consumed.
                return false;
            }

            //点击地图
            @Override
            public void onMapClick(LatLng point) {
                // Any tap on the map hides an open info window.
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(getActivity());
        //刷新方向数据 可以作为一个logo 表示我
        myOrientationListener
                .setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

                    @Override
                    public void onOrientationChanged(float x) {

                        // The heading is cut to an int, so 123.7 becomes 123.
                        mXDirection = (int) x;

                        // Combines the new heading with the accuracy and coordinates saved by the
                        // last location fix.
                        MyLocationData locData = new MyLocationData.Builder()
                                .accuracy(mCurrentAccracy)
                                        // 此处设置开发者获取到的方向信息，顺时针0-360
                                .direction(mXDirection)
                                .latitude(mCurrentLantitude)
                                .longitude(mCurrentLongitude).build();

                        mBaiduMap.setMyLocationData(locData);
                        // 构造模式覆盖物
                        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
                        // The true flag turns on the direction arrow drawn with the locked-GPS
                        // icon.
                        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
                        mBaiduMap.setMyLocationConfigeration(config);
                    }
                });
        myOrientationListener.start();
    }

    private void initLocation() {

        mClient = new LocationClient(getActivity());
        myLocationListener = new MyLocationListener();

        // 注册定位监听器
        mClient.registerLocationListener(myLocationListener);

        // 设置百度地图相关配置信息
        LocationClientOption option = new LocationClientOption();

        // 打开Gps
        option.setOpenGps(true);

        // 设置坐标系
        option.setCoorType("bd09ll");

        // 设置扫描间隔(单位是毫秒)
        option.setScanSpan(1000);

        mClient.setLocOption(option);
        mClient.start();
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive with no location, or with no map view bound, are ignored.
            if (location != null && mMapView != null) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mXDirection)
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                // The fix radius serves as the accuracy circle and is kept for the orientation
                // listener.
                mCurrentAccracy = location.getRadius();
                mBaiduMap.setMyLocationData(locData);

                mCurrentLantitude = location.getLatitude();
                mCurrentLongitude = location.getLongitude();

                // 构造模式覆盖物
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
                MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(config);

                // 第一次定位的时候，把自己的位置放到地图的正中央
                if (isFirstLocation) {
                    isFirstLocation = false;
                    //实现地图状态改变的方法
                    LatLng ll = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    // Only moves the map centre; zoom stays at the level set in initView.
                    MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(status);
                }
            }
        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onInfoWindowClick() {
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public void onDestroy() {
        // The client and compass are stopped before the map view is destroyed, so their callbacks
        // stop writing into the map.
        mClient.stop();
        myOrientationListener.stop();
        mMapView.onDestroy();
        super.onDestroy();
    }

}
