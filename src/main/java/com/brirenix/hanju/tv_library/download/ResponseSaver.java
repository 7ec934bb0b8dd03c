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
     * charset, and a write error is only printed, so onSuccess fires only after the file is
     * closed.
     */
    public void writeToFile(String text) {
        if (StringUtils.isBlank(text)) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(task.path);
            out.write(text.getBytes());
            out.close();
            
            if (task.listener != null) {
                task.listener.onSuccess(task.path);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
}
