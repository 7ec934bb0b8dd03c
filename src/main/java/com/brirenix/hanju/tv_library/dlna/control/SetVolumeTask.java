package com.brirenix.hanju.tv_library.dlna.control;

class SetVolumeTask extends Thread {
    
    final DlnaController controller;
    final int volume;

    SetVolumeTask(DlnaController controller, int volume) {
        super();
        this.controller = controller;
        this.volume = volume;
    }

    @Override
    public void run() {
        try {
            controller.busy = true;
            if (DeviceManager.getInstance().getSelectedDevice() == null) {
                controller.notifyNoDevice();
                return;
            }
            // onVolumeChanged is sent only when setVolume returns true. It carries the
            // requested value, not one read back from the device.
            if (controller.service.setVolume(DeviceManager.getInstance().getSelectedDevice(), volume)) {
                controller.notifyVolumeChanged(volume);
            }
        } catch (Exception ex) {
        } finally {
            controller.busy = false;
        }
    }
}
