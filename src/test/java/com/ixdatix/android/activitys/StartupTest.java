/*
 * Checks how the app starts: the launcher intent opens the splash, which opens the tab screen
 * after a delay, and the tab screen switches tabs and handles Back. Time moves only on the paused
 * main looper through idleFor, so delays are stepped exactly. idleFor(0) runs work that is already
 * due, such as fragment transactions, without moving the clock.
 */
package com.ixdatix.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.fragments.IndexFragment;
import com.ixdatix.android.fragments.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppTestBase {

    /** The launcher's splash opens the tab screen after 3 s and finishes. */
    @Test
    public void launcherSplashOpensTabsAfterThreeSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry, so this also checks that AppStartActivity
        // is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppStartActivity.class.getName(), launch.getComponent().getClassName());
        AppStartActivity splash = open(AppStartActivity.class, launch);

        // 2900 ms is just short of the delay, so nothing has started; the next 100 ms reaches 3000
        // ms and fires it.
        idleFor(2900);
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());

        idleFor(100);
        Intent next = nextStarted(splash);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainTabActivity tabs = open(MainTabActivity.class, next);
        idleFor(0);
        assertTrue(shown(tabs) instanceof IndexFragment);
        assertTrue(screenText(tabs.getWindow().getDecorView()).contains("公开课程"));
    }

    /** Back on the splash before its 3 s leaves the app; the tab screen does not open later. */
    @Test
    public void backOnSplashLeavesWithoutOpeningTabs() {
        // setup runs create, start and resume, so the delayed start is already scheduled before
        // Back.
        ActivityController<AppStartActivity> splash = Robolectric.buildActivity(AppStartActivity.class).setup();
        splash.get().onBackPressed();
        assertTrue(splash.get().isFinishing());
        // Finishes the lifecycle, then lets the full 3000 ms pass; no tab screen may open after
        // that.
        splash.pause().stop().destroy();
        idleFor(3000);
        assertNull(nextStarted(splash.get()));
    }

    /** The tabs switch between home and "my" with their icons; Back warns once, a second Back exits. */
    @Test
    public void tabsSwitchAndDoubleBackExits() {
        MainTabActivity tabs = open(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
        idleFor(0);
        assertTabs(tabs, IndexFragment.class, R.drawable.ic_menu_home_pressed, R.drawable.ic_menu_my);

        tabs.findViewById(R.id.ll_my).performClick();
        idleFor(0);
        assertTabs(tabs, MyFragment.class, R.drawable.ic_menu_home, R.drawable.ic_menu_my_pressed);
        // The logged-out "my" tab shows its login invitation.
        assertTrue(screenText(tabs.getWindow().getDecorView()).contains("立即登录"));

        tabs.findViewById(R.id.ll_index).performClick();
        idleFor(0);
        assertTabs(tabs, IndexFragment.class, R.drawable.ic_menu_home_pressed, R.drawable.ic_menu_my);

        // Both presses are consumed: the first only toasts, and the second, with no time passed,
        // finishes the activity.
        assertTrue(back(tabs));
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(tabs.isFinishing());
        assertTrue(back(tabs));
        assertTrue(tabs.isFinishing());
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Fragment shown(MainTabActivity tabs) {
        return tabs.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }

    private static boolean back(MainTabActivity tabs) {
        // Calls onKeyDown directly with a down event, bypassing dispatch; the return value tells
        // whether Back was consumed.
        return tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void assertTabs(MainTabActivity tabs, Class<?> fragment, int homeIcon, int myIcon) {
        Fragment f = shown(tabs);
        // The fragment in the container must be of the expected type and visible, not only
        // attached.
        assertTrue("shown: " + f, fragment.isInstance(f) && f.isVisible());
        assertEquals(homeIcon, icon(tabs, R.id.iv_index));
        assertEquals(myIcon, icon(tabs, R.id.iv_my));
    }

    private static int icon(MainTabActivity tabs, int id) {
        // Compares drawables by the resource id they were created from, which Robolectric's shadow
        // records.
        return shadowOf(((ImageView) tabs.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
