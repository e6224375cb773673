// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Parent club: the lucky draw and its winners, the seconds-kill round, the address book. */
class ClubRoutes {

    private static final int MAX_ADDRESSES = 5;
    private static final int WINNERS_PER_PAGE = 10;

    private final StandInServer s;

    ClubRoutes(StandInServer s, Router r) {
        this.s = s;
        r.add("GET", "/client/lotteries/current", this::lottery);
        r.add("PUT", "/client/lotteries/current/try", this::tryDraw);
        r.add("POST", "/client/lotteries/current/confirm", this::confirmDraw);
        r.add("GET", "/client/lotteries/current/winners", this::winners);
        r.add("GET", "/client/sec-kill/current", req -> {
            s.user(req);
            Seed.SecKill round = s.seed.sec_kill;
            req.json(round == null ? Json.of("status", 404, "message", "现在没有秒杀活动")
                    : Json.of("status", 200, "message", round.title, "data", window(req, round), "meta", meta(round)));
        });
        r.add("GET", "/client/sec-kill/current/rewards", req -> {
            s.user(req);
            Seed.SecKill round = s.seed.sec_kill;
            List<Object> rewards = new ArrayList<>();
            if (round != null) {
                for (Seed.Product reward : round.rewards) {
                    rewards.add(commodity(req, reward));
                }
            }
            req.json(round == null ? Json.of("status", 404, "message", "现在没有秒杀活动")
                    : Json.of("status", 200, "data", rewards, "meta", meta(round)));
        });
        r.add("GET", "/client/sec-kill/current/rewards/{id}", req -> {
            s.user(req);
            Seed.Product reward = reward(req.var("id"));
            req.json(reward == null ? Json.of("status", 404, "message", "商品不存在")
                    : Json.of("status", 200, "data", commodity(req, reward), "timme", String.valueOf(s.now())));
        });
        r.add("PUT", "/client/sec-kill/current/rewards/{id}/rob", this::rob);
        r.add("GET", "/client/user/user-address", req -> {
            State.User user = s.user(req);
            List<State.Address> list = addresses(user);
            req.json(Json.of("status", "200", "default_id", list.isEmpty() ? 0 : Integer.parseInt(list.get(0).id),
                    "num", list.size(), "data", list));
        });
        r.add("POST", "/client/user/user-address", req -> {
            State.User user = s.user(req);
            if (addresses(user).size() >= MAX_ADDRESSES) {
                req.reply(403, Json.of("status", "403", "message", "最多保存" + MAX_ADDRESSES + "个地址"));
                return;
            }
            State.Address address = new State.Address();
            address.user_id = user.id;
            address.id = s.state.newId();
            if (fill(req, address)) {
                s.state.addresses.put(address.id, address);
            }
        });
        r.add("PUT", "/client/user/user-address/{id}", req -> {
            State.Address address = s.address(s.user(req), req.var("id"));
            if (address == null) {
                req.reply(404, Json.of("status", "404", "message", "地址不存在"));
            } else {
                fill(req, address);
            }
        });
        r.add("DELETE", "/client/user/user-address/{id}", req -> {
            State.Address address = s.address(s.user(req), req.var("id"));
            if (address == null) {
                req.reply(404, Json.of("status", "404", "message", "地址不存在"));
            } else {
                s.state.addresses.remove(address.id);
                req.json(Json.of("status", "200"));
            }
        });
    }

    // ---- lucky draw ----

    private int chancesLeft(State.User user) {
        return s.seed.lottery.chances - s.state.drawsUsed.getOrDefault(user.id, 0);
    }

    private void lottery(Req req) throws IOException {
        State.User user = s.user(req);
        Seed.Lottery lottery = s.seed.lottery;
        if (lottery == null) {
            req.json(Json.of("status", "404", "message", "现在没有抽奖活动"));
            return;
        }
        req.json(Json.of("status", "200", "data", window(req, lottery), "meta", Json.of("lottery_times",
                Math.max(0, chancesLeft(user)), "before_start", String.valueOf(Math.max(0, lottery.start - s.now())))));
    }

    /** Why the user cannot draw now, or null. */
    private String refusal(State.User user) {
        Seed.Lottery lottery = s.seed.lottery;
        if (lottery == null) {
            return "现在没有抽奖活动";
        }
        long now = s.now();
        return now < lottery.start ? "抽奖还未开始" : now >= lottery.end ? "抽奖已结束"
                : chancesLeft(user) <= 0 ? "没有抽奖机会了" : null;
    }

    /** The pending draw of the user, drawn now when there is none: a prize id, or "" for nothing. */
    private String pendingDraw(State.User user) {
        String pending = s.state.pendingDraws.get(user.id);
        if (pending == null) {
            pending = "";
            int roll = s.random.nextInt(100);
            for (Seed.Product prize : s.seed.lottery.prizes) {
                roll -= prize.odds;
                if (roll < 0) {
                    pending = prize.stock > 0 ? prize.id : "";
                    break;
                }
            }
            s.state.pendingDraws.put(user.id, pending);
        }
        return pending;
    }

    private Seed.Product prize(String id) {
        for (Seed.Product prize : s.seed.lottery.prizes) {
            if (prize.id.equals(id)) {
                return prize;
            }
        }
        return null;
    }

    private void tryDraw(Req req) throws IOException {
        State.User user = s.user(req);
        String refusal = refusal(user);
        if (refusal != null) {
            req.json(Json.of("status", "403", "message", refusal));
            return;
        }
        Seed.Product prize = prize(pendingDraw(user));
        req.json(prize == null ? Json.of("status", "400", "message", "没有抽中奖品")
                : Json.of("status", "200", "reward", Json.of("id", prize.id, "title", prize.title,
                "image_url", StandInServer.seedImage(req, prize.image))));
    }

    /** Commits the pending draw: one chance used; a prize won becomes an order to claim. */
    private void confirmDraw(Req req) throws IOException {
        State.User user = s.user(req);
        String refusal = refusal(user);
        if (refusal != null) {
            req.json(Json.of("status", "403", "message", refusal));
            return;
        }
        Seed.Product prize = prize(pendingDraw(user));
        s.state.pendingDraws.remove(user.id);
        s.state.drawsUsed.merge(user.id, 1, Integer::sum);
        State.Order order = null;
        if (prize != null && prize.stock > 0) {
            prize.stock--;
            order = s.newOrder(req, user, prize, "20", "22");
        }
        req.json(Json.of("status", "200", "order", order, "meta", Json.of("lottery_times", chancesLeft(user))));
    }

    /** The show-offs of prizes, newest first. */
    private void winners(Req req) throws IOException {
        int page = StandInServer.pageParam(req);
        List<Object> data = new ArrayList<>();
        for (State.ShowOff showOff : StandInServer.page(s.state.showOffs, page, WINNERS_PER_PAGE)) {
            State.User user = s.state.users.get(showOff.user_id);
            List<String> urls = new ArrayList<>();
            for (String id : showOff.img_ids.split("\\|")) {
                urls.add(StandInServer.imageUrl(req, id));
            }
            data.add(Json.of("id", showOff.id, "user_id", user.id, "user_avatar_url", StandInServer.imageUrl(req, user.avatar_img_id),
                    "mosaic_user_phone", StandInServer.mask(user.phone), "content", showOff.content,
                    "img_ids", showOff.img_ids, "image_urls", urls, "type", "20",
                    "created_at", String.valueOf(showOff.created_at)));
        }
        req.json(Json.of("status", "200", "data", data, "time", String.valueOf(s.now()),
                "meta", StandInServer.pagination(s.state.showOffs.size(), page, WINNERS_PER_PAGE)));
    }

    // ---- seconds-kill ----

    private Map<String, Object> window(Req req, Seed.Window window) {
        return Json.of("id", window.id, "title", window.title, "image_url", StandInServer.seedImage(req, window.image),
                "started_at", String.valueOf(window.start), "end_at", String.valueOf(window.end));
    }

    /** before_start is never negative: "0" once the round has started. */
    private Map<String, Object> meta(Seed.SecKill round) {
        return Json.of("before_start", String.valueOf(Math.max(0, round.start - s.now())),
                "activity_is_end", s.now() >= round.end ? 1 : 0);
    }

    private Seed.Product reward(String id) {
        if (s.seed.sec_kill != null) {
            for (Seed.Product reward : s.seed.sec_kill.rewards) {
                if (reward.id.equals(id)) {
                    return reward;
                }
            }
        }
        return null;
    }

    private String rewardStatus(Seed.Product reward) {
        s.refreshAll();
        Seed.SecKill round = s.seed.sec_kill;
        long now = s.now();
        return now < round.start ? "NOT_READY" : now >= round.end ? "OVER" : reward.stock <= 0 ? "NOTHING" : "READY";
    }

    private Map<String, Object> commodity(Req req, Seed.Product reward) {
        String start = String.valueOf(s.seed.sec_kill.start);
        return Json.of("id", reward.id, "product_title", reward.title, "product_desc", reward.desc,
                "product_price", String.valueOf(reward.price), "product_image_url", StandInServer.seedImage(req, reward.image),
                "product_type", "10", "status", rewardStatus(reward),
                "created_at", start, "updated_at", start);
    }

    /** One reward per user per round, while the round runs and stock lasts; none after its end (404). */
    private void rob(Req req) throws IOException {
        State.User user = s.user(req);
        Seed.Product reward = reward(req.var("id"));
        if (reward == null || "OVER".equals(rewardStatus(reward))) {
            req.json(Json.of("status", 404, "message", reward == null ? "商品不存在" : "秒杀已结束"));
            return;
        }
        for (State.Order order : s.orders(user)) {
            if (s.seed.sec_kill.rewards.contains(order.product) && !"24".equals(order.status)) {
                req.json(Json.of("status", 40305, "message", "每人每场只能秒杀一件"));
                return;
            }
        }
        String status = rewardStatus(reward);
        if (!"READY".equals(status)) {
            req.json(Json.of("status", "NOTHING".equals(status) ? 40303 : 40302,
                    "message", "NOTHING".equals(status) ? "已抢光" : "秒杀还未开始"));
            return;
        }
        reward.stock--;
        req.json(Json.of("status", 200, "message", "抢购成功", "order", s.newOrder(req, user, reward, "10", "10")));
    }

    // ---- address book ----

    private List<State.Address> addresses(State.User user) {
        List<State.Address> list = new ArrayList<>();
        for (State.Address address : s.state.addresses.values()) {
            if (address.user_id.equals(user.id)) {
                list.add(address);
            }
        }
        return list;
    }

    /** Sets the fields from the form and replies; false (and 400) when one is empty. */
    private boolean fill(Req req, State.Address address) throws IOException {
        if (req.param("contact").isEmpty() || req.param("phone").isEmpty() || req.param("address").isEmpty()) {
            req.reply(400, Json.of("status", "400", "message", "请填写完整的收货信息"));
            return false;
        }
        address.contact = req.param("contact");
        address.phone = req.param("phone");
        address.address = req.param("address");
        req.json(Json.of("status", "200", "data", address));
        return true;
    }
}
