/*
 * Stand-in for ShareSDK's platform (a share and sign-in service no registry serves). showUser signs
 * in the account put on the stand-in with putAccount (its own call, for tests and tries) and tells
 * the listener onComplete; with no account there, onError.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb account;
    private PlatformDb db = new PlatformDb(null, null);

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The stand-in's own call: the account this platform's sign-in gives. */
    public void putAccount(String userID, String nickname) {
        account = new PlatformDb(userID, nickname);
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb(null, null);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The stand-in always signs in through itself, SSO or not. */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        final PlatformDb signedIn = this.account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (signedIn == null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException("no " + name + " account"));
                } else {
                    db = signedIn;
                    HashMap<String, Object> user = new HashMap<>();
                    user.put("nickname", signedIn.getUserName());
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        });
    }

    public PlatformDb getDb() {
        return db;
    }

    @Override
    public String toString() {
        return name;
    }

    /** What a share sends, by field name. */
    public static class ShareParams extends HashMap<String, Object> {
        public ShareParams() {
        }

        public ShareParams(ShareParams params) {
            super(params);
        }

        public void setShareType(int shareType) {
            put("shareType", shareType);
        }

        public void setTitle(String title) {
            put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            put("text", text);
        }

        public void setUrl(String url) {
            put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            put("imageUrl", imageUrl);
        }

        public void setComment(String comment) {
            put("comment", comment);
        }

        public void setSite(String site) {
            put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            put("siteUrl", siteUrl);
        }
    }
}
