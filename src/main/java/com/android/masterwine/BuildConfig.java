package com.android.masterwine;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
