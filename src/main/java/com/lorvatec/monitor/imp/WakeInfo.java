/*
 * A plain holder for the WakeInfo columns other than InsertTime.
 */
package com.lorvatec.monitor.imp;

/**
 * One row of WakeInfo.
 */
public class WakeInfo {

    public String huid;
    public String wf;
    public String wt;
    public String sessionId;

    public WakeInfo() {
    }
}
