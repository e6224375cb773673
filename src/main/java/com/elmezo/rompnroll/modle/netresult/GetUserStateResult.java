/*
 * Holds a user's account state: an audit status code, a type code as noted on its field, a denial
 * reason, a push setting and an avatar link. The show methods turn the two codes into display
 * choices. Each one compares literals against the field, so null codes make all of them false.
 */
package com.elmezo.rompnroll.modle.netresult;

import com.zhy.http.okhttp.requestBase.HttpResult;

public class GetUserStateResult extends HttpResult {
    private String status;
    private String audit_deny_reason;
    private String type;//面向客户端的身份 10:普通用户	20:VIP用户	30:VVIP用户
    private String accept_push;
    private String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAudit_deny_reason() {
        return audit_deny_reason;
    }

    public void setAudit_deny_reason(String audit_deny_reason) {
        this.audit_deny_reason = audit_deny_reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccept_push() {
        return accept_push;
    }

    public void setAccept_push(String accept_push) {
        this.accept_push = accept_push;
    }

    public boolean showNoAudit() {
        // True for type 10 with status 10 or 40; status 30 with the same type falls to
        // showAuditFail instead.
        return ("10".equals(type) && "10".equals(status)) || ("10".equals(type) && "40".equals(status));
    }

    public boolean showAuditFail() {
        return "10".equals(type) && "30".equals(status);
    }

    public boolean showWaitAudit() {
        return "20".equals(status);
    }

    public boolean showVip() {
        return "20".equals(type);
    }

    public boolean showVvip() {
        return "30".equals(type);
    }

    public boolean showUser() {
        // Covers type 10 with status 10, 30 or 40, which equals showNoAudit or showAuditFail. For
        // example, type 10 with status 20 gives false here, while showWaitAudit, which ignores
        // type, gives true.
        return ("10".equals(status) && "10".equals(type)) || ("30".equals(status) && "10".equals(type)) || ("40".equals(status) && "10".equals(type));//审核状态：	10:待启用  20:待审核(审核中)	30:审核不通过	40:已启用
    }
}
