/*
 * builder.confirmAction is read at click time, not at construction, so an action set on the
 * builder afterwards still runs.
 */
package com.brirenix.hanju.tv_library.view;

import android.view.View;

/**
 * 对话框确定按钮监听
 */
class TipDialogConfirmListener implements View.OnClickListener {
    final TipDialog dialog;
    final TipDialog.TipDialogBuilder builder;

    TipDialogConfirmListener(TipDialog.TipDialogBuilder builder,
                             TipDialog dialog) {
        this.dialog = dialog;
        this.builder = builder;
    }

    /**
     * Runs the confirm action first and then dismisses. A null action just dismisses.
     */
    @Override
    public void onClick(View v) {

        if (builder.confirmAction != null) {
            builder.confirmAction.run();
        }

        // Dismissal follows the action, so an exception from the action leaves the dialog showing.
        dialog.dismiss();

    }
}
