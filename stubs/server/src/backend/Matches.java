// Stand-in for the app's backend: step races (championship), the morning check-in match, the "100 yuan" hourly-card match and the step ranking.
package backend;

import static backend.BackendServer.lowerToo;
import static backend.BackendServer.obj;
import static backend.State.RULES;
import static backend.State.today;

import backend.BackendServer.Fail;
import backend.State.Entrant;
import backend.State.Event;
import backend.State.Race;
import backend.State.Reward;
import backend.State.User;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers the match and step-ranking routes over the shared State, and most read routes call
 * settle() first so that any event past its close time is paid out before it is shown. Sign-up
 * goes into tomorrow's race or morning event but into today's hundred event. settle() marks
 * entrants who reached the step target, who checked in, or who were drawn from one ticket per
 * card, with each winner drawn once. It splits the integer pool among them and credits their coins
 * at once. Hundred-match losers instead get per-card compensation that they claim later. A user
 * can grab coins from each other user once per day.
 */
final class Matches {
    static void register(BackendServer s) {
        State st = s.state;
        // ---- step races: sign up today for tomorrow's race ----
        s.on("/app/makemoneychampionship/championshipinfo", r -> {
            User u = r.user();
            u.reportSteps(r.i("steps", 0));
            int type = race(r.i("type", 1)).type();
            settle(st);
            Event today = st.event("race", type, today()), next = st.event("race", type, today().plusDays(1));
            return obj("today", today.in.containsKey(u.id) ? comp(today, u) : null, "tomorrow", comp(next, u));
        });
        s.on("/app/makemoneychampionship/enrolchampionshipsecurity", r -> {
            User u = r.user();
            Race rule = race(r.i("type", 1));
            Event e = st.event("race", rule.type(), today().plusDays(1));
            if (!r.s("championid").isEmpty() && !r.s("championid").equals(e.id)) throw new Fail(4090, "该场比赛已停止报名，请报名明天的比赛");
            if (e.in.containsKey(u.id)) throw new Fail(4090, "您已报名明天的比赛");
            if (u.coins < rule.fee()) throw new Fail(4090, "金币不足" + rule.fee() + "，无法报名");
            st.add(u, -rule.fee(), "race " + e.id + " entry");
            e.in.put(u.id, new Entrant(u));
            return obj("day", period(e), "start_time", State.unix(e.date.atStartOfDay()),
                    "end_time", State.unix(e.date.atTime(23, 59, 59)), "lottery_time", e.date.plusDays(1) + " 00:00");
        });
        s.on("/app/makemoneychampionship/championshipresultlist", r -> {
            User u = r.user();
            settle(st);
            List<Object> list = new ArrayList<>();
            for (Event e : mine(st, "race", race(r.i("type", 1)).type(), u)) {
                Entrant x = e.in.get(u.id);
                if (!e.settled) continue;
                list.add(obj("id", Integer.parseInt(e.id), "day", period(e), "type", e.type, "is_get", x.reached ? 1 : 0, "status", x.reached ? 3 : 4,
                        "reachnum", e.reached, "totalprize", e.pool, "rewardcoins", x.reward, "showstatus", x.shown ? 0 : 1));
                x.shown = true; // there is no acknowledge call, so each result is announced once
            }
            return list;
        });
        s.on("/app/makemoneychampionship/championshipattendinfo", r -> {
            User u = r.user();
            settle(st);
            List<Event> all = mine(st, "race", race(r.i("type", 1)).type(), u);
            int total = 0, best = 0, bestSteps = 0;
            List<Object> records = new ArrayList<>();
            for (Event e : all) {
                Entrant x = e.in.get(u.id);
                total += x.reward;
                best = Math.max(best, x.reward);
                bestSteps = Math.max(bestSteps, u.stepsOn(e.date));
                int status = e.settled ? (x.reached ? 3 : 4) : e.date.isAfter(today()) ? 1 : 2;
                records.add(lowerToo(obj("dayNum", period(e), "countTotal", e.settled ? e.reached : reached(e), "peopleTotal", e.in.size(),
                        "recordStatus", List.of("", "待开始", "进行中", "已达标", "未达标").get(status), "statusType", status, "myCoin", x.reward)));
            }
            int from = Math.min(records.size(), (Math.max(1, r.i("pageNum", 1)) - 1) * 20);
            return obj("userrecord", obj("totalcoins", total, "attendnum", String.valueOf(all.size()), "highteststeps", String.valueOf(bestSteps),
                    "hightestcoins", best), "userdailyrecord", obj("records", records.subList(from, Math.min(records.size(), from + 20))));
        });

        // ---- morning match: sign up for tomorrow, check in inside the morning window ----
        s.on("/app/makemoneymorncheckmatch/homepage", r -> {
            User u = r.user();
            settle(st);
            Event next = st.event("morning", 0, today().plusDays(1)), cur = st.event("morning", 0, today());
            Entrant mine = cur.in.get(u.id);
            long now = State.unix(State.now()), checkAt = State.unix(today(), RULES.morningMatch().check()[0]);
            Map<String, Object> m = match(next, u);
            m.putAll(obj("enrolcountdown", State.unix(today().plusDays(1).atStartOfDay()) - now, "checkcountdown", checkAt + 86400 - now,
                    "todaypage", obj("id", Integer.parseInt(cur.id), "period", periods(RULES.morningMatch().firstDay(), cur.date), "enrolstatus", mine != null ? "1" : "0",
                            "checkstatus", mine != null && mine.checked != null ? "1" : "0", "checkcountdown", Math.max(0, checkAt - now))));
            return m;
        });
        s.on("/app/makemoneymorncheckmatch/enrol", r -> {
            User u = r.user();
            Event e = st.event("morning", 0, today().plusDays(1));
            if (!r.s("id").isEmpty() && !r.s("id").equals(e.id)) throw new Fail(400, "只能报名明天的早起打卡赛");
            if (e.in.putIfAbsent(u.id, new Entrant(u)) != null) throw new Fail(400, "您已报名");
            return obj("id", Integer.parseInt(e.id), "enrolnum", e.in.size());
        });
        s.on("/app/makemoneymorncheckmatch/check", r -> {
            Event e = st.event("morning", 0, today());
            Entrant x = e.in.get(r.user().id);
            String[] w = RULES.morningMatch().check();
            LocalTime t = State.now().toLocalTime().withNano(0);
            if (!r.s("id").isEmpty() && !r.s("id").equals(e.id)) throw new Fail(400, "打卡场次不对");
            if (x == null) throw new Fail(400, "您没有报名今天的早起打卡赛");
            if (x.checked != null) throw new Fail(400, "今天已经打过卡了");
            if (t.isBefore(LocalTime.parse(w[0])) || t.isAfter(LocalTime.parse(w[1]))) throw new Fail(400, "打卡时间为" + w[0] + "-" + w[1]);
            x.checked = t;
            return obj("checkdatetime", t.toString());
        });
        s.on("/app/makemoneymorncheckmatch/userpage", r -> {
            User u = r.user();
            settle(st);
            int checks = 0, coins = 0, best = 0;
            LocalTime earliest = null;
            List<Object> list = new ArrayList<>();
            for (Event e : mine(st, "morning", 0, u)) {
                Entrant x = e.in.get(u.id);
                if (x.checked != null) {
                    checks++;
                    if (earliest == null || x.checked.isBefore(earliest)) earliest = x.checked;
                }
                coins += x.reward;
                best = Math.max(best, x.reward);
                Map<String, Object> m = match(e, u);
                m.putAll(obj("rewards", !e.settled ? "待开奖" : x.checked == null ? "未打卡" : x.reward + "金币",
                        "checkdatetime", x.checked == null ? "" : x.checked.toString()));
                list.add(m);
            }
            return obj("checkcount", checks, "enrolcount", list.size(), "totalcoins", coins, "earliest", earliest == null ? null : earliest.withSecond(0).toString(),
                    "highestcoins", best > 0 ? String.valueOf(best) : null, "matchlist", list);
        });

        // ---- "100 yuan": sign up, take one card per listed hour; at the lottery time each card is a ticket
        // for the winners, who share the prize (paid as coins); the others get compensation coins to claim ----
        s.on("/app/makemoneyhundredmatch/hundredmatchinfo", r -> {
            User u = r.user();
            settle(st);
            Event e = st.event("hundred", 0, today());
            Entrant x = e.in.get(u.id);
            List<Object> cards = new ArrayList<>(), users = new ArrayList<>();
            for (int h : RULES.hundredMatch().cardHours())
                cards.add(obj("hourtime", String.format("%02d:00", h), "status", x == null ? "0" : x.cards.contains(h) ? "2" : State.now().getHour() == h ? "1" : "0"));
            for (Entrant y : e.in.values()) if (users.size() < 10) users.add(obj("imgurl", y.user.avatar, "username", y.user.nickname));
            return obj("periods", periods(RULES.hundredMatch().firstDay(), today()), "totalprize", RULES.hundredMatch().yuan(), "distrinum", RULES.hundredMatch().winners(),
                    "lotterydatetime", State.unix(today(), RULES.hundredMatch().lottery()), "enrolstatus", x != null ? "1" : "0",
                    "attendinfo", obj("showstatus", "1", "usernum", e.in.size(), "users", users), "cards", cards,
                    "myinfo", obj("cardsnum", x == null ? 0 : x.cards.size(), "imgurl", u.avatar, "username", u.nickname));
        });
        s.on("/app/makemoneyhundredmatch/enrolhundredmatch", r -> {
            User u = r.user();
            Event e = st.event("hundred", 0, today());
            if (!State.now().isBefore(today().atTime(LocalTime.parse(RULES.hundredMatch().lottery())))) throw new Fail(400, "今天已开奖，明天再来");
            if (e.in.putIfAbsent(u.id, new Entrant(u)) != null) throw new Fail(400, "您已报名");
            return obj("usernum", e.in.size());
        });
        s.on("/app/makemoneyhundredmatch/recvcard", r -> {
            Event e = st.event("hundred", 0, today());
            Entrant x = e.in.get(r.user().id);
            int hour = State.now().getHour();
            if (x == null) throw new Fail(400, "请先报名");
            if (e.settled || java.util.Arrays.stream(RULES.hundredMatch().cardHours()).noneMatch(h -> h == hour)) throw new Fail(400, "当前时段没有可领取的卡片");
            if (x.cards.contains(hour)) throw new Fail(400, "本时段的卡片已领取");
            x.cards.add(hour);
            return obj("cardsnum", x.cards.size());
        });
        s.on("/app/makemoneyhundredmatch/pastresult", r -> {
            User u = r.user();
            settle(st);
            String next = st.event("hundred", 0, today()).in.containsKey(u.id) ? "1" : "0";
            Event last = mine(st, "hundred", 0, u).stream().filter(e -> e.settled).findFirst().orElse(null);
            if (last == null) return obj("coins", 0, "id", "", "isdouble", 0, "nextenrolstatus", next, "status", "0", "periods", "");
            Reward w = compensation(st, u, last);
            return obj("coins", w.coins, "id", last.id, "isdouble", 0, "nextenrolstatus", next,
                    "status", w.coins > 0 && !w.claimed ? "1" : "0", "periods", String.valueOf(periods(RULES.hundredMatch().firstDay(), last.date)));
        });
        s.on("/app/makemoneyhundredmatch/fetchpastcoinssecurity", r -> {
            User u = r.user();
            Event e = st.events.get("hundred" + r.s("id"));
            Reward w = e != null && e.settled && e.in.containsKey(u.id) ? compensation(st, u, e) : null;
            if (w == null || w.coins == 0) throw new Fail(404, "没有可领取的奖励");
            st.claim(u, w, false);
            return null; // the caller ignores the payload
        });

        // ---- step ranking; one grab of 1 coin per 1000 steps (up to grabMax) per person per day ----
        s.on("/app/makemoneyusersteprank/homepage", r -> {
            User u = r.user();
            u.reportSteps(r.i("userstep", 0));
            List<User> ranked = new ArrayList<>(st.users.values().stream().filter(x -> x == u || x.stepsOn(today()) > 0).toList());
            ranked.sort(Comparator.comparingInt((User x) -> -x.stepsOn(today())));
            List<Object> first = new ArrayList<>(), second = new ArrayList<>();
            for (int i = 0; i < ranked.size() && i < 20; i++) (i < 10 ? first : second).add(bean(st, u, ranked.get(i), i + 1));
            return obj("firstlist", first, "secondlist", second, "userpage", bean(st, u, u, ranked.indexOf(u) + 1));
        });
        s.on("/app/makemoneyusersteprank/userpage", r -> {
            User u = r.user(), who = st.users.get(r.s("userid"));
            u.reportSteps(r.i("userstep", 0));
            if (who == null) throw new Fail(404, "用户不存在");
            return bean(st, u, who, 0);
        });
        BackendServer.Handler grab = r -> {
            User u = r.user(), who = st.users.get(r.s("userid"));
            int can = who == null ? 0 : grabbable(st, u, who);
            if (can == 0) throw new Fail(1001, who == null ? "用户不存在" : "今天不能再抢TA的金币了");
            int coins = Math.min(Math.max(1, r.i("coins", can)), can);
            st.add(u, coins, "grab from " + who.id);
            st.grabs.add(new State.Grab(u.id, who.id, coins, State.now()));
            return obj("coins", coins, "userid", who.id);
        };
        s.on("/app/makemoneyusersteprank/grabcoins", grab);
        s.on("/app/makemoneyusersteprank/grabcoins/security", grab);
    }

    static Race race(int type) {
        for (Race r : RULES.races()) if (r.type() == type) return r;
        throw new Fail(400, "比赛类型不存在: " + type);
    }

    /** The number of a daily match's period: 1 on the match's first day. */
    static long periods(String firstDay, LocalDate d) { return ChronoUnit.DAYS.between(LocalDate.parse(firstDay), d) + 1; }

    /** A race's period number, which the app shows as its "day". */
    static long period(Event e) { return periods(race(e.type).firstDay(), e.date); }

    /** The user's events of one kind, newest first. */
    static List<Event> mine(State st, String kind, int type, User u) {
        return st.events.values().stream().filter(e -> e.kind.equals(kind) && e.type == type && e.in.containsKey(u.id))
                .sorted(Comparator.comparing((Event e) -> e.date).reversed()).toList();
    }

    static int reached(Event e) {
        return (int) e.in.values().stream().filter(x -> x.user.stepsOn(e.date) >= race(e.type).target()).count();
    }

    /** Prize pool: base plus entry fees (races), base plus a bonus per entrant (morning), the fixed yuan (hundred). */
    static int pool(Event e) {
        int n = e.in.size();
        return switch (e.kind) {
            case "race" -> race(e.type).pool() + race(e.type).fee() * n;
            case "morning" -> RULES.morningMatch().pool() + RULES.morningMatch().perHead() * n;
            default -> RULES.hundredMatch().yuan() * RULES.hundredMatch().coinsPerYuan();
        };
    }

    /** CompetitionInfo; the app's model is missing, so camelCase, lower-case and snake_case times are sent. */
    static Map<String, Object> comp(Event e, User u) {
        long start = State.unix(e.date.atStartOfDay()), end = State.unix(e.date.atTime(23, 59, 59));
        int reach = reached(e);
        return lowerToo(obj("id", Integer.parseInt(e.id), "type", e.type, "day", period(e), "coins", pool(e) / Math.max(1, reach),
                "startTime", start, "start_time", start, "endTime", end, "end_time", end, "prizePool", pool(e), "reachCount", reach,
                "stepTarget", race(e.type).target(), "joinStatus", e.in.containsKey(u.id) ? 1 : 0, "peopleTotal", e.in.size()));
    }

    static Map<String, Object> match(Event e, User u) {
        return obj("id", Integer.parseInt(e.id), "period", periods(RULES.morningMatch().firstDay(), e.date), "totalprize", pool(e), "enrolnum", e.in.size(),
                "checknum", e.in.values().stream().filter(x -> x.checked != null).count(), "enrolstatus", e.in.containsKey(u.id) ? "1" : "0",
                "status", e.settled ? "2" : "1", "settstatus", e.settled ? "1" : "0");
    }

    /**
     * Settles what is over: a race after its day (reached the step target), a morning match after its window
     * (checked in), a hundred match at its lottery time (drawn by cards). Those who made it share the pool.
     */
    static void settle(State st) {
        for (Event e : st.events.values()) {
            String close = switch (e.kind) {
                case "morning" -> RULES.morningMatch().check()[1];
                case "hundred" -> RULES.hundredMatch().lottery();
                default -> "23:59:59";
            };
            if (e.settled || !State.now().isAfter(e.date.atTime(LocalTime.parse(close)))) continue;
            e.settled = true;
            e.pool = pool(e);
            if (e.kind.equals("hundred")) {
                List<Entrant> tickets = new ArrayList<>();
                e.in.values().forEach(x -> x.cards.forEach(c -> tickets.add(x)));
                for (int w = 0; w < RULES.hundredMatch().winners() && !tickets.isEmpty(); w++) {
                    Entrant win = tickets.get(st.rnd.nextInt(tickets.size()));
                    win.reached = true;
                    tickets.removeIf(t -> t == win);
                }
            } else {
                for (Entrant x : e.in.values())
                    x.reached = e.kind.equals("race") ? x.user.stepsOn(e.date) >= race(e.type).target() : x.checked != null;
            }
            e.reached = (int) e.in.values().stream().filter(x -> x.reached).count();
            for (Entrant x : e.in.values()) {
                x.reward = x.reached ? e.pool / e.reached : e.kind.equals("hundred") ? x.cards.size() * RULES.hundredMatch().comfortPerCard() : 0;
                if (x.reached) st.add(x.user, x.reward, e.kind + " " + e.id + " prize");
            }
        }
    }

    /** Compensation coins of a past hundred match (none for winners, paid at the draw). */
    static Reward compensation(State st, User u, Event e) {
        Entrant x = e.in.get(u.id);
        return st.reward(u, "hundred|" + e.id, x.reached ? 0 : x.reward, false, "hundred " + e.id + " compensation");
    }

    static int grabbable(State st, User u, User who) {
        boolean done = st.grabs.stream().anyMatch(g -> g.from().equals(u.id) && g.to().equals(who.id) && g.time().toLocalDate().equals(today()));
        return who == u || done ? 0 : Math.max(1, Math.min(RULES.grabMax(), who.stepsOn(today()) / 1000));
    }

    static Map<String, Object> bean(State st, User me, User u, int order) {
        int can = grabbable(st, me, u);
        List<Object> grabs = new ArrayList<>();
        for (State.Grab g : st.grabs)
            if (g.to().equals(u.id) && g.time().toLocalDate().equals(today()))
                grabs.add(obj("coins", g.coins(), "grabdatetime", g.time().withNano(0).toString().replace('T', ' '), "userid", g.from(),
                        "username", st.users.get(g.from()).nickname));
        return obj("userid", u.id, "realuserid", u.id, "username", u.nickname, "imgurl", u.avatar, "steps", u.stepsOn(today()), "userorder", order,
                "me", u == me ? "1" : "0", "begrab", can > 0 ? 1 : 0, "coinslist", can > 0 ? List.of(can) : List.of(), "grablist", grabs);
    }
}
