package com.brirenix.hanju.tv_library.dlna.control;

import com.brirenix.hanju.tv_library.dlna.util.TimeFormat;

class SeekTask extends Thread {
    
    final DlnaController controller;
    final int position;
    
    SeekTask(DlnaController controller, int position) {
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
            
            // 通过 seek 播放指定位置
            if (controller.service.seekAndPlay(DeviceManager.getInstance().getSelectedDevice(), TimeFormat.formatTime(position))) {
                // The position is formatted by TimeFormat.formatTime and sent with seekAndPlay.
                // onSeekFinished follows only when that returns true.
                controller.notifySeekFinished();
            }
        } finally {
            controller.busy = false;
        }
    }
}
