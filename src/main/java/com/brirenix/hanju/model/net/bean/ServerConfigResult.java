/*
 * Wraps a GlobalConfig with a result code and a server time stamp; it only stores and returns
 * them.
 */
package com.brirenix.hanju.model.net.bean;

public class ServerConfigResult {
    private int rescode;

    /**
     *  服务器时间戳
     */
    private long ts;

    /**
     * Global configs
     */
    private GlobalConfig globalConfigs;

    public int getRescode() {
        return rescode;
    }

    public long getTs() {
        return ts;
    }

    /**
     * Returns null when no GlobalConfig was set, so callers must check before reading its fields.
     */
    public GlobalConfig getGlobalConfigs() {
        return globalConfigs;
    }

    public void setRescode(int rescode) {
        this.rescode = rescode;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setGlobalConfigs(GlobalConfig globalConfigs) {
        this.globalConfigs = globalConfigs;
    }
}
