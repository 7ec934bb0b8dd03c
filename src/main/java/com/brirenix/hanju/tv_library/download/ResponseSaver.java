package com.brirenix.hanju.tv_library.download;

import com.android.volley.Response;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.FileOutputStream;

class ResponseSaver implements Response.Listener<String> {
    
    final DownloadTask task;

    ResponseSaver(DownloadTask task) {
        this.task = task;
    }
    
    @Override
    public void onResponse(String response) {
        writeToFile(response);
    }
    
    /**
     * A blank response writes nothing and calls no callback. Bytes use the platform default
     * charset; onSuccess fires only after the file is closed, and a write error is printed and
     * reported as onFailure with code -1.
     */
    public void writeToFile(String text) {
        if (StringUtils.isBlank(text)) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(task.path);
            try {
                out.write(text.getBytes());
            } finally {
                out.close();
            }
            
            if (task.listener != null) {
                task.listener.onSuccess(task.path);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            if (task.listener != null) {
                task.listener.onFailure(task.baiduLink, -1);
            }
        }
    }
    
}
