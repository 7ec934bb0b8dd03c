package com.ralmeza.common.d;

public interface Callback {
    /**
     * Completion notice that carries no arguments or result.
     */
    public void onDone();
}
