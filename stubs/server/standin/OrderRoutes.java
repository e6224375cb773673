// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The user's orders: list, detail, cancel, confirm, claim, address, payment (never paid: no
 * billing service confirms a payment) and the show-off comment of a prize.
 */
class OrderRoutes {

    private final StandInServer s;

    OrderRoutes(StandInServer s, Router r) {
        this.s = s;
        r.add("GET", "/client/user/orders", req -> {
            List<State.Order> orders = s.orders(s.user(req));
            req.json(Json.of("status", "200", "time", s.now(), "data", orders,
                    "meta", StandInServer.pagination(orders.size(), 1, Math.max(1, orders.size()))));
        });
        r.add("GET", "/client/user/orders/{id}", req -> {
            State.Order order = s.order(s.user(req), req.var("id"));
            reply(req, order == null ? "403" : "200", order);
        });
        r.add("PUT", "/client/user/orders/{id}/cancel", req -> {
            State.Order order = s.order(s.user(req), req.var("id"));
            if (order == null || !"10".equals(order.status) && !"30".equals(order.status)) {
                reply(req, "403", order);
                return;
            }
            s.cancel(order, s.now());
            reply(req, "200", order);
        });
        r.add("PUT", "/client/user/orders/{id}/confirm", req -> {
            State.Order order = withAddress(req, "10");
            if (order != null) {
                s.setStatus(order, "30");
                order.should_pay = Integer.parseInt(order.product_price);
                order.confirmed_at = String.valueOf(s.now());
                reply(req, "200", order);
            }
        });
        r.add("PUT", "/client/user/orders/{id}/rewarding", req -> {
            State.Order order = withAddress(req, "22");
            if (order != null) {
                s.setStatus(order, "50");
                order.confirmed_at = String.valueOf(s.now());
                reply(req, "200", order);
            }
        });
        r.add("PUT", "/client/user/orders/{id}/address", req -> {
            State.Order order = withAddress(req, "10", "22");
            if (order != null) {
                reply(req, "200", order);
            }
        });
        r.add("PUT", "/client/user/orders/{id}/payment", this::payment);
        r.add("GET", "/client/user/orders/{id}/pay-status", req -> {
            State.Order order = s.order(s.user(req), req.var("id"));
            req.json(Json.of("status", order == null ? 404 : 200, "pay-status", "false",
                    "message", order == null ? "订单不存在" : "未支付"));
        });
        r.add("POST", "/client/user/orders/{id}/comments", this::showOff);
    }

    private void reply(Req req, String status, State.Order order) throws IOException {
        req.json(Json.of("status", status, "message", "200".equals(status) ? "成功" : "订单状态已变更",
                "data", order, "time", s.now()));
    }

    /**
     * The user's order in one of the states, with the address copied from the user's address
     * book; else replies "403" (state) or "40401" (address) and returns null.
     */
    private State.Order withAddress(Req req, String... states) throws IOException {
        State.User user = s.user(req);
        State.Order order = s.order(user, req.var("id"));
        if (order == null || !List.of(states).contains(order.status)) {
            reply(req, "403", order);
            return null;
        }
        State.Address address = s.address(user, req.param("address_id"));
        if (address == null) {
            req.json(Json.of("status", "40401", "message", "配送信息有误，请重试", "time", s.now()));
            return null;
        }
        StandInServer.setAddress(order, address);
        order.updated_at = String.valueOf(s.now());
        return order;
    }

    /** Records the channel of an unpaid order; the order stays unpaid. */
    private void payment(Req req) throws IOException {
        State.Order order = s.order(s.user(req), req.var("id"));
        String channel = req.param("channel");
        if (order == null || !"30".equals(order.status)) {
            req.json(Json.of("status", "403", "message", "订单状态已变更"));
        } else if (!"1".equals(channel) && !"2".equals(channel)) {
            req.json(Json.of("status", "400", "message", "请选择支付方式"));
        } else {
            order.channel = channel;
            Object wxpay = null;
            if ("1".equals(channel)) {
                String prepay = "wx" + s.now() + order.id;
                String nonce = Long.toHexString(s.random.nextLong());
                String time = String.valueOf(s.now());
                wxpay = Json.of("prepay_id", prepay, "noncestr", nonce, "timestamp", time,
                        "paySign", md5("noncestr=" + nonce + "&prepayid=" + prepay + "&timestamp=" + time));
            }
            req.json(Json.of("status", "200", "order", order, "wxpay", wxpay, "time", s.now()));
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The show-off of a completed prize order: text and 1 to 3 of the user's images ("3|7"). */
    private void showOff(Req req) throws IOException {
        State.User user = s.user(req);
        State.Order order = s.order(user, req.var("id"));
        String content = req.param("content");
        String[] ids = req.param("img_ids").split("\\|");
        if (order == null || !"70".equals(order.status) || !"20".equals(order.product_type) || order.commented == 1) {
            req.json(Json.of("status", "403", "message", "订单状态已变更"));
            return;
        }
        boolean imagesOk = ids.length <= 3;
        for (String id : ids) {
            imagesOk &= s.image(user, id) != null;
        }
        if (content.isEmpty() || !imagesOk) {
            req.json(Json.of("status", "400", "message", "请填写内容并上传图片"));
            return;
        }
        State.ShowOff showOff = new State.ShowOff();
        showOff.id = s.state.newId();
        showOff.user_id = user.id;
        showOff.content = content;
        showOff.img_ids = req.param("img_ids");
        showOff.created_at = s.now();
        s.state.showOffs.add(0, showOff);
        order.commented = 1;
        order.updated_at = String.valueOf(s.now());
        req.json(Json.of("status", "200"));
    }
}
