/*
 * A plain holder for one event, with a text field for each EventInfo column except InsertTime.
 */
package com.lorvatec.monitor.imp;

/**
 * One row of EventInfo.
 */
public class EventInfo {

    public String eventId;
    public String eventHappenTime;
    public String networkIp;
    public String networkType;
    public String sessionId;
    public String geographyLocation;
    public String eventPropertyDictionary;
    public String campaignId;

    public EventInfo() {
    }
}
