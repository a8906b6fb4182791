/*
 * A plain holder for one pair of package name and class name.
 */
package com.lorvatec.monitor.imp;

/**
 * One row of ServicePullPolicy.
 */
public class ServicePullPolicy {

    public String packageName;
    public String className;

    public ServicePullPolicy() {
    }
}
