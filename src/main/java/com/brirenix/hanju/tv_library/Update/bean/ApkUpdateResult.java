package com.brirenix.hanju.tv_library.Update.bean;

/**
 * Reply of the version check (/api/common/aver), read by fastjson: the newest version's name and
 * the address of its apk.
 */
public class ApkUpdateResult {
    private String versionName;
    private String downloadUrl;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
