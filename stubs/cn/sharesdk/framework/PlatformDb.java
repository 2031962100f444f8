/* Stand-in for ShareSDK's signed-in account data (see Platform). */
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformDb {
    private final String userID;
    private final String nickname;

    PlatformDb(String userID, String nickname) {
        this.userID = userID;
        this.nickname = nickname;
    }

    public String getUserId() {
        return userID;
    }

    public String getUserName() {
        return nickname;
    }

    public String exportData() {
        try {
            return new JSONObject().put("userID", userID).put("nickname", nickname).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
