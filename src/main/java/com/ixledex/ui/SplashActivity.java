/*
 * Shows a splash image that fades from 30% to full opacity over five seconds, then opens
 * MainActivity and closes itself. initView finds the image and creates the Handler, and initData
 * needs both to start the fade. Static fields hold location values that the rest of the app can
 * share.
 */
package com.ixledex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ixledex.MainActivity;
import com.ixledex.R;
import com.ixledex.base.BaseActivity;

public class SplashActivity extends BaseActivity {
	// the last location fix, kept by App
	public static double mCurrentLat, mCurrentLon;
	public static String city, district, address;

	private ImageView imgIv;
	private Handler mHandler;
	private Context context = this;

	@Override
	protected int getLayoutResId() {
		return R.layout.splah;
	}

	@Override
	protected void initView(Bundle bundle) {
		imgIv = findView(R.id.splash);

		// A Handler created with no arguments binds to the current thread's looper. Because
		// initView runs on the UI thread, the posted Runnable runs there too.
		mHandler = new Handler();

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onViewClick(View v) {

	}

	@Override
	protected void initData(Intent intent, Bundle bundle) {
		AlphaAnimation alpha = new AlphaAnimation(0.3f, 1);
		// The duration is in milliseconds, so the 0.3 to 1 fade lasts 5 seconds.
		alpha.setDuration(5000);
		alpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// open the main screen once the fade-in has finished
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent(context, MainActivity.class);
						startActivity(intent);
						// Finishing the splash keeps Back in MainActivity from returning to it.
						finish();
					}

				});

			}
		});

		imgIv.startAnimation(alpha);
	}

}
