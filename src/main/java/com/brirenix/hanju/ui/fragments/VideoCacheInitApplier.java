/*
 * Runs on the main thread with the first download list. It builds the adapter from the sid groups,
 * attaches it, starts the download service and then updates the empty image.
 */
package com.brirenix.hanju.ui.fragments;

import com.brirenix.hanju.download.DownloadNotifier;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.ui.adapter.CacheItemAdapter;

import java.util.List;

class VideoCacheInitApplier implements Runnable {
	final VideoCacheInitLoader loader;
	final List<DownloadCacheView> items;
	
	VideoCacheInitApplier(VideoCacheInitLoader loader, List<DownloadCacheView> items) {
		this.loader = loader;
		this.items = items;
	}
	
	@Override
	public void run() {
		// Until this assignment the fragment's adapter is null, so add and delete events that
		// arrive earlier are ignored.
		loader.fragment.adapter = new CacheItemAdapter(loader.fragment.activity, loader.fragment.groupBySid(items));
	    loader.fragment.recyclerView.setAdapter(loader.fragment.adapter);
	    DownloadNotifier.startDownloadService(loader.fragment.activity);
	    loader.fragment.updateEmptyState();
	}
}
