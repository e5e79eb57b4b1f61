package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK sign-in platform. showUser answers the listener off the main thread:
 * onComplete when the PlatformDb holds a user id (set by a test or a try, as the account the user
 * would authorize), onCancel when it holds none.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authValid;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    /**
     * The PlatformDb user id is kept here, unlike ShareSDK, which clears it.
     */
    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here; in ShareSDK, passing true turns off single sign-on through the
     * installed client app.
     */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                String userId = db.getUserId();
                if (userId != null && userId.length() > 0) {
                    authValid = true;
                    l.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                } else {
                    l.onCancel(Platform.this, ACTION_USER_INFOR);
                }
            }
        }).start();
    }
}
