/*
 * Declares the push service's custom message permission name as a string constant.
 */
package com.raltarel.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.raltarel.app.permission.JPUSH_MESSAGE";
  }
}
