/*
 * Base for control bars that let the user pick a DLNA device. A button click goes through
 * onDlnaButtonClick: when connected it asks to confirm a disconnect, otherwise it shows the known
 * devices or starts a search. The view is registered with EventBus only while it is attached, so
 * each DeviceListChangeEvent rebuilds the device action sheet. The connected flag and the device
 * name are shared package-wide with other classes in this package.
 */
package com.brirenix.hanju.tv_library.media.controller;

import android.content.Context;
import android.util.AttributeSet;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brirenix.hanju.tv_library.R;
import com.brirenix.hanju.tv_library.dlna.events.DeviceListChangeEvent;
import com.brirenix.hanju.tv_library.dlna.control.DeviceManager;
import com.brirenix.hanju.tv_library.media.callback.TransportListener;
import com.brirenix.hanju.tv_library.view.ActionSheetDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.cybergarage.upnp.Device;

public abstract class DlnaDeviceController extends LinearControlBar {

    protected TransportListener callback;

    public DlnaDeviceController(Context context) {
        super(context);
    }

    public DlnaDeviceController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaDeviceController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(TransportListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        // Implement in subclass.
    }

    public void setType(String device) {
        // Implement in subclass.
    }

    public String getType() {
        return "";
    }

    public void refresh() {
    }

    /**
     * Package-visible, so other classes in this package can read and change these;
     * onDlnaButtonClick uses connected to choose between the disconnect prompt and the device
     * list.
     */
    boolean connected = false;
    String connectedDeviceName;
    /**
     * Kept so that showDeviceList can close a sheet that is still showing before it builds the
     * next one, which leaves at most one sheet on screen.
     */
    private ActionSheetDialog.ActionSheetBuilder sheet;

    protected void onDlnaButtonClick() {
        if (connected) {
            Context context = getContext();
            new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(context.getString(R.string.confirm_disconnect_dlna_device) + connectedDeviceName)
                    .setConfirmText(context.getString(R.string.confirm))
                    .setCancelText(context.getString(R.string.cancel))
                    .setConfirmClickListener(new DismissDialogListener(this))
                    .setCancelClickListener(new DialogDismissListener(this))
                    .show();
        } else {
            // With no known devices a search starts, and the sheet appears only when a
            // DeviceListChangeEvent reaches onEventMainThread.
            if (DeviceManager.getInstance().getDevices().size() != 0) {
                showDeviceList();
            } else {
                DeviceManager.getInstance().startSearch();
            }
        }
    }

    /**
     * EventBus calls this on the main thread because of its onEventMainThread naming rule. Every
     * change to the device list rebuilds and shows the sheet.
     */
    public void onEventMainThread(DeviceListChangeEvent event) {
        showDeviceList();
    }

    private void showDeviceList() {
        Context context = getContext();
        // The theme is set on the view's Context before the builder below is created from that
        // Context.
        context.setTheme(R.style.ActionSheetStyleiOS7);
        final List<Device> devices = DeviceManager.getInstance().getDevices();
        // Titles follow the order of devices, so a button index maps straight back to the same
        // list that is handed to DeviceChooserListener.
        final String[] titles = new String[devices.size()];
        for (int i = 0; i < devices.size(); ++i) {
            titles[i] = devices.get(i).getFriendlyName();
        }
        if (sheet != null && sheet.isShowing()) {
            sheet.dismiss();
        }
        sheet = new ActionSheetDialog.ActionSheetBuilder(getContext())
                .setTitle("选择设备")
                .setCancelText("取消")
                .setOtherButtons(titles)
                .setCancelable(true)
                .setListener(new DeviceChooserListener(this, devices));
        sheet.show();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects a second registration of the same subscriber, so the check guards
        // against an attach that has no matching detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, device-list events no longer reach this view or open sheets on its
        // Context.
        EventBus.getDefault().unregister(this);
    }
}
