/*
 * Event describing the download state of one item, identified by a sid and pid pair, with the
 * state taken from the five STATE_ constants. The fields are private and have no setters, so each
 * instance keeps its constructor values.
 */
package com.brirenix.hanju.event;

public class VideoDownEvent {
    public static final int STATE_FAIL = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_FINISHING = 4;
    public static final int STATE_STOP = 5;

    /**
     * The -1 default is always overwritten, since both constructors assign state.
     */
    private int state = -1;
    private String sid;
    private String pid;
    private long totalLength;
    private long currentLength;

    public VideoDownEvent(int state, String sid, String pid) {
        this.state = state;
        this.sid = sid;
        this.pid = pid;
    }

    /**
     * Only this form carries progress; the three-argument constructor leaves both lengths at 0.
     */
    public VideoDownEvent(int state, String sid, String pid, long totalLength,
                          long currentLength) {
        this.state = state;
        this.sid = sid;
        this.pid = pid;
        this.totalLength = totalLength;
        this.currentLength = currentLength;
    }

    public int getState() {
        return state;
    }


    public long getTotalLength() {
        return totalLength;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public String getSid() {
        return sid;
    }

    public String getPid() {
        return pid;
    }
}
