package com.google.android.exoplayer2.util;

import android.os.Build;

/**
 * Stand-in for ExoPlayer's Util: the platform's API level.
 */
public final class Util {

    public static final int SDK_INT = Build.VERSION.SDK_INT;
}
