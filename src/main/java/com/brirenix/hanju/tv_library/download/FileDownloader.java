/*
 * Downloads a URL to path on its own thread through HttpURLConnection and can resume. Bytes go to
 * path plus "_temp", which is renamed to path only when the read loop ends with running still
 * true, and a file already at path counts as done. An existing temp file turns the request into a
 * ranged one. Progress is reported as a percentage out of 100, and when the thread ends the
 * OnTaskFinishedListener receives the URL so DownloadManager can forget the task.
 */
package com.brirenix.hanju.tv_library.download;

import com.brirenix.hanju.tv_library.download.listener.DownloadProgressListener;
import com.brirenix.hanju.tv_library.download.listener.OnTaskFinishedListener;
import com.brirenix.hanju.tv_library.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends Thread {
    private String url;
    private String path;
    private long totalLength;
    private DownloadProgressListener listener;
    private OnTaskFinishedListener finishCallback;
    private boolean running = true;
    
    public FileDownloader(String url, String savePath, OnTaskFinishedListener callback) {
        super();
        // Backslashes are stripped from the URL, and a blank URL becomes "", which download
        // rejects; this stripped form is the one onFinished reports.
        this.url = StringUtils.isBlank(url) ? "" : url.replace("\\", "");
        path = savePath;
        finishCallback = callback;
    }
    
    public void setListener(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        super.run();
        try {
            download();
        } catch (Exception e) {
            // 可以不用理这个异常
        } finally {
            // Runs in finally, so the callback fires after success, error or an early return.
            if (finishCallback != null) {
                finishCallback.onFinished(url);
            }
        }
    }
    
    /**
     * <ul>
     * <li>检查是否下载成功</li>
     * <li>检查是否已经存在尚未下载完成的文件</li>
     * <li>如果未存在尚未完成的文件，创建文件</li>
     * </ul>
     * 
     */
    private void download() {
        String tempPath = path + "_temp";
        if (!running) {
            return;
        }
        if (StringUtils.isBlank(path) || StringUtils.isBlank(url)) {
            if (listener != null) {
                listener.onError("下载路径为空");
            }
            return;
        }
        File local = new File(path);
        // A file already at path is reported complete and no request is made.
        if (local.exists()) {
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        InputStream is = null;
        RandomAccessFile out = null;
        boolean finished = false;
        try {
            File parent = new File(path).getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            long beginPos = 0;
            // 判断是否已经有部分下载的文件
            File breakHelper = new File(tempPath);
            // For example, a 1000-byte temp file gives beginPos 872; a temp file under 128 bytes
            // restarts at 0.
            if(breakHelper.exists()) {
                // 从临时文件末尾回退 128 字节处续传
                beginPos = Math.max(0, breakHelper.length() - 128);
            }
            int percent = 0;
            if (running) {
                if (listener != null) {
                    listener.onProgress(0, 100);
                }
            } else {
                return;
            }
            URL remote = new URL(url);
            HttpURLConnection con = (HttpURLConnection) remote.openConnection();
            con.setConnectTimeout(2000);
            // Sent as an open range such as "bytes=872-", asking for everything from that offset
            // to the end.
            con.setRequestProperty("Range", "bytes=" + beginPos + "-");
            is = con.getInputStream();
            // Only a 206 reply keeps the offset; any other code means the body starts at byte 0
            // and is written over the temp file from its start.
            if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                beginPos = 0; // the server ignored the range and sends the whole file
            }
            // A 206 body's length covers only the remainder, so adding beginPos gives the full
            // size; for example, 872 plus 9128 is 10000, which makes the first percent 8.
            totalLength = beginPos + con.getContentLength(); //contentLength
            percent = (int) (100 * beginPos / totalLength);
            long lastTime = System.currentTimeMillis();
            if (running) {
                if (listener != null) {
                    listener.onProgress(percent, 100);
                }
            } else {
                return;
            }
            // In "rwd" mode each content write reaches the device synchronously, and the seek lets
            // new bytes overwrite the rewound tail.
            out = new RandomAccessFile(tempPath, "rwd");
            out.seek(beginPos);
            byte[] buffer = new byte[4096];
            int len;
            while (running && (len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                beginPos += len;
                if (listener != null) {
                    long curTime = System.currentTimeMillis();
                    int newPercent;
                    // 间隔超过 50 毫秒且进度有变化时才回调，并记下回调时间
                    if ((curTime - lastTime) > 50
                            && (newPercent = (int) (100 * beginPos / totalLength)) != percent) {
                        listener.onProgress(newPercent, 100);
                        percent = newPercent;
                        lastTime = curTime;
                    }
                }
            }
            // If the loop stops because running went false, finished stays false and the temp file
            // is kept for a later resume.
            finished = running;
        } catch (Exception e) {
            // On an error the temp file is kept, so the next attempt resumes from it.
            if (listener != null) {
                listener.onError("下载失败");
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException ignore) {
                //ignore exception here
            }
        }

        if (finished) {
            try {
                File fTemp = new File(tempPath);
                File formal = new File(path);
                // Any file now at path is removed first so the temp file can take its name.
                if (formal.exists()) {
                    formal.delete();
                }
                fTemp.renameTo(formal);
                if (listener != null) {
                    listener.onComplete();
                }
            } catch (Exception e) {
                //ignore exception
            }
        }
    }

}
