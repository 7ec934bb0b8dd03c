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

    public static String getBaseUrl(){
        return "http://api.service.example";
    }
}
