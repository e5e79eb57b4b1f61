/*
 * Holds the name of the app's custom JPush message permission.
 */
package com.ixdatix.android;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.ixdatix.android.permission.JPUSH_MESSAGE";
  }
}
