/*
 * Handles a tap on one cell of the episode picker. The tap is ignored if the cell already has
 * focus or its flag in numbers is 2. Otherwise focus moves to that cell, a flag of 1, which shows
 * the new badge, is cleared to 0, the grid is redrawn and the position goes to the callback.
 */
package com.brirenix.hanju.media.controller;

import android.view.View;

class SelectItemClickListener implements View.OnClickListener {
    final SelectVideoController.SelectAdapter adapter;
    final int position;

    SelectItemClickListener(SelectVideoController.SelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.controller.focusIndex != position && adapter.controller.numbers[position] != 2) {
            adapter.controller.focusIndex = position;
            if (adapter.controller.numbers[position] == 1) {
                adapter.controller.numbers[position] = 0;
            }
            adapter.notifyDataSetChanged();
            if (adapter.controller.callback != null) {
                adapter.controller.callback.onVideoSelected(position);
            }
        }
    }
}
