/*
 * Reads the renderer's current play position on a worker thread and reports it as progress,
 * holding busy while it runs.
 */
package com.brirenix.hanju.tv_library.dlna.control;

import android.text.TextUtils;

import com.brirenix.hanju.tv_library.dlna.util.TimeFormat;

class FetchPositionTask extends Thread {
    
    final DlnaController controller;
    
    FetchPositionTask(DlnaController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        super.run();
        try {
            controller.busy = true;
            if (DeviceManager.getInstance().getSelectedDevice() == null) {
                controller.notifyNoDevice();
                return;
            }
            String result = controller.service.getPosition(DeviceManager.getInstance().getSelectedDevice());
            // 结果为空或 NOT_IMPLEMENTED 时不通知进度
            if (!TextUtils.isEmpty(result) && !"NOT_IMPLEMENTED".equals(result)) {
                int offset = TimeFormat.parseTime(result);
                // A parsed offset of 0 is dropped as well, so no progress is sent while playback
                // is at its very start.
                if (offset > 0) {
                    controller.notifyProgress(offset);
                }
            }
        } catch (Exception ex) {
        } finally {
            // Cleared in finally so that a failed fetch or a missing device still frees later
            // commands; exceptions from the service are swallowed.
            controller.busy = false;
        }
    }
}
