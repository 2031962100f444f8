/*
 * Shows the publish screen for a capture. It receives the file path as the "file" extra, which
 * PhotoActivity's next button sends, and it only logs that path. The back icon finishes the
 * activity. getVideoThumbnail is a static helper that returns a representative frame of a video at
 * a given path.
 */
package com.ixledex.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixledex.R;
import com.ixledex.base.BaseActivity;

import java.io.IOException;

/**
 * 发布圈子
 */
public class ReleaseActivity extends BaseActivity {
	private EditText editText;
	private ImageView backIv, imgIv;
	private Button fabuBtn;
	private String file;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_release;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		backIv = findView(R.id.back);
		imgIv = findView(R.id.add_img);

	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		file = getIntent().getStringExtra("file");
		Log.d("TAG", "bitmap:: ========11111111111" + file);

	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		imgIv.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		// Only the back icon is handled, so a tap on imgIv reaches this method and does nothing.
		if (v.getId() == R.id.back) {
			finish();
		}

	}
	
	public static Bitmap getVideoThumbnail(String videoPath) {
	    MediaMetadataRetriever media = new MediaMetadataRetriever();
	    media.setDataSource(videoPath);
	    //  MediaMetadataRetriever 是android中定义好的一个类，提供了统一
	    //  的接口，用于从输入的媒体文件中取得帧和元数据；
	    Bitmap bitmap = media.getFrameAtTime();
	    // An IOException from release is printed and the frame is still returned.
	    try {
	        media.release();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bitmap;
	}

}
