/*
 * Downloads one episode, identified by pid, for offline play on its own thread. The constructor
 * decides whether url is a local playlist file or a network address. run() then does one of two
 * things. It can parse a playlist and fetch each segment into a per-pid folder, rewriting each
 * playlist line to the local file name. Or, when a remote source does not begin with '#', it
 * fetches it as a single file with byte-range resume. Results go to the DownloadListener, and the
 * loops stop once cancel() clears active or the service names a different pid.
 */
package com.brirenix.hanju.download;

import android.content.Context;
import android.os.Environment;

import com.brirenix.hanju.app.MyApplication;
import com.brirenix.hanju.model.cache.StoragePaths;
import com.brirenix.hanju.model.db.DownloadCacheView;
import com.brirenix.hanju.model.db.PlayItemView;
import com.brirenix.hanju.tv_library.m3u8.Playlist;
import com.brirenix.hanju.tv_library.m3u8.PlaylistElement;
import com.brirenix.hanju.tv_library.util.FileUtil;
import com.brirenix.hanju.tv_library.util.NetworkUtil;
import com.brirenix.hanju.tv_library.util.StringUtils;
import com.brirenix.hanju.ui.services.VideoDownloadService;
import com.ralmeza.common.logger.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

public class VideoDownloadThread extends Thread {

    private Context context;
    private String sid;
    private String pid;
    private String url;
    private String source;
    private DownloadListener listener;
    private String localDir;

    // 1: local m3u8 file, 2: network address
    private int sourceType = 0;
    private boolean downloading = false;
    /**
     * Cleared by cancel() from another thread; volatile so both download loops see the change at
     * their next check.
     */
    private volatile boolean active = true;
    /**
     * Byte size of the first segment file found larger than 1 byte. Every segment is estimated at
     * this size, so until one is found the progress values are plain segment counts.
     */
    private long segmentLength = 1L;
    // Address a local playlist (type 1) was fetched from; its relative segment URIs resolve against it
    String playlistUrl;

    public VideoDownloadThread(Context context, String sid, String pid, String url, String source,DownloadListener listener) {
        this.context = context;
        this.sid = sid;
        this.pid = pid;
        this.url = url;
        this.source = source;
        this.listener = listener;

        // A path under the external storage root, or any existing file, is read as a local
        // playlist; everything else is treated as a URL.
        if (url.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()) || new File(url).isFile()) {
            sourceType = 1;
        } else {
            sourceType = 2;
        }

        // Segments for this pid share one folder, which cancel() may delete and which lets a later
        // run skip files already present.
        localDir = StoragePaths.downloadDir + File.separator + pid;
        MyLog.log("xhh", "VideoFileDownThread filePath : " + url);
    }

    /**
     * Work goes on only while not cancelled and the service still reports this pid as the current
     * download. If another episode takes over, this thread stops at its next check.
     */
    private boolean canContinue() {
        return active && StringUtils.isEqual(pid,VideoDownloadService.getDownloadingPid());
    }

    /**
     * Stops the loops at their next check. If the database holds no DownloadCacheView row for this
     * pid any more, the partial folder is deleted as well. A null result or a query exception
     * leaves the files in place.
     */
    public void cancel() {
        active = false;
        try {
            List<DownloadCacheView> downloadCacheViews = DataSupport.where("pid=?", pid).find(DownloadCacheView.class);
            if (downloadCacheViews!=null&&downloadCacheViews.size()==0) { //已经删除了所有下载信息，删除缓存文件
                File folderFile = new File(localDir);
                FileUtil.deleteRecursively(folderFile);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void run() {
        super.run();

        downloading = true;
        MyLog.log("xhh", "VideoFileDownThread type : " + sourceType);
        try {
            if (!active) {
                return;
            }

            // The same file is opened twice: once to parse it into elements, once as raw text that
            // gets rewritten with local names.
            if (sourceType == 1) {
                Playlist playlist = Playlist.parse(new FileInputStream(new File(url)));
                String m3u8Content = FileUtil.readStreamToString(new FileInputStream(new File(url)));
                downloadSegments(playlist, m3u8Content);
            } else {
                if (isM3u8(url)) {
                    // A timestamped name keeps each fetched playlist from overwriting an earlier
                    // one in the same folder.
                    String tempM3u8File = localDir + File.separator + System.currentTimeMillis() + ".m3u8";
                    boolean download = FileUtil.downloadFile(url,tempM3u8File);
                    if (download) {
                        Playlist playlist = Playlist.parse(new FileInputStream(new File(tempM3u8File)));
                        String m3u8Content = FileUtil.readStreamToString(new FileInputStream(new File(tempM3u8File)));
                        downloadSegments(playlist, m3u8Content);
                    } else {
                        listener.onFailed();
                    }
                } else {
                    MyLog.log("xhh","VideoFileDownThread not ism3u8");
                    downloadDirect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from probing, parsing or I/O ends the download as failed.
            listener.onFailed();
        } finally {
            downloading = false;
        }
    }

    private boolean isBaiduYunSource() {
        return StringUtils.isEqual(source,"baiduyun");
    }

    /**
     * Walks the elements in order and skips segments already on disk, so a restarted download
     * resumes where it stopped. When the last element is done, the rewritten text is written to
     * the pid's cache playlist path and success is reported.
     */
    private void downloadSegments(Playlist playlist, String m3u8Content) throws MalformedURLException {
        int sumSegment = playlist.getElements().size();
        int index = 0;
        URL baseUrl = null;
        // Relative URIs resolve against the network URL. For a local playlist they resolve against
        // playlistUrl when it is set; otherwise they are used as written.
        if (sourceType == 2) {
            baseUrl = new URL(url);
        } else if (playlistUrl != null) {
            baseUrl = new URL(playlistUrl);
        }
        while (index < sumSegment) {
            if (!canContinue()) {
                listener.onPaused();
                return;
            }
            // Checked before every segment. When mobile download is disallowed and the network
            // type is anything but 2, the download pauses rather than fails.
            if (!DownloadNotifier.isMobileDownloadAllowed() && NetworkUtil.getNetworkType(MyApplication.getInstance()) != 2) {
                listener.onPaused();
                return;
            }

            PlaylistElement segmentElement = playlist.getElements().get(index);
            MyLog.log("xhh", "VideoFileDownThread element : " + segmentElement.getUri().toString());
            String segmentUrl = segmentElement.getUri().toString();
            // Matches the whole playlist line naming this segment, not a longer name that contains it
            String segmentLine = "(?m)^[ \\t]*" + Pattern.quote(segmentUrl) + "[ \\t]*$";
            // Names the file "<count>_<index><ext>", e.g. "120_7.ts" for the eighth of 120. A
            // playlist with a different segment count therefore never reuses these files.
            String fileName = sumSegment + "_" + index + FileUtil.getFileExtension(segmentUrl);
            String segmentPath = localDir + File.separator + fileName;
            MyLog.log("xhh", "VideoFileDownThread element localPath : " + segmentPath);
            if (!(new File(segmentPath).exists())) {
                if (baseUrl != null) {
                    // Addresses beginning with "http", https included, are used as they are.
                    if (!segmentUrl.startsWith("http")) {
                        segmentUrl = new URL(baseUrl, segmentUrl).toString();
                    }
                }
                boolean downloaded = FileUtil.downloadFile(segmentUrl, segmentPath
                        , isBaiduYunSource() ? "AppleCoreMedia Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36" : null);
                MyLog.log("xhh", "VideoFileDownThread element download : " + downloaded);
                if (downloaded) {
                    updateSegmentLength(segmentPath);
                    // quoteReplacement keeps '$' or '\' in the name literal. replaceFirst rewrites
                    // only the first matching line, so a repeated URI is rewritten once per visit,
                    // in order.
                    m3u8Content = m3u8Content.replaceFirst(segmentLine, Matcher.quoteReplacement(fileName));
                    // Counts only finished earlier segments. For example, with 3 MB segments at
                    // index 4 of 10, this reports 12 MB of 30 MB.
                    listener.onProgress(index * segmentLength, sumSegment * segmentLength);
                } else if (!downloaded) {
                    // One failed segment aborts the whole run, but segments already saved stay for
                    // the next attempt.
                    listener.onFailed();
                    return;
                }
            } else {
                MyLog.log("xhh", "VideoFileDownThread element exist");
                updateSegmentLength(segmentPath);
                m3u8Content = m3u8Content.replaceFirst(segmentLine, Matcher.quoteReplacement(fileName));
            }
            index ++;
        }
        String m3u8File = PlayItemView.getCacheM3u8FilePath(pid);
        FileUtil.writeStringToFile(m3u8Content, m3u8File);
        MyLog.log("xhh", "VideoFileDownThread m3u8File path : " + m3u8File);
        // Forces a full-progress report, since the loop's last report stops one segment short.
        listener.onProgress(sumSegment * segmentLength, sumSegment * segmentLength);
        listener.onSuccess();
    }

    /**
     * Only the first usable size is kept. Later calls return at once, and a lookup error keeps the
     * current value.
     */
    private void updateSegmentLength(String tempSegmentPath) {
        if (segmentLength > 1) {
            return;
        }
        if (StringUtils.isBlank(tempSegmentPath)) {
            return;
        }
        try {
            File file = new File(tempSegmentPath);
            if (file.exists() && file.length() > 1) {
                segmentLength = file.length();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches a non-playlist source as one file into "<path>_temp" with an HTTP Range request. The
     * temp file is renamed to the cache path once the stream ends.
     */
    private void downloadDirect() throws IOException {
        String downloadPath = PlayItemView.getCacheVideoFilePath(pid);
        String downloadUrl = url;
        if (StringUtils.isBlank(downloadUrl) || StringUtils.isBlank(downloadPath)) {
            listener.onFailed();
            return;
        }
        long downSize = 0;
        File localFile = new File(downloadPath);
        // An existing final file counts as success without touching the network.
        if (localFile.exists()) {
            listener.onSuccess();
        } else {
            int netType = NetworkUtil.getNetworkType(MyApplication.getInstance());
            if (!DownloadNotifier.isMobileDownloadAllowed() && netType != 2) {
                listener.onPaused();
                return;
            }
            // Network types 0 and 1 fail the download outright instead of pausing it.
            if (netType == 0 || netType == 1) {
                listener.onFailed();
                return ;
            }
            String parentDir = localFile.getParentFile().getAbsolutePath();
            File parentFile = new File(parentDir);
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            String tempFileName = downloadPath + "_temp";

            File tempFile = new File(tempFileName);
            if (tempFile.exists()) {
                // Resume backs up 128 bytes so the tail is fetched again and overwritten. For
                // example, 10,000 bytes on disk gives a request from byte 9,872; files of 128
                // bytes or fewer restart from 0.
                downSize = Math.max(0, tempFile.length() - 128);
            }

            if (active) {
                URL httpURL = new URL(downloadUrl);
                HttpURLConnection httpConn = (HttpURLConnection) httpURL.openConnection();
                if (isBaiduYunSource()) {
                    httpConn.setRequestProperty("User-Agent", "AppleCoreMedia Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36");
                }
                httpConn.setConnectTimeout(2 * 1000);
                httpConn.setRequestProperty("Range", "bytes=" + downSize + "-");
                InputStream input = httpConn.getInputStream();
                if (httpConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    downSize = 0; // the server ignored the range and sends the whole file
                }
                // Content length here is what remains, so the resume offset is added back. For
                // example, 5,000 bytes left at offset 9,872 gives 14,872.
                long totalSize = httpConn
                        .getContentLength() + downSize;
                // "rwd" writes content to storage synchronously on every write, and seek puts new
                // bytes at the resume offset.
                RandomAccessFile accessFile = new RandomAccessFile(tempFileName, "rwd");
                try {
                    accessFile.seek(downSize);

                    //刷新一次UI界面进度
                    listener.onProgress(downSize, totalSize);
                    byte[] tmpStrBuffer = new byte[4096];
                    int tmpStrSize = 0;
                    int i = 0;
                    while ((tmpStrSize = input.read(tmpStrBuffer)) != -1) {
                        if (!canContinue()) {
                            // A pause or cancel seen mid-stream returns without a listener call
                            // and leaves the temp file for a later resume.
                            return;
                        }
                        i++;
                        accessFile.write(tmpStrBuffer, 0, tmpStrSize);
                        downSize += tmpStrSize;
                        //刷新一次UI界面进度
                        listener.onProgress(downSize, totalSize);

                        if (!DownloadNotifier.isMobileDownloadAllowed() && NetworkUtil.getNetworkType(MyApplication.getInstance()) != 2) {

                            listener.onPaused();
                            return;
                        }
                        if (i % 10 ==0) {
                            listener.onProgress(downSize, totalSize);
                        }
                    }
                } finally {
                    // Runs on every exit from the loop, including the early returns.
                    closeQuietly(input, accessFile);
                }

                File dstFile = new File(tempFileName);
                File dstFile2 = new File(downloadPath);
                // Any existing final file is replaced before the rename.
                if(dstFile2.exists()) dstFile2.delete();
                dstFile.renameTo(dstFile2);

                listener.onSuccess();
            }

        }
    }

    /**
     * Requests bytes 0 to 16 and reads a single chunk of up to 16 bytes. The source counts as a
     * playlist when that text begins with '#', as an M3U8 header does. If the stream ends at once,
     * read returns -1, write throws, and run() reports failure.
     */
    private boolean isM3u8(String url) throws IOException {
        MyLog.log("xhh", "VideoFileDownThread ism3u8");
        URL httpURL = new URL(url);
        HttpURLConnection httpConn = (HttpURLConnection) httpURL.openConnection();
        if (isBaiduYunSource()) {
            httpConn.setRequestProperty("User-Agent", "AppleCoreMedia Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/49.0.2623.87 Safari/537.36");
        }
        httpConn.setConnectTimeout(2 * 1000);
        httpConn.setRequestProperty("Range", "bytes=0-16");
        InputStream is = httpConn.getInputStream();

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[16];
        try {
            outputStream.write(buff, 0, is.read(buff));
        } finally {
            is.close();
        }
        outputStream.close();
        return outputStream.toString().startsWith("#");
    }

    /**
     * Closes the file, then the stream, ignoring any IOException so cleanup does not replace the
     * download's own outcome.
     */
    private void closeQuietly(InputStream input, RandomAccessFile file) {

        try {
            if (file != null) {
                file.close();
            }

            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
        }
    }

}
