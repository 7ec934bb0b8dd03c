/*
 * Parses a comment body on its own thread into SeriesCommentResult, sets the request offset and
 * posts the result. If parsing throws or yields null, setOffset fails as well, and an empty result
 * with no offset is posted instead.
 */
package com.brirenix.hanju.model.net;

import com.alibaba.fastjson.JSON;
import com.brirenix.hanju.model.net.bean.SeriesCommentResult;

import de.greenrobot.event.EventBus;

class CommentParser extends Thread {
	final CommentListener listener;
	final String body;
	CommentParser(CommentListener listener, String body) {
		this.listener = listener;
		this.body = body;
	}

	@Override
	public void run() {
		super.run();
		try {
			SeriesCommentResult event = JSON.parseObject(body.toString(), 
					SeriesCommentResult.class);
			event.setOffset(listener.offset);
			EventBus.getDefault().post(event);
		} catch (Exception e) {
			EventBus.getDefault().post(new SeriesCommentResult());
		}
	}

}
