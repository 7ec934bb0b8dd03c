/*
 * Fetches a URL as text through the shared Volley request queue and saves the body to path,
 * reporting through DownloadCallback. The thread only checks the input, deletes the old file,
 * checks the network type, builds headers and enqueues the request. ResponseSaver and
 * ErrorResponseHandler then finish the work on Volley's callbacks, so run ends before the download
 * does.
 */
package com.brirenix.hanju.tv_library.download;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.brirenix.hanju.tv_library.request.HeaderStringRequest;
import com.brirenix.hanju.tv_library.request.RequestProvider;
import com.brirenix.hanju.tv_library.util.NetworkUtil;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadTask extends Thread {
    private Context context;
    private String url;
    private String cookie;
    String path;
    /**
     * Chooses the header set and makes ErrorResponseHandler read an error code from the response
     * body; it is also passed back in every onFailure.
     */
    boolean baiduLink;
    private boolean cancelled = false;
    DownloadCallback listener;
    private boolean running = false;
    
    // constructor
    
    public DownloadTask(Context context, boolean baiduLink) {
        // setUrl and setPath must be called before start; if either is blank, download returns
        // without any callback.
        super();
        this.context = context;
        this.baiduLink = baiduLink;
    }
    
    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }
    
    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }
    
    public DownloadTask setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }
    
    // overrides

    @Override
    public void run() {
        super.run();
        try {
            running = true;
            download();
            
        } catch (Exception e) {
            // Any exception thrown in download is reported from this thread as onFailure with code
            // -1.
            if (listener != null) {
                listener.onFailure(this.baiduLink, -1);
            }
            e.printStackTrace();
        } finally {
            running = false;
        }
    }
    
    // load remote
    
    private void download() {
        if (StringUtils.isBlank(url) || StringUtils.isBlank(path)) {
            return;
        }
        // Any earlier file at path is deleted before the network check, so a refused or failed
        // attempt leaves no old copy.
        File test = new File(path);
        if (test.exists()) {
            test.delete();
        }
        // 网络类型为 0 或 1 时不下载
        int type = NetworkUtil.getNetworkType(context);
        // Network types 0 and 1 end the task with onFailure code -1 before any request is built.
        if (type == 0 || type == 1) {
            if (listener != null) {
                listener.onFailure(baiduLink, -1);
            }
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        
        HeaderStringRequest request = new HeaderStringRequest(
                url, new ResponseSaver(this), new ErrorResponseHandler(this));
        Map<String, String> header = new HashMap<String, String>();
        // With baiduLink set, the stored cookie is sent with a desktop browser agent and a fixed
        // referer; otherwise only a mobile browser agent is sent.
        if (baiduLink) {
            header.put("Cookie", cookie);
            header.put("User-Agent","Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36");
            header.put("Referer","http://pan.baidu.com/play/video"); 
        } else {
            header.put("User-Agent","Mozilla/5.0 (iPhone; CPU iPhone OS 9_2_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Mobile/13D15");
        }
        request.setExtraHeaders(header);
        
        RequestQueue queue = RequestProvider.getRequestQueue();
        // If there is no queue, the request is dropped and no callback fires.
        if (queue != null) {
            queue.add(request);
        }
    }
    
    public interface DownloadCallback {
        
        public void onSuccess(String path);

        public void onFailure(boolean baidu, int code);
    }
    
}
