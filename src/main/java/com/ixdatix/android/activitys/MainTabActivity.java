/*
 * Runs the main screen, which has two bottom tabs: index and my. Each tab swaps its fragment into
 * fl_main_container under a tag, and the screen highlights the chosen tab's icon. menuMode records
 * the selected tab, and MainHandler reads it when MSG_CHANGE_MENU is handled. mContent records the
 * fragment now shown, which decides whether a tap changes anything. Pressing back twice within
 * 2000 ms finishes the screen. A permission request for location, storage and phone state runs
 * through EasyPermissions.
 */
package com.ixdatix.android.activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.ixdatix.android.R;
import com.ixdatix.android.fragments.IndexFragment;
import com.ixdatix.android.fragments.MyFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页Tab
 *
 */
public class MainTabActivity extends BaseAppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.ll_index)
    LinearLayout llIndex;
    @BindView(R.id.iv_index)
    ImageView ivIndex;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    @BindView(R.id.ll_my)
    LinearLayout llMy;
    @BindView(R.id.iv_my)
    ImageView ivMy;
    @BindView(R.id.tv_my)
    TextView tvMy;

    private static final String MENU_MODE_INDEX = "index";
    private static final String MENU_MODE_MY = "my";
    /**
     * Must be set before MSG_CHANGE_MENU is posted, because the handler reads it only when it
     * handles the message.
     */
    private String menuMode = "";

    private static final int MSG_CHANGE_MENU = 101;

    private MainHandler mainHandler;

    /**
     * The fragment last placed in the container. A tap on the tab whose fragment type is already
     * here only refreshes the highlight.
     */
    private Fragment mContent;

    private static final int LOCATION_PERM = 77;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main_tab_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHandler = new MainHandler(this);

        llIndex.setOnClickListener(this);
        llMy.setOnClickListener(this);

        // The index tab is shown first, added under the tag "index" with a back-stack entry of the
        // same name.
        mContent = new IndexFragment();
        menuMode = MENU_MODE_INDEX;
        mainHandler.sendEmptyMessage(MSG_CHANGE_MENU);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_main_container, mContent, menuMode);
        ft.addToBackStack(menuMode);
        // Commits even if state was already saved, accepting that this transaction may be lost
        // when state is restored.
        ft.commitAllowingStateLoss();
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainTabActivity.class);
        // With these flags, an existing instance is brought to the front and the activities above
        // it are finished, rather than a second instance being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @AfterPermissionGranted(LOCATION_PERM)
    private void requestLocationPermissions() {
        String perms[] = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "申请使用定位权限", LOCATION_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(this, "申请定位权限失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every tap, but it is committed only when the tab actually
        // changes.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.ll_index:
                // The highlight updates even when the tab is already showing. In that case the tap
                // is unlocked and the method returns without a transaction.
                menuMode = MENU_MODE_INDEX;
                // 更改文本显示内容状态
                mainHandler.sendEmptyMessage(MSG_CHANGE_MENU);
                if (mContent instanceof IndexFragment) {
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    return;
                }

                // Reuses the fragment still held by the manager under this tag, or creates a new
                // one if there is none. For example, going index, then my, then index again finds
                // the existing index fragment.
                mContent = getSupportFragmentManager().findFragmentByTag(MENU_MODE_INDEX);
                if (mContent == null) {
                    mContent = new IndexFragment();
                }
                ft.replace(R.id.fl_main_container, mContent, MENU_MODE_INDEX);
                // Each switch adds a back-stack entry named after the tab.
                ft.addToBackStack(menuMode);
                ft.commitAllowingStateLoss();
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;

            case R.id.ll_my:
                menuMode = MENU_MODE_MY;
                // 更改文本显示内容状态
                mainHandler.sendEmptyMessage(MSG_CHANGE_MENU);
                if (mContent instanceof MyFragment) {
                    unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                    return;
                }

                mContent = getSupportFragmentManager().findFragmentByTag(MENU_MODE_MY);
                if (mContent == null) {
                    mContent = new MyFragment();
                }
                ft.replace(R.id.fl_main_container, mContent, MENU_MODE_MY);
                ft.addToBackStack(menuMode);
                ft.commitAllowingStateLoss();
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
            default:
                unlockHandler.sendEmptyMessage(UNLOCK_CLICK);
                break;
        }
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // exitTime starts at 0, so the first press always shows the toast and records the
            // time. For example, a press at t and another at t+1500 finish the screen, while a
            // second press at t+2500 shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Consumes the back key, so the default back handling and the fragment back stack
            // never act on it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The handler holds the activity weakly, and pending messages are ignored once the activity is
     * collected.
     */
    static class MainHandler extends Handler {
        private WeakReference<MainTabActivity> weakReference;

        public MainHandler(MainTabActivity activity) {
            if (weakReference == null) {
                weakReference = new WeakReference<MainTabActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainTabActivity at = weakReference.get();
            if (at != null) {
                switch (msg.what) {
                    case MSG_CHANGE_MENU: {
                        // The selected tab gets the pressed icon and the other tab gets the plain
                        // one. Both labels stay white in either state.
                        if (MENU_MODE_INDEX.equals(at.menuMode)) {
                            at.ivIndex.setImageResource(R.drawable.ic_menu_home_pressed);
                            at.tvIndex.setTextColor(ContextCompat.getColorStateList(at, R.color.white));
                            at.ivMy.setImageResource(R.drawable.ic_menu_my);
                            at.tvMy.setTextColor(ContextCompat.getColorStateList(at, R.color.white));
                        } else if (MENU_MODE_MY.equals(at.menuMode)) {
                            at.ivIndex.setImageResource(R.drawable.ic_menu_home);
                            at.tvIndex.setTextColor(ContextCompat.getColorStateList(at, R.color.white));
                            at.ivMy.setImageResource(R.drawable.ic_menu_my_pressed);
                            at.tvMy.setTextColor(ContextCompat.getColorStateList(at, R.color.white));
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }
}
