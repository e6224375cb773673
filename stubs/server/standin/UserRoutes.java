// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** SMS codes, accounts, member state, profile, push id and the certificate. */
class UserRoutes {

    /** SMS codes expire after this many seconds. */
    private static final long SMS_TTL = 300;

    private final StandInServer s;

    UserRoutes(StandInServer s, Router r) {
        this.s = s;
        r.add("POST", "/client/sms-captcha/register", req -> sms(req, "register"));
        r.add("POST", "/client/sms-captcha/forget-password", req -> sms(req, "forget-password"));
        r.add("POST", "/client/user/register", this::register);
        r.add("POST", "/client/user/login", this::login);
        r.add("POST", "/client/user/forget-password", this::resetPassword);
        r.add("POST", "/client/user/logout", req -> {
            s.user(req);
            s.state.tokens.remove(req.param("access_token"));
            req.json(Json.of("status", "200", "message", "已退出登录"));
        });
        r.add("POST", "/client/user/push-id", req -> {
            s.user(req).push_id = req.param("push_id");
            req.json(Json.of("status", "200"));
        });
        r.add("GET", "/client/user/status", req -> {
            State.User u = s.user(req);
            req.json(Json.of("status", u.status, "type", u.type, "audit_deny_reason", u.audit_deny_reason,
                    "accept_push", u.accept_push, "avatar_url", StandInServer.imageUrl(req, u.avatar_img_id)));
        });
        r.add("POST", "/client/user/contract/submit", this::submitContract);
        r.add("PUT", "/client/user/avatar", req -> {
            State.User u = s.user(req);
            State.Image image = s.image(u, req.param("img_id"));
            if (image == null) {
                req.json(Json.of("status", "404", "message", "图片不存在"));
                return;
            }
            u.avatar_img_id = image.id;
            req.json(Json.of("status", "200", "avatar_url", StandInServer.imageUrl(req, image.id)));
        });
        r.add("GET", "/client/user/profile", req -> {
            State.User u = s.user(req);
            Seed.Center center = s.center(u.center_id);
            req.json(Json.of("status", "200", "baby_name", u.baby_name, "baby_nickname", u.baby_nickname,
                    "baby_gender", u.baby_gender, "baby_birthday", u.baby_birthday, "email", u.email,
                    "center", center == null ? "" : center.name));
        });
        r.add("PUT", "/client/user/profile", this::updateProfile);
        r.add("GET", "/client/user/certificate", this::certificate);
        r.add("POST", "/client/user/certificate", this::createCertificate);
        r.add("POST", "/client/user/certificate/order", req -> {
            State.User u = s.user(req);
            if (!StandInServer.isMember(u)) {
                req.json(Json.of("status", 403, "message", "只有会员可以购买"));
                return;
            }
            req.json(Json.of("status", 200, "order", s.newOrder(req, u, s.seed.certificate, "40", "10"), "time", s.now()));
        });
    }

    private void sms(Req req, String purpose) throws IOException {
        String phone = req.param("phone");
        boolean registered = s.user(phone) != null;
        if (!phone.matches("1\\d{10}")) {
            req.json(Json.of("status", "400", "message", "手机号格式不正确"));
        } else if (registered && "register".equals(purpose)) {
            req.json(Json.of("status", "402", "message", "该手机号已注册"));
        } else if (!registered && !"register".equals(purpose)) {
            req.json(Json.of("status", "402", "message", "该手机号未注册"));
        } else {
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.state.smsCodes.put(phone + "|" + purpose, new String[]{code, String.valueOf(s.now() + SMS_TTL)});
            System.out.println("[stand-in] SMS code " + code + " for " + phone + " (" + purpose + ")");
            req.json(Json.of("status", "200", "message", "验证码已发送"));
        }
    }

    /** null when the code is right and fresh, else the status: "400" wrong, "403" expired. */
    private String checkCode(String phone, String purpose, String code) {
        String[] issued = s.state.smsCodes.get(phone + "|" + purpose);
        if (issued == null || !issued[0].equals(code)) {
            return "400";
        }
        return s.now() > Long.parseLong(issued[1]) ? "403" : null;
    }

    private void register(Req req) throws IOException {
        String phone = req.param("phone");
        String recommender = req.param("recommend_phone");
        String codeError = checkCode(phone, "register", req.param("code"));
        if (s.user(phone) != null) {
            req.json(Json.of("status", "402", "message", "该手机号已注册"));
        } else if (codeError != null) {
            req.json(Json.of("status", codeError, "message", "400".equals(codeError) ? "验证码错误" : "验证码已过期"));
        } else if (!recommender.isEmpty() && s.user(recommender) == null) {
            req.json(Json.of("status", "404", "message", "推荐人手机号尚未注册"));
        } else if (!req.param("password").matches("[A-Za-z0-9]{6,16}")) {
            req.json(Json.of("status", "422", "message", "密码须为6-16位字母或数字"));
        } else {
            State.User u = new State.User();
            u.id = s.state.newId();
            u.phone = phone;
            u.password = req.param("password");
            u.recommend_phone = recommender;
            u.push_id = req.param("push_id");
            s.state.users.put(u.id, u);
            s.state.smsCodes.remove(phone + "|register");
            req.json(Json.of("status", "200", "uid", u.id, "token", s.newToken(u)));
        }
    }

    private void login(Req req) throws IOException {
        State.User u = s.user(req.param("phone"));
        if (u == null || !u.password.equals(req.params.get("password"))) {
            req.json(Json.of("status", "400", "message", "账号或密码错误"));
            return;
        }
        if (!req.param("push_id").isEmpty()) {
            u.push_id = req.param("push_id");
        }
        req.json(Json.of("status", "200", "uid", u.id, "token", s.newToken(u)));
    }

    private void resetPassword(Req req) throws IOException {
        String phone = req.param("phone");
        State.User u = s.user(phone);
        String codeError = checkCode(phone, "forget-password", req.param("code"));
        if (u == null) {
            req.json(Json.of("status", "402", "message", "该手机号未注册"));
        } else if (codeError != null) {
            req.json(Json.of("status", codeError, "message", "400".equals(codeError) ? "验证码错误" : "验证码已过期"));
        } else if (!req.param("password").matches("[A-Za-z0-9]{6,16}")) {
            req.json(Json.of("status", "422", "message", "密码须为6-16位字母或数字"));
        } else {
            u.password = req.param("password");
            s.state.smsCodes.remove(phone + "|forget-password");
            req.json(Json.of("status", "200", "message", "密码已重置"));
        }
    }

    private void submitContract(Req req) throws IOException {
        State.User u = s.user(req);
        String front = req.param("contract_photo_front");
        String back = req.param("contract_photo_back");
        if (s.image(u, front) == null || s.image(u, back) == null) {
            req.json(Json.of("status", "400", "message", "请上传合同照片"));
            return;
        }
        u.contract_front = front;
        u.contract_back = back;
        u.status = "20";
        u.audit_deny_reason = "";
        req.json(Json.of("status", "200"));
    }

    /** Updates the one profile field sent. */
    private void updateProfile(Req req) throws IOException {
        State.User u = s.user(req);
        String key = null;
        for (String k : Arrays.asList("baby_name", "baby_nickname", "baby_gender", "baby_birthday", "email", "accept_push")) {
            if (req.params.containsKey(k)) {
                key = k;
            }
        }
        String value = key == null ? "" : req.param(key);
        if (key == null || "baby_birthday".equals(key) && !value.matches("(\\d{4}-\\d{2}-\\d{2})?")
                || "accept_push".equals(key) && !value.matches("10|20")) {
            req.json(Json.of("status", "400", "message", "修改信息失败"));
            return;
        }
        switch (key) {
            case "baby_name": u.baby_name = value; break;
            case "baby_nickname": u.baby_nickname = value; break;
            case "baby_gender": u.baby_gender = value; break;
            case "baby_birthday": u.baby_birthday = value; break;
            case "email": u.email = value; break;
            default: u.accept_push = value;
        }
        req.json(Json.of("status", "200"));
    }

    /** Members only. A certificate being made is ready at the second poll. */
    private void certificate(Req req) throws IOException {
        State.User u = s.user(req);
        if (!StandInServer.isMember(u)) {
            req.json(Json.of("status", 403, "message", "只有会员可以申请证书"));
            return;
        }
        State.Cert cert = s.state.certs.get(u.id);
        if (cert == null) {
            cert = new State.Cert();
            cert.user_id = u.id;
        } else if (cert.status == 20 && ++cert.polls >= 2) {
            cert.status = cert.made != null ? 30 : 40;
            cert.cert_image_id = cert.made;
            cert.cert_image_url = StandInServer.imageUrl(req, cert.made);
        }
        req.json(Json.of("status", 200, "data", cert));
    }

    /** Makes the certificate image from the uploaded photo and the baby's name; a rebuild replaces it. */
    private void createCertificate(Req req) throws IOException {
        State.User u = s.user(req);
        State.Image photo = s.image(u, req.param("avatar_img_id"));
        String name = req.param("baby_name");
        if (!StandInServer.isMember(u)) {
            req.json(Json.of("status", 403, "message", "只有会员可以申请证书"));
            return;
        }
        if (photo == null || name.isEmpty()) {
            req.json(Json.of("status", 400, "message", "请上传宝宝照片并填写宝宝姓名"));
            return;
        }
        State.Cert cert = new State.Cert();
        cert.id = s.state.newId();
        cert.user_id = u.id;
        cert.avatar_image_id = photo.id;
        cert.status = 20;
        byte[] png = Images.certificate(photo.data, name,
                new SimpleDateFormat("yyyy-MM-dd").format(new Date(s.now() * 1000)));
        if (png != null) {
            State.Image image = new State.Image();
            image.id = s.state.newId();
            image.user_id = u.id;
            image.type = "image/png";
            image.data = png;
            s.state.images.put(image.id, image);
            cert.made = image.id;
        }
        s.state.certs.put(u.id, cert);
        req.json(Json.of("status", 200));
    }
}
