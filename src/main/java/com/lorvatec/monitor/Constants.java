package com.lorvatec.monitor;

/**
 * Shared constants of the monitor package.
 */
public class Constants {

    /** Log tag of the monitor code. */
    public static final String TAG = "LorvatecMonitor";
}
