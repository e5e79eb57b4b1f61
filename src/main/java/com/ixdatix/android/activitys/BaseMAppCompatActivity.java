/*
 * Hosts a stack of MBaseFragment pages inside one FrameLayout, keeping only the top page visible.
 * openContent pushes a page and hides the current one. finishContent pops the top page and reveals
 * the one beneath it, or finishes the activity when only one page is left. Subclasses must set
 * frameLayout, whose id is the container, and nowContent before openContent is called.
 */
package com.ixdatix.android.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import com.ixdatix.android.fragments.MBaseFragment;
import com.ixdatix.android.listener.MainInterface;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseMAppCompatActivity extends BaseAppCompatActivity implements MainInterface,EasyPermissions.PermissionCallbacks{

    /**
     * 当前界面
     */
    MBaseFragment nowContent;
    /**
     * 当前界面Fragment管理
     */
    FragmentManager mFragMgr;
    /**
     * 存放所有页面，用来返回页面
     */
    List<MBaseFragment> listFragment;
    /**
     * 顶层布局
     */
    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listFragment = new ArrayList<>();
        mFragMgr = getSupportFragmentManager();
    }

    @Override
    public void openContent(MBaseFragment fragment) {
        listFragment.add(fragment);
        // Hides the current page and adds the new one to the top layout.
        mFragMgr.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .hide(nowContent)
                .add(frameLayout.getId(), fragment)
                .commit();
        // Updating nowContent here means the next openContent hides this page.
        nowContent = fragment;
    }

    @Override
    public void removeContent(MBaseFragment fragment) {
        // Removes the page from the manager and from the list, leaving nowContent unchanged.
        mFragMgr.beginTransaction()
                .remove(fragment)
                .commit();
        listFragment.remove(fragment);
    }

    @Override
    public void finishContent() {
        // Example: with pages [A, B, C], C is dropped from the list, B becomes nowContent, B is
        // shown and its onFragmentStart called, then C is removed from the manager. With one page,
        // the activity finishes instead.
        if (listFragment.size() == 1) {
            finish();
        } else {
            MBaseFragment topFragment = listFragment.get(listFragment.size() - 1);
            listFragment.remove(topFragment);
            nowContent = listFragment.get(listFragment.size() - 1);
            mFragMgr.beginTransaction()
                    .show(listFragment.get(listFragment.size() - 1))
                    .commit();
            listFragment.get(listFragment.size() - 1).onFragmentStart();
            mFragMgr.beginTransaction()
                    .remove(topFragment)
                    .commit();
        }
    }
}
