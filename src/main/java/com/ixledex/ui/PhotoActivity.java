/*
 * Captures a photo or a short video with the device camera app and shows a preview, then hands the
 * file path to ReleaseActivity. The clickTv and longTv taps choose the mode in flag, and the
 * shutter icon starts the matching capture intent. That intent writes to a new file named after
 * the current time on external storage, shared through FileProvider with a write grant. The file
 * path is stored with SpUtil as soon as the capture starts, and both onActivityResult and the next
 * button read it back from there rather than from the returned Intent.
 */
package com.ixledex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixledex.MainActivity;
import com.ixledex.R;
import com.ixledex.base.BaseActivity;
import com.ixledex.util.SpUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录视屏和拍照
 */
public class PhotoActivity extends BaseActivity {
	private ImageView backIv, paiIv, picIv;
	private Button nextBtn;
	private TextView longTv, clickTv;
	private LinearLayout paiRL;
	private VideoView videoView;
	private MediaController controller;

	private Context context = this;
	private SpUtil util;
	private String path;
	/**
	 * 0 means photo, sent with request code 0, and 1 means video, sent with request code 1; only
	 * the clickTv and longTv taps change it.
	 */
	private int flag = 0; // 默认是照相
	// the manifest's FileProvider, through which the camera app writes the photo or video
	private static final String FILES = "com.ixledex.fileprovider";

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_photo;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		backIv = findView(R.id.back1);
		paiIv = findView(R.id.pai);
		picIv = findView(R.id.pic);
		nextBtn = findView(R.id.next);
		longTv = findView(R.id.longTv); // 长按选项
		clickTv = findView(R.id.clickTv); // 点击选项
		paiRL = findView(R.id.paiRL); // 变化元素
		videoView = findView(R.id.video); // 播放视屏的VideoView
		util =new SpUtil(context);
		MediaController controller = new MediaController(this); 
		videoView.setMediaController(controller);
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {

		
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		paiIv.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		longTv.setOnClickListener(this);
		clickTv.setOnClickListener(this);
		paiRL.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// This is whatever path photo() saved last, whether or not that capture returned
			// RESULT_OK.
			path = util.getFromSp("path", SpUtil.PATH); // 从SP中获取保存的路径
			Log.d("TAG", "path::-------" + path);
			Intent intent = new Intent(context, ReleaseActivity.class);
			intent.putExtra("file", path);
			startActivity(intent);

			break;
		case R.id.back1:
			// Opens MainActivity without finishing this activity.
			Intent ii = new Intent(context, MainActivity.class);
			startActivity(ii);
			break;
		case R.id.pai:
			photo();
			break;
		case R.id.clickTv:
			// Red marks the chosen mode and white the other one.
			clickTv.setTextColor(Color.RED);
			longTv.setTextColor(Color.WHITE);
			flag = 0;
			break;
		case R.id.longTv:
			longTv.setTextColor(Color.RED);
			clickTv.setTextColor(Color.WHITE);
			flag = 1;

			break;
		}
	}

	/** 照相或录像 */
	private void photo() {
		if (flag == 0) {
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Naming by System.currentTimeMillis gives each capture its own file, so earlier
			// captures are not overwritten.
			File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
			Uri uri = FileProvider.getUriForFile(context, FILES, file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Without this grant the camera app could not write to the content URI.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, 0);
			// Saved right after the intent is sent and before any result arrives; onActivityResult
			// reads it back from SpUtil.
			util.savePath(file.getPath()); // 将路径保存到sp中

		} else {
			File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".mp4");
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, FILES, file));
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			// Quality 1 is the high setting; the duration limit is 10 seconds and the size limit
			// is 1024*1024*10 = 10,485,760 bytes.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10); // 录制视频的长度
			intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024*1024*10L); // 录制视频的大小 单位是字节
			startActivityForResult(intent, 1);

			
			util.savePath(file.getPath()); // 将路径保存到sp中
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture, or any result other than RESULT_OK, leaves the screen as it was.
		super.onActivityResult(requestCode, resultCode, data);

		// 视屏
		if (resultCode == RESULT_OK && requestCode == 1) {
			
			// After a video the preview is a still frame in picIv; the VideoView, the shutter and
			// clickTv are hidden, so no further capture can start from this screen.
			picIv.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			paiIv.setVisibility(View.GONE);
			clickTv.setVisibility(View.GONE);
			// the camera wrote the file given as EXTRA_OUTPUT, which it need not hand back
			Uri uri = FileProvider.getUriForFile(context, FILES, new File(util.getFromSp("path", SpUtil.PATH)));
			videoView.setVideoURI(uri);
			// The frame is read through the content URI with this activity as the Context.
			Bitmap bitmap = getVideoBitmap2(uri);
			picIv.setImageBitmap(bitmap);
		} else if (resultCode == RESULT_OK && requestCode == 0) { // 照片
			picIv.setVisibility(View.VISIBLE);
			// Decodes the saved photo at full size straight from its file path.
			picIv.setImageBitmap(BitmapFactory.decodeFile(util.getFromSp("path", SpUtil.PATH)));
		}

	}
	
	//根据视频路径，获取视频缩略图
		private Bitmap getVideoBitmap(String filePath) {
			MediaMetadataRetriever retriever = null;
			try {
				retriever = new MediaMetadataRetriever();
				retriever.setDataSource(filePath);
				return retriever.getFrameAtTime();
			} finally {
				try {
					retriever.release(); // declares IOException since API 29
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Same as getVideoBitmap, but it opens the video through a content URI and a Context
		 * instead of a path.
		 */
		private Bitmap getVideoBitmap2(Uri fileUri) {
			MediaMetadataRetriever retriever = null;
			try {
				retriever = new MediaMetadataRetriever();
				retriever.setDataSource(this, fileUri);
				return retriever.getFrameAtTime();
			} finally {
				try {
					retriever.release(); // declares IOException since API 29
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
}
