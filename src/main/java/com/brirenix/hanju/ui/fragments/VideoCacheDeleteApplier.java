/*
 * Main-thread half of the delete reload, with the same steps as the add path: regroup by sid,
 * replace the adapter data, refresh the empty image.
 */
package com.brirenix.hanju.ui.fragments;

import com.brirenix.hanju.model.db.DownloadCacheView;

import java.util.List;

class VideoCacheDeleteApplier implements Runnable {
	final VideoCacheDeleteLoader loader;
	final List<DownloadCacheView> items;
	
	VideoCacheDeleteApplier(VideoCacheDeleteLoader loader, List<DownloadCacheView> items) {
		this.loader = loader;
		this.items = items;
	}
	
	@Override
	public void run() {
		loader.fragment.adapter.setData(loader.fragment.groupBySid(items));
		loader.fragment.updateEmptyState();
	}
}
