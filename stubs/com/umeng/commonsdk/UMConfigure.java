/*
 * Stand-in for Umeng's analytics SDK, which no registry serves: init only records that it was called,
 * so that the shell's start-up can run. No analytics are sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure
{
    public static int initCount;

    /**
     * Arguments are ignored and only calls are counted, unlike Umeng's init.
     */
    public static void init(Context context, int deviceType, String pushSecret)
    {
        initCount++;
    }
}
