/*
 * Shows the About screen, with a back button that closes it, a fixed title, and the version name
 * read through ActivityUtil.
 */
package com.ixdatix.android.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;

import com.ixdatix.android.R;
import com.ixdatix.android.utils.ActivityUtil;

import java.lang.ref.WeakReference;

public class AboutusActivity extends BaseAppCompatActivity{
    @BindView(R.id.tv_version)
    TextView tv_version;

    private MainHandler mainHandler;
    private static final int MSG_START = 101;

    /**
     * Holds the activity through a WeakReference, so queued messages cannot keep a destroyed
     * screen in memory. handleMessage checks for null before using it.
     */
    static class MainHandler extends Handler {
        private WeakReference<AboutusActivity> weakReference;

        public  MainHandler(AboutusActivity activity){
            if (weakReference == null){
                weakReference = new WeakReference<AboutusActivity>(activity);
            }
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AboutusActivity at = weakReference.get();
            if (at != null){
                switch (msg.what){

                    default:break;
                }
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_aboutus_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new MainHandler(this);
        initBack();
        setTitle("关于我们");
        // ButterKnife binds tv_version inside super.onCreate, so this line must stay after that
        // call.
        tv_version.setText("版本:"+ ActivityUtil.getVersionName(getApplicationContext()));
    }
}
