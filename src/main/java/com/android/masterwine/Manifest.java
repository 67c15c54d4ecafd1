/*
 * Holds the app's custom permission name as a nested string constant.
 */
package com.android.masterwine;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.android.masterwine.permission.JPUSH_MESSAGE";
  }
}
