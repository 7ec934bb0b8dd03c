/*
 * builder.cancelAction is read at click time, not at construction, so an action set on the builder
 * later still runs.
 */
package com.brirenix.hanju.tv_library.view;

import android.view.View;

/**
 * 对话框取消按钮监听
 */
class TipDialogCancelListener implements View.OnClickListener {
    final TipDialog dialog;
    final TipDialog.TipDialogBuilder builder;

    TipDialogCancelListener(TipDialog.TipDialogBuilder builder,
                            TipDialog dialog) {
        this.dialog = dialog;
        this.builder = builder;
    }

    /**
     * Runs the cancel action first and then dismisses. A null action just dismisses.
     */
    @Override
    public void onClick(View v) {

        if (builder.cancelAction != null) {
            builder.cancelAction.run();
        }

        // Dismissal follows the action, so an exception from the action leaves the dialog showing.
        dialog.dismiss();

    }
}
