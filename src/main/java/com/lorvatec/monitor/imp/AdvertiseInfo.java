/*
 * Maps an ad id and a click value onto the ADVERTISETABLE columns declared in MonitorDbHelper.
 */
package com.lorvatec.monitor.imp;

import android.content.ContentValues;

/**
 * One row of ADVERTISETABLE.
 */
public class AdvertiseInfo {

    public String advertiseId;
    public String advertiseClick;

    public AdvertiseInfo() {
    }

    /**
     * The row to write, stamped with the current time as InsertTime.
     */
    public static ContentValues toContentValues(AdvertiseInfo adInfo) {
        ContentValues cv = new ContentValues();
        cv.put("ADVERTISEID", adInfo.advertiseId);
        cv.put("ADVERTISECLICK", adInfo.advertiseClick);
        // The concatenation turns the long into decimal text to fit the text column; for example
        // 1000000000000 becomes "1000000000000".
        cv.put("InsertTime", "" + System.currentTimeMillis());
        return cv;
    }
}
