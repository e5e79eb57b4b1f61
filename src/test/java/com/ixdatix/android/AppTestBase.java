/*
 * Shared base for the Robolectric tests. One TrainingServer starts when the class loads, and its
 * host is published as system property hgjy.host. Before every test the server is restarted if a
 * test stopped it, its seed override is cleared and its data is reset. The helpers open activities
 * the way the system does, pump the main looper until a condition holds, and read the visible text
 * of a screen.
 */
package com.ixdatix.android;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixdatix.android.http.vo.UserVO;
import com.ixdatix.android.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.TrainingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against one server stand-in per JVM, which every test re-seeds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Port 0 lets the system choose a free port on first start; restartServer later reuses the
     * recorded port.
     */
    protected static TrainingServer SERVER = startServer(0);
    /** The port of the stopped server stand-in, 0 while it runs. */
    private static int stoppedPort;

    /**
     * Checked failures are wrapped because this also runs from the static initializer; a failure
     * there fails class loading and so every test of the subclass.
     */
    private static TrainingServer startServer(int port) {
        try {
            TrainingServer server = TrainingServer.start(port);
            System.setProperty("hgjy.host", server.host());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetServer() {
        // The restart comes first so that reset acts on a running server. Clearing hgjy.seed
        // before reset drops any seed file an earlier test set through seed.
        restartServer();
        System.clearProperty("hgjy.seed");
        SERVER.reset();
    }

    /** Stops the server stand-in, as a lost connection does. */
    protected static void stopServer() {
        // The port is recorded before stopping so restartServer can bind the same one again.
        stoppedPort = SERVER.port();
        SERVER.stop();
    }

    /** Starts the stopped server stand-in again at the same address, with fresh seed data. */
    protected static void restartServer() {
        // A zero stoppedPort means nothing was stopped, so the running server is kept.
        if (stoppedPort != 0) {
            SERVER = startServer(stoppedPort);
            stoppedPort = 0;
        }
    }

    /**
     * Runs the step, then leaves the screen for a moment (another app comes to the front) before the
     * server stand-in answers what the step sent, and comes back.
     */
    protected static void leaveWhileServerAnswers(Activity screen, Runnable step) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // The step and the pause and stop all run while this thread holds SERVER's monitor. Only
        // after the block is the looper idled and the screen taken through restart, start and
        // resume, the order the system uses when returning to an app.
        synchronized (SERVER) {
            step.run();
            system.callActivityOnPause(screen);
            system.callActivityOnStop(screen);
        }
        shadowOf(Looper.getMainLooper()).idle();
        system.callActivityOnRestart(screen);
        system.callActivityOnStart(screen);
        system.callActivityOnResume(screen);
    }

    /** Re-seeds the server stand-in from the given seed text, for this test only. */
    protected static void seed(String json) throws IOException {
        // The seed is handed over as a file path in hgjy.seed before reset is called. The file is
        // removed when the JVM exits, and resetServer clears the property so the next test gets
        // default data.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("hgjy.seed", file.getPath());
        SERVER.reset();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /** Stores the seeded student s1 (demo@example.com) as the logged-in user, as a login does. */
    protected static void logInSeededStudent() {
        UserVO user = new Gson().fromJson("{\"id\":\"s1\",\"email\":\"demo@example.com\",\"nickname\":\"demo\","
                + "\"avatar\":\"\",\"cop_id\":\"cop1\",\"phone\":\"\"}", UserVO.class);
        PreferencesUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /** Creates, starts and resumes the screen for the intent, as the system does. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate, resume and visible in that order.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the next screen that the activity started, or null. */
    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the following intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String latestToast() {
        // Holds the most recent toast of the whole test, so an older toast still matches until a
        // newer one is shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 10_000_000_000 ns is 10 s. nanoTime is used because it only moves forward.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > deadline) {
                throw new AssertionError("timed out");
            }
            // idle runs main-thread work that is already due without moving the virtual clock. The
            // 5 ms sleep gives background threads real time to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One last idle drains work posted in the same pass in which the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a view tree, one per line, as a user reads them. */
    protected static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree, so recursion stops here even for
        // children that are themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their texts are listed; empty texts add no
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
