/*
 * A plain holder pairing a stored JSON text with its row id.
 */
package com.lorvatec.monitor.imp;

/**
 * One row of AppJson; id is its _id.
 */
public class AppJsonInfo {

    public long id;
    public String json;

    public AppJsonInfo() {
    }
}
