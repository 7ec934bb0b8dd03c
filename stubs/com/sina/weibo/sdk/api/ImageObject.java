/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk.api.ImageObject), written for this project from
 * the app's calls. Only the members the app calls, plus the bytes the share stand-in sends.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * The image of a post, kept as PNG bytes.
 */
public class ImageObject {

    public byte[] imageData;

    public void setImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
