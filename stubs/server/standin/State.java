// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the app's calls create or change, in memory. Ids are numbers from one counter. */
public class State {

    public static class User {
        public String id, phone, password, type = "10", status = "10", audit_deny_reason = "", accept_push = "10";
        public String avatar_img_id, push_id, recommend_phone, center_id, contract_front, contract_back;
        public String baby_name = "", baby_nickname = "", baby_gender = "", baby_birthday = "", email = "";
    }

    /** Field names are the JSON keys of the app's OrderResult. */
    public static class Order {
        public String id, serials, status, status_text, user_id, product_id, product_title, product_type;
        public String product_image_url, product_desc, product_price;
        public int should_pay;
        public String paid_price, address_id, address, contact, contact_phone, channel, channel_serials;
        public String deliver, deliver_serials, created_at, payed_at, canceled_at, confirmed_at, settled_at;
        public String delivered_at, updated_at;
        public int commented;

        /** The seed product the order was made for (its stock goes back when a sec-kill order ends). */
        transient Seed.Product product;
    }

    static final Map<String, String> STATUS_TEXTS = Map.of("10", "待确认", "20", "已确认", "22", "待领奖",
            "24", "已取消", "30", "待支付", "40", "已超时", "50", "待发货", "60", "已发货", "70", "已完成");

    static class Image {
        String id, user_id, type;
        byte[] data;
    }

    /** Field names are the JSON keys of AddressList.data. */
    static class Address {
        String id, contact, phone, address;
        transient String user_id;
    }

    /** Field names are the JSON keys of CertificateInfo; status 10 none, 20 making, 30 ready, 40 failed. */
    static class Cert {
        String id, user_id, avatar_image_id, cert_image_id, cert_image_url;
        int status = 10;
        /** The image made, shown once the certificate is ready; null when the photo was no image. */
        transient String made;
        transient int polls;
    }

    /** A show-off comment on a completed prize order. */
    static class ShowOff {
        String id, user_id, content, img_ids;
        long created_at;
    }

    /** A baby selection entry. */
    static class Entry {
        String id, user_id, image_id, declaration;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    /** phone + "|" + purpose -> {code, expiry epoch seconds}. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    /** client id -> first activation time. */
    final Map<String, Long> clients = new HashMap<>();
    final Map<String, Image> images = new HashMap<>();
    final Map<String, Address> addresses = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** user id -> certificate. */
    final Map<String, Cert> certs = new HashMap<>();
    final List<ShowOff> showOffs = new ArrayList<>();
    /** user id -> entry. */
    final Map<String, Entry> entries = new LinkedHashMap<>();
    /** teacher id -> ids of the users voting for that teacher. */
    final Map<String, Set<String>> votes = new HashMap<>();
    final List<Map<String, String>> applications = new ArrayList<>();
    /** {phone, content, reply} of each live comment, oldest first. */
    final List<String[]> liveComments = new ArrayList<>();
    final Map<String, Integer> drawsUsed = new HashMap<>();
    /** user id -> the pending draw: a prize id, or "" when nothing was won. */
    final Map<String, String> pendingDraws = new HashMap<>();
    final Map<String, Integer> awardsClaimed = new HashMap<>();
    private int nextId = 1;

    String newId() {
        return String.valueOf(nextId++);
    }
}
