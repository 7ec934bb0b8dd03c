package com.brirenix.hanju.tv_library.dlna.control;

class StopTask extends Thread {
    
    final DlnaController controller;
    
    StopTask(DlnaController controller) {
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
            // onStopped fires only when stop returns true. Exceptions are not caught
            // here, but busy is still cleared.
            if (controller.service.stop(DeviceManager.getInstance().getSelectedDevice())) {
                controller.notifyStopped();
            }
        } finally {
            controller.busy = false;
        }
    }

}
