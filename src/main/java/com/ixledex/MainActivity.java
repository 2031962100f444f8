/*
 * Runs the main screen: a bottom radio group picks one of several tab fragments, which all share
 * one frame in the layout, and a search field opens a separate search screen. Each tab's fragment
 * is created on its first selection, added once, and kept in a field; every switch hides all
 * created fragments and shows the chosen one in a single transaction. One tab opens a photo screen
 * instead and re-checks the last tab. The activity also configures and starts the application's
 * shared location client and asks for coarse location permission on Android 6.0 and later.
 */
package com.ixledex;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixledex.fragment.FindFragment;
import com.ixledex.fragment.JiebanFragment;
import com.ixledex.fragment.MyFragment;
import com.ixledex.fragment.PhotoFragment;
import com.ixledex.fragment.TravelFragment;
import com.ixledex.fragment.VillageFragment;
import com.ixledex.ui.PhotoActivity;
import com.ixledex.ui.SearchActivity;
import com.ixledex.util.LogUtils;

public class MainActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private RadioGroup group;
	private EditText searchEt;
	private ImageView leftMenuIv;
	private TextView titleTv;
	private VillageFragment villageFragment;
	private JiebanFragment jiebanFragment;
	private TravelFragment travelFragment;
	private PhotoFragment photoFragment;
	private FindFragment findFragment;
	private MyFragment myFragment;
	private FragmentManager manager;
	/**
	 * Used only by switchFragment; onCheckedChanged uses its own local transaction because a
	 * transaction can be committed once.
	 */
	private FragmentTransaction transaction;
	private Context context = this;
	private Spinner spinner;
	/**
	 * Holds the button of the tab shown last, starting at the first tab, so the photo case can
	 * check it again.
	 */
	public RadioButton radioBtn;
	private RelativeLayout topTitle;
	private RelativeLayout search;
	private LocationClient mClient;
	/**
	 * Request code that marks the coarse location permission request in the permission result
	 * callback.
	 */
	private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The tab fragments are not restored: switchFragment and the restored tab build them anew.
		super.onCreate(null);
		setContentView(R.layout.activity_main);
		// Views and the group listener are set before the first fragment is shown.
		initView();
		// Must run before any tab change, because it sets manager, which onCheckedChanged uses.
		switchFragment();
		initLocation();
	}

	private void initView() {
		search = findViewById(R.id.search);
		searchEt = findViewById(R.id.searchEt);
		leftMenuIv = findViewById(R.id.back);
		topTitle = findViewById(R.id.topTitle);
		titleTv = findViewById(R.id.topTv);
		group = findViewById(R.id.group);
		radioBtn = findViewById(R.id.page_btn);

		group.setOnCheckedChangeListener(this);
		leftMenuIv.setOnClickListener(this);
		// The back arrow is hidden on this screen, so the finish in onClick only runs if a layout
		// change shows it.
		leftMenuIv.setVisibility(View.GONE);
		topTitle.setVisibility(View.VISIBLE);
		// With TYPE_NULL the soft keyboard does not open, so the field acts as a button that opens
		// SearchActivity.
		searchEt.setInputType(InputType.TYPE_NULL);

		searchEt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(context, SearchActivity.class);
				startActivity(ii);

			}
		});
	}

	private void switchFragment() {
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		if (villageFragment == null) {
			villageFragment = new VillageFragment();
			transaction.add(R.id.frameLayout, villageFragment);
		}
		// Hiding runs after the add, and the show comes later in the same transaction, so the
		// first tab ends up visible.
		hideFragment(transaction);
		transaction.show(villageFragment);
		transaction.commit();
	}

	/**
	 * Null checks skip tabs that were never opened; callers then show one fragment, so only that
	 * fragment stays visible.
	 */
	private void hideFragment(FragmentTransaction mTransaction) {
		if (villageFragment != null) {
			mTransaction.hide(villageFragment);
		}

		if (jiebanFragment != null) {
			mTransaction.hide(jiebanFragment);
		}
		if (travelFragment != null) {
			mTransaction.hide(travelFragment);
		}

		if (photoFragment != null) {
			mTransaction.hide(photoFragment);
		}

		if (findFragment != null) {
			mTransaction.hide(findFragment);
		}

		if (myFragment != null) {
			mTransaction.hide(myFragment);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		FragmentTransaction transaction = manager.beginTransaction();
		hideFragment(transaction);
		switch (checkedId) {
		/** 底部选项卡村页面 */
		case R.id.page_btn:
			titleTv.setText("乐津郊");
			search.setVisibility(View.GONE);
			topTitle.setVisibility(View.VISIBLE);

			leftMenuIv.setVisibility(View.GONE);

			// Recording the tab here is what lets the photo case return to it.
			radioBtn = findViewById(R.id.page_btn);
			if (villageFragment == null) {
				villageFragment = new VillageFragment();
				transaction.add(R.id.frameLayout, villageFragment);
			}

			transaction.show(villageFragment);
			break;
		/** 底部选项卡结伴页面 */

		case R.id.jieban_btn:

			titleTv.setText("结伴");
			titleTv.setVisibility(View.VISIBLE);
			topTitle.setVisibility(View.VISIBLE);
			search.setVisibility(View.GONE);
			leftMenuIv.setVisibility(View.GONE);

			radioBtn = findViewById(R.id.jieban_btn);
			if (jiebanFragment == null) {
				jiebanFragment = new JiebanFragment();
				transaction.add(R.id.frameLayout, jiebanFragment);
			}

			transaction.show(jiebanFragment);

			break;

		case R.id.travel_btn:

			titleTv.setText("目的地");
			titleTv.setVisibility(View.VISIBLE);
			topTitle.setVisibility(View.VISIBLE);
			search.setVisibility(View.GONE);
			leftMenuIv.setVisibility(View.GONE);
			radioBtn = findViewById(R.id.travel_btn);

			if (travelFragment == null) {
				travelFragment = new TravelFragment();
				transaction.add(R.id.frameLayout, travelFragment);
			}
			transaction.show(travelFragment);
			break;

		// This opens a separate screen instead of a fragment. The tab selected before is checked
		// again, and that selection shows its fragment, so the hide above is not committed.
		case R.id.xiu:
			Intent ii = new Intent(this, PhotoActivity.class);
			startActivity(ii);
			radioBtn.setChecked(true);
			return;

		case R.id.find_btn:
			titleTv.setText("发现");
			titleTv.setVisibility(View.VISIBLE);
			topTitle.setVisibility(View.VISIBLE);
			search.setVisibility(View.GONE);
			leftMenuIv.setVisibility(View.GONE);

			radioBtn = findViewById(R.id.find_btn);
			if (findFragment == null) {
				findFragment = new FindFragment();
				transaction.add(R.id.frameLayout, findFragment);
			}

			transaction.show(findFragment);
			break;

		case R.id.mine_btn:
			titleTv.setText("我的");
			titleTv.setVisibility(View.VISIBLE);
			// This tab hides the whole top bar, and unlike the other tabs it leaves the back
			// arrow's visibility unchanged.
			topTitle.setVisibility(View.GONE);
			search.setVisibility(View.GONE);
			radioBtn = findViewById(R.id.mine_btn);
			if (myFragment == null) {
				myFragment = new MyFragment();
				transaction.add(R.id.frameLayout, myFragment);
			}

			transaction.show(myFragment);

			break;
		}
		// Every case except the photo case reaches this commit.
		transaction.commit();
	}

	// 定位相关
	private void initLocation() {
		// The cast needs the application object to be App; the client is shared with it and is not
		// created here.
		mClient = ((App) getApplicationContext()).mClient;
		setLocationOption();
		// The client starts before the permission check, so it starts whatever the permission
		// state is.
		mClient.start();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//判断是否具有权限
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED){
				//判断是否需要向用户解释为什么需要申请该权限
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
					// This only appears when the system reports that a rationale should be shown,
					// typically after an earlier denial.
					LogUtils.showMsg(context,"自Android 6.0开始需要打开位置权限才可以搜索到Ble设备");
				}
				// The request is asynchronous; the answer comes back to the permission result
				// callback under REQUEST_CODE_ACCESS_COARSE_LOCATION.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
						REQUEST_CODE_ACCESS_COARSE_LOCATION);
			}
		}
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// A span of 1000 asks the client for a new fix every 1000 ms while it runs.
		option.setScanSpan(1000);
		mClient.setLocOption(option);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}

	}

}
