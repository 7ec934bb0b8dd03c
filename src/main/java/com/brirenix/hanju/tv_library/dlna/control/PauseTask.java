package com.brirenix.hanju.tv_library.dlna.control;

class PauseTask extends Thread {
    
    final DlnaController controller;
    
    PauseTask(DlnaController controller) {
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
            
            // onPaused fires only when pause returns true. busy is cleared in finally even
            // if the call throws.
            if (controller.service.pause(DeviceManager.getInstance().getSelectedDevice())) {
                controller.notifyPaused();
            }
        } finally {
            controller.busy = false;
        }
    }
    
    
}
