package com.brirenix.hanju.tv_library.view;

import android.view.View;

/**
 * 对话框取消按钮监听
 */
class TipDialogButtonListener implements View.OnClickListener {
    final TipDialog dialog;
    final TipDialog.TipDialogBuilder builder;

    TipDialogButtonListener(TipDialog.TipDialogBuilder builder,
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

        dialog.dismiss();

    }
}
