package com.brirenix.hanju.tv_library.dlna.control;

class GetVolumeTask extends Thread {
    
    final DlnaController controller;
    
    GetVolumeTask(DlnaController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            controller.busy = true;
            if (DeviceManager.getInstance().getSelectedDevice() == null) {
                controller.notifyNoDevice();
                return;
            }
            // Unlike FetchVolumeTask, the raw getDeviceStatus value is passed on unfiltered, and
            // it goes to onVolumeChanged rather than onVolume.
            int volume = controller.service.getDeviceStatus(DeviceManager.getInstance().getSelectedDevice());
            controller.notifyVolumeChanged(volume);
        } catch (Exception ex) {
        } finally {
            controller.busy = false;
        }
    }
    
}
