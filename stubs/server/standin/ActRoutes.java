// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hot activities: star-baby and star-teacher selections, free audition (centers, captcha, apply),
 * the live lesson and the recommend award.
 */
class ActRoutes {

    /**
     * Limits how many different teachers one user may back at a time; vote reads the user's
     * current total through userInfo, so an un-vote frees a slot again.
     */
    private static final int MAX_VOTES = 2;
    /**
     * The four-letter captcha draws from this alphabet, which leaves out I, O, 0 and 1; apply
     * compares the answer ignoring case.
     */
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /**
     * Shared server giving the seed data, the mutable state, the clock, the random source and the
     * user, center and image lookups; every handler here reads and writes that state directly.
     */
    private final StandInServer s;

    ActRoutes(StandInServer s, Router r) {
        this.s = s;
        // One handler serves both selections; the flag adds the baby-only meta fields, submitted
        // and the share link.
        r.add("GET", "/client/baby-selection/current", req -> selection(req, s.seed.baby_selection, true));
        r.add("POST", "/client/baby-selection/current/baby", this::enter);
        r.add("GET", "/client/baby-selection/{id}/share", this::babyPage);
        // Renders only the baby selection's title with the same share-link block that babyPage
        // appends.
        r.add("GET", "/test", req -> req.html(s.seed.baby_selection.title,
                StandInServer.shareLinks("'" + shareUrl(req) + "'")));
        r.add("GET", "/client/teacher-selection/current/activity", req -> selection(req, s.seed.teacher_selection, false));
        r.add("GET", "/client/teacher-selection/current", this::teachers);
        r.add("GET", "/client/teacher-selection/current/teachers/{id}", this::teacher);
        r.add("PUT", "/client/teacher-selection/current/teachers/{id}/vote", req -> vote(req, true));
        r.add("PUT", "/client/teacher-selection/current/teachers/{id}/un-vote", req -> vote(req, false));
        // Here status is the string "200", as in the audition, live and award routes, while the
        // selection routes send numbers.
        r.add("GET", "/client/centers", req -> req.json(Json.of("status", "200", "data", s.seed.centers)));
        r.add("GET", "/common/captcha/get-image", this::captcha);
        r.add("POST", "/client/audition-apply", this::apply);
        r.add("GET", "/client/lives/current", this::live);
        r.add("POST", "/client/lives/current/comment", this::comment);
        // The player page is a video element whose poster is the live's seed image, followed by
        // the live description.
        r.add("GET", "/client/lives/{id}/player", req -> req.html(s.seed.live.name,
                "<video width=\"100%\" controls poster=\"" + StandInServer.seedImage(req, "live-" + req.var("id"))
                        + "\"></video><p>" + s.seed.live.desc + "</p>"));
        r.add("GET", "/client/user/recommend/rewards", this::awards);
        r.add("PUT", "/client/user/recommend/rewards/{id}/rewarding", this::claimAward);
        r.add("GET", "/client/app/invite/{uid}", this::invitePage);
    }

    // ---- selections ----

    /** A VVIP whose center takes part in the selection. */
    private static boolean qualified(State.User user, Seed.Selection selection) {
        return "30".equals(user.type) && selection.centers.contains(user.center_id);
    }

    /**
     * Counts the teachers the user currently has a vote on by scanning every voter set; e.g. votes
     * {t1:{u1,u2}, t2:{u1}} give voted_num 2 for u1. A center missing from the seed gives an empty
     * center_name.
     */
    private Map<String, Object> userInfo(State.User user) {
        Seed.Center center = s.center(user.center_id);
        int voted = 0;
        for (Set<String> voters : s.state.votes.values()) {
            voted += voters.contains(user.id) ? 1 : 0;
        }
        return Json.of("center_name", center == null ? "" : center.name, "voted_num", voted);
    }

    /**
     * Half-open window: open from start inclusive to end exclusive, so at now == end the selection
     * counts as ended.
     */
    private boolean running(Seed.Selection selection) {
        return s.now() >= selection.start && s.now() < selection.end;
    }

    /**
     * The current selection: 404 when none is open, 40401 when the user does not qualify, else
     * 200 (activity.status 10 once ended). Without a token it answers for a visitor.
     */
    private void selection(Req req, Seed.Selection selection, boolean baby) throws IOException {
        // optUser may give null; then the qualification check is skipped and the reply has user
        // null and submitted 0.
        State.User user = s.optUser(req);
        // A selection that has not started is answered like no selection (404), while an ended one
        // still gets 200 with status 10 and activity_is_end 1.
        if (selection == null || s.now() < selection.start) {
            req.json(Json.of("status", 404, "message", "活动未开启"));
        } else if (user != null && !qualified(user, selection)) {
            req.json(Json.of("status", 40401, "message", "没有参与资格", "user", userInfo(user)));
        } else {
            boolean ended = !running(selection);
            // before_start can only be "0" because a selection that has not started never reaches
            // this branch.
            req.json(Json.of("status", 200, "activity", Json.of("id", selection.id, "title", selection.title,
                            "image_url", StandInServer.seedImage(req, selection.image), "status", ended ? 10 : 20),
                    "meta", Json.of("before_start", "0", "activity_is_end", ended ? 1 : 0,
                            "submitted", baby && user != null && s.state.entries.containsKey(user.id) ? 1 : 0,
                            "baby_selection_share", baby ? shareUrl(req) : null),
                    "user", user == null ? null : userInfo(user)));
        }
    }

    /**
     * Absolute URL built from the request host; it always names the baby selection, whichever
     * selection is being answered.
     */
    private String shareUrl(Req req) {
        return req.host() + "/client/baby-selection/" + s.seed.baby_selection.id + "/share";
    }

    /** Stores or replaces the user's entry. */
    private void enter(Req req) throws IOException {
        // The image is looked up before any check; the checks then run in order: selection open
        // and user qualified (404), then photo and declaration present (400).
        State.User user = s.user(req);
        Seed.Selection selection = s.seed.baby_selection;
        State.Image image = s.image(user, req.param("baby_image_id"));
        if (selection == null || !running(selection) || !qualified(user, selection)) {
            req.json(Json.of("status", 404, "message", "没有权限参与本次评选"));
        } else if (image == null || req.param("declaration").isEmpty()) {
            req.json(Json.of("status", 400, "message", "请上传照片并填写参赛宣言"));
        } else {
            State.Entry entry = new State.Entry();
            entry.id = s.state.newId();
            entry.user_id = user.id;
            entry.image_id = image.id;
            entry.declaration = req.param("declaration");
            // Keyed by user id, so a new entry replaces the old one and each user has at most one
            // entry, with a fresh id every time.
            s.state.entries.put(user.id, entry);
            req.json(Json.of("status", 200, "meta", Json.of("baby_selection_share", shareUrl(req))));
        }
    }

    /** The selection's share page: every entry, the user's own first, with share links. */
    private void babyPage(Req req) throws IOException {
        // The user comes from the access_token parameter; an unknown token gives null, so no entry
        // is moved to the front or marked as the user's.
        State.User user = s.state.tokens.get(req.param("access_token"));
        StringBuilder body = new StringBuilder();
        List<State.Entry> entries = new ArrayList<>(s.state.entries.values());
        // Moves the user's own entry to the front by removing it and inserting it at index 0; e.g.
        // [A, B, mine] becomes [mine, A, B].
        if (user != null && s.state.entries.containsKey(user.id)) {
            entries.remove(s.state.entries.get(user.id));
            entries.add(0, s.state.entries.get(user.id));
        }
        for (State.Entry entry : entries) {
            State.User entrant = s.state.users.get(entry.user_id);
            // An entrant is shown by baby name, or by masked phone when the name is empty; the
            // user's own entry is found by identity with the token's user.
            body.append("<div><img width=\"160\" src=\"").append(StandInServer.imageUrl(req, entry.image_id))
                    .append("\"><p>").append(entrant.baby_name.isEmpty() ? StandInServer.mask(entrant.phone) : entrant.baby_name)
                    .append(user == entrant ? "（我的宝贝）" : "").append("</p><p>").append(entry.declaration).append("</p></div>");
        }
        body.append(StandInServer.shareLinks("'" + shareUrl(req) + "'"));
        req.html(s.seed.baby_selection.title, body.toString());
    }

    /** The teacher selection for the user: null after replying 404 or 40401. */
    private Seed.Selection teacherSelection(Req req, State.User user) throws IOException {
        // A user whose type is not "30" gets 404 here, not 40401, so 40401 only reaches a "30"
        // user whose center is not in the selection. Callers must stop on null, since the reply
        // was already sent.
        Seed.Selection selection = s.seed.teacher_selection;
        if (selection == null || s.now() < selection.start || !"30".equals(user.type)) {
            req.json(Json.of("status", 404, "message", "没有权限参与本次评选"));
            return null;
        }
        if (!qualified(user, selection)) {
            req.json(Json.of("status", 40401, "message", "没有参与资格", "user", userInfo(user)));
            return null;
        }
        return selection;
    }

    /** The seed teacher in the user's center, or null. */
    private Seed.Teacher teacher(State.User user, String id) {
        // Matches the id and the user's center together, so a teacher of another center is treated
        // as missing; the first match wins.
        for (Seed.Teacher teacher : s.seed.teachers) {
            if (teacher.id.equals(id) && teacher.center_id.equals(user.center_id)) {
                return teacher;
            }
        }
        return null;
    }

    private Map<String, Object> teacherInfo(Req req, State.User user, Seed.Teacher t) {
        // Set.of() covers a teacher nobody has voted for, giving total "0" and voted 0 without
        // adding an entry to votes.
        Set<String> voters = s.state.votes.getOrDefault(t.id, Set.of());
        return Json.of("teacher", Json.of("id", t.id, "name", t.name, "chinese_name", t.chinese_name, "desc", t.desc,
                        "avatar_url", StandInServer.seedImage(req, t.avatar), "cert_url", StandInServer.seedImage(req, t.cert)),
                "total", String.valueOf(voters.size()), "voted", voters.contains(user.id) ? 1 : 0);
    }

    private void teachers(Req req) throws IOException {
        State.User user = s.user(req);
        Seed.Selection selection = teacherSelection(req, user);
        if (selection == null) {
            return;
        }
        List<Object> data = new ArrayList<>();
        // Only the user's own center's teachers, in seed order; they stay listed after the end,
        // with activity_is_end 1.
        for (Seed.Teacher t : s.seed.teachers) {
            if (t.center_id.equals(user.center_id)) {
                data.add(teacherInfo(req, user, t));
            }
        }
        req.json(Json.of("status", 200, "data", data,
                "activity", Json.of("id", selection.id, "image_url", StandInServer.seedImage(req, selection.image)),
                "meta", Json.of("activity_is_end", running(selection) ? 0 : 1), "user", userInfo(user)));
    }

    private void teacher(Req req) throws IOException {
        State.User user = s.user(req);
        Seed.Selection selection = teacherSelection(req, user);
        // The teacher is looked up only when teacherSelection succeeded; otherwise neither branch
        // below runs, as the reply was already sent.
        Seed.Teacher t = selection == null ? null : teacher(user, req.var("id"));
        if (selection != null && t == null) {
            req.json(Json.of("status", 404, "message", "老师不存在"));
        } else if (t != null) {
            req.json(Json.of("status", 200, "data", teacherInfo(req, user, t), "user", userInfo(user),
                    "meta", Json.of("activity_is_end", running(selection) ? 0 : 1), "time", String.valueOf(s.now())));
        }
    }

    /** At most MAX_VOTES teachers per user, one vote each, while the selection runs. */
    private void vote(Req req, boolean vote) throws IOException {
        State.User user = s.user(req);
        Seed.Selection selection = s.seed.teacher_selection;
        // Checks and codes differ from teacherSelection: 40301 before the start, 403 when not
        // qualified, then 404 for a teacher missing from the user's center.
        Seed.Teacher t = teacher(user, req.var("id"));
        if (selection == null || s.now() < selection.start) {
            req.json(Json.of("status", 40301, "message", "活动还未开始"));
        } else if (!qualified(user, selection)) {
            req.json(Json.of("status", 403, "message", "没有权限参与本次评选"));
        } else if (t == null) {
            req.json(Json.of("status", 404, "message", "老师不存在"));
        } else {
            // The voter set is created on first use, even when the request is then refused.
            Set<String> voters = s.state.votes.computeIfAbsent(t.id, k -> new HashSet<>());
            // Refusals are tried in order: ended, already voted, limit reached, not voted yet
            // (un-vote only); e.g. with votes on two teachers, voting for a third gives the limit
            // message, while voting again for one of the two gives the already-voted message.
            String refusal = !running(selection) ? "活动已结束"
                    : vote && voters.contains(user.id) ? "已经投过票了"
                    : vote && (Integer) userInfo(user).get("voted_num") >= MAX_VOTES ? "最多投" + MAX_VOTES + "票"
                    : !vote && !voters.contains(user.id) ? "还没有投票" : null;
            if (refusal != null) {
                req.json(Json.of("status", 400, "message", refusal));
                return;
            }
            // Changing this set updates both the teacher's total and the user's voted_num, since
            // both are counted from votes.
            if (vote) {
                voters.add(user.id);
            } else {
                voters.remove(user.id);
            }
            req.json(Json.of("status", 200, "data", teacherInfo(req, user, t), "user", userInfo(user)));
        }
    }

    // ---- free audition ----

    private void captcha(Req req) throws IOException {
        // Four characters drawn with repetition allowed, using the server's shared random, which
        // then also draws the image.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            text.append(CAPTCHA_CHARS.charAt(s.random.nextInt(CAPTCHA_CHARS.length())));
        }
        // A missing CID header becomes the text "null" through String.valueOf, so such clients
        // share one key; a new captcha for a key overwrites the previous one.
        String cid = String.valueOf(req.header("CID"));
        s.state.captchas.put(cid, text.toString());
        // The answer is printed to standard output as well, so it can be read without the image.
        System.out.println("[stand-in] captcha " + text + " for client " + cid);
        req.send(200, "image/png", Images.captcha(text.toString(), s.random));
    }

    /** The captcha of the client is checked once; then the fields and the center. */
    private void apply(Req req) throws IOException {
        // remove makes each captcha single-use: any apply, failing or not, consumes it, so a retry
        // needs a new image.
        String captcha = s.state.captchas.remove(String.valueOf(req.header("CID")));
        if (captcha == null || !captcha.equalsIgnoreCase(req.param("image_captcha"))) {
            req.json(Json.of("status", "400", "message", "验证码错误"));
        } else if (req.param("baby_name").isEmpty() || !req.param("baby_gender").matches("[12]")
                || !req.param("jiazhang_phone").matches("1\\d{10}") || !req.param("baby_birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
            req.json(Json.of("status", "422", "message", "请完整填写报名信息"));
        } else if (s.center(req.param("center_id")) == null) {
            req.json(Json.of("status", "404", "message", "学习中心不存在"));
        } else {
            // Copies every submitted parameter as sent, the captcha included, and adds created_at
            // from the server clock.
            Map<String, String> application = new HashMap<>(req.params);
            application.put("created_at", String.valueOf(s.now()));
            s.state.applications.add(application);
            req.json(Json.of("status", "200", "message", "报名成功"));
        }
    }

    // ---- live lesson ----

    /** Why the user cannot see the live lesson ("400" none, "403" not a member), or null. */
    private Map<String, Object> liveRefusal(State.User user) {
        // No live lesson is reported before membership, so non-members get "400" too in that case.
        if (s.seed.live == null) {
            return Json.of("status", "400", "message", "现在没有直播课程");
        }
        return StandInServer.isMember(user) ? null
                : Json.of("status", "403", "message", "只有会员才能观看直播课程", "user", Json.of("status", user.status));
    }

    private void live(Req req) throws IOException {
        State.User user = s.user(req);
        Map<String, Object> refusal = liveRefusal(user);
        if (refusal != null) {
            req.json(refusal);
            return;
        }
        Seed.Live live = s.seed.live;
        List<Object> comments = new ArrayList<>();
        for (String[] comment : s.state.liveComments) {
            // Comments are stored as {phone, content, reply}; the author is looked up from the
            // stored phone and may be absent, giving a null avatar. Inserting at 0 reverses stored
            // order, so the newest comment comes first.
            State.User author = s.user(comment[0]);
            comments.add(0, Json.of("user_avatar_url", author == null ? null : StandInServer.imageUrl(req, author.avatar_img_id),
                    "content", comment[1], "reply", comment[2], "mosaic_user_phone", StandInServer.mask(comment[0])));
        }
        req.json(Json.of("status", "200", "user", Json.of("status", user.status), "data", Json.of("id", live.id,
                        "name", live.name, "desc", live.desc, "link", req.host() + "/client/lives/" + live.id + "/player",
                        "delete_js", live.delete_js, "width_height_scale", live.width_height_scale),
                "comments", comments));
    }

    /** A comment waits for the staff's reply, which is empty until then. */
    private void comment(Req req) throws IOException {
        State.User user = s.user(req);
        Map<String, Object> refusal = liveRefusal(user);
        if (refusal != null) {
            req.json(refusal);
        } else if (req.param("content").isEmpty()) {
            req.json(Json.of("status", "400", "message", "请输入评论内容"));
        } else {
            // The reply slot starts empty; no route in this class fills it.
            s.state.liveComments.add(new String[]{user.phone, req.param("content"), ""});
            req.json(Json.of("status", "200", "message", "评论成功"));
        }
    }

    // ---- recommend award ----

    private int recommended(State.User user) {
        // Counts users whose recommend_phone equals this user's phone; the user's phone is the
        // receiver of equals, so a null recommend_phone never counts.
        int count = 0;
        for (State.User other : s.state.users.values()) {
            count += user.phone.equals(other.recommend_phone) ? 1 : 0;
        }
        return count;
    }

    private int chancesLeft(State.User user) {
        // Chances = recommended users × chances_per_user − awards claimed; e.g. 3 recommended
        // users at 2 chances each with 4 claimed leaves 2. claimAward treats any result at or
        // below zero as none left.
        return recommended(user) * s.seed.recommend.chances_per_user - s.state.awardsClaimed.getOrDefault(user.id, 0);
    }

    private void awards(Req req) throws IOException {
        State.User user = s.user(req);
        Seed.Recommend recommend = s.seed.recommend;
        List<Object> data = new ArrayList<>();
        // Awards are listed in seed order; share_app_html points at this user's invite page by id.
        for (Seed.Product award : recommend.awards) {
            data.add(Json.of("id", award.id, "product_title", award.title,
                    "product_image_url", StandInServer.seedImage(req, award.image)));
        }
        req.json(Json.of("status", "200", "data", data, "meta", Json.of("recommended", recommended(user),
                "left_times", chancesLeft(user), "image_url", StandInServer.seedImage(req, recommend.image),
                "share_app_msg", recommend.share_msg, "share_app_title", recommend.share_title,
                "share_app_body", recommend.share_body, "share_app_icon", "/images/logo96x96.png",
                "share_app_html", "/client/app/invite/" + user.id)));
    }

    private void claimAward(Req req) throws IOException {
        State.User user = s.user(req);
        Seed.Product award = null;
        // The loop keeps the last product whose id matches, so with duplicate ids the later one is
        // claimed.
        for (Seed.Product product : s.seed.recommend.awards) {
            award = product.id.equals(req.var("id")) ? product : award;
        }
        if (award == null) {
            req.json(Json.of("status", "404", "message", "奖品不存在"));
        } else if (chancesLeft(user) <= 0) {
            req.json(Json.of("status", "403", "message", "您的领奖机会已用完，快去推荐好友吧"));
        } else {
            // The claim is counted before the order is made; merge starts an absent count at 1 and
            // adds 1 otherwise.
            s.state.awardsClaimed.merge(user.id, 1, Integer::sum);
            req.json(Json.of("status", "200", "message", "领取成功",
                    "data", s.newOrder(req, user, award, "30", "22"), "time", s.now()));
        }
    }

    /** The page a recommendation shares: whom to name as recommender when registering. */
    private void invitePage(Req req) throws IOException {
        // The path's uid is a user id; an unknown id still renders the page, only without the
        // recommender's phone.
        State.User user = s.state.users.get(req.var("uid"));
        Seed.Recommend recommend = s.seed.recommend;
        req.html(recommend.share_title, "<p>" + recommend.share_body + "</p>"
                + (user == null ? "" : "<p>注册时填写推荐人手机号：" + user.phone + "</p>")
                + "<p><a href=\"" + req.host() + "/client/app/download-link\">下载应用</a></p>");
    }
}
