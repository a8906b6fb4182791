/*
 * An eager singleton with one public mutable field; reads and writes of networkType are
 * unsynchronized, so any thread may replace it at any time.
 */
package com.lorvatec.monitor.core.config;

/**
 * Process-wide monitor settings. networkType is the current network type as text, null until set.
 */
public class MonitorConfig {

    private static final MonitorConfig INSTANCE = new MonitorConfig();

    public String networkType;

    private MonitorConfig() {
    }

    public static MonitorConfig getInstance() {
        return INSTANCE;
    }
}
