/*
 * An eagerly created singleton that forwards a profile sign-on to MonitorDao and drops calls that
 * lack a context or user.
 */
package com.lorvatec.monitor;

import android.content.Context;

import com.lorvatec.monitor.database.MonitorDao;
import com.lorvatec.monitor.imp.EGUser;

/**
 * Entry point the app calls into the monitor.
 */
public class LorvatecMonitorAgent {

    private static final LorvatecMonitorAgent INSTANCE = new LorvatecMonitorAgent();

    private LorvatecMonitorAgent() {
    }

    public static LorvatecMonitorAgent getInstance() {
        return INSTANCE;
    }

    /**
     * Makes user the signed-on profile: afterwards it is the only row of UserInfo, so
     * MonitorDao.getUser() returns it. A null context or user is ignored.
     */
    public void onProfileSignOn(Context context, EGUser user) {
        if (context == null || user == null) {
            return;
        }
        // insertUser takes no context, so the context reaches MonitorDao only through this call,
        // which therefore comes before the insert.
        MonitorDao.getInstance(context);
        MonitorDao.insertUser(user);
    }
}
