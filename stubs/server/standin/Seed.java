// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import java.util.List;

/**
 * The seed data file (stubs/server/seed.json): what the app cannot create. Windows are given in
 * seconds relative to the server's start (starts_in, lasts). Prices are fen.
 */
class Seed {

    List<Center> centers;
    List<Article> articles;
    List<Carousel> carousel;
    Version version;
    Lottery lottery;
    SecKill sec_kill;
    Selection baby_selection;
    Selection teacher_selection;
    List<Teacher> teachers;
    Live live;
    Recommend recommend;
    Product certificate;
    Delivery delivery;
    List<SeedUser> users;

    static class Center {
        String id, name, province, city;
    }

    static class Article {
        String id, title, image, level, date, body;
        boolean club;
    }

    static class Carousel {
        String id, article_id, title, image, level;
    }

    static class Version {
        int newest_code, min_code;
        String name, title, url, platform, pkg_source, productid;
        List<String> notes;
    }

    /** An activity with a time window; start and end are epoch seconds set at load. */
    static class Window {
        String id, title, image;
        long starts_in, lasts;
        transient long start, end;
    }

    static class Lottery extends Window {
        int chances;
        List<Product> prizes;
    }

    static class SecKill extends Window {
        List<Product> rewards;
    }

    static class Selection extends Window {
        List<String> centers;
    }

    /** A product: a prize (odds in percent), a sec-kill reward, an award or the certificate. */
    static class Product {
        String id, title, desc, image;
        long price;
        int stock, odds;
    }

    static class Teacher {
        String id, center_id, name, chinese_name, desc, avatar, cert;
    }

    static class Live {
        String id, name, desc, delete_js;
        double width_height_scale;
        List<LiveComment> comments;
    }

    static class LiveComment {
        String phone, content, reply;
    }

    static class Recommend {
        String image, share_title, share_body, share_msg;
        int chances_per_user;
        List<Product> awards;
    }

    static class Delivery {
        String company;
        long ship_after, done_after;
    }

    static class SeedUser {
        String phone, password, type, status, audit_deny_reason, center_id, baby_name;
    }
}
