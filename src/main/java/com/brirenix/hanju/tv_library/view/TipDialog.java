/*
 * Builds a themed dialog with a title, a message and up to two text buttons from an inflated
 * layout. The static create copies its arguments into a TipDialogBuilder. The builder's create
 * inflates the layout, fills the text views, hides any button whose text is blank, and wires click
 * listeners that receive both the builder and the dialog. show and dismiss also track a showing
 * flag.
 */
package com.brirenix.hanju.tv_library.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brirenix.hanju.tv_library.R;
import com.brirenix.hanju.tv_library.util.StringUtils;

public class TipDialog extends Dialog {
    /**
     * 1 after show, 0 after dismiss.
     */
    private int showing = 0;

    public TipDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        showing = 1;
        super.show();
    }

    @Override
    public void dismiss() {
        showing = 0;
        super.dismiss();
    }

    /**
     * cancelable here replaces the builder's default of true. A null action is stored as given.
     */
    public static TipDialog create(Context context, String title, String text,
                                   String cancelTxt, String confimTxt, Runnable cancelAction,
                                   Runnable confirmAction, boolean cancelable) {

        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(context);

        // 设置
        // 取消动作
        builder.setCancelAction(cancelAction);
        // 确定动作
        builder.setConfirmAction(confirmAction);
        builder.setCancelable(cancelable);

        // 对话框结构
        builder.setTitle(title);
        builder.setText(text);
        builder.setCancelText(cancelTxt);
        builder.setConfirmText(confimTxt);

        return builder.create();
    }

    /**
     * 结构类
     */
    public static class TipDialogBuilder {
        private Context context;
        /**
         * The actions are kept on the builder, not the dialog. create passes the builder to the
         * click listeners.
         */
        Runnable cancelAction;
        Runnable confirmAction;
        private String title;
        private String text;
        private String cancelText;
        private String confirmText;
        // 点击外部是否可以取消
        private boolean cancelable = true;

        public TipDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * 设置点击外部是否可以取消
         */
        public TipDialog.TipDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * 设置确定动作
         */
        public void setConfirmAction(Runnable action) {
            confirmAction = action;
        }

        /**
         * 设置取消对话框动作
         */
        public void setCancelAction(Runnable action) {
            cancelAction = action;
        }

        /**
         * This setter and the other text setters return void, so they cannot be chained like
         * setCancelable.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setCancelText(String cancelText) {
            this.cancelText = cancelText;
        }

        public void setConfirmText(String confirmText) {
            this.confirmText = confirmText;
        }

        public TipDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final TipDialog dialog = new TipDialog(context,
                    R.style.Dialog);
            View layout = inflater.inflate(R.layout.tip_dialog_layout, null);
            TextView titleTV = (TextView) layout.findViewById(R.id.dialog_title_tv);
            TextView textTV = (TextView) layout.findViewById(R.id.dialog_text_tv);
            TextView cancelTV = (TextView) layout.findViewById(R.id.dialog_cancel_tv);
            TextView sureTV = (TextView) layout.findViewById(R.id.dialog_sure_tv);
            titleTV.setText(title);
            textTV.setText(text);
            // StringUtils.isBlank decides visibility, so a blank label hides its view instead of
            // showing empty text.
            if (StringUtils.isBlank(cancelText)) {
                cancelTV.setVisibility(View.GONE);
            } else {
                cancelTV.setText(cancelText);
            }
            if (StringUtils.isBlank(confirmText)) {
                sureTV.setVisibility(View.GONE);
            } else {
                sureTV.setText(confirmText);
            }
            // Listeners are attached even to hidden views, but a GONE view receives no clicks.
            cancelTV.setOnClickListener(new TipDialogCancelListener(this, dialog));
            sureTV.setOnClickListener(new TipDialogConfirmListener(this, dialog));
            dialog.setContentView(layout);
            // Dialog.setCancelable decides whether the Back key can cancel the dialog.
            dialog.setCancelable(cancelable);

            return dialog;
        }
    }
}
