/*
 * One news row as received; no constructor or setter assigns the fields, and the getters return
 * the raw strings, which are null when never filled.
 */
package com.elmezo.rompnroll.modle;

/**
 * 新闻列表的一行; updated_at is shown as sent, level "20" shows the flag.
 */
public class HomeNews {
    private String id;
    private String title;
    private String image_url;
    private String updated_at;
    private String level;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getLevel() {
        return level;
    }
}
