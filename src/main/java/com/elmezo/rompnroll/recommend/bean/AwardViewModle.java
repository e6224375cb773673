/*
 * Plain holder for one row of the award list, filled field by field through setters; id, imgUrl
 * and title start as null.
 */
package com.elmezo.rompnroll.recommend.bean;

/**
 * One award row: id, picture, title, and the user's remaining chances.
 */
public class AwardViewModle {
    private String id;
    private String imgUrl;
    private String title;
    private int remainTimes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * remainTimes has a setter but no getter here, and it stays 0 until set.
     */
    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }
}
