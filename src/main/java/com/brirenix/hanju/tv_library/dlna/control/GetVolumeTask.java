package com.brirenix.hanju.tv_library.dlna.control;

class GetVolumeTask extends Thread {
    
    final DlnaController controller;
    
    GetVolumeTask(DlnaController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        // Runs without setting busy, like FetchDurationTask: the volume is read while the play
        // command is sent, and a busy flag held here would drop that command.
        try {
            if (DeviceManager.getInstance().getSelectedDevice() == null) {
                controller.notifyNoDevice();
                return;
            }
            // Unlike FetchVolumeTask, the raw getVolume value is passed on unfiltered, and
            // it goes to onVolumeChanged rather than onMaxVolume.
            int volume = controller.service.getVolume(DeviceManager.getInstance().getSelectedDevice());
            controller.notifyVolumeChanged(volume);
        } catch (Exception ex) {
        }
    }
    
}
