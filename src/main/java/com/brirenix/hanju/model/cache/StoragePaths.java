/*
 * Fixed paths for the app's folder on external storage and its download and version subfolders,
 * all computed once when the class loads.
 */
package com.brirenix.hanju.model.cache;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StoragePaths {
    public static final String hanjuDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "hanju";
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "hanju" + File.separator + "download";
    public static final String versionDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "hanju" + File.separator + "version";

    static {
        // On first load, creates the app folder and an empty .nomedia file in it; mkdirs also
        // makes missing parents, and an IOException is silently ignored.
        try {
            File file = new File(hanjuDir + File.separator + ".nomedia");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
        }
    }
}
