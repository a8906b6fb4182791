/*
 * A plain holder whose four text fields match the appPull columns one for one.
 */
package com.lorvatec.monitor.imp;

/**
 * One row of appPull: another application pulled up by this one.
 */
public class AppPullInfo {

    public String appName;
    public String packageName;
    public String deepLink;
    public String happenTime;

    public AppPullInfo() {
    }
}
