/*
 * Carries a campaign's id, message type, click and properties, and turns them into a CampaignInfo
 * row, adding the session id and the insert time from shared state.
 */
package com.lorvatec.monitor.imp;

import android.content.ContentValues;

import com.lorvatec.monitor.manager.SessionManager;

/**
 * One row of CampaignInfo.
 */
public class CampaignInfo {

    public String campaignId;
    public String msgType;
    public String campaignClick;
    public String campaignPropertyDictionary;

    public CampaignInfo() {
    }

    /**
     * The row to write. SessionID is the current session, or '' before a session exists, and
     * InsertTime is the current time.
     */
    public static ContentValues toContentValues(CampaignInfo campaignInfo) {
        ContentValues cv = new ContentValues();
        cv.put("campaignid", campaignInfo.campaignId);
        cv.put("msgtype", campaignInfo.msgType);
        cv.put("CampaignClick", campaignInfo.campaignClick);
        cv.put("CampaignPropertyDictionary", campaignInfo.campaignPropertyDictionary);
        // SessionManager.sessionId is read when the row is built, not when the fields are set. A
        // null session is written as '' so that it matches the column default instead of storing
        // NULL.
        cv.put("SessionID", SessionManager.sessionId == null ? "" : SessionManager.sessionId);
        cv.put("InsertTime", "" + System.currentTimeMillis());
        return cv;
    }
}
