package com.brirenix.hanju.tv_library.media.controller;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Closing the dialog notifies the owner's callback with onDlnaToggle, if one is set, then clears
 * the connected flag before dismissing.
 */
class DismissDialogListener implements SweetAlertDialog.OnSweetClickListener {

    final DlnaDeviceController mOwner;

    DismissDialogListener(DlnaDeviceController owner) {
        mOwner = owner;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        if (mOwner.callback != null) {
            mOwner.callback.onDlnaToggle();
        }
        mOwner.connected = false;
        sweetAlertDialog.dismiss();
    }
}
