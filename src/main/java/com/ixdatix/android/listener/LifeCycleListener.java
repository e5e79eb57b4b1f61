/*
 * One method per activity lifecycle step, each without arguments; an implementation must provide
 * all six.
 */
package com.ixdatix.android.listener;

/**
 * Receives the lifecycle callbacks of the activity it is set on.
 */
public interface LifeCycleListener {

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
