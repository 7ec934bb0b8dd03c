/*
 * Describes one playback source of an item (src, vid, page, type) and its list of quality levels.
 * getTargetLevel picks a level by its number, while isPlayValid and isDownloadValid report whether
 * the first level carries a play URL or a full URL.
 */
package com.brirenix.hanju.model.db.bean;

import java.util.List;

public class PlayItemSource {
    private String src;
    private List<PlayItemSourceLevel> levels;

    private String vid;
    private String page;
    private int type;


    /**
     * Returns the first level whose number equals targetLevel, or null when the list is null,
     * empty or has no match. The comparison unboxes each level's Integer, so every level in the
     * list needs a non-null number.
     */
    public PlayItemSourceLevel getTargetLevel(int targetLevel) {
        if (levels == null || levels.size() == 0) {
            return null;
        }
        for (PlayItemSourceLevel level : levels) {
            if (level.getLevel() == targetLevel) {
                return level;
            }
        }
        return null;
    }

    /**
     * Only the first level is checked: levels [no play URL, with play URL] give false.
     */
    public boolean isPlayValid() {
        return levels != null && levels.size() > 0 && levels.get(0) != null && levels.get(0).getPlayUrl() != null;
    }

    public boolean isDownloadValid() {
        return levels != null && levels.size() > 0 && levels.get(0) != null && levels.get(0).getFullUrl() != null;
    }

    public String getSrc() {
        return src;
    }

    public List<PlayItemSourceLevel> getLevels() {
        return levels;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setLevels(List<PlayItemSourceLevel> levels) {
        this.levels = levels;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
