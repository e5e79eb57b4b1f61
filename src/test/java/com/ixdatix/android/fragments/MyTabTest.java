/*
 * Drives the "my" tab of MainTabActivity against the test server, logged in or out. openMyTab
 * keeps the activity controller in screen so tests can replay lifecycle steps, and it keeps the
 * fragment's view in tab for click and text. When logged in, it waits until the server's nickname
 * replaces the stale stored one. The tests check toasts, the progress HUD, stored preferences and
 * what the server serves afterwards.
 */
package com.ixdatix.android.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.activitys.AboutusActivity;
import com.ixdatix.android.activitys.LoginActivity;
import com.ixdatix.android.activitys.MainTabActivity;
import com.ixdatix.android.utils.PreferencesUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabTest extends AppTestBase {
    private ActivityController<MainTabActivity> screen;
    private MainTabActivity main;
    private View tab;

    /** Opens the home screen and taps the "my" tab; when logged in, waits for the server's profile. */
    private void openMyTab(boolean loggedIn) throws Exception {
        if (loggedIn) {
            logInSeededStudent();
            // Writes a stale nickname straight into the app's preferences, so the refresh from the
            // server can be seen.
            RuntimeEnvironment.getApplication().getSharedPreferences("hgjy_preferences", 0).edit()
                    .putString("NICKNAME", "旧昵称").commit();
        }
        screen = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup();
        main = screen.get();
        main.findViewById(R.id.ll_my).performClick();
        idle();
        tab = main.getSupportFragmentManager().findFragmentByTag("my").getView();
        if (loggedIn) {
            // The refresh is asynchronous; "demo" is the seeded student's nickname on the server.
            waitUntil(() -> "demo".equals(text(R.id.tv_my_nickname)));
        }
    }

    private void click(int id) {
        tab.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logged in, the tab replaces a stale stored nickname with the server's and offers log out. */
    @Test
    public void profileRefreshesFromServer() throws Exception {
        openMyTab(true);
        assertEquals("demo", text(R.id.tv_my_nickname));
        assertEquals("demo", PreferencesUtils.getString(main, "NICKNAME"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_exit).getVisibility());
    }

    /** Logged out, the tab invites to log in, hides log out and opens the login screen once. */
    @Test
    public void loggedOutTabOpensLoginOnce() throws Exception {
        openMyTab(false);
        assertEquals("立即登录", text(R.id.tv_my_nickname));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_exit).getVisibility());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // A full stop and restart resumes the tab again, and the login screen must not start a
        // second time.
        screen.pause().stop().restart().start().resume();
        idle();
        assertNull(nextStarted(main));
    }

    /** A picked JPEG goes up as the new avatar (also when the user looks away meanwhile), which the server then serves as JPEG; a file that is no image is dropped. */
    @Test
    public void uploadsPickedAvatar() throws Exception {
        openMyTab(true);
        File picked = new File(main.getCacheDir(), "picked.jpg");
        // First pick: a file whose bytes are no image. With invalid image data disallowed,
        // decoding fails, and the pick must leave no HUD and no temp.jpg in the image cache.
        Files.write(picked.toPath(), "no image".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        pick(picked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(main.findViewById(R.id.svprogresshud_box));
        assertEquals(0, StorageUtils.getCacheDirectory(main).listFiles((dir, name) -> name.endsWith("temp.jpg")).length);

        // Second pick: a real 120 by 90 JPEG.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick runs while the activity leaves and the server answers, and the upload must
        // still finish.
        leaveWhileServerAnswers(main, () -> pick(picked));
        waitUntil(() -> "更新头像成功".equals(latestToast()));
        String avatar = PreferencesUtils.getString(main, "USERAVATAR");
        // The stored avatar path is under the student's id s1.
        assertTrue(avatar, avatar.startsWith("avatar/s1/"));
        byte[] served = get(SERVER.host() + "/trainapi/app/img?imgurl=" + avatar);
        // Bytes 0xFF 0xD8 begin every JPEG, so the server serves back an image.
        assertEquals((byte) 0xFF, served[0]);
        assertEquals((byte) 0xD8, served[1]);
    }

    private void pick(File picked) {
        click(R.id.riv_my);
        // The picker is started for a result, and the fake result carries the file path under
        // select_result.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        Intent result = new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(Collections.singletonList(picked.getPath())));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, result);
    }

    /** Clearing the cache shows the HUD, then "清除成功". */
    @Test
    public void clearsImageCache() throws Exception {
        openMyTab(true);
        tab.findViewById(R.id.ll_huancun).performClick();
        // The HUD appears as soon as the click happens, before any idling.
        assertNotNull(main.findViewById(R.id.svprogresshud_box));
        waitUntil(() -> "清除成功".equals(latestToast()));
        // Two more seconds let the HUD dismiss itself after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(main.findViewById(R.id.svprogresshud_box));
    }

    /** "About us" shows the app version. */
    @Test
    public void aboutUsShowsVersion() throws Exception {
        openMyTab(true);
        click(R.id.ll_women);
        AboutusActivity about = open(AboutusActivity.class, nextStarted(main));
        String shown = screenText(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains("关于我们") && shown.contains("版本:1.0.1"));
    }

    /** Log out asks first; 取消 keeps the user, 确定 clears it and shows the logged-out tab, also while the profile is loading. */
    @Test
    public void logOutAsksThenClearsUser() throws Exception {
        openMyTab(true);
        click(R.id.ll_exit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = screenText(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("温馨提示") && shown.contains("确认退出？"));
        // The negative button only closes the dialog; the user id and nickname stay.
        dialog.findViewById(R.id.btn_alert_neg).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("s1", PreferencesUtils.getString(main, "USERID"));
        assertEquals("demo", text(R.id.tv_my_nickname));

        // Log out is confirmed while the test holds SERVER's monitor, right after pause and resume
        // ask for the profile again. The sleep and idle afterwards let any answer that arrives run
        // before the checks.
        synchronized (SERVER) {
            screen.pause().resume();
            click(R.id.ll_exit);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_pos).performClick();
        }
        Thread.sleep(500);
        idle();
        // Log out clears USERID to empty, and the tab returns to its logged-out state.
        assertEquals("", PreferencesUtils.getString(main, "USERID"));
        assertEquals("立即登录", text(R.id.tv_my_nickname));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_exit).getVisibility());
    }

    /** While logged out, every personal entry opens the login screen instead. */
    @Test
    public void personalEntriesNeedLogin() throws Exception {
        openMyTab(false);
        // Discards the login screen started when the logged-out tab opened.
        nextStarted(main);
        for (int id : new int[]{R.id.riv_my, R.id.tv_my_nickname, R.id.ll_xuexijilu, R.id.ll_zhengshu,
                R.id.ll_mima, R.id.ll_huancun, R.id.ll_women}) {
            click(id);
            Intent next = nextStarted(main);
            // The message names the entry that failed; a null intent fails the same assertion.
            assertEquals(tab.getResources().getResourceEntryName(id), LoginActivity.class.getName(),
                    next == null ? null : next.getComponent().getClassName());
        }
        // No entry reached the cache clearing, whose HUD would still be in the window.
        assertNull(main.findViewById(R.id.svprogresshud_box));
    }

    /**
     * Reads the whole response into memory in 4096-byte chunks; the loop stops when read returns
     * -1 at the end.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
