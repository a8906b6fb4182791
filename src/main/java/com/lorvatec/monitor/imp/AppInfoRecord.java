/*
 * A plain holder for one application start, with a public text field for each ApplicationInfo
 * column except InsertTime.
 */
package com.lorvatec.monitor.imp;

/**
 * One row of ApplicationInfo: a start of the application.
 */
public class AppInfoRecord {

    public String installedFirstStart;
    public String installedBackgroundStart;
    public String applicationStartTime;
    public String applicationEndTime;
    public String sessionId;
    public String geographyLocation;
    public String networkIp;
    public String networkType;

    public AppInfoRecord() {
    }
}
