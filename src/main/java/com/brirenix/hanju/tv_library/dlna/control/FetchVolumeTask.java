package com.brirenix.hanju.tv_library.dlna.control;

class FetchVolumeTask extends Thread {
    
    final DlnaController controller;
    
    FetchVolumeTask(DlnaController controller) {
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
            int volume = controller.service.getMaxVolume(DeviceManager.getInstance().getSelectedDevice());
            // A volume of zero or less is reported as 100, so onMaxVolume never receives a value
            // below 1 from this task.
            if (volume <= 0) {
                controller.notifyMaxVolume(100);
            } else {
                controller.notifyMaxVolume(volume);
            }
        } catch (Exception ex) {
        }
    }
    
}
