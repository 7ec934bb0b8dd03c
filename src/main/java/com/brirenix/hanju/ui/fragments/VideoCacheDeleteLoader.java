/*
 * Started on a cache-delete event. It reloads the full download list on its own thread instead of
 * removing single rows, then posts the list for VideoCacheDeleteApplier.
 */
package com.brirenix.hanju.ui.fragments;

import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.model.db.DownloadCacheView;

import java.util.List;

class VideoCacheDeleteLoader extends Thread {
	final VideoCacheFragment fragment;
	
	VideoCacheDeleteLoader(VideoCacheFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void run() {
    	super.run();
    	List<DownloadCacheView> items = DownloadNotifier.findAllDownloads();
    	fragment.handler.post(new VideoCacheDeleteApplier(this, items));
    }
}
