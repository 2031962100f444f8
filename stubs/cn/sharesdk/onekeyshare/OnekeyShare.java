/*
 * Stand-in for ShareSDK's one-key share sheet (a share service no registry serves). show() opens a
 * plain chooser of the five platforms this app names; picking one builds the ShareParams from what
 * was set, runs the customize callback on them, logs what would be shared (tag "OnekeyShare") and
 * tells the PlatformActionListener.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static final String[] PLATFORMS = {SinaWeibo.NAME, Wechat.NAME, WechatMoments.NAME, QQ.NAME, ShortMessage.NAME};

    private final Platform.ShareParams params = new Platform.ShareParams();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /** The stand-in always shares through itself. */
    public void disableSSOWhenAuthorize() {
    }

    /** The stand-in has no edit page to skip. */
    public void setSilent(boolean silent) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setComment(String comment) {
        params.setComment(comment);
    }

    public void setSite(String site) {
        params.setSite(site);
    }

    public void setSiteUrl(String siteUrl) {
        params.setSiteUrl(siteUrl);
    }

    public void show(Context context) {
        new AlertDialog.Builder(context).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(ShareSDK.getPlatform(PLATFORMS[which]));
            }
        }).show();
    }

    private void share(Platform platform) {
        Platform.ShareParams paramsToShare = new Platform.ShareParams(params);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, paramsToShare);
        }
        Log.i("OnekeyShare", platform.getName() + " " + paramsToShare);
        if (callback != null) {
            callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>(paramsToShare));
        }
    }
}
