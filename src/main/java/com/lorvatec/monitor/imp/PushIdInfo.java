/*
 * A plain holder pairing a provider name with its push id.
 */
package com.lorvatec.monitor.imp;

/**
 * One row of PushIdInfo: the push id a provider gave.
 */
public class PushIdInfo {

    public String provider;
    public String pushId;

    public PushIdInfo() {
    }
}
