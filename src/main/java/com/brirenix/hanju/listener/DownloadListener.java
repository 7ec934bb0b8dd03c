/*
 * Declares a listener type with no methods, so implementers owe no callbacks.
 */
package com.brirenix.hanju.listener;

public interface DownloadListener {
}
