package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK platform's account store: the user id of the authorized account.
 */
public class PlatformDb {
    private volatile String userId;

    public String getUserId() {
        return userId;
    }

    public void putUserId(String userId) {
        this.userId = userId;
    }
}
