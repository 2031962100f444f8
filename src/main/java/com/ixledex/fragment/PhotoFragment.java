/*
 * Plays a video file from external storage in a VideoView and offers a share sheet through
 * ShareSDK's OnekeyShare. initView binds the icons and the player. initData points the player at
 * video.mp4 in the storage root and starts it. setListener makes this fragment the click listener
 * of four icons, and onViewClick acts only for the release and share icons. The share text and
 * link are chosen per platform inside a customize callback, using the url field.
 */
package com.ixledex.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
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
import com.ixledex.base.BaseFragment;
import com.ixledex.video.MainActivity;

import java.io.File;

/**
 * 发布视频
 */

public class PhotoFragment extends BaseFragment {

    /**
     * Icon views bound in initView; setListener later attaches this fragment to them as their
     * click listener.
     */
    private ImageView zanIv;
    private TextView zanTv;
    private ImageView messageIv;
    private TextView messageTv;
    private ImageView shareIv;
    private TextView shareTv;
    private ImageView releaseIv;

    public VideoView videoView;
    /**
     * This link is only sent to share platforms; the player shows the local file set in initData.
     */
    private String url="http://qiubai-video.qiushibaike.com/VGU6K0T3CDU6N7JJ_3g.mp4";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        zanIv = findView(R.id.zanIv);
        messageIv = findView(R.id.messageIv);
        shareIv = findView(R.id.shareIv);
        releaseIv = findView(R.id.release);
        videoView = findView(R.id.videoview);
        // The MediaController adds the play, pause and seek bar over the video.
        videoView.setMediaController(new MediaController(getActivity()));
    }

    @Override
    protected void initData(Bundle arguments, Bundle savedInstanceState) {
        // The path is the external storage root plus "/video.mp4"; no check is made that the file
        // exists before it is handed to the player.
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/video.mp4");

        videoView.setVideoPath(file.getPath());

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The prepared, completion and error listeners only write to the log.
                Log.i("tag", "准备完毕,可以播放了");
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i("tag", "播放完毕");
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.i("tag", "播放失败");
                // Returning false marks the error as unhandled, so VideoView goes on to its own
                // default error handling.
                return false;
            }
        });

        //视频跳到指定的位置播放
        videoView.seekTo(5);
        videoView.pause();
        videoView.start();
    }

    @Override
    protected void setListener() {
        // Passing this means the fragment is a View.OnClickListener for all four icons.
        releaseIv.setOnClickListener(this);
        zanIv.setOnClickListener(this);
        messageIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Only the release and share icons act here; clicks on the zan and message icons fall
        // through with no effect.
        if (v.getId()== R.id.release){
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }else if (v.getId()== R.id.shareIv){
            ShareShow();
        }
    }

    private void ShareShow() {
        OnekeyShare oks = new OnekeyShare();
        // Authorization is asked to skip the platforms' single sign-on.
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Called once for the platform the user picks, before sharing, so the content can
                // differ per target.
                String platformName=platform.getName();

                if (SinaWeibo.NAME.equals(platformName)){

                    StringBuffer sb=new StringBuffer("分享文本");
                    // Weibo gets the fixed text with url appended directly after it, with no space
                    // between.
                    paramsToShare.setText(sb.append(url).toString());
                }else if (Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName)){
                    // Both WeChat targets share as a web page, so the link travels as a card, not
                    // as text.
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setText("分享文本");
                    paramsToShare.setUrl(url);
                }else if (QQ.NAME.equals(platformName)){
                    // QQ and SMS get only the text; any other platform keeps OnekeyShare's default
                    // parameters.
                    paramsToShare.setText("分享文本");
                }else if (ShortMessage.NAME.equals(platformName)){
                    paramsToShare.setText("分享文本");
                }
            }
        });
        //启动分享界面
        oks.show(getActivity());
    }


}
