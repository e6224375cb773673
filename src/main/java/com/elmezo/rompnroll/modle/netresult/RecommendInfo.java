/*
 * Holds recommendation summary values with plain getters and setters and no checks: two int
 * counters (recommended and left_times), an image link, and a set of share_app text fields.
 */
package com.elmezo.rompnroll.modle.netresult;

public class RecommendInfo {
    /**
     * Both int counters start at 0, so a value that was never set reads the same as a real zero.
     */
    private int recommended;
    private int left_times;
    private String image_url;
    private String share_app_msg;
    public String getShare_app_msg() {
        return share_app_msg;
    }

    public void setShare_app_msg(String share_app_msg) {
        this.share_app_msg = share_app_msg;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getLeft_times() {
        return left_times;
    }

    public void setLeft_times(int left_times) {
        this.left_times = left_times;
    }

    public int getRecommended() {
        return recommended;
    }

    public void setRecommended(int recommended) {
        this.recommended = recommended;
    }

    /**
     * The share fields for body, html, icon and title are strings like share_app_msg; none is
     * checked for null or emptiness before being returned.
     */
    private String share_app_body;
    private String share_app_html;
    private String share_app_icon;
    private String share_app_title;



    public String getShare_app_body() {
        return share_app_body;
    }

    public void setShare_app_body(String share_app_body) {
        this.share_app_body = share_app_body;
    }

    public String getShare_app_html() {
        return share_app_html;
    }

    public void setShare_app_html(String share_app_html) {
        this.share_app_html = share_app_html;
    }

    public String getShare_app_icon() {
        return share_app_icon;
    }

    public void setShare_app_icon(String share_app_icon) {
        this.share_app_icon = share_app_icon;
    }

    public String getShare_app_title() {
        return share_app_title;
    }

    public void setShare_app_title(String share_app_title) {
        this.share_app_title = share_app_title;
    }
}
