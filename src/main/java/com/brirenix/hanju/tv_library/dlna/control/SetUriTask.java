package com.brirenix.hanju.tv_library.dlna.control;

class SetUriTask extends Thread {
    
    final DlnaController controller;
    final String uri;

    SetUriTask(DlnaController controller, String uri) {
        super();
        this.controller = controller;
        this.uri = uri;
    }

    @Override
    public void run() {
        super.run();
        try {
            controller.busy = true;
            // busy blocks other commands until this finishes. When playUri returns true, the
            // cached duration is cleared and refetched; otherwise notifyResumed is sent.
            if (DeviceManager.getInstance().getSelectedDevice() == null) {
                controller.notifyNoDevice();
                return;
            }
            // 设置播放地址
            if (controller.service.playUri(DeviceManager.getInstance().getSelectedDevice(), uri)) {
                controller.notifyPlaying();
                //重新获取总时长
                controller.duration = 0;
                controller.fetchDuration();
            } else {
                controller.notifyResumed();
            }
        } catch (Exception ex) {
        } finally {
            controller.busy = false;
        }
        
    }
    
}
