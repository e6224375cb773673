/*
 * Holds what one share carries: a title, summary text, target link, image address and a thumbnail
 * bitmap. The fields are plain mutable values with no checks, and each stays null until its setter
 * is called, so readers must handle null for any of them.
 */
package com.elmezo.rompnroll.share;

import android.graphics.Bitmap;

/**
 * 分享内容: 标题, 摘要, 链接, 图片地址和缩略图
 */
public class ShareMessage {
    private String title;
    private String summery;
    private String targetUrl;
    private String imgUrl;
    private Bitmap shareBitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummery() {
        return summery;
    }

    public void setSummery(String summery) {
        this.summery = summery;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }
}
