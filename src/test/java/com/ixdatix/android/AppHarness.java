/*
 * Starts the app's launcher activity under Robolectric and advances the main looper by three
 * seconds of virtual time so the splash can start its next screen. It then builds that screen from
 * the recorded intent and prints its visible text. The server host and screenText come from
 * AppTestBase.
 */
package com.ixdatix.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app from its launcher against the server stand-in, lets
 * the splash pass and prints what the main tab screen shows.
 */
public class AppHarness extends AppTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("server: " + SERVER.host() + "  launcher: " + launch.getComponent().getClassName());
        // The class is resolved by name from the launch intent, so this follows whatever activity
        // the manifest marks as launcher.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // If the splash started nothing within the three seconds, this is null and the next line
        // throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("splash finished: " + splash.isFinishing() + "\n--- " + main.getClass().getSimpleName() + " shows:\n"
                + screenText(main.getWindow().getDecorView()));
    }
}
