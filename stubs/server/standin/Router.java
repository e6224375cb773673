// Part of the stand-in for the app's backend API server (see StandInServer).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a request by method and path pattern ("/client/user/orders/{id}": {name} matches one
 * segment). The first route that matches wins, so literal routes go before pattern routes.
 * Handlers run one at a time, under the server's lock.
 */
class Router implements HttpHandler {

    interface Handler {
        void handle(Req req) throws IOException;
    }

    /** Thrown by a handler that needs a user when the token is missing or unknown. */
    static class Unauthorized extends RuntimeException {
    }

    private final List<String[]> patterns = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Object lock;

    Router(Object lock) {
        this.lock = lock;
    }

    void add(String method, String pattern, Handler handler) {
        patterns.add(new String[]{method, pattern});
        handlers.add(handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Req req = new Req(exchange);
            String[] path = exchange.getRequestURI().getPath().split("/");
            for (int i = 0; i < patterns.size(); i++) {
                Map<String, String> vars = match(patterns.get(i), exchange.getRequestMethod(), path);
                if (vars != null) {
                    req.vars = vars;
                    synchronized (lock) {
                        try {
                            handlers.get(i).handle(req);
                        } catch (Unauthorized e) {
                            req.reply(401, Json.of("status", "401", "message", "请先登录"));
                        }
                    }
                    return;
                }
            }
            req.reply(404, Json.of("status", "404", "message", "not found"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> match(String[] route, String method, String[] path) {
        String[] parts = route[1].split("/");
        if (!route[0].equals(method) || parts.length != path.length) {
            return null;
        }
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].startsWith("{")) {
                vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
            } else if (!parts[i].equals(path[i])) {
                return null;
            }
        }
        return vars;
    }
}
