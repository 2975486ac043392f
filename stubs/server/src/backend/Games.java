// Stand-in for the app's backend: lotteries (turntable XYDZP, slot machine XLHJ, scratch card), the win-a-phone wheel and the morning/evening clock-in.
package backend;

import static backend.BackendServer.obj;
import static backend.State.RULES;
import static backend.State.today;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import backend.State.Cell;
import backend.State.Lottery;
import backend.State.Reward;
import backend.State.User;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Games {
    static void register(BackendServer s) {
        State st = s.state;
        // ---- lotteries ----
        s.on("/app/makemoneylottery/lotterylist", r -> List.of(info(r.user(), lottery(r.s("code")))));
        s.on("/app/makemoneylottery/newlottery", r -> {
            User u = r.user();
            Lottery l = lottery(r.i("lotteryid", 0));
            if (l.code().equals("GGK")) throw new Fail(400, "刮刮卡请使用刮卡接口");
            if (residue(u, l) <= 0) throw new Fail(1001, "今日抽奖次数已用完");
            u.inc("draw|" + l.code());
            u.addTotal("draw|" + l.code(), 1);
            int coins = st.draw(l.prizes());
            Reward w = st.item(u, coins, coins > 0, l.code());
            Map<String, Object> m = info(u, l);
            m.putAll(obj("id", w.id, "lotteryid", l.id(), "coins", coins, "isdouble", coins > 0 ? 1 : 0,
                    "name", coins > 0 ? coins + "金币" : "谢谢参与", "info", reels(st, l, coins)));
            return m;
        });
        s.on("/app/makemoneylottery/redeem/*", r -> {
            User u = r.user();
            Lottery l = lottery(Integer.parseInt(r.tail.replaceAll("\\D", "0")));
            if (u.n("redeem|" + l.code()) >= l.redeemtimes()) throw new Fail(1003, "今日兑换次数已用完");
            u.inc("redeem|" + l.code());
            return info(u, l);
        });
        s.on("/app/makemoneylottery/item/fetchcoins", r -> {
            User u = r.user();
            Reward w = u.rewards.get("item|" + r.i("lotteryitemid", 0));
            if (w == null) throw new Fail(404, "奖品不存在");
            if (!w.claimed && w.source.equals("GGK")) u.inc("draw|GGK"); // a scratched card is used up once claimed
            return st.claimed(u, w, r.i("isdouble", 0) == 1);
        });
        s.on("/app/makemoneylottery/stage/fetchcoins/security", r -> {
            User u = r.user();
            Lottery l = lottery(r.i("lotteryid", 0));
            int stage = r.i("stage", 0);
            boolean known = false;
            for (int x : l.stages()) known |= x == stage;
            if (!known) throw new Fail(400, "宝箱不存在");
            if (u.n("draw|" + l.code()) < stage) throw new Fail(1004, "今日抽奖" + stage + "次后才能开启");
            return obj("coins", st.claim(u, st.reward(u, "stage|" + today() + "|" + l.code() + "|" + stage, stage, false, l.code() + " box"), false));
        });
        s.on("/app/makemoneylottery/gglottery", r -> {
            User u = r.user();
            Lottery l = lottery("GGK");
            Reward card = u.rewards.get("ggk|" + today());
            if (card == null || card.claimed) { // a new card, if any are left today
                if (u.n("draw|GGK") >= l.inittimes()) throw new Fail(1230, "今天的刮奖次数已用完，明天再来哦");
                int coins = st.draw(l.prizes());
                card = st.item(u, coins, coins > 0, "GGK");
                card.info = scratchIcons(st, card.coins > 0);
                u.rewards.put("ggk|" + today(), card);
            }
            int used = u.n("draw|GGK"), max = 0;
            for (int[] p : l.prizes()) max = Math.max(max, p[0]);
            List<?> icons = (List<?>) card.info;
            return obj("lotteryitemid", card.id, "coins", card.coins, "maxcoins", max, "icon", ((Map<?, ?>) icons.get(8)).get("icon"),
                    "iconlist", icons.subList(0, 8), "isdouble", card.coins > 0 ? "1" : "0", "residuetimes", l.inittimes() - used,
                    "inittimes", l.inittimes(), "display", 0, "first", used == 0 ? 1 : 0, "win", card.coins > 0 ? 1 : 0);
        });
        s.on("/app/makemoneylottery/item/*", r -> {
            User u = r.user();
            Reward w = u.rewards.get("item|" + r.tail);
            if (w == null) throw new Fail(404, "奖品不存在");
            if (w.claimed) throw new Fail(400, "奖品已领取");
            u.rewards.remove("item|" + r.tail);
            if (w.source.equals("GGK")) u.inc("draw|GGK"); // a dropped card still counts as used
            return obj("id", w.id);
        });

        // ---- win-a-phone wheel ----
        s.on("/app/makemoneywheelphone/homepage", r -> {
            User u = r.user();
            LocalDate start = signStart(u);
            List<Object> signs = new ArrayList<>();
            for (int i = 0; i < RULES.wheel().sign().length; i++) {
                Cell c = RULES.wheel().sign()[i];
                LocalDate d = start.plusDays(i);
                signs.add(obj("count", c.count(), "current", d.equals(today()) ? 1 : 0, "day", d.toString(), "dayorder", i + 1, "name", c.name(),
                        "signflag", u.rewards.containsKey("sign|" + d) ? 1 : 0, "type", c.type(), "bigtype", c.bigtype()));
            }
            int direct = RULES.wheel().free() + u.n("wheelredeem") - u.n("wheeldraw");
            return obj("signlist", signs, "userinfo", obj("daycanredeemtimes", RULES.wheel().redeems() - u.n("wheelredeem"),
                    "daydirecttimes", direct, "dayfreetimes", RULES.wheel().free(), "dayredeemtimes", u.n("wheelredeem"), "dayresiduetimes", direct,
                    "papercount", u.paper, "papercountlimit", RULES.wheel().paperLimit(), "phonechipcount", u.chips,
                    "phonechipcountlimit", RULES.wheel().chipLimit(), "userid", Integer.parseInt(u.id), "vipcard", u.vipcard,
                    "signflag", u.rewards.containsKey("sign|" + today()) ? 1 : 0));
        });
        s.on("/app/makemoneywheelphone/wheelpage", r -> {
            List<Object> cells = new ArrayList<>();
            for (Cell c : RULES.wheel().cells()) cells.add(cell(c, 0));
            cells.add(cell(RULES.wheel().abandon(), 0));
            return cells;
        });
        s.on("/app/makemoneywheelphone/lottery", r -> {
            User u = r.user();
            if (u.vipcard == 1) u.vipcard = 0; // the VIP card buys one draw
            else if (RULES.wheel().free() + u.n("wheelredeem") - u.n("wheeldraw") <= 0) throw new Fail(1001, "今日抽奖次数已用完");
            else u.inc("wheeldraw");
            return win(st, u, st.pick(RULES.wheel().cells()));
        });
        s.on("/app/makemoneywheelphone/abandonvipcard", r -> {
            User u = r.user();
            if (u.vipcard != 1) throw new Fail(400, "没有VIP特权卡");
            u.vipcard = 0;
            return win(st, u, RULES.wheel().abandon());
        });
        s.on("/app/makemoneywheelphone/redeem", r -> {
            User u = r.user();
            if (u.n("wheelredeem") >= RULES.wheel().redeems()) throw new Fail(1003, "今日兑换次数已用完");
            return obj("dayredeemtimes", u.inc("wheelredeem"));
        });
        s.on("/app/makemoneywheelphone/sign", r -> {
            User u = r.user();
            if (u.rewards.containsKey("sign|" + today())) throw new Fail(400, "今天已签到");
            Cell c = RULES.wheel().sign()[(int) (today().toEpochDay() - signStart(u).toEpochDay())];
            Reward w = st.reward(u, "sign|" + today(), c.bigtype() == 3 ? (int) c.count() : 0, false, "phone wheel sign-in");
            st.claim(u, w, false);
            if (c.bigtype() != 3) gain(u, c);
            Map<String, Object> m = cell(c, 0);
            m.put("day", today().toString());
            return m;
        });
        BackendServer.Handler fetch = r -> {
            User u = r.user();
            Reward w = u.rewards.get("item|" + r.i("coinsid", 0));
            if (w == null || !w.source.equals("phone wheel")) throw new Fail(404, "奖励不存在");
            return obj("coins", st.claim(u, w, r.i("isdouble", 0) == 1));
        };
        s.on("/app/makemoneywheelphone/fetchcoins", fetch);
        s.on("/app/makemoneywheelphone/fetchcoins/security", fetch);

        // ---- morning / evening clock-in ----
        s.on("/app/makemoneymorningeveningclock/morningeveninginfo", r -> {
            User u = r.user();
            int type = clockType(r);
            LocalDate week = today().with(DayOfWeek.MONDAY);
            int days = 0;
            for (LocalDate d = week; !d.isAfter(today()); d = d.plusDays(1)) if (u.clocks.containsKey(d + "|" + type)) days++;
            List<Object> boxes = new ArrayList<>();
            int[][] rule = RULES.clock().boxes();
            for (int i = 0; i < rule.length; i++) {
                int boxid = type * 10 + i + 1;
                Reward w = u.rewards.get("box|" + week + "|" + boxid);
                boxes.add(obj("boxid", boxid, "clockdays", rule[i][0], "coins", rule[i][1], "isdouble", 1,
                        "status", w != null && w.claimed ? 2 : days >= rule[i][0] ? 1 : 3));
            }
            String[] m = RULES.clock().morning(), e = RULES.clock().evening();
            return obj("clocktype", type, "totalclocknum", u.total("clock|" + type), "buttonstatus", clockStatus(u, type),
                    "morningbegintime", State.unix(today(), m[0]), "morningendtime", State.unix(today(), m[1]),
                    "eveningbegintime", State.unix(today(), e[0]), "eveningendtime", State.unix(today(), e[1]), "clockdays", days, "boxlist", boxes);
        });
        s.on("/app/makemoneymorningeveningclock/finishclock", r -> {
            User u = r.user();
            int type = clockType(r), status = clockStatus(u, type);
            if (status == 0) throw new Fail(1001, "还没到打卡时间");
            if (status == 3) throw new Fail(1002, "今天已经打过卡了");
            if (status == 4) throw new Fail(1003, "本周补卡次数已用完");
            if (status == 2) u.addTotal("makeup|" + today().with(DayOfWeek.MONDAY), 1);
            u.clocks.put(today() + "|" + type, State.now().toLocalTime());
            u.addTotal("clock|" + type, 1);
            return obj("clocktype", type, "totalclocknum", u.total("clock|" + type), "makeup", status == 2 ? 1 : 0);
        });
        s.on("/app/makemoneymorningeveningclock/fetchboxcoinssecurity", r -> {
            User u = r.user();
            int boxid = r.i("boxid", 0), type = boxid / 10, i = boxid % 10 - 1;
            int[][] rule = RULES.clock().boxes();
            if (type < 1 || type > 2 || i < 0 || i >= rule.length) throw new Fail(400, "宝箱不存在");
            LocalDate week = today().with(DayOfWeek.MONDAY);
            int days = 0;
            for (LocalDate d = week; !d.isAfter(today()); d = d.plusDays(1)) if (u.clocks.containsKey(d + "|" + type)) days++;
            if (days < rule[i][0]) throw new Fail(1004, "本周打卡" + rule[i][0] + "天才能开启");
            Reward w = st.reward(u, "box|" + week + "|" + boxid, rule[i][1], true, "clock-in box");
            return st.claimed(u, w, r.i("isdouble", 0) == 1);
        });
    }

    static Lottery lottery(String code) {
        for (Lottery l : RULES.lotteries()) if (l.code().equalsIgnoreCase(code)) return l;
        throw new Fail(404, "抽奖活动不存在: " + code);
    }

    static Lottery lottery(int id) {
        for (Lottery l : RULES.lotteries()) if (l.id() == id) return l;
        throw new Fail(404, "抽奖活动不存在: " + id);
    }

    static int residue(User u, Lottery l) { return l.inittimes() + u.n("redeem|" + l.code()) - u.n("draw|" + l.code()); }

    /** The lottery as lotterylist reports it; a stage box is both a draw count and its coins. */
    static Map<String, Object> info(User u, Lottery l) {
        int day = u.n("draw|" + l.code());
        List<Object> stages = new ArrayList<>();
        for (int stage : l.stages()) {
            Reward w = u.rewards.get("stage|" + today() + "|" + l.code() + "|" + stage);
            boolean got = w != null && w.claimed, reached = day >= stage;
            // turntable: 0 not reached, 1 claimable, 2 claimed; slot machine: 3 locked, 1 claimable, 2 opened
            int receive = got ? 2 : reached ? 1 : l.code().equals("XYDZP") ? 0 : 3;
            stages.add(obj("lotteryid", l.id(), "stage", stage, "receive", receive));
        }
        return obj("id", l.id(), "code", l.code(), "name", l.name(), "inittimes", l.inittimes(), "residuetimes", residue(u, l),
                "redeemtimes", l.redeemtimes(), "dayredeemtimes", u.n("redeem|" + l.code()), "daytimes", day,
                "totaltimes", u.total("draw|" + l.code()), "first", u.total("draw|" + l.code()) == 0 ? 1 : 0,
                "video_chance_rate", l.videochancerate(), "stagepagelist", stages);
    }

    /** Slot reels: three equal symbols (the prize's place in the table) on a win, mixed ones otherwise. */
    static String reels(State st, Lottery l, int coins) {
        int n = l.prizes().length;
        for (int i = 0; i < n; i++) if (coins > 0 && l.prizes()[i][0] == coins) return i + "-" + i + "-" + i;
        int a = st.rnd.nextInt(n), b = (a + 1 + st.rnd.nextInt(n - 1)) % n;
        return a + "-" + b + "-" + st.rnd.nextInt(n);
    }

    /** Eight scratch icons (0..6) plus, at index 8, the winning icon; a win shows it three times, selected. */
    static List<Map<String, Object>> scratchIcons(State st, boolean win) {
        int icon = st.rnd.nextInt(7);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) list.add(obj("icon", (icon + 1 + st.rnd.nextInt(6)) % 7, "selected", 0));
        if (win) for (int i = 0, at = st.rnd.nextInt(8); i < 3; i++) list.set((at + i * 3) % 8, obj("icon", icon, "selected", 1));
        list.add(obj("icon", icon, "selected", 1));
        return list;
    }

    static LocalDate signStart(User u) {
        if (u.signStart == null || !today().isBefore(u.signStart.plusDays(RULES.wheel().sign().length))) u.signStart = today();
        return u.signStart;
    }

    static Map<String, Object> cell(Cell c, int coinsid) {
        Object count = c.count() == Math.rint(c.count()) ? (Object) (long) c.count() : c.count();
        return obj("type", c.type(), "bigtype", c.bigtype(), "count", count, "name", c.name(), "coinsid", coinsid > 0 ? coinsid : null);
    }

    /** Applies a wheel prize: coins wait to be claimed by coinsid, fragments / red packets / VIP card are added now. */
    static Map<String, Object> win(State st, User u, Cell c) {
        if (c.bigtype() != 3) {
            gain(u, c);
            return cell(c, 0);
        }
        return cell(c, st.item(u, (int) c.count(), true, "phone wheel").id);
    }

    static void gain(User u, Cell c) {
        if (c.type() == 1 && c.bigtype() == 1) u.chips = Math.min(RULES.wheel().chipLimit(), u.chips + c.count());
        else if (c.bigtype() == 2) u.paper = Math.min(RULES.wheel().paperLimit(), Math.round((u.paper + c.count()) * 100) / 100.0);
        else if (c.bigtype() == 1) u.vipcard = 1;
    }

    /** clocktype: 1 / 1001 / morning, 2 / 1002 / evening. */
    static int clockType(Req r) {
        String t = r.s("clocktype");
        return t.equals("2") || t.equals("1002") || t.equalsIgnoreCase("evening") ? 2 : 1;
    }

    /** 0 not yet, 1 open, 2 make-up possible, 3 done, 4 make-ups used up. */
    static int clockStatus(User u, int type) {
        if (u.clocks.containsKey(today() + "|" + type)) return 3;
        String[] w = type == 1 ? RULES.clock().morning() : RULES.clock().evening();
        LocalDateTime now = State.now();
        if (now.toLocalTime().isBefore(LocalTime.parse(w[0]))) return 0;
        if (!now.toLocalTime().isAfter(LocalTime.parse(w[1]))) return 1;
        return u.total("makeup|" + today().with(DayOfWeek.MONDAY)) < RULES.clock().makeups() ? 2 : 4;
    }
}
