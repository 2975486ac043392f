// Stand-in for the app's backend: the in-memory state (users, coin ledger, rewards, daily counters, races and matches).
package backend;

import backend.BackendServer.Fail;
import backend.BackendServer.Req;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class State {
    /** Days turn at midnight China time. */
    static final ZoneId TZ = ZoneId.of("Asia/Shanghai");
    static final Rules RULES = BackendServer.load("rules.json", Rules.class);

    record Lottery(int id, String code, String name, int inittimes, int redeemtimes, int videochancerate, int[] stages, int[][] prizes) {}
    record Task(int id, String code, String typecode, String title, String desc, int coins, String buttonText, int needlogin, int intervaltime, int limit) {}
    record Cell(int type, int bigtype, double count, String name, int weight) {}
    record Wheel(int free, int redeems, double chipLimit, double paperLimit, Cell[] cells, Cell abandon, Cell[] sign) {}
    record Clock(String[] morning, String[] evening, int makeups, int[][] boxes) {}
    record Race(int type, int target, int fee, int pool, String firstDay) {}
    record MorningRule(String[] check, int pool, int perHead, String firstDay) {}
    record HundredRule(int yuan, int coinsPerYuan, int winners, int comfortPerCard, String lottery, int[] cardHours, String firstDay) {}
    record Withdraw(int id, int goldvalue, String money, int oncestatus, int needcheckdays) {}
    record Rules(int[] checkinCoins, int[] bubbleCoins, int[] bubbleDouble, Lottery[] lotteries, Task[] tasks,
                 String[] drinkTimes, int drinkCoins, int stepCoinsPer1000, int stepCoinsMax, int[] extraCoins, int extraPerDay,
                 int idiomCoins, int gameCoinsPerMinute, int gameCoinsMax, int inviteeCoins, Clock clock,
                 Race[] races, MorningRule morningMatch, HundredRule hundredMatch, Wheel wheel, int grabMax,
                 int withdrawReviewMinutes, Withdraw[] withdraw) {}

    /** One row of a user's coin ledger. */
    record Entry(long time, long amount, String source, long balance) {}

    /** Something a user can claim once, and once more when doubling is allowed (check-in, bubble, lottery item, box ...). */
    static final class Reward {
        final int id, coins;
        final boolean doubleable;
        final String source;
        boolean claimed, doubled;
        Object info;
        Reward(int id, int coins, boolean doubleable, String source) {
            this.id = id; this.coins = coins; this.doubleable = doubleable; this.source = source;
        }
    }

    static final class User {
        final String id, token, invite;
        String device = "", nickname, avatar = "", phone = "", wechat = "", invitedBy = "";
        long coins;
        int checkDays, vipcard;
        LocalDate lastCheck, signStart;
        double chips, paper;
        final List<Entry> ledger = new ArrayList<>();
        final Map<String, Reward> rewards = new HashMap<>();
        /** Counters: "<date>|name" for daily ones, plain "name" for lasting ones. */
        final Map<String, Integer> counts = new HashMap<>();
        final Map<LocalDate, Integer> steps = new HashMap<>();
        /** Clock-ins: "<date>|<1 morning, 2 evening>" -> time. */
        final Map<String, LocalTime> clocks = new HashMap<>();

        User(String id, String token, String invite) { this.id = id; this.token = token; this.invite = invite; }

        int n(String k) { return counts.getOrDefault(today() + "|" + k, 0); }
        int inc(String k) { return inc(k, 1); }
        int inc(String k, int by) { return counts.merge(today() + "|" + k, by, Integer::sum); }
        int total(String k) { return counts.getOrDefault(k, 0); }
        void addTotal(String k, int by) { counts.merge(k, by, Integer::sum); }
        int stepsOn(LocalDate d) { return steps.getOrDefault(d, 0); }
        void reportSteps(int s) { if (s > 0) steps.merge(today(), s, Math::max); }
    }

    /** A race ("race", type 1/2), morning match ("morning") or hundred match ("hundred") on one day, with who joined. */
    static final class Event {
        final String kind, id;
        final LocalDate date;
        final int type;
        final Map<String, Entrant> in = new LinkedHashMap<>();
        boolean settled;
        int pool, reached;
        Event(String kind, String id, LocalDate date, int type) { this.kind = kind; this.id = id; this.date = date; this.type = type; }
    }

    static final class Entrant {
        final User user;
        LocalTime checked;
        final List<Integer> cards = new ArrayList<>();
        int reward, steps;
        boolean reached, shown;
        Entrant(User user) { this.user = user; }
    }

    record Order(int id, String userId, int configid, String cash, LocalDateTime created) {}
    record Grab(String from, String to, int coins, LocalDateTime time) {}

    final Random rnd = new Random();
    final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>(), devices = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Event> events = new HashMap<>();
    final List<Grab> grabs = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    private long nextUser = 100001;
    private int nextId = 1;

    static LocalDate today() { return LocalDate.now(BackendServer.clock); }
    static LocalDateTime now() { return LocalDateTime.now(BackendServer.clock); }
    static long unix(LocalDateTime t) { return t.atZone(TZ).toEpochSecond(); }
    static long unix(LocalDate d, String hhmm) { return unix(d.atTime(LocalTime.parse(hhmm))); }

    // ---- users -------------------------------------------------------------------------------

    /** Guest login: the same device always gets the same user (and token). */
    User guest(String device) {
        User u = devices.get(device);
        if (u == null) {
            u = newUser();
            if (!device.isEmpty()) { u.device = device; devices.put(device, u); }
        }
        return u;
    }

    User newUser() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", invite;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 8; i++) b.append(chars.charAt(rnd.nextInt(chars.length())));
            invite = b.toString();
        } while (byInvite(invite) != null);
        User u = new User(String.valueOf(nextUser++), UUID.randomUUID().toString().replace("-", ""), invite);
        u.nickname = "游客" + u.id;
        users.put(u.id, u);
        tokens.put(u.token, u);
        return u;
    }

    /** The user holding this token. */
    User find(String key) {
        return tokens.get(key);
    }

    User byInvite(String code) {
        return users.values().stream().filter(u -> u.invite.equalsIgnoreCase(code)).findFirst().orElse(null);
    }

    /** The caller: the token of Authorization, else the form token; device_id only when neither is sent. */
    User user(Req r) {
        User u = find(r.auth());
        if (u == null) u = find(r.s("token"));
        if (u == null && r.auth().isEmpty() && r.s("token").isEmpty()) u = devices.get(r.s("device_id"));
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    // ---- coins -------------------------------------------------------------------------------

    /** Every credit and debit goes through here and lands in the ledger. */
    void add(User u, long amount, String source) {
        if (amount < 0 && u.coins + amount < 0) throw new Fail(300, "金币不足");
        if (amount == 0) return;
        u.coins += amount;
        u.ledger.add(new Entry(System.currentTimeMillis() / 1000, amount, source, u.coins));
    }

    /** The user's reward under key, made on first use. */
    Reward reward(User u, String key, int coins, boolean doubleable, String source) {
        return u.rewards.computeIfAbsent(key, k -> new Reward(nextId++, coins, doubleable, source));
    }

    /** A reward with a numeric id the client sends back (lottery item, wheel coins ...), kept as "item|<id>". */
    Reward item(User u, int coins, boolean doubleable, String source) {
        Reward w = new Reward(nextId++, coins, doubleable, source);
        u.rewards.put("item|" + w.id, w);
        return w;
    }

    /** First claim credits the coins; a later claim asking to double credits them once more if allowed. */
    int claim(User u, Reward w, boolean dbl) {
        if (!w.claimed) {
            w.claimed = true;
            add(u, w.coins, w.source);
        } else if (dbl && w.doubleable && !w.doubled) {
            w.doubled = true;
            add(u, w.coins, w.source + " x2");
        } else {
            throw new Fail(1002, "奖励已领取");
        }
        return w.coins;
    }

    /** claim(), answered as {coins, isdouble}; isdouble 1 while doubling is still on offer. */
    Map<String, Object> claimed(User u, Reward w, boolean dbl) {
        int coins = claim(u, w, dbl);
        return BackendServer.obj("coins", coins, "isdouble", w.doubleable && !w.doubled ? 1 : 0);
    }

    /** Coins from a [coins, weight] table. */
    int draw(int[][] prizes) {
        int sum = 0;
        for (int[] p : prizes) sum += p[1];
        int x = rnd.nextInt(sum);
        for (int[] p : prizes) if ((x -= p[1]) < 0) return p[0];
        return prizes[0][0];
    }

    Cell pick(Cell[] cells) {
        int sum = 0;
        for (Cell c : cells) sum += c.weight();
        int x = rnd.nextInt(sum);
        for (Cell c : cells) if ((x -= c.weight()) < 0) return c;
        return cells[0];
    }

    Event event(String kind, int type, LocalDate d) {
        String id = d.toString().replace("-", "") + (type > 0 ? String.valueOf(type) : "");
        return events.computeIfAbsent(kind + id, k -> new Event(kind, id, d, type));
    }
}
