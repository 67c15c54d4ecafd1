/*
 * Gives a static postOnAnimation entry point marked for API 16; the runnable is never posted or
 * run.
 */
package com.android.masterwine.widget;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16
{
    public static void postOnAnimation(View view, Runnable runnable)
    {
        // Intentionally does nothing.
    }
}
