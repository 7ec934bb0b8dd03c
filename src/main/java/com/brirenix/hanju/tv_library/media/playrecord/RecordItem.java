package com.brirenix.hanju.tv_library.media.playrecord;

/**
 * Holds one record's url, title, duration and progress. The fields are package-visible, so code in
 * this package reads them directly.
 */
public class RecordItem {
    int duration;
    String url;
    int progress;
    String title;

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
