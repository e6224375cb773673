/*
 * Holds what the recommend screen shows: the banner image, the award list, two counters and the
 * texts used for sharing. The presenter's translate fills it from a GetRecommendResult; any field
 * it does not set stays null or zero.
 */
package com.elmezo.rompnroll.recommend.bean;

import java.util.List;

public class RecommendViewModle {

    private String activeImgUrl;
    /**
     * When built by translate this is never null; a missing server list gives an empty list.
     */
    private List<AwardViewModle> awards;
    /**
     * Copied from the server's left_times, and the same value is also put on each award as its
     * remain times.
     */
    private int left_times;
    private int recommended;
    /**
     * The five share fields come from the share_app_* fields of RecommendInfo, with shareUrl taken
     * from share_app_html.
     */
    private String shareMsg;
    private String shareBody;
    private String shareIcon;
    private String shareTitle;
    private String shareUrl;

    public String getActiveImgUrl() {
        return activeImgUrl;
    }

    public void setActiveImgUrl(String activeImgUrl) {
        this.activeImgUrl = activeImgUrl;
    }

    public List<AwardViewModle> getAwards() {
        return awards;
    }

    public void setAwards(List<AwardViewModle> awards) {
        this.awards = awards;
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


    public String getShareMsg() {
        return shareMsg;
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
    }

    public String getShareBody() {
        return shareBody;
    }

    public void setShareBody(String shareBody) {
        this.shareBody = shareBody;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(String shareIcon) {
        this.shareIcon = shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

}
