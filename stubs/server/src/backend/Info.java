// Stand-in for the app's backend: weather per adcode, lunar day, today in history and the ShowAPI-style recipe calls.
package backend;

import static backend.BackendServer.obj;
import static backend.State.today;

import backend.BackendServer.Fail;
import backend.BackendServer.Raw;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the weather, lunar-day, today-in-history and recipe routes from JSON files loaded once
 * when the class loads. Weather routes find a city through city(), which tries the exact six-digit
 * code or id first, then the entry ending in 00 that shares the code's first four digits, then the
 * one ending in 0000 that shares its first two. Hourly temperatures follow a half-cosine between
 * the day's low at 05:00 and its high at 14:00. The lunar route steps back through the year table
 * and subtracts month lengths. History returns every event tied for the nearest day of year, and
 * the recipe routes filter, page and wrap their results in Raw.
 */
final class Info {
    static final JsonObject WEATHER = BackendServer.load("weather.json", JsonObject.class);
    static final JsonObject LUNAR = BackendServer.load("lunar.json", JsonObject.class);
    static final String[][] HISTORY = BackendServer.GSON.fromJson(BackendServer.load("history.json", JsonObject.class).get("events"), String[][].class);
    static final JsonObject RECIPES = BackendServer.load("recipes.json", JsonObject.class);
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm'+08:00'");
    static final String[] DAY_KEYS = {"tempMax", "tempMin", "iconDay", "textDay", "iconNight", "textNight", "windDirDay", "windScaleDay", "humidity"};

    static void register(BackendServer s) {
        s.on("/app/makemoneyweather/nowandhour", r -> {
            JsonObject c = city(r);
            Map<String, Object> now = strings(c.getAsJsonObject("now"));
            LocalDateTime t = State.now();
            now.put("obsTime", t.withMinute(t.getMinute() / 10 * 10).format(HOUR));
            List<Object> hours = new ArrayList<>();
            for (int i = 1; i <= 24; i++) hours.add(hour(c, now, t.truncatedTo(ChronoUnit.HOURS).plusHours(i)));
            return obj("weathernow", now, "hourlist", hours);
        });
        s.on("/app/makemoneyweather/daysweather", r -> {
            JsonObject c = city(r);
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < c.getAsJsonArray("days").size(); i++) days.add(day(c, i));
            return obj("dailylist", days);
        });
        s.on("/app/makemoneyweather/air", r -> {
            JsonObject c = city(r);
            Map<String, Object> now = strings(c.getAsJsonObject("air"));
            int aqi = Integer.parseInt((String) now.get("aqi"));
            now.putAll(obj("pubTime", State.now().withMinute(0).format(HOUR), "level", String.valueOf(level(aqi)), "category", category(aqi)));
            List<Object> days = new ArrayList<>(), stations = new ArrayList<>();
            JsonArray aqis = c.getAsJsonArray("airdays");
            for (int i = 0; i < aqis.size(); i++) {
                int a = aqis.get(i).getAsInt();
                days.add(obj("fxDate", today().plusDays(i).toString(), "aqi", String.valueOf(a), "level", String.valueOf(level(a)),
                        "category", category(a), "primary", a > 50 ? "PM10" : "NA"));
            }
            for (JsonElement e : c.getAsJsonArray("stations")) {
                int a = e.getAsJsonArray().get(1).getAsInt();
                stations.add(obj("name", e.getAsJsonArray().get(0).getAsString(), "aqi", String.valueOf(a), "level", String.valueOf(level(a)),
                        "category", category(a), "primary", a > 50 ? "PM10" : "NA"));
            }
            return obj("airnow", now, "airdailylist", days, "stationlist", stations);
        });
        s.on("/app/makemoneyweather/lifestyle", r -> {
            JsonObject c = city(r), names = WEATHER.getAsJsonObject("lifestyleNames");
            List<Object> list = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("lifestyle")) {
                String[] f = e.getAsString().split("\\|");
                list.add(obj("date", today().toString(), "type", f[0], "name", names.get(f[0]).getAsString(), "level", f[1], "category", f[2], "text", f[3]));
            }
            return obj("lifestylelist", list);
        });
        s.on("/app/makemoneyweather/lunartoday", r -> lunar(date(r.s("date").isEmpty() ? today().toString() : r.s("date"))));
        s.on("/app/makemoneytodayhistory/list", r -> history(r.s("today")));
        s.on("/showapi_cpType", r -> {
            // every key besides ret_code, remark, flag and msg is a recipe type (one tab each)
            Map<String, List<String>> types = new LinkedHashMap<>();
            for (JsonElement e : RECIPES.getAsJsonArray("recipes"))
                types.computeIfAbsent(e.getAsJsonObject().get("type").getAsString(), k -> new ArrayList<>()).add(e.getAsJsonObject().get("cpName").getAsString());
            Map<String, Object> body = obj("ret_code", "0", "remark", "", "flag", true, "msg", "");
            body.putAll(types);
            return new Raw(obj("showapi_res_code", 0, "showapi_res_error", "", "showapi_res_body", body));
        });
        s.on("/showapi_cpQuery", r -> {
            List<Object> hits = new ArrayList<>();
            for (JsonElement e : RECIPES.getAsJsonArray("recipes")) {
                JsonObject f = e.getAsJsonObject();
                String type = r.s("type"), name = r.s("cpName"), id = r.s("id");
                boolean typeOk = type.isEmpty() || List.of("type", "type_v1", "type_v2", "type_v3").stream().anyMatch(k -> f.get(k).getAsString().equals(type));
                if (typeOk && f.get("cpName").getAsString().contains(name) && (id.isEmpty() || f.get("id").getAsString().equals(id))) hits.add(food(f));
            }
            int size = Math.max(1, r.i("maxResults", 20)), page = Math.max(1, r.i("page", 1)), from = Math.min(hits.size(), (page - 1) * size);
            Map<String, Object> body = obj("allNum", hits.size(), "allPage", (hits.size() + size - 1) / size, "datas", hits.subList(from, Math.min(hits.size(), from + size)),
                    "flag", true, "maxResult", size, "msg", "", "page", page, "remark", "", "ret_code", "0");
            return new Raw(obj("showapi_res_code", 0, "showapi_res_error", "", "showapi_res_body", body));
        });
    }

    // ---- weather ----

    /** The city by adcode (or QWeather id); a district code falls back to its city, a municipality's to the province code. */
    static JsonObject city(BackendServer.Req r) {
        String code = r.s("adcode").isEmpty() ? r.s("location") : r.s("adcode");
        for (int len : new int[] {6, 4, 2}) {
            for (JsonElement e : WEATHER.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                String ad = c.get("adcode").getAsString();
                boolean match = len == 6 ? ad.equals(code) || c.get("id").getAsString().equals(code)
                        : code.length() == 6 && ad.endsWith(len == 4 ? "00" : "0000") && ad.regionMatches(0, code, 0, len);
                if (match) return c;
            }
        }
        throw new Fail(404, "暂无该城市的天气: " + code);
    }

    static Map<String, Object> strings(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) m.put(e.getKey(), e.getValue().getAsString());
        return m;
    }

    static String[] dayFields(JsonObject c, int i) { return c.getAsJsonArray("days").get(i).getAsString().split(","); }

    static Map<String, Object> day(JsonObject c, int i) {
        String[] f = dayFields(c, i);
        Map<String, Object> m = obj("fxDate", today().plusDays(i).toString(), "sunrise", c.getAsJsonArray("sun").get(0).getAsString(),
                "sunset", c.getAsJsonArray("sun").get(1).getAsString());
        for (int k = 0; k < DAY_KEYS.length; k++) m.put(DAY_KEYS[k], f[k]);
        boolean rain = f[3].contains("雨") || f[5].contains("雨");
        m.putAll(obj("precip", rain ? "6.0" : "0.0", "pressure", "1008", "vis", rain ? "10" : "24"));
        return m;
    }

    /** An hour of the 24-hour strip, from that day's high/low (low at 05:00, high at 14:00). */
    static Map<String, Object> hour(JsonObject c, Map<String, Object> now, LocalDateTime t) {
        int i = (int) Math.min(ChronoUnit.DAYS.between(today(), t.toLocalDate()), c.getAsJsonArray("days").size() - 1);
        String[] f = dayFields(c, i);
        double max = Integer.parseInt(f[0]), min = Integer.parseInt(f[1]), h = t.getHour();
        double x = h >= 5 && h <= 14 ? (h - 5) / 9.0 : ((h + 24 - 14) % 24) / 15.0, wave = (1 - Math.cos(Math.PI * x)) / 2;
        long temp = Math.round(h >= 5 && h <= 14 ? min + (max - min) * wave : max - (max - min) * wave);
        boolean dayTime = h >= 6 && h < 19, rain = f[dayTime ? 3 : 5].contains("雨");
        return obj("cloud", now.get("cloud"), "dew", now.get("dew"), "fxTime", t.format(HOUR), "humidity", f[8], "icon", f[dayTime ? 2 : 4],
                "pop", rain ? "70" : "0", "precip", rain ? "0.8" : "0.0", "pressure", now.get("pressure"), "temp", String.valueOf(temp),
                "text", f[dayTime ? 3 : 5], "wind360", now.get("wind360"), "windDir", f[6], "windScale", f[7], "windSpeed", now.get("windSpeed"));
    }

    static int level(int aqi) { return aqi <= 50 ? 1 : aqi <= 100 ? 2 : aqi <= 150 ? 3 : aqi <= 200 ? 4 : aqi <= 300 ? 5 : 6; }

    static String category(int aqi) { return new String[] {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"}[level(aqi) - 1]; }

    // ---- lunar day ----

    static LocalDate date(String s) {
        try {
            String[] p = s.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Fail(400, "日期格式应为yyyy-MM-dd: " + s);
        }
    }

    static String str(String key) { return LUNAR.get(key).getAsString(); }

    static String gz(int i) { return "" + str("stems").charAt(Math.floorMod(i, 10)) + str("branches").charAt(Math.floorMod(i, 12)); }

    /** Date of solar term n (0 = 小寒) in year y, by the mean tropical year. */
    static LocalDate term(int y, int n) {
        long base = LocalDateTime.of(1900, 1, 6, 2, 5).toInstant(ZoneOffset.UTC).toEpochMilli();
        long ms = (long) (31556925974.7 * (y - 1900)) + LUNAR.getAsJsonArray("termMinutes").get(n).getAsLong() * 60000L + base;
        return Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate();
    }

    static Map<String, Object> lunar(LocalDate d) {
        JsonArray years = LUNAR.getAsJsonArray("years");
        if (!d.isBefore(LocalDate.parse(years.get(years.size() - 1).getAsJsonArray().get(0).getAsString()))) throw new Fail(404, "超出农历数据范围: " + d);
        for (int i = years.size() - 2; i >= 0; i--) { // the last row only marks where the previous year ends
            JsonArray y = years.get(i).getAsJsonArray();
            LocalDate newYear = LocalDate.parse(y.get(0).getAsString());
            if (d.isBefore(newYear)) continue;
            int off = (int) ChronoUnit.DAYS.between(newYear, d), leap = y.get(1).getAsInt(), k = 0;
            String lens = y.get(2).getAsString();
            while (off >= (lens.charAt(k) == '1' ? 30 : 29)) off -= lens.charAt(k++) == '1' ? 30 : 29;
            int month = leap == 0 || k < leap ? k + 1 : k, day = off + 1;
            String digits = str("digits");
            String dayName = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十" : "初十廿".charAt((day - 1) / 10) + "" + digits.charAt((day - 1) % 10);
            String lday = (leap > 0 && k == leap ? "闰" : "") + LUNAR.getAsJsonArray("months").get(month - 1).getAsString() + "月" + dayName;
            // pillars: the year turns at 立春, the month at each 节 (even terms), the day runs in a 60-day cycle
            int yr = d.getYear(), n = -1;
            for (int t = 0; t < 24; t += 2) if (!term(yr, t).isAfter(d)) n = t;
            int branch = n < 0 ? 0 : (n / 2 + 1) % 12, pillarYear = d.isBefore(term(yr, 2)) ? yr - 1 : yr;
            int yearStem = Math.floorMod(pillarYear - 4, 10), monthStem = (yearStem % 5 * 2 + 2 + Math.floorMod(branch - 2, 12)) % 10;
            int dayIdx = (int) Math.floorMod(ChronoUnit.DAYS.between(LocalDate.of(1949, 10, 1), d), 60L);
            String jieqi = "";
            for (int t = 0; t < 24; t++) if (term(yr, t).equals(d)) jieqi = LUNAR.getAsJsonArray("terms").get(t).getAsString();
            JsonArray officer = LUNAR.getAsJsonArray("officers").get(Math.floorMod(dayIdx % 12 - branch, 12)).getAsJsonArray();
            return obj("date", d.toString(), "gday", gz(pillarYear - 4) + "年 " + monthStem(monthStem, branch) + "月 " + gz(dayIdx) + "日",
                    "lday", lday, "jieqi", jieqi, "weekday", LUNAR.getAsJsonArray("weekdays").get(d.getDayOfWeek().getValue() - 1).getAsString(),
                    "yi", officer.get(1).getAsString(), "ji", officer.get(2).getAsString());
        }
        throw new Fail(404, "超出农历数据范围: " + d);
    }

    static String monthStem(int stem, int branch) { return "" + str("stems").charAt(stem) + str("branches").charAt(branch); }

    // ---- today in history ----

    /** Events of that month and day; on a day without any, those of the nearest day in the list. Month 0 is read as January. */
    static List<Object> history(String today) {
        String[] p = (today.isEmpty() ? today().toString() : today).split("-");
        int m, d;
        try {
            m = Math.min(12, Math.max(1, Integer.parseInt(p[1].trim())));
            d = Integer.parseInt(p[2].trim());
        } catch (RuntimeException e) {
            throw new Fail(400, "日期格式应为Y-M-D: " + today);
        }
        int doy = LocalDate.of(2000, m, Math.min(Math.max(d, 1), LocalDate.of(2000, m, 1).lengthOfMonth())).getDayOfYear();
        Comparator<String[]> near = Comparator.comparingInt(e -> {
            int x = Math.abs(LocalDate.of(2000, Integer.parseInt(e[1]), Integer.parseInt(e[2])).getDayOfYear() - doy);
            return Math.min(x, 366 - x);
        });
        String[] best = List.of(HISTORY).stream().min(near).orElseThrow();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < HISTORY.length; i++) {
            String[] e = HISTORY[i];
            if (near.compare(e, best) == 0) list.add(obj("day", e[2], "id", i + 1, "month", e[1], "title", e[3], "year", e[0]));
        }
        return list;
    }

    // ---- recipes ----

    static Map<String, Object> food(JsonObject f) {
        String id = f.get("id").getAsString(), img = RECIPES.get("imageBase").getAsString() + id;
        List<Object> yl = new ArrayList<>(), steps = new ArrayList<>();
        for (JsonElement e : f.getAsJsonArray("yl")) yl.add(obj("ylName", e.getAsJsonArray().get(0).getAsString(), "ylUnit", e.getAsJsonArray().get(1).getAsString()));
        JsonArray st = f.getAsJsonArray("steps");
        for (int i = 0; i < st.size(); i++) steps.add(obj("content", st.get(i).getAsString(), "imgUrl", img + "_" + (i + 1) + ".jpg", "orderNum", i + 1));
        Map<String, Object> m = obj("cpName", f.get("cpName").getAsString(), "ct", "2021-01-01 00:00:00.000", "des", f.get("des").getAsString(), "id", id,
                "largeImg", img + "_l.jpg", "smallImg", img + "_s.jpg", "steps", steps, "tip", f.get("tip").getAsString());
        for (String k : new String[] {"type", "type_v1", "type_v2", "type_v3"}) m.put(k, f.get(k).getAsString());
        m.put("yl", yl);
        return m;
    }
}
