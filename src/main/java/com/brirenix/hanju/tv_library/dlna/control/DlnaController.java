/*
 * Controls playback on the selected DLNA renderer. Each public command checks the shared busy flag
 * and then starts a short-lived task thread that calls the DeviceInfo service for DeviceManager's
 * selected device. Tasks report back through the notify methods, which post message codes to a
 * Handler on the main looper, so DlnaListener callbacks run on the main thread. Most tasks hold
 * busy while they run, so commands issued in that time return false and are dropped rather than
 * queued. The cached duration is refetched after a new URI plays and feeds every progress report.
 */
package com.brirenix.hanju.tv_library.dlna.control;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brirenix.hanju.tv_library.dlna.proxy.MediaProxy;
import com.brirenix.hanju.tv_library.dlna.util.DlnaLog;

public class DlnaController {
    /**
     * Set from the parsed getDuration result, where 0 means unknown. While it is 0,
     * refreshPosition fetches the duration instead of the position, and each progress message
     * carries this value as arg2.
     */
    int duration;
    /**
     * Set by task threads while they work and cleared in their finally blocks; every public
     * command returns false while it is true.
     */
    boolean busy = false;
    DeviceInfo service;
    private DlnaListener listener;
    /**
     * Bound to the main looper so messages sent from task threads are handled on the UI thread.
     */
    private EventHandler handler = new EventHandler(Looper.getMainLooper());
    
    public interface DlnaListener {
        /**
         * 当前无 DLNA 设备
         */
        void onNoDevice();
        
        /**
         * 目标视频地址为空
         */
        void onEmptyUrl();
        
        /**
         * 开始加载
         */
        void onPlaying();
        
        /**
         * 已经恢复播放
         */
        void onResumed();
        
        /**
         * 进入静止状态
         */
        void onIdle();
        
        /**
         * 停止播放
         */
        void onStopped();
        
        /**
         * 暂停播放
         */
        void onPaused();
        
        /**
         * 播放进度
         * 
         * @param offset
         * @param duration
         */
        void onProgress(int offset, int duration);
        
        /**
         * 最大音量
         * 
         * @param volume
         */
        void onMaxVolume(int volume);
        
        /**
         * 媒体流准备完成
         */
        void onSeekComplete();
        
        /**
         * 已定位到指定时间
         */
        void onSeekFinished();
        
        /**
         * 音量修改成功
         * 
         * @param volume
         */
        void onVolumeChanged(int volume);
    }

    public DlnaController() {
            // The service performs the device calls for every task this controller starts.
            service = new DeviceInfoImpl();
    }
    
    public void setListener(DlnaListener listener) {
        this.listener = listener;
    }
    
    /**
     * Plays the URL returned by MediaProxy.getProxyUrl for the path; the result of playUrl is
     * ignored, so this returns true whenever it is not busy.
     */
    public boolean playLocalFile(String localFilePath) {
        DlnaLog.log("startPlayLocalFile : " + localFilePath);
        if (busy) {
            return false;
        }
        playUrl(MediaProxy.getProxyUrl(localFilePath));
        return true;
    }
    
    public boolean playUrl(String videoUrl) {
        DlnaLog.log("videoUrl : " + videoUrl);
        if (busy) {
            return false;
        }
        if (TextUtils.isEmpty(videoUrl)) {
            notifyEmptyUrl();
            return false;
        }
        try {
            // Paths under external storage go through playLocalFile, so the renderer receives a
            // proxy URL rather than a device path; if the storage lookup throws, the stack trace
            // is printed and the URL is sent as given.
            if (videoUrl.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                playLocalFile(videoUrl);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returning true only means the task started; the outcome arrives later as onPlaying,
        // onResumed or onNoDevice.
        new SetUriTask(this, videoUrl).start();
        return true;
    }
    
    /**
     * Returns true only when a position fetch starts. With duration 0 it starts a duration fetch
     * instead and returns false, so a polling caller gets progress only once the duration is
     * cached.
     */
    public boolean refreshPosition() {
        if (busy) {
            return false;
        }
        if (duration == 0) {
            fetchDuration();
        } else {
            new FetchPositionTask(this).start();
            return true;
        }
        return false;
    }

    /**
     * The value arrives later through onMaxVolume; true only means the task was started.
     */
    public boolean fetchMaxVolume() {
        if (busy) {
            return false;
        }
        new FetchVolumeTask(this).start();
        return true;
    }
    
    /**
     * percent is passed to the service unchanged, and on success onVolumeChanged echoes that same
     * value back.
     */
    public boolean setVolume(int percent) {
        if (busy) {
            return false;
        }
        new SetVolumeTask(this, percent).start();
        return true;
    }
    
    public boolean getVolume() {
        if (busy) {
            return false;
        }
        new GetVolumeTask(this).start();
        return true;
    }
    
    public boolean stop() {
        if (busy) {
            return false;
        }
        new StopTask(this).start();
        return true;
    }
    
    public boolean pause() {
        if (busy) {
            return false;
        }
        new PauseTask(this).start();
        return true;
    }
    
    /**
     * Uses seekAndPlay and reports onSeekFinished on success, while setPosition below only sets
     * the position and reports nothing.
     */
    public boolean seek(int position) {
        if (busy) {
            return false;
        }
        new SeekTask(this, position).start();
        return true;
    }
    
    public boolean setPosition(int position) {
        if (busy) {
            return false;
        }
        new SetPositionTask(this, position).start();
        return true;
    }
    
    //---------------------------- 播放状态处理 ----------------------------//
    
    final void fetchDuration() {
        // This method does not check busy, so the fetch can overlap another task, as it does right
        // after SetUriTask plays a new URI.
        new FetchDurationTask(this).start();
    }
    
    /**
     * Message codes are 1 empty URL, 2 no device, 3 playing, 5 progress, 6 maximum volume, 7 volume
     * changed, 8 with arg1 1 resumed, 9 stopped, 10 paused and 11 seek finished. They must match handleMessage.
     */
    private void notifyEmptyUrl() {
        handler.sendEmptyMessage(1);
    }

    final void notifyNoDevice() {
        handler.sendEmptyMessage(2);
    }
    
    final void notifyPlaying() {
        handler.sendEmptyMessage(3);
    }
    
    final void notifyResumed() {
        // Message.obtain takes a message from the pool. arg1 1 selects onResumed in case 8, and
        // any other arg1 there selects onSeekComplete.
        Message msg = Message.obtain();
        msg.what = 8;
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }
    
    final void notifyStopped() {
        handler.sendEmptyMessage(9);
    }
    
    final void notifyPaused() {
        handler.sendEmptyMessage(10);
    }
    
    final void notifySeekFinished() {
        handler.sendEmptyMessage(11);
    }
    
    final void notifyProgress(int progress) {
        Message msg = Message.obtain();
        msg.what = 5;
        msg.arg1 = progress;
        // The duration is read when the message is built, so each progress report carries whatever
        // duration is cached at that moment.
        msg.arg2 = duration;
        handler.sendMessage(msg);
    }
    
    final void notifyMaxVolume(int maxVolume) {
        Message msg = Message.obtain();
        msg.what = 6;
        msg.arg1 = maxVolume;
        handler.sendMessage(msg);
    }
    
    final void notifyVolumeChanged(int volume) {
        Message msg = Message.obtain();
        msg.what = 7;
        msg.arg1 = volume;
        handler.sendMessage(msg);
    }
    
    private class EventHandler extends Handler {
        
        public EventHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages handled while no listener is set are consumed, and a listener set later
            // does not receive them.
            if (listener != null) {
                switch(msg.what) {
                case 1:
                    listener.onEmptyUrl();
                    break;
                
                case 2:
                    listener.onNoDevice();
                    break;
                    
                case 3:
                    listener.onPlaying();
                    break;
                    
                case 4:
                    listener.onIdle();
                    break;
                
                case 5:
                    listener.onProgress(msg.arg1, msg.arg2);
                    break;
                
                case 6:
                    listener.onMaxVolume(msg.arg1);
                    break;
                    
                case 7:
                    listener.onVolumeChanged(msg.arg1);
                    break;
                
                case 8:
                    if (msg.arg1 == 1) {
                        listener.onResumed();
                    } else {
                        listener.onSeekComplete();
                    }
                    break;
                
                case 9:
                    listener.onStopped();
                    break;
                    
                case 10:
                    listener.onPaused();
                    break;
                    
                case 11:
                    listener.onSeekFinished();
                    break;
                }
            }
        }
    }

    

}
