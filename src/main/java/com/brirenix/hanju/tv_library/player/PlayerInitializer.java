/*
 * Calling initialize any number of times, or never, changes nothing, because its body is empty.
 */
package com.brirenix.hanju.tv_library.player;

/**
 * One-time set-up of the player core. The core is Android's MediaPlayer, which needs none, so
 * there is nothing to do here.
 */
public class PlayerInitializer {

    public static void initialize() {
    }
}
