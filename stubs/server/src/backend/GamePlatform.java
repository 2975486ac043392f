// Stand-in for the mini-game platform's server (a game's server, not rebuilt): guest game accounts and their tokens, game tokens, a game-centre layout with a few games and a plain page for each game.
package backend;

import static backend.BackendServer.obj;

import backend.BackendServer.Raw;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The platform's own envelopes: logins and layouts answer {respCommon:{ret, msg, payload}, ...} (ret 0 = done), the game token
 * {code, msg, data} (code 0 = done). The account calls come as forms (device_id, token, restore_payload); the layout and token
 * calls send JSON, which is not read: every game-info request gets all the games. A game's page is /h5game/<game id>.
 */
final class GamePlatform {
    static final String[][] GAMES = {{"g2048", "2048"}, {"snake", "贪吃蛇"}, {"tetris", "俄罗斯方块"}, {"sudoku", "数独"}, {"gomoku", "五子棋"}};
    static final String PAYLOAD = "layout-main-1";

    static final class Account {
        final long uid;
        final String payload = UUID.randomUUID().toString();
        String token;
        Account(long uid) { this.uid = uid; }
    }

    final Map<String, Account> byDevice = new HashMap<>(), byToken = new HashMap<>(), byPayload = new HashMap<>();
    long nextUid = 100001;

    static void register(BackendServer s) {
        GamePlatform g = new GamePlatform();
        s.on("/xyx_sdk/user/tourist_login", r -> {
            Account a = g.byDevice.get(r.s("device_id"));
            if (a == null) {
                a = new Account(g.nextUid++);
                g.byPayload.put(a.payload, a);
                if (!r.s("device_id").isEmpty()) g.byDevice.put(r.s("device_id"), a);
            }
            return new Raw(obj("respCommon", ret(0, "success"), "userInfo", g.userInfo(g.issue(a))));
        });
        s.on("/xyx_sdk/user/auth_login", r -> {
            Account a = g.byPayload.get(r.s("restore_payload"));
            if (a == null) return new Raw(obj("respCommon", ret(1, "unknown restore payload")));
            return new Raw(obj("respCommon", ret(0, "success"), "userInfo", g.userInfo(g.issue(a))));
        });
        s.on("/xyx_sdk/user/refresh_token", r -> {
            Account a = g.byToken.get(r.s("token"));
            if (a == null) return new Raw(obj("respCommon", ret(1, "unknown token")));
            return new Raw(obj("respCommon", ret(0, "success"), "refreshToken", g.issue(a).token, "restorePayload", a.payload));
        });
        s.on("/v1/thirdgame/getToken", r -> new Raw(obj("code", 0, "msg", "success", "data", obj("cmcp",
                obj("game_token", "gt-" + UUID.randomUUID(), "expire_time", System.currentTimeMillis() / 1000 + 7200)))));
        s.on("/aixtask/get_stats", r -> new Raw(obj("code", 0, "msg", "success", "data", obj())));
        s.on("/operate/layout/config", r -> new Raw(layout(r.header("Host"))));
        s.on("/operate/layout/config/part", r -> new Raw(layout(r.header("Host"))));
        s.on("/operate/layout/games", r -> new Raw(obj("respCommon", ret(0, "success"), "data", games(r.header("Host")), "orderVersion", 1)));
        s.on("/h5game/*", r -> {
            for (String[] game : GAMES) {
                if (game[0].equals(r.tail)) return new Raw("<!doctype html><meta charset=utf-8><title>" + game[1] + "</title><h1>" + game[1] + "</h1>");
            }
            throw new BackendServer.Fail(404, "no such game: " + r.tail);
        });
    }

    /** A new token for the account; its old one stops working. */
    Account issue(Account a) {
        if (a.token != null) byToken.remove(a.token);
        a.token = "gk-" + UUID.randomUUID();
        byToken.put(a.token, a);
        return a;
    }

    Map<String, Object> userInfo(Account a) {
        return obj("uid", a.uid, "token", a.token, "restorePayLoad", a.payload);
    }

    static Map<String, Object> ret(int ret, String msg) {
        return obj("ret", ret, "msg", msg, "payload", PAYLOAD);
    }

    /** The main scene: a ranking card and a 1+3 card over the same games, each card with its description. */
    static Map<String, Object> layout(String host) {
        List<String> ids = new ArrayList<>();
        for (String[] game : GAMES) ids.add(game[0]);
        return obj("respCommon", ret(0, "success"), "layout", List.of(obj("id", "rank-1", "view", "ranking", "data", obj("title", "热门排行", "data", ids)),
                obj("id", "onethree-1", "view", "onethree", "data", obj("title", "精选游戏", "data", ids))), "data", games(host), "orderVersion", 1);
    }

    /** Every game, its page on this server (as the client reached it). */
    static List<Object> games(String host) {
        List<Object> list = new ArrayList<>();
        for (String[] game : GAMES) list.add(obj("info", obj("gameId", game[0], "name", game[1], "iconUrlSquare", "", "gameUrl", "http://" + host + "/h5game/" + game[0])));
        return list;
    }
}
