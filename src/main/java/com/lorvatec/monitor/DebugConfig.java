/*
 * A public, non-final static flag, so any code may flip it at run time.
 */
package com.lorvatec.monitor;

/**
 * Debug switch of the monitor package. Off by default; when on, failures are printed.
 */
public class DebugConfig {

    public static boolean DEBUG = false;
}
