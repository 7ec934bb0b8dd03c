/*
 * Button handler for a SweetAlertDialog that only closes the dialog; DlnaDeviceController sets it
 * as the cancel action of its disconnect prompt.
 */
package com.brirenix.hanju.tv_library.media.controller;

import cn.pedant.SweetAlert.SweetAlertDialog;

class DialogDismissListener implements SweetAlertDialog.OnSweetClickListener {

    final DlnaDeviceController owner;

    DialogDismissListener(DlnaDeviceController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismiss();
    }
}
