/*
 * Calls its listener once every threshold increments and then counts again from zero; reset throws
 * away any partial count.
 */
package com.brirenix.hanju.tv_library.media.watchlimit;

public class ThresholdCounter {

    public interface ThresholdListener {
        void onThreshold();
    }

    private int count = 0;
    private int threshold;
    private ThresholdListener listener;

    public ThresholdCounter(int threshold, ThresholdListener listener) {
        this.threshold = threshold;
        this.listener = listener;
    }

    public void increment() {
        ++count;
        // With a threshold of 0 or less, every increment fires the listener.
        if (count >= threshold) {
            count = 0;
            if (listener != null) {
                listener.onThreshold();
            }
        }
    }

    public void reset() {
        count = 0;
    }

}
