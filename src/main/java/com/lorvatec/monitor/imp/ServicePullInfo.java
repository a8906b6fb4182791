package com.lorvatec.monitor.imp;

/**
 * One row of ServicePullInfo. serviceCompoentName is spelled as its column is.
 */
public class ServicePullInfo {

    public String applicationNamePackage;
    public String appName;
    public String serviceCompoentName;
    public String happenTime;

    public ServicePullInfo() {
    }
}
