/*
 * Gathers file helpers: HTTP download into a temporary file renamed over the target, extension
 * parsing from a path or URL, stream-to-string and string-to-file copying, and recursive deletion.
 */
package com.brirenix.hanju.tv_library.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class FileUtil {


    /**
     * Downloads into a temporary file next to the target, then renames it to the target.
     * A blank URL or path returns false at once; on a later failure the target file is deleted.
     */
    public static boolean downloadFile(String sourceUrl, final String targetFilePath, String userAgent) {

        if (StringUtils.isBlank(sourceUrl)
                || StringUtils.isBlank(targetFilePath)) {
            return false;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {

            URL url = new URL(sourceUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            if (!StringUtils.isBlank(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }

            // Only the connect phase has an 8000 ms limit.
            conn.setConnectTimeout(8 * 1000);

            inputStream = conn.getInputStream();

            File targetFileParent = new File(targetFilePath).getParentFile();
            if (!targetFileParent.exists()) {
                targetFileParent.mkdirs();
            }
            // The random UUID name sits in the target's own directory, so the later rename stays
            // within that directory and a partial download never carries the target's name.
            String tempFilePath = targetFileParent.getAbsolutePath() + File.separator + UUID.randomUUID().toString() + "";
            fileOutputStream = new FileOutputStream(tempFilePath);

            byte[] buffer = new byte[1024];
            int readLen = -1;
            while ((readLen = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, readLen);
            }

            // Both streams are closed and set to null before the rename so the bytes are flushed
            // to the temporary file and the finally block skips closing them a second time.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileOutputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (IOException e) {

            }

            File targetFile = new File(targetFilePath);
            // Any existing target is removed first so the rename can take its name.
            if (targetFile.exists()) {
                targetFile.delete();
            }

            File tempFile = new File(tempFilePath);
            tempFile.renameTo(targetFile);

        } catch (Exception e) {
            File targetFile = new File(targetFilePath);
            if (targetFile.exists()) {
                targetFile.delete();
            }
            return false;
        } finally {
            try {

                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    fileOutputStream = null;
                }
                if (inputStream != null) {
                    inputStream.close();
                    inputStream = null;
                }
            } catch (IOException e) {

            }
        }

        return true;
    }

    /**
     * Same as the three-argument form with no User-Agent header.
     */
    public static boolean downloadFile(String sourceUrl, final String targetFilePath) {

        return downloadFile(sourceUrl, targetFilePath, null);
    }

    public static String getFileExtension(String filePath) {
        String endsWith = "";
        try {

            int questionIndex = filePath.indexOf("?");
            if (questionIndex > 0) {
                filePath = filePath.substring(0, questionIndex);
            }

            int slashIndex = filePath.lastIndexOf("/");
            if (slashIndex > 0) {
                filePath = filePath.substring(slashIndex + 1);
            }
            endsWith = filePath.lastIndexOf(".") > 0 ? filePath.substring(filePath
                    .lastIndexOf(".")) : "";

        } catch (Exception e) {

        }

        return endsWith;
    }

    /**
     * Reads the stream to its end and decodes it with the platform default charset; the stream is
     * closed on success, and any failure yields "".
     */
    public static String readStreamToString(InputStream is) {
        String result = "";
        try {
            ByteArrayOutputStream boutput = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                boutput.write(buffer, 0, len);
            }

            boutput.close();
            is.close();

            return boutput.toString();

        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Writes the content's default-charset bytes, replacing any existing file; an I/O failure
     * returns false.
     */
    public static boolean writeStringToFile(String content, String targetFilePath) {

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(targetFilePath);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.close();

        } catch (IOException e) {
            return false;
        }

        return true;
    }

    /**
     * Children are deleted before their directory, since a directory must be empty to delete; a
     * null listing just skips to the delete of the entry itself.
     */
    public static void deleteRecursively(File f) {

        if (f != null && f.exists()) {

            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }

                }

            }
            f.delete();
        }

    }

}
