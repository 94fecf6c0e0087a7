/*
 * Video entry with a fixed id, name and subtitle, plus a mutable thumbnail Bitmap and URL that
 * start null and are filled later through setters. Image access logs each read and write.
 */
package com.pelletix.chantix.models;

import android.graphics.Bitmap;

import com.pelletix.chantix.utils.LogUtil;

public class ResourceVaultVideoItems {

    private final String TAG = "ResourceVaultVideoItems";

    private final String name;
    private Bitmap image;
    private final String videoId;
    private final String subTitle;

    private String videoUrl;

    /**
     * Argument order is id, name, subTitle, which differs from field order. The image and videoUrl
     * are left null.
     */
    public ResourceVaultVideoItems(String id, String name, String subTitle) {
        super();
        this.name = name;
        this.videoId = id;
        this.subTitle = subTitle;


    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getName() {
        return name;
    }

    public Bitmap getImage() {
        LogUtil.i(TAG, "getImage");
        return image;
    }

    public void setImage(Bitmap image) {
        LogUtil.i(TAG, "setImage");

        this.image = image;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
