/*
 * A static, unsynchronized field that CampaignInfo reads when it builds rows.
 */
package com.lorvatec.monitor.manager;

/**
 * Holds the id of the current session, null before a session exists.
 */
public class SessionManager {

    public static String sessionId;
}
