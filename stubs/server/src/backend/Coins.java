// Stand-in for the app's backend: coin earning (check-in, bubbles, tasks, water, steps, extras, idiom, games) and withdrawal.
package backend;

import static backend.BackendServer.obj;
import static backend.State.RULES;
import static backend.State.today;

import backend.BackendServer.Fail;
import backend.BackendServer.Ok;
import backend.State.Reward;
import backend.State.Task;
import backend.State.User;
import backend.State.Withdraw;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Coins {
    static void register(BackendServer s) {
        State st = s.state;
        s.on("/app/makemoneydailycheck/dailychecksecurity", r -> {
            User u = r.user();
            String key = "check|" + today();
            Reward w = u.rewards.get(key);
            if (w == null) { // first check-in today: the streak goes on from yesterday or starts again
                u.checkDays = today().minusDays(1).equals(u.lastCheck) ? u.checkDays + 1 : 1;
                u.lastCheck = today();
                w = st.reward(u, key, RULES.checkinCoins()[(u.checkDays - 1) % RULES.checkinCoins().length], true, "daily check-in");
            } else if (r.i("isdouble", 0) == 0) {
                throw new Fail(1001, "今天已经签到过了");
            }
            return st.claimed(u, w, true);
        });
        s.on("/app/makemoneydailycheck/dailychecklist", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < RULES.checkinCoins().length; i++) list.add(obj("checkday", String.valueOf(i + 1), "coins", RULES.checkinCoins()[i]));
            return obj("checkdays", streak(u), "configlist", list);
        });
        s.on("/app/makemoneyuseractivecoins/activecoinslist", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (int pos = 1; pos <= RULES.bubbleDouble().length; pos++) {
                Reward w = bubble(st, u, pos);
                list.add(obj("coins", w.coins, "position", pos, "status", w.claimed ? 1 : 0, "isdouble", w.doubleable ? 1 : 0));
            }
            return list;
        });
        s.on("/app/makemoneyuseractivecoins/fetchactivecoinssecurity", r -> {
            // The app inverts isdouble on the first claim, so the bubble's own state says which claim this is.
            User u = r.user();
            int pos = r.i("position", 0);
            if (pos < 1 || pos > RULES.bubbleDouble().length) throw new Fail(400, "金币位置不存在");
            Reward w = bubble(st, u, pos);
            // isdouble 0 tells the app the coins were doubled, 1 offers the double: a plain bubble answers 2.
            if (!w.doubleable) return obj("coins", st.claim(u, w, false), "isdouble", 2);
            return st.claimed(u, w, r.i("isdouble", 0) == 1);
        });

        s.on("/app/makemoneytask/tasklist", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Task t : RULES.tasks()) {
                int status = taskStatus(u, t);
                list.add(obj("id", t.id(), "title", t.title(), "desc", t.desc(), "imageUrl", "", "code", t.code(), "typecode", t.typecode(),
                        "coins", t.coins(), "status", status, "doubleCoinsEnable", 0, "buttonText", t.buttonText(),
                        "needlogin", t.needlogin(), "intervaltime", status == 2 ? 0 : secondsLeft(u, t), "downloadurl", ""));
            }
            return list;
        });
        s.on("/app/makemoneytask/fetchtaskcoinssecurity", r -> {
            User u = r.user();
            String code = r.s("code").isEmpty() ? r.s("taskcode") : r.s("code");
            int id = r.i("id", r.i("taskid", 0));
            for (Task t : RULES.tasks()) {
                if (!t.code().equalsIgnoreCase(code) && t.id() != id) continue;
                int status = taskStatus(u, t);
                if (status != 0) throw new Fail(1001, status == 2 ? "任务奖励已领取" : "任务还未完成");
                if (t.typecode().equals("RCRW")) {
                    u.inc("task|" + t.code());
                    u.counts.put(today() + "|tasktime|" + t.code(), State.now().toLocalTime().toSecondOfDay());
                } else {
                    u.addTotal("task|" + t.code(), 1);
                }
                st.add(u, t.coins(), "task " + t.code());
                return obj("coins", t.coins(), "code", t.code(), "status", taskStatus(u, t));
            }
            throw new Fail(404, "任务不存在");
        });

        s.on("/app/makemoneydrinkcheck/item/fetchcoins", r -> {
            User u = r.user();
            int index = r.i("index", 0);
            if (index < 1 || index > RULES.drinkTimes().length) throw new Fail(400, "喝水打卡序号不对");
            if (State.now().toLocalTime().isBefore(LocalTime.parse(RULES.drinkTimes()[index - 1])))
                throw new Fail(1001, "还没到" + RULES.drinkTimes()[index - 1] + "的喝水时间");
            Reward w = st.reward(u, "drink|" + today() + "|" + index, RULES.drinkCoins(), true, "drink water");
            return st.claimed(u, w, r.i("isdouble", 0) == 1);
        });
        s.on("/app/makemoneystepcoins/fetchstepcoinssecurity", r -> {
            User u = r.user();
            u.reportSteps(r.i("steps", r.i("userstep", 0)));
            int open = Math.min(RULES.stepCoinsMax(), u.stepsOn(today()) / 1000 * RULES.stepCoinsPer1000()) - u.n("stepcoins");
            if (open <= 0) throw new Fail(1001, "暂无可领取的步数金币");
            u.inc("stepcoins", open);
            st.add(u, open, "steps");
            return obj("coins", open, "steps", u.stepsOn(today()));
        });
        s.on("/app/makemoneyuserextrarewordcoins/getcoins/security", r -> {
            User u = r.user();
            if (u.n("extra") >= RULES.extraPerDay()) throw new Fail(1001, "今日额外奖励已领完");
            u.inc("extra");
            Reward w = st.item(u, RULES.extraCoins()[st.rnd.nextInt(RULES.extraCoins().length)], true, "extra reward");
            return obj("id", w.id, "coins", w.coins, "isdouble", 1);
        });
        s.on("/app/makemoneyuserextrarewordcoins/fetchcoins/security", r -> {
            User u = r.user();
            Reward w = u.rewards.get("item|" + r.i("id", 0));
            if (w == null || !w.source.equals("extra reward")) throw new Fail(404, "奖励不存在");
            return st.claimed(u, w, r.i("isdouble", 0) == 1);
        });
        s.on("/app/makemoneyidiom/fetchidiomrecordcoinssecurity", r -> {
            User u = r.user();
            String id = r.s("rewardcoinsrecordid");
            if (id.isEmpty()) throw new Fail(400, "缺少奖励记录");
            Reward w = st.reward(u, "idiom|" + today() + "|" + id, RULES.idiomCoins(), false, "idiom");
            return obj("rewardcoins", st.claim(u, w, false));
        });
        s.on("/app/makemoneycmgame/fetchcmgamecoins", r -> {
            User u = r.user();
            int seconds = u.inc("gameseconds", Math.max(0, r.i("duration", 0)));
            int reward = Math.min(RULES.gameCoinsMax(), seconds / 60 * RULES.gameCoinsPerMinute()) - u.n("gamecoins");
            if (reward > 0) {
                u.inc("gamecoins", reward);
                st.add(u, reward, "mini games");
            }
            return obj("rewardcoins", Math.max(reward, 0), "coins", u.coins);
        });

        s.on("/app/makemoneygoldconvertconfig/goldConvertConfigList", r -> {
            User u = r.user();
            List<Object> list = new ArrayList<>();
            for (Withdraw w : RULES.withdraw()) {
                Map<String, Object> m = obj("", w.id(), "id", w.id(), "goldexplain", w.goldvalue() + "金币", "moneyexplain", w.money() + "元",
                        "oncestatus", w.oncestatus(), "goldvalue", w.goldvalue(), "goldconvertstatus", usedOnce(u, w) ? 0 : 1,
                        "checkwithdrawstatus", w.needcheckdays() > 0 ? 1 : 0);
                if (w.needcheckdays() > 0)
                    m.put("usercheckwithdraw", obj("todayfinishstatus", today().equals(u.lastCheck) ? 1 : 0, "checkdays", streak(u),
                            "needcheckdays", w.needcheckdays(), "videonum", 0));
                list.add(m);
            }
            return list;
        });
        s.on("/app/makemoneyorder/addordersecurity", r -> {
            User u = r.user();
            int id = r.i("configid", 0);
            Withdraw w = null;
            for (Withdraw x : RULES.withdraw()) if (x.id() == id) w = x;
            if (w == null) throw new Fail(300, "提现档位不存在");
            if (usedOnce(u, w)) throw new Fail(300, "新人专享档位只能提现一次");
            if (u.wechat.isEmpty()) throw new Fail(300, "请先绑定微信");
            if (streak(u) < w.needcheckdays()) throw new Fail(300, "需要连续签到" + w.needcheckdays() + "天才能提现");
            if (u.coins < w.goldvalue()) throw new Fail(300, "金币不足");
            st.add(u, -w.goldvalue(), "withdraw " + w.money() + " yuan");
            if (w.oncestatus() == 1) u.addTotal("withdraw|" + w.id(), 1);
            State.Order o = new State.Order(st.orders.size() + 1, u.id, w.id(), w.money(), State.now());
            st.orders.add(o);
            return new Ok("提现申请已提交，审核通过后到账", obj("orderid", o.id(), "cash", o.cash(), "coins", u.coins));
        });
        s.on("/app/makemoneyorder/orderlist", r -> {
            User u = r.user();
            DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            List<Object> list = new ArrayList<>();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                State.Order o = st.orders.get(i);
                if (!o.userId().equals(u.id)) continue;
                boolean passed = !o.created().plusMinutes(RULES.withdrawReviewMinutes()).isAfter(State.now());
                list.add(obj("id", o.id(), "createdatetime", o.created().format(f), "cash", o.cash(), "status", passed ? "pass" : "init"));
            }
            return list;
        });
    }

    static Reward bubble(State st, User u, int pos) {
        int[] c = RULES.bubbleCoins();
        return st.reward(u, "bubble|" + today() + "|" + pos, c[st.rnd.nextInt(c.length)], RULES.bubbleDouble()[pos - 1] == 1, "coin bubble");
    }

    /** Consecutive check-in days, 0 once a day was missed. */
    static int streak(User u) {
        return u.lastCheck != null && !u.lastCheck.isBefore(today().minusDays(1)) ? u.checkDays : 0;
    }

    static boolean usedOnce(User u, Withdraw w) { return w.oncestatus() == 1 && u.total("withdraw|" + w.id()) > 0; }

    /** 0 ready to claim, 1 to do, 2 done. */
    static int taskStatus(User u, Task t) {
        int claimed = t.typecode().equals("RCRW") ? u.n("task|" + t.code()) : u.total("task|" + t.code());
        if (t.limit() > 0 && claimed >= t.limit()) return 2;
        boolean ready = switch (t.code()) {
            case "BDSJ" -> !u.phone.isEmpty();
            case "BDWX" -> !u.wechat.isEmpty();
            case "MRQD" -> today().equals(u.lastCheck);
            case "YQHY" -> u.total("invited") > claimed;
            default -> secondsLeft(u, t) == 0;
        };
        return ready ? 0 : 1;
    }

    /** Seconds until a daily task's interval since its last claim today has passed, 0 when it has. */
    static int secondsLeft(User u, Task t) {
        Integer last = u.counts.get(today() + "|tasktime|" + t.code());
        return last == null ? 0 : Math.max(0, t.intervaltime() - (State.now().toLocalTime().toSecondOfDay() - last));
    }
}
