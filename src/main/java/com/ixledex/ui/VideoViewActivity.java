/*
 * Plays the video at the "url" extra in a VideoView with a MediaController, and loops it once it
 * is prepared. Toolbar clicks share the video URL, close the screen, or open MyWebActivity on one
 * of two fixed pages. Sharing goes through OnekeyShare, whose callback fills in different text and
 * link fields for each target platform.
 */
package com.ixledex.ui;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixledex.R;
import com.ixledex.base.BaseActivity;

import java.io.File;
import java.util.Timer;

public class VideoViewActivity extends BaseActivity {

	private Context context=this;
	
	private ImageView releaseIv,zanIv,messageIv,shareIv,backIv,goIv;
	public   VideoView videoView;
	private Timer mTimer;
	private int mTimeCount=0;
	
	private TextView zanTv,shareTv,messageTv;
	private String url;
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_photo;
	}
	@Override
	protected void initView(Bundle bundle) {
		zanIv= findView(R.id.zanIv);
		messageIv= findView(R.id.messageIv);
		shareIv= findView(R.id.shareIv);
		releaseIv= findView(R.id.release);
		backIv= findView(R.id.backIv);
		goIv= findView(R.id.go_here);
		videoView = findView(R.id.videoview);
	}
	@Override
	protected void initData(Intent intent, Bundle bundle) {
		// The extra must be present, because Uri.parse below is given this value directly.
		url=getIntent().getStringExtra("url");
		videoView.setMediaController(new MediaController(context));
		// This path is only logged; playback uses the URI from the extra.
		File file=new File(Environment.getExternalStorageDirectory().getPath()+"/video.mp4");
		Log.d("TAG", "file :: ==============="+file.getPath());
		
		videoView.setVideoURI(Uri.parse(url));
		
    	videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener () {
			@Override
			public void onPrepared(MediaPlayer mp) {
			
				mp.start(); 
				// With looping on, the player restarts by itself at the end instead of stopping.
				mp.setLooping(true);
		        	          
			}
		});
    	videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener () {

			@Override
			public void onCompletion(MediaPlayer mp) {
				Log.i("tag", "播放完毕");
				
			}
		});
    	videoView.setOnErrorListener(new MediaPlayer.OnErrorListener () {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.i("tag", "播放失败");
				// Returning false leaves the error unhandled, so MediaPlayer then calls the
				// completion listener above as well.
				return false;
			}
		});
    	
    	
    	// seekTo takes milliseconds, so playback is asked to begin 5 ms in. These calls come
    	// before onPrepared, which starts playback as well.
    	videoView.seekTo(5);
    	videoView.pause();
        videoView.start();
	}
	@Override
	protected void setListener() {
		releaseIv.setOnClickListener(this);
		zanIv.setOnClickListener(this);
		messageIv.setOnClickListener(this);
		shareIv.setOnClickListener(this);
		backIv.setOnClickListener(this);
		goIv.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		// Only four ids have a branch; clicks on zanIv and messageIv do nothing.
		if(v.getId()==R.id.shareIv){
			ShareShow();
		}else if(v.getId()==R.id.backIv){
			finish();
		}else if(v.getId()==R.id.release){
			Intent ii=new Intent(context, MyWebActivity.class);
			ii.putExtra("url","http://site.example/phone/page/tianjinxiuxian/pic.html");
			startActivity(ii);
		}else if(v.getId()==R.id.go_here){
			Intent ii=new Intent(context,MyWebActivity.class);
			ii.putExtra("url", "http://site.example/phone/newindex/xiangqing?id=1&type=0");
			startActivity(ii);
		}
	}
	private void ShareShow() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 自定义分享信息
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String name = platform.getName();

				if (SinaWeibo.NAME.equals(name)) {
				    StringBuffer sb = new StringBuffer("分享文本");
				    paramsToShare.setText(sb.append(url).toString());
				} else if (Wechat.NAME.equals(name)
						|| WechatMoments.NAME.equals(name)) {
					// Only the WeChat targets get url as a web-page link; QQ and SMS get the text
					// alone.
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setText("分享文本");
					paramsToShare.setUrl(url);

					Log.i("TAG", "播放失败：：======= " + url);
				} else if (QQ.NAME.equals(name)) {
					paramsToShare.setText("分享文本");
				}else if(ShortMessage.NAME.equals(name)){
					paramsToShare.setText("分享文本");
				}
			}
		});
		oks.show(this);
	}

}
