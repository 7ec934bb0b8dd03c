package com.brirenix.hanju.config;

public class ApiConfig {
    private static ApiConfig instance = null;
    
    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    private ApiConfig() {
    }

    /**
     * The system property "hanju.base_url" points the app at another server (e.g. one on this machine).
     */
    public static String getBaseUrl(){
        return System.getProperty("hanju.base_url", "http://api.service.example");
    }
}
