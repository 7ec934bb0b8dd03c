/*
 * Builds a dialog styled with R.style.Dialog whose content is inflated from R.layout.dialog_alert;
 * callers create a Builder with a Context, call create, and show the returned dialog themselves.
 */
package com.brirenix.hanju.tv_library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirenix.hanju.tv_library.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }
        
        /**
         * create does not show the dialog, and the Context must be able to supply
         * LAYOUT_INFLATER_SERVICE.
         */
        public LoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LoadingDialog dialog =  new LoadingDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_alert, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
