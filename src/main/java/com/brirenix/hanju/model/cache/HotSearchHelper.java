/*
 * Fills a FlowLayout with clickable hot-search keyword chips, either from fresh server results or
 * from the last saved set. showHotWords first writes the new words to preferences as one joined
 * string, and showLocalHotWords reads that string back, so the saved set is always the last
 * non-empty server list. Both build identical TextViews sized from the screen's shorter side and
 * route clicks to the caller's HotWordListener through one small click listener object per word.
 */
package com.brirenix.hanju.model.cache;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import com.brirenix.hanju.R;
import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.net.bean.HotSearchResult;
import com.brirenix.hanju.tv_library.AppPreferences;
import com.brirenix.hanju.tv_library.util.ScreenUtil;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.tv_library.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HotSearchHelper {

    /**
     * Rebuilds the layout from saved words; when none are saved the existing views are left in
     * place rather than cleared.
     */
    public static void showLocalHotWords(Context context, FlowLayout flowLayout,
            HotWordListener listener) {
        List<String> hotWordList = getSavedHotWords();
        if (hotWordList != null && hotWordList.size() > 0) {
            flowLayout.removeAllViews();
            for (String key : hotWordList) {
                TextView tv = new TextView(context);
                tv.setText(key);
                // All sizes scale from the shorter screen side over a 640 base with integer
                // division; for a 720 px side, text is 720*28/640 = 31 px, padding 11 px
                // vertically and 22 px horizontally.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtil.getMinScreenSide(MyApplication.getInstance()) * 28 / 640);
                tv.setTextColor(0xFF333333);
                int padding = ScreenUtil.getMinScreenSide(MyApplication.getInstance()) * 10 / 640;
                tv.setPadding(padding * 2, padding, padding * 2, padding);
                tv.setBackgroundResource(R.drawable.search_hot_back);
                MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Spacing between chips: for a 720 px side, 27 px on the left and 16 px below
                // (16.875 truncated).
                layoutParams.leftMargin = ScreenUtil.getMinScreenSide(MyApplication.getInstance())
                        * 24 / 640;
                layoutParams.bottomMargin = ScreenUtil.getMinScreenSide(MyApplication.getInstance())
                        * 15 / 640;
                tv.setLayoutParams(layoutParams);
                tv.setOnClickListener(new FlowKeywordClickListener(listener, key));
                flowLayout.addView(tv);
            }
        }
    }

    public static void showHotWords(Context context, FlowLayout flowLayout,
            HotSearchResult result, HotWordListener listener) {
        // Null or empty results change nothing: no save happens and the current chips stay.
        if (result != null && result.getHotWords() != null && result.getHotWords().size() > 0) {
            // Saved before rendering so later showLocalHotWords calls show this same list.
            saveHotWords(result.getHotWords());

            flowLayout.removeAllViews();
            for (String key : result.getHotWords()) {
                TextView tv = new TextView(context);
                tv.setText(key);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        ScreenUtil.getMinScreenSide(MyApplication.getInstance()) * 28 / 640);
                tv.setTextColor(0xFF333333);
                int padding = ScreenUtil.getMinScreenSide(MyApplication.getInstance()) * 10 / 640;
                tv.setPadding(padding * 2, padding, padding * 2, padding);
                tv.setBackgroundResource(R.drawable.search_hot_back);
                MarginLayoutParams layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = ScreenUtil.getMinScreenSide(MyApplication.getInstance())
                        * 24 / 640;
                layoutParams.bottomMargin = ScreenUtil.getMinScreenSide(MyApplication.getInstance())
                        * 15 / 640;
                tv.setLayoutParams(layoutParams);
                tv.setOnClickListener(new HotWordClickListener(listener, key));
                flowLayout.addView(tv);
            }
        }
    }

    /**
     * Never returns null; an absent or blank stored value yields an empty list, and blank pieces
     * between separators are dropped.
     */
    private static List<String> getSavedHotWords() {
        List<String> result = new ArrayList<String>();
        String saved = AppPreferences.getString("search_hot_key_hanju_bbbbb", null);
        if (!StringUtils.isBlank(saved)) {
            // split takes a regex, but the separator has only letters and underscores so it
            // matches literally; a word containing that text would come back as two words.
            String[] histories = saved.split("_oh_shit_i_am_spilt_");
            for (String item : histories) {
                if (!StringUtils.isBlank(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Joins the words with the separator and overwrites the stored value; a null or empty list
     * leaves the old value untouched.
     */
    private static void saveHotWords(List<String> hotList) {
        if (hotList != null && hotList.size() > 0) {
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < hotList.size(); i++) {
                if (i == 0) {
                    sb.append(hotList.get(i));
                } else {
                    sb.append("_oh_shit_i_am_spilt_" + hotList.get(i));
                }
            }

            AppPreferences.putString2("search_hot_key_hanju_bbbbb", sb.toString());
        }
    }

    /**
     * Receives the word of the clicked chip from either click listener.
     */
    public interface HotWordListener {
        void onKeywordSelected(String key);
    }

    
}
