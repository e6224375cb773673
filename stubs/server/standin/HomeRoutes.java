// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Client activation, version check, home feed, articles and images. */
class HomeRoutes {

    private static final int PER_PAGE = 5;

    private final StandInServer s;

    HomeRoutes(StandInServer s, Router r) {
        this.s = s;
        r.add("POST", "/client/app/active", this::active);
        r.add("GET", "/client/app/version", this::version);
        r.add("GET", "/client/app/download-link", this::downloadPage);
        r.add("GET", "/client/index", req -> req.json(Json.of("status", "200", "meta",
                StandInServer.pagination(articles(false).size(), StandInServer.pageParam(req), PER_PAGE),
                "news", news(req, false), "carousel", carousel(req))));
        r.add("GET", "/client/index/carousel", req -> req.json(Json.of("status", "200", "images", carousel(req))));
        r.add("GET", "/client/articles/club", req -> {
            s.user(req);
            req.json(Json.of("status", "200", "meta",
                    StandInServer.pagination(articles(true).size(), StandInServer.pageParam(req), PER_PAGE),
                    "data", news(req, true)));
        });
        r.add("GET", "/client/articles/{id}", this::articlePage);
        r.add("POST", "/common/image/upload", this::upload);
        r.add("GET", "/images/uploads/{id}", req -> {
            State.Image image = s.state.images.get(req.var("id"));
            if (image == null) {
                req.send(404, "text/plain", new byte[0]);
            } else {
                req.send(200, image.type, image.data);
            }
        });
        r.add("GET", "/images/seed/{name}", req -> req.send(200, "image/png",
                Images.named(req.var("name").replace(".png", ""), 640, 360)));
        r.add("GET", "/images/logo96x96.png", req -> req.send(200, "image/png", Images.named("logo", 96, 96)));
    }

    private void active(Req req) throws IOException {
        String cid = req.header("CID");
        if (cid == null || !s.state.clients.containsKey(cid)) {
            cid = Long.toHexString(s.random.nextLong());
            s.state.clients.put(cid, s.now());
        }
        req.json(Json.of("status", "200", "cid", cid, "active_time", String.valueOf(s.state.clients.get(cid)),
                "server_time", String.valueOf(s.now())));
    }

    /** "A" up to date, "O" a newer version exists, "E" older than the minimum: update forced. */
    private void version(Req req) throws IOException {
        Seed.Version v = s.seed.version;
        int client;
        try {
            client = Integer.parseInt(req.header("VERSION").trim());
        } catch (RuntimeException e) {
            client = v.newest_code; // no version sent: nothing to compare
        }
        String status = client < v.min_code ? "E" : client < v.newest_code ? "O" : "A";
        req.json(Json.of("status", status, "productid", v.productid, "versionid", String.valueOf(v.newest_code),
                "newest", "A".equals(status) ? null : Json.of("url", req.host() + v.url,
                        "version_id", String.valueOf(v.newest_code), "version", v.name, "title", v.title,
                        "desc", String.join("|||", v.notes), "pkg_source", v.pkg_source, "platform", v.platform)));
    }

    private void downloadPage(Req req) throws IOException {
        Seed.Version v = s.seed.version;
        req.html(v.title, "<p>" + v.name + "</p><p>" + String.join("<br>", v.notes) + "</p><p><a href=\""
                + req.host() + v.url + "\">下载</a></p>");
    }

    private List<Seed.Article> articles(boolean club) {
        List<Seed.Article> list = new ArrayList<>();
        for (Seed.Article article : s.seed.articles) {
            if (article.club == club) {
                list.add(article);
            }
        }
        return list;
    }

    private List<Map<String, Object>> news(Req req, boolean club) {
        List<Map<String, Object>> news = new ArrayList<>();
        for (Seed.Article a : StandInServer.page(articles(club), StandInServer.pageParam(req), PER_PAGE)) {
            news.add(Json.of("id", a.id, "title", a.title, "image_url", StandInServer.seedImage(req, a.image),
                    "updated_at", a.date, "level", a.level));
        }
        return news;
    }

    private List<Map<String, Object>> carousel(Req req) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (Seed.Carousel c : s.seed.carousel) {
            ads.add(Json.of("id", c.article_id, "image_url", StandInServer.seedImage(req, c.image),
                    "url", req.host() + "/client/articles/" + c.article_id, "title", c.title, "level", c.level));
        }
        return ads;
    }

    private void articlePage(Req req) throws IOException {
        for (Seed.Article a : s.seed.articles) {
            if (a.id.equals(req.var("id"))) {
                req.html(a.title, "<p>" + a.date + "</p><img width=\"100%\" src=\"" + StandInServer.seedImage(req, a.image)
                        + "\"><p>" + a.body.replace("\n", "</p><p>") + "</p>"
                        + StandInServer.shareLinks("location.href.split('?')[0]"));
                return;
            }
        }
        req.send(404, "text/html", "<p>not found</p>".getBytes());
    }

    private void upload(Req req) throws IOException {
        State.User user = s.user(req);
        byte[] data = req.files.get("file");
        if (data == null || data.length == 0) {
            req.json(Json.of("status", "400", "message", "没有图片"));
            return;
        }
        State.Image image = new State.Image();
        image.id = s.state.newId();
        image.user_id = user.id;
        image.data = data;
        image.type = data.length > 1 && data[0] == (byte) 0x89 && data[1] == 'P' ? "image/png" : "image/jpeg";
        s.state.images.put(image.id, image);
        req.json(Json.of("status", "200", "img_id", image.id, "img_url", StandInServer.imageUrl(req, image.id)));
    }
}
