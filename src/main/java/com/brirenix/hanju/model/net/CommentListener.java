/*
 * Keeps the requested offset and hands each successful body to a new CommentParser thread, which
 * stamps that offset on the result.
 */
package com.brirenix.hanju.model.net;

import com.android.volley.Response;

final class CommentListener implements Response.Listener<String> {
	final int offset;

	CommentListener(int offset) {
		this.offset = offset;
	}

	@Override
	public void onResponse(String response) {
		handleCommentsResponse(response);
	}
	
	public void handleCommentsResponse(String response) {
		new CommentParser(this, response).start();
	}

}
