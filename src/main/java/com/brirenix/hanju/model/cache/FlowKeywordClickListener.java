/*
 * Click handler that showLocalHotWords attaches to each keyword view; it keeps the listener and
 * word given at construction and passes that word to onKeywordSelected on every click.
 */
package com.brirenix.hanju.model.cache;

import android.view.View;

final class FlowKeywordClickListener implements View.OnClickListener {
        final HotSearchHelper.HotWordListener listener;
        final String key;
        FlowKeywordClickListener(HotSearchHelper.HotWordListener listener, String key) {
            this.listener = listener;
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            listener.onKeywordSelected(key);
        }
    }
