/*
 * A splash screen that shows its layout and then hands over to MainTabActivity through a delayed
 * message on a weak-referenced Handler.
 */
package com.ixdatix.android.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdatix.android.R;

import java.lang.ref.WeakReference;

public class AppStartActivity extends BaseAppCompatActivity{
    private MainHandler mainHandler;
    /**
     * The message code for the delayed launch. onDestroy removes messages with this same code.
     */
    private static final int MSG_START = 101;

    /**
     * Being static and holding a WeakReference, the handler does not keep the activity alive
     * during the delay. If the activity has been collected, the message is dropped.
     */
    static class MainHandler extends Handler {

        private WeakReference<AppStartActivity> weakReference;

        public  MainHandler(AppStartActivity activity){
            if (weakReference == null){
                weakReference = new WeakReference<AppStartActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppStartActivity at = weakReference.get();
            if (at != null){
                switch (msg.what){
                    // Only MSG_START leads anywhere; every other code falls to the empty default.
                    case MSG_START:
                        MainTabActivity.start(at);
                        at.finish();
                        break;
                    default:break;
                }
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_app_start_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new MainHandler(this);
        // Splash delay. After 3000 ms MainTabActivity opens and this screen finishes, so Back does
        // not return to it. Leaving the splash earlier cancels it in onDestroy.
        mainHandler.sendEmptyMessageDelayed(MSG_START,3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainHandler.removeMessages(MSG_START);
    }
}
