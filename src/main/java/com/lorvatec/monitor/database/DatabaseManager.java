/*
 * Hands every caller one shared SQLiteDatabase from MonitorDbHelper, opening it on the first open
 * and closing it on the last close. getInstance is synchronized on the class, and openDatabase and
 * closeDatabase on the manager, so the count stays consistent across threads.
 */
package com.lorvatec.monitor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * Reference-counted access to the one writable monitor database. Each openDatabase() is paired
 * with one closeDatabase(), and pairs may nest: the database is opened when the count goes from 0
 * to 1 and closed when it returns to 0, so an inner close leaves the outer handle usable.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final Context appContext;
    private final MonitorDbHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DatabaseManager(Context appContext) {
        this.appContext = appContext;
        this.helper = new MonitorDbHelper(appContext);
    }

    /**
     * One manager per application context. A different application (as each Robolectric test
     * creates) gets a fresh manager.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // Compared by identity: the first call with a different application context replaces the
        // manager, and the old one keeps its own count and handle.
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseManager(appContext);
        }
        return instance;
    }

    /**
     * Returns the open database, or null when it cannot be opened (the count is then unchanged).
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Only the step from 0 to 1 opens. For example open, open, close, close gives counts 1, 2,
        // 1, 0, and only the last close shuts the database.
        if (openCount == 0) {
            try {
                database = helper.getWritableDatabase();
            } catch (SQLiteException e) {
                // Returning before the increment means a failed open needs no matching close.
                return null;
            }
        }
        openCount++;
        return database;
    }

    /**
     * A close without a matching open (count already 0) does nothing.
     */
    public synchronized void closeDatabase() {
        // The decrement runs only when the count is positive, so the count never goes below 0.
        if (openCount > 0 && --openCount == 0) {
            database.close();
            database = null;
        }
    }
}
