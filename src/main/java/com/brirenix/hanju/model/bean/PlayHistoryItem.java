/*
 * Wraps one play-history record with a selection flag that starts false.
 */
package com.brirenix.hanju.model.bean;

import com.brirenix.hanju.model.db.PlayHistoryView;

public class PlayHistoryItem {
    PlayHistoryView historyView;
    boolean isSelected = false;

    public PlayHistoryView getHistoryView() {
        return historyView;
    }

    public void setHistoryView(PlayHistoryView historyView) {
        this.historyView = historyView;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Flips the flag in place, so two calls restore the original state; setIsSelected sets it
     * directly instead.
     */
    public void reverseSelect() {
        isSelected = !isSelected;
    }


}
