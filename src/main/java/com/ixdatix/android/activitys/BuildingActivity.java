/*
 * Shows a placeholder screen with a back button and an empty title. onCreate creates a MainHandler
 * that reaches the activity only through a WeakReference, so a queued message cannot keep a
 * finished activity alive.
 */
package com.ixdatix.android.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixdatix.android.R;

import java.lang.ref.WeakReference;

/**建设中,敬请期待的页面*/
public class BuildingActivity extends BaseAppCompatActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_building_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initBack();
        setTitle("");
        mainHandler = new MainHandler(this);
    }

    private static final int MSG_START = 101;

    private MainHandler mainHandler;

    static class MainHandler extends Handler {

        private WeakReference<BuildingActivity> weakReference;

        public MainHandler(BuildingActivity activity) {
            if (weakReference == null) {
                weakReference = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the activity has been collected, and the null check then
            // drops the message.
            BuildingActivity at = weakReference.get();
            if (at != null) {
                switch (msg.what) {
                }
            }
        }
    }

}
