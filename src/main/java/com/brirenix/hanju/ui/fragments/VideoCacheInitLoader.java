/*
 * First load of the cache screen: it reads all downloads on this thread and hands them to
 * VideoCacheInitApplier through the fragment's main-looper handler.
 */
package com.brirenix.hanju.ui.fragments;

import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.model.db.DownloadCacheView;

import java.util.List;

class VideoCacheInitLoader extends Thread {
	final VideoCacheFragment fragment;
	
	VideoCacheInitLoader(VideoCacheFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public void run() {
    	super.run();
    	List<DownloadCacheView> items = DownloadNotifier.findAllDownloads();
    	fragment.handler.post(new VideoCacheInitApplier(this, items));
    }
}
