package com.ralmeza.common.callback;

public interface Callback {
    /**
     * Asks the app to free memory it can rebuild, after an image decode failed.
     */
    public void releaseMemory();
}
