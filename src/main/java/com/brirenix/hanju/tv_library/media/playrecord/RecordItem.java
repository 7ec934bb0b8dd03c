package com.brirenix.hanju.tv_library.media.playrecord;

/**
 * Holds one record's sid, title, position and progress. The fields are package-visible, so code in
 * this package reads them directly.
 */
public class RecordItem {
    int position;
    String sid;
    int progress;
    String title;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
