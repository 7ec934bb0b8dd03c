package com.ralmeza.common.config;

/**
 * Provider to get keys for all social networks app.
 */
public interface KeyProvider {

    /**
     * @param id network platform id.
     * @return appId for the specific social network
     */
    public String getAppId(int id);
    /**
     * Same id scheme as getAppId; callers pass 3 and 4.
     */
    public String getAppKey(int id);
}
