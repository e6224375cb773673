/*
 * Holds one comment as a list row reads it: plain getters and setters with no checks, so any field
 * may be null.
 */
package com.elmezo.rompnroll.courselive.bean;

/**
 * One comment row: avatar url, masked phone, text and staff reply (empty hides the reply).
 */
public class CommentViewModle {
    private String userPhotoUrl;
    private String userPhoneNum;
    private String content;
    /**
     * Kept as given; ReplyTextView adds its prefix only when the text is non-empty.
     */
    private String reply;

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
