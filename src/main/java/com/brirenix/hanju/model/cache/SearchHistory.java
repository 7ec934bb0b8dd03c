/*
 * Keeps the six most recent search keywords, newest first, in a static list mirrored to
 * preferences as one separator-joined string. The list is loaded lazily on the first call of any
 * public method, and every change rewrites the stored string at once.
 */
package com.brirenix.hanju.model.cache;

import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {
    /**
     * Shared in-memory copy; null until loadHistory runs, then reused for the life of the process.
     */
    private static List<String> history = null;
    private static final int KEY_NUM = 6;
    
    private static void loadHistory() {
        history = new ArrayList<String>();
        String saved = AppPreferences.getString("search_hitory_key_hanju_aaaaa", null);
        if (!StringUtils.isBlank(saved)) {
            String[] histories = saved.split("_oh_shit_i_am_spilt_");
            for (String item : histories) {
                if (!StringUtils.isBlank(item)) {
                    history.add(item);
                    if (history.size() >= KEY_NUM) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the live list itself, so changes by the caller alter the cache without being saved.
     */
    public static List<String> getHistory() {
        if (history == null) {
            loadHistory();
        }
        return history;
    }

    public static void addHistory(String key) {
        if (StringUtils.isBlank(key)) {
            return;
        }
        
        if (history == null) {
            loadHistory();
        }
        // A repeated keyword is moved rather than duplicated: with [a,b,c,d,e,f], adding c gives
        // [c,a,b,d,e,f]; adding g gives seven entries and the trim below drops f.
        if (history.contains(key)) {
            history.remove(key);
        }
        
        history.add(0, key);
        if (history.size() > KEY_NUM) {
            history.remove(KEY_NUM);
        }
        
        saveHistory();
    }

    /**
     * Unlike addHistory there is no blank check; a key not in the list leaves it unchanged but
     * still rewrites storage.
     */
    public static void removeHistory(String key) {
        if (history == null) {
            loadHistory();
        }
        history.remove(key);
        saveHistory();
    }

    public static void clearHistory() {
        if (history == null) {
            loadHistory();
        }
        history.clear();
        saveHistory();
    }

    private static void saveHistory() {
        if (history != null) {
            if (history.size() == 0) {
                AppPreferences.putString2("search_hitory_key_hanju_aaaaa", "");
            } else {
                StringBuilder sb = new StringBuilder("");
                for (int i = 0; i < history.size() && i < KEY_NUM; i++) {
                    if (i == 0) {
                        sb.append(history.get(i));
                    } else {
                        sb.append("_oh_shit_i_am_spilt_" + history.get(i));
                    }
                }
                
                AppPreferences.putString2("search_hitory_key_hanju_aaaaa", sb.toString());
            }
        }
    }
    

}
