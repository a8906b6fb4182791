/*
 * A plain holder for one page view. pageFirstAccess is an int to match the integer column, and
 * every other field is text.
 */
package com.lorvatec.monitor.imp;

/**
 * One row of PageInfo. pageEndTime starts as "" because an open page is matched with
 * PageEndTime = ''.
 */
public class PageInfo {

    public String pageId;
    public String className;
    public String pageStartTime;
    public String pageEndTime = "";
    public int pageFirstAccess;
    public String sessionId;
    public String networkType;
    public String pageFrom;
    public String pageTo;
    public String pageUrl;
    public String pagePropertyDictionary;
    public String pageType;
    public String campaignId;

    public PageInfo() {
    }
}
