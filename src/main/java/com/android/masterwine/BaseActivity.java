package com.android.masterwine;

import android.app.Activity;

/**
 * The screens' common base. It adds no content, so a screen may still request window features
 * after super.onCreate.
 */
public class BaseActivity extends Activity {
}
