// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Stands in for the app's backend API server: a program of its own (or started inside a test on a
 * free port) that keeps its state in memory and starts from the seed data file.
 * Run: java -cp <classes>:gson.jar standin.StandInServer [port] [seed.json]
 */
public class StandInServer {

    /** Orders awaiting confirmation or payment expire after this many seconds. */
    static final long ORDER_WINDOW = 900;

    final Seed seed;
    final State state = new State();
    final Random random = new SecureRandom();
    private final Router router = new Router(this);
    private final long startedAt;
    private long clockOffset;
    private HttpServer server;

    public StandInServer() throws IOException {
        this("stubs/server/seed.json");
    }

    public StandInServer(String seedPath) throws IOException {
        System.setProperty("java.awt.headless", "true");
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = Json.GSON.fromJson(reader, Seed.class);
        }
        startedAt = now();
        for (Seed.Window window : new Seed.Window[]{seed.lottery, seed.sec_kill, seed.baby_selection, seed.teacher_selection}) {
            if (window != null) {
                window.start = startedAt + window.starts_in;
                window.end = window.start + window.lasts;
            }
        }
        for (Seed.SeedUser seedUser : seed.users) {
            State.User user = new State.User();
            user.id = state.newId();
            user.phone = seedUser.phone;
            user.password = seedUser.password;
            user.type = seedUser.type;
            user.status = seedUser.status;
            user.audit_deny_reason = seedUser.audit_deny_reason != null ? seedUser.audit_deny_reason : "";
            user.center_id = seedUser.center_id;
            user.baby_name = seedUser.baby_name != null ? seedUser.baby_name : "";
            state.users.put(user.id, user);
        }
        if (seed.live != null) {
            for (Seed.LiveComment comment : seed.live.comments) {
                state.liveComments.add(new String[]{comment.phone, comment.content, comment.reply});
            }
        }
        new HomeRoutes(this, router);
        new UserRoutes(this, router);
        new OrderRoutes(this, router);
        new ClubRoutes(this, router);
        new ActRoutes(this, router);
    }

    /** Starts listening on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", router);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(args.length > 1 ? args[1] : "stubs/server/seed.json");
        int port = standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 8545);
        System.out.println("[stand-in] listening on http://127.0.0.1:" + port);
    }

    // ---- for tests: what a test must read ----

    /** The SMS code last issued for the phone; purpose "register" or "forget-password". */
    public synchronized String smsCode(String phone, String purpose) {
        String[] code = state.smsCodes.get(phone + "|" + purpose);
        return code == null ? null : code[0];
    }

    /** The text of the captcha image last issued for the client id. */
    public synchronized String captcha(String cid) {
        return state.captchas.get(cid);
    }

    public synchronized State.User user(String phone) {
        for (State.User user : state.users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user's orders, newest first, with expiry and delivery brought up to date. */
    public synchronized List<State.Order> orders(String phone) {
        return orders(user(phone));
    }

    /** Moves the server's clock forward (order expiry, delivery, activity windows). */
    public synchronized void passTime(long seconds) {
        clockOffset += seconds;
    }

    /** Sets what the user's next draw wins: a prize id, or "" for nothing (the test's dice). */
    public synchronized void nextDraw(String phone, String prizeId) {
        state.pendingDraws.put(user(phone).id, prizeId);
    }

    // ---- shared by the routes ----

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** The user of the request's token; a missing or unknown token answers 401. */
    State.User user(Req req) {
        State.User user = optUser(req);
        if (user == null) {
            throw new Router.Unauthorized();
        }
        return user;
    }

    /** The user of the token, or null without a token; an unknown token still answers 401. */
    State.User optUser(Req req) {
        String token = req.param("access_token");
        if (token.isEmpty()) {
            return null;
        }
        State.User user = state.tokens.get(token);
        if (user == null) {
            throw new Router.Unauthorized();
        }
        return user;
    }

    String newToken(State.User user) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        state.tokens.put(token, user);
        return token;
    }

    static boolean isMember(State.User user) {
        return "20".equals(user.type) || "30".equals(user.type);
    }

    /** A seed image, drawn by the server from its name. */
    static String seedImage(Req req, String name) {
        return name == null ? null : req.host() + "/images/seed/" + name + ".png";
    }

    static String imageUrl(Req req, String imageId) {
        return imageId == null ? null : req.host() + "/images/uploads/" + imageId;
    }

    static String mask(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    Seed.Center center(String id) {
        for (Seed.Center center : seed.centers) {
            if (center.id.equals(id)) {
                return center;
            }
        }
        return null;
    }

    /** The user's own uploaded image with that id, or null. */
    State.Image image(State.User user, String id) {
        State.Image image = state.images.get(id);
        return image != null && image.user_id.equals(user.id) ? image : null;
    }

    /** Links to the web page's share bridge; jsUrl is a script expression for the shared URL. */
    static String shareLinks(String jsUrl) {
        return "<p><a href=\"javascript:window.rompnrollweb.shareToWX(" + jsUrl + ")\">微信好友</a> "
                + "<a href=\"javascript:window.rompnrollweb.shareToWXQ(" + jsUrl + ")\">朋友圈</a> "
                + "<a href=\"javascript:window.rompnrollweb.shareToQQ(" + jsUrl + ")\">QQ</a></p>";
    }

    State.Address address(State.User user, String id) {
        State.Address address = state.addresses.get(id);
        return address != null && address.user_id.equals(user.id) ? address : null;
    }

    /** The first address of the user, which is the default one. */
    State.Address defaultAddress(State.User user) {
        for (State.Address address : state.addresses.values()) {
            if (address.user_id.equals(user.id)) {
                return address;
            }
        }
        return null;
    }

    /** A list reply's pagination, pages from 1. */
    static Object pagination(int total, int page, int perPage) {
        return Json.of("pagination", Json.of("total", total, "count", Math.max(0, Math.min(perPage, total - (page - 1) * perPage)),
                "per_page", String.valueOf(perPage), "current_page", String.valueOf(page),
                "total_pages", String.valueOf((total + perPage - 1) / perPage)));
    }

    static <T> List<T> page(List<T> all, int page, int perPage) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * perPage));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + perPage)));
    }

    static int pageParam(Req req) {
        try {
            return Math.max(1, Integer.parseInt(req.param("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    // ---- orders ----

    State.Order newOrder(Req req, State.User user, Seed.Product product, String type, String status) {
        State.Order order = new State.Order();
        long now = now();
        order.id = state.newId();
        order.serials = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000)) + order.id;
        order.user_id = user.id;
        order.product = product;
        order.product_id = product.id;
        order.product_title = product.title;
        order.product_desc = product.desc;
        order.product_type = type;
        order.product_image_url = seedImage(req, product.image);
        order.product_price = String.valueOf(product.price);
        order.created_at = String.valueOf(now);
        setStatus(order, status);
        State.Address address = defaultAddress(user);
        if (address != null) {
            setAddress(order, address);
        }
        state.orders.put(order.id, order);
        return order;
    }

    void setStatus(State.Order order, String status) {
        order.status = status;
        order.status_text = State.STATUS_TEXTS.get(status);
        order.updated_at = String.valueOf(now());
    }

    static void setAddress(State.Order order, State.Address address) {
        order.address_id = address.id;
        order.address = address.address;
        order.contact = address.contact;
        order.contact_phone = address.phone;
    }

    /** Brings the order up to the clock: unconfirmed or unpaid orders expire, claimed prizes ship. */
    State.Order refresh(State.Order order) {
        long now = now();
        long created = Long.parseLong(order.created_at);
        if (("10".equals(order.status) || "30".equals(order.status)) && now >= created + ORDER_WINDOW) {
            cancel(order, created + ORDER_WINDOW);
        }
        if ("50".equals(order.status) && now >= Long.parseLong(order.confirmed_at) + seed.delivery.ship_after) {
            setStatus(order, "60");
            order.delivered_at = String.valueOf(Long.parseLong(order.confirmed_at) + seed.delivery.ship_after);
            order.deliver = seed.delivery.company;
            order.deliver_serials = "SF" + order.serials;
        }
        if ("60".equals(order.status) && now >= Long.parseLong(order.confirmed_at) + seed.delivery.done_after) {
            setStatus(order, "70");
            order.settled_at = String.valueOf(Long.parseLong(order.confirmed_at) + seed.delivery.done_after);
        }
        return order;
    }

    /** Brings every order up to the clock, so expired sec-kill orders give their stock back. */
    void refreshAll() {
        for (State.Order order : state.orders.values()) {
            refresh(order);
        }
    }

    /** Cancels the order; a sec-kill reward goes back into stock. */
    void cancel(State.Order order, long at) {
        setStatus(order, "24");
        order.canceled_at = String.valueOf(at);
        if ("10".equals(order.product_type)) {
            order.product.stock++;
        }
    }

    /** The user's orders, newest first, each brought up to the clock. */
    List<State.Order> orders(State.User user) {
        List<State.Order> list = new ArrayList<>();
        for (State.Order order : state.orders.values()) {
            if (user != null && order.user_id.equals(user.id)) {
                list.add(0, refresh(order));
            }
        }
        return list;
    }

    /** The user's own order with that id, brought up to the clock, or null. */
    State.Order order(State.User user, String id) {
        State.Order order = state.orders.get(id);
        return order != null && order.user_id.equals(user.id) ? refresh(order) : null;
    }
}
