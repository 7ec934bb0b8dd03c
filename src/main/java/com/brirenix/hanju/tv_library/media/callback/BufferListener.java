package com.brirenix.hanju.tv_library.media.callback;

/**
 * Notified with the chosen quality level (1 to 3).
 */
public interface BufferListener {
    void onLevelSelected(int level);
}
