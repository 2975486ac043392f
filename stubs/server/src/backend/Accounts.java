// Stand-in for the app's backend: accounts (guest login, user info, SMS / WeChat login and binding, invite codes) and app config.
package backend;

import static backend.BackendServer.obj;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.State.User;
import com.google.gson.JsonObject;
import java.util.Map;

final class Accounts {
    static final JsonObject CONFIG = BackendServer.load("config.json", JsonObject.class);

    static void register(BackendServer s) {
        State st = s.state;
        s.on("/auth/oauthdetails/mm/guestlogin", r -> info(st.guest(r.s("device_id"))));
        s.on("/auth/oauthdetails/mm/userinfo", r -> {
            // An unknown token is an error so the app logs in again.
            User u = st.find(r.s("token"));
            if (u == null) u = st.find(r.auth());
            if (u == null && r.s("token").isEmpty() && r.auth().isEmpty()) u = st.devices.get(r.s("device_id"));
            if (u == null) throw new Fail(401, "登录已失效，请重新登录");
            return info(u);
        });
        s.on("/auth/code/mm/sms", r -> {
            String mobile = mobile(r), code = String.format("%06d", st.rnd.nextInt(1_000_000));
            st.smsCodes.put(mobile, code);
            System.out.println("[sms] " + mobile + " -> " + code);
            return obj("mobile", mobile, "smscode", code); // no SMS gateway: the code is handed back
        });
        s.on("/auth/smscode/mm/token", r -> info(login(st, r, "phone", checkSms(st, r))));
        s.on("/auth/oauthdetails/mm/wxlogin", r -> info(login(st, r, "wechat", wechatId(r))));
        s.on("/auth/oauthdetails/mm/bindmobile", r -> info(bind(st, r, "phone", checkSms(st, r))));
        s.on("/auth/oauthdetails/mm/bindwx", r -> info(bind(st, r, "wechat", wechatId(r))));
        s.on("/app/makemoneytask/friendinvitecode", r -> {
            User u = r.user(), inviter = st.byInvite(r.s("invitecode"));
            if (inviter == null || inviter == u) throw new Fail(404, "邀请码错误");
            if (!u.invitedBy.isEmpty()) throw new Fail(400, "已填写过邀请码");
            u.invitedBy = inviter.id;
            inviter.addTotal("invited", 1);
            st.add(u, State.RULES.inviteeCoins(), "invitecode");
            return obj("invitecode", inviter.invite, "coins", State.RULES.inviteeCoins());
        });

        s.on("/app/makemoneyadtype/adrellist", r -> CONFIG.get("ads"));
        s.on("/app/makemoneyplatform/platformconfiginfo", r -> CONFIG.get("platform"));
        s.on("/app/makemoneyplatform/androidmodulemarketopenstatus", r -> {
            // No data ("") = ads on; anything else puts the app in audit mode.
            String channel = r.header("appmarketid");
            for (var c : CONFIG.getAsJsonArray("auditChannels")) if (c.getAsString().equals(channel)) return "1";
            return null;
        });
        s.on("/app/makemoneyplatform/versioninfo", r -> {
            JsonObject v = CONFIG.getAsJsonObject("version");
            String have = r.s("versionid").isEmpty() ? "1.0.1" : r.s("versionid");
            int status = newer(v.get("minimum").getAsString(), have) ? 2 : newer(v.get("latest").getAsString(), have) ? 1 : 0;
            return obj("versionupdatestatus", status, "versionid", v.get("latest").getAsString(),
                    "versionurl", v.get("url").getAsString(), "content", v.get("content").getAsString());
        });
    }

    /** UserInfo; the app's model class is missing, so camelCase and lower-case names are both sent. */
    static Map<String, Object> info(User u) {
        State.Reward check = u.rewards.get("check|" + State.today());
        int checked = check != null && check.claimed ? 1 : 0, doubled = check != null && check.doubled ? 1 : 0;
        String money = String.format("%.2f", u.coins / 10000.0);
        return obj("userId", u.id, "userid", u.id, "token", u.token, "coins", u.coins, "money", money,
                "nickname", u.nickname, "nickName", u.nickname, "userName", u.nickname, "username", u.nickname,
                "avatarUrl", u.avatar, "avatarurl", u.avatar, "avatar", u.avatar, "imgurl", u.avatar,
                "inviteCode", u.invite, "invitecode", u.invite, "phone", u.phone, "mobile", u.phone,
                "wechatId", u.wechat, "wechatid", u.wechat, "openid", u.wechat,
                "dailyCheckStatus", checked, "dailycheckstatus", checked,
                "doubleDailyCheckStatus", doubled, "doubledailycheckstatus", doubled, "checkdays", u.checkDays);
    }

    static String mobile(Req r) {
        String m = r.s("mobile");
        if (!m.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        return m;
    }

    static String checkSms(State st, Req r) {
        String m = mobile(r), code = st.smsCodes.get(m);
        if (code == null || !code.equals(r.s("smscode"))) throw new Fail(400, "验证码错误");
        st.smsCodes.remove(m);
        return m;
    }

    /** The WeChat auth code stands for the WeChat account (no WeChat server to ask). */
    static String wechatId(Req r) {
        if (r.s("code").isEmpty()) throw new Fail(400, "缺少微信授权码");
        return "wx_" + r.s("code");
    }

    static User owner(State st, String kind, String value) {
        return st.users.values().stream().filter(u -> value.equals(kind.equals("phone") ? u.phone : u.wechat)).findFirst().orElse(null);
    }

    static void set(User u, String kind, String value) {
        if (kind.equals("phone")) u.phone = value;
        else { u.wechat = value; u.nickname = "微信用户" + u.id; u.avatar = "http://avatar.example/" + u.id + ".png"; }
    }

    /** Log in by phone / WeChat: the account holding it, else the guest (guesttoken or Authorization) takes it on. */
    static User login(State st, Req r, String kind, String value) {
        User acct = owner(st, kind, value), guest = st.find(r.header("guesttoken"));
        if (guest == null) guest = st.find(r.auth());
        if (acct == null) {
            acct = guest != null && (kind.equals("phone") ? guest.phone : guest.wechat).isEmpty() ? guest : st.newUser();
            set(acct, kind, value);
        }
        return acct;
    }

    static User bind(State st, Req r, String kind, String value) {
        User u = r.user(), other = owner(st, kind, value);
        if (other != null && other != u) throw new Fail(409, kind.equals("phone") ? "该手机号已绑定其他账号" : "该微信已绑定其他账号");
        set(u, kind, value);
        return u;
    }

    /** a > b for dotted versions. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    static int num(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d.substring(0, Math.min(d.length(), 6)));
    }
}
