/*
 * Converts a date and a number of days into a cutoff in epoch milliseconds.
 */
package com.lorvatec.monitor.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Time helpers for the monitor database.
 */
public class TimeUtils {

    /**
     * The cutoff used by the InsertTime queries: the epoch milliseconds of date less the given
     * number of days. For example a date of 1000000000000 and 1 day give 999913600000.
     */
    public static long formatTime(Date date, int days) {
        // A negative day count moves the cutoff later; 7 days subtract 604800000.
        return date.getTime() - TimeUnit.DAYS.toMillis(days);
    }
}
