package com.mob;

import android.app.Application;

/**
 * Stand-in for the Mob SDK's application base class, which no registry serves.
 */
public class MobApplication extends Application {
}
