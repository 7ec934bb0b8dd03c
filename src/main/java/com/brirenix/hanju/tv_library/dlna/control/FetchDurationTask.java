package com.brirenix.hanju.tv_library.dlna.control;

import com.brirenix.hanju.tv_library.dlna.util.TimeFormat;

class FetchDurationTask extends Thread {
    
    final DlnaController controller;
    
    FetchDurationTask(DlnaController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        // Runs without setting busy, so it can overlap other commands. The getDuration result
        // is parsed into the cached duration.
        if (DeviceManager.getInstance().getSelectedDevice() == null) {
            controller.notifyNoDevice();
            return;
        }
        String result = controller.service.getDuration(DeviceManager.getInstance().getSelectedDevice());
        controller.duration = TimeFormat.parseTime(result);
    }
    
}
