package com.brirenix.hanju.tv_library.dlna.control;

import org.cybergarage.upnp.ControlPoint;

/**
 * Drives one ControlPoint. The first pass starts it, and later passes only search: 10 s apart for
 * the first five passes, then an hour apart. The loop ends once running is false or the control
 * point is null.
 */
public class SearchThread extends Thread {

    private ControlPoint controlPoint;
    private StartFailureListener callback;

    private int failCount;
    private volatile boolean running = true;
    private boolean started = false;

    public SearchThread(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    public void setCallback(StartFailureListener callback) {
        this.callback = callback;
    }

    public void stopSearch() {
        // Set under the monitor doSearch waits on: a pass under way then does not wait, and a
        // waiting one wakes, so the loop ends at once.
        synchronized (this) {
            running = false;
            notifyAll();
        }
        try {
            controlPoint.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        super.run();
        while (running && controlPoint != null) {
            doSearch();
        }
    }

    private void doSearch() {
        try {
            // After start() has returned true once, later passes only re-send the search and never
            // restart.
            if (started) {
                controlPoint.search();
            } else {
                // The control point is stopped before every start attempt, including the first.
                controlPoint.stop();

                // 添加对Control Point启动时抛出异常的判断
                boolean result = false;
                try {
                    result = controlPoint.start();
                } catch (Exception e) {
                    // 启动失败时通知回调并结束本次处理
                    if (callback != null) callback.onStartFailed();
                    // Returning skips the counter below, and running stays true. The loop only
                    // ends if the callback calls stopSearch().
                    return;
                }
                // A false result leaves started unset, so the next pass tries to start again.
                if (result) started = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        synchronized (this) {
            try {
                failCount += 1;
                if (!running) {
                    return;
                }
                if (failCount >= 5) {
                    // 次数达到5次后等待一小时
                    wait(60 * 60 * 1000);
                } else {
                    wait(10 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Synchronized on the same monitor that doSearch holds while updating failCount and waiting;
     * a waiting pass wakes and searches at once.
     */
    public synchronized void setFailCount(int failCount) {
        this.failCount = failCount;
        notifyAll();
    }
}
