/*
 * Sends a new play position to the selected renderer on a worker thread, formatted by
 * TimeFormat.formatTime. Unlike SeekTask, it ignores the service's result and sends the listener
 * nothing on success.
 */
package com.brirenix.hanju.tv_library.dlna.control;

import com.brirenix.hanju.tv_library.dlna.util.TimeFormat;

class SetPositionTask extends Thread {
    
    final DlnaController controller;
    final int position;

    SetPositionTask(DlnaController controller, int position) {
        super();
        this.controller = controller;
        this.position = position;
    }
    
    @Override
    public void run() {
        try {
            controller.busy = true;
            if (DeviceManager.getInstance().getSelectedDevice() == null) {
                controller.notifyNoDevice();
                return;
            }
            
            // 设置播放位置
            controller.service.setPosition(DeviceManager.getInstance().getSelectedDevice(), TimeFormat.formatTime(position));
        } finally {
            // Cleared in finally, so an exception from the service still frees the controller.
            controller.busy = false;
        }
    }

}
