/*
 * A plain holder for one ServicePullInfo row, without its InsertTime column.
 */
package com.lorvatec.monitor.imp;

/**
 * One row of ServicePullInfo.
 */
public class ServicePullInfo {

    public String applicationNamePackage;
    public String appName;
    public String serviceComponentName;
    public String happenTime;

    public ServicePullInfo() {
    }
}
