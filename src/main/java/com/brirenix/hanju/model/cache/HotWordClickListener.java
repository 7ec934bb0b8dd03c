/*
 * Click handler that showHotWords attaches to each keyword chip; it keeps the listener and word
 * set at construction and hands that word to onKeywordSelected.
 */
package com.brirenix.hanju.model.cache;

import android.view.View;

final class HotWordClickListener implements View.OnClickListener {
        final HotSearchHelper.HotWordListener listener;
        final String key;
        HotWordClickListener(HotSearchHelper.HotWordListener listener, String key) {
            this.listener = listener;
            this.key = key;
        }

        @Override
        public void onClick(View v) {
            listener.onKeywordSelected(key);
        }
    }
