// Part of the stand-in for the app's backend server (stubs/server), which can't be had here.
package stubserver;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Hourly red packets: the time slots of the packet rule, grabs paid in coins, the group's members. */
class RedPackets {
    private final StubServer s;
    private final Map<String, List<Grab>> grabs = new HashMap<>();
    private final Random random = new Random();

    private static class Grab {
        User user;
        float cash;
        long time;
    }

    RedPackets(StubServer s) {
        this.s = s;
    }

    void register() {
        s.handle("getRedPackageGroup", r -> {
            r.user();
            return new HashMap<String, Object>();
        });
        s.handle("getRedPackageTime", this::time);
        s.handle("getRedPackageDetails", this::details);
        s.handle("getGroupMemberList", this::members);
    }

    private int rule(String key) {
        return s.data.getAsJsonObject("packetrule").get(key).getAsInt();
    }

    private boolean isSlot(int hour) {
        return hour >= rule("start_hour") && hour <= rule("end_hour") && hour < 24
                && (hour - rule("start_hour")) % rule("cycle") == 0;
    }

    private static long start(LocalDate day, int hour) {
        return day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** The slot key as the app writes it: yyyyMMddkk, so hour 0 is written 24. */
    private static String key(LocalDate day, int hour) {
        return day.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%02d", hour == 0 ? 24 : hour);
    }

    private Object time(StubServer.Req r) throws StubServer.Fail {
        String x = r.get("time");
        long now = s.now();
        LocalDate day = Instant.ofEpochSecond(now).atZone(ZoneId.systemDefault()).toLocalDate();
        int before = 24;
        if (x != null && !x.isEmpty()) {
            try {
                day = LocalDate.parse(x.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
                before = Integer.parseInt(x.substring(8)) % 24;
            } catch (RuntimeException e) {
                throw new StubServer.Fail(141, "红包时间有误");
            }
        }
        for (int h = before - 1; h >= 0; h--) {
            if (isSlot(h) && start(day, h) <= now) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("time", key(day, h));
                m.put("start_time", start(day, h));
                return m;
            }
        }
        throw new StubServer.Fail(141, x == null || x.isEmpty() ? "今天的整点红包还没开始" : "没有更早的红包了");
    }

    private Object details(StubServer.Req r) throws StubServer.Fail {
        User u = r.user();
        String key = r.get("time");
        long start;
        try {
            LocalDate day = LocalDate.parse(key.substring(0, 8), DateTimeFormatter.BASIC_ISO_DATE);
            int hour = Integer.parseInt(key.substring(8)) % 24;
            if (!isSlot(hour) || !key.equals(key(day, hour))) {
                throw new IllegalArgumentException(key);
            }
            start = start(day, hour);
        } catch (RuntimeException e) {
            throw new StubServer.Fail(142, "没有这一场红包");
        }
        List<Grab> list = grabs.get(key);
        if (list == null) {
            list = new ArrayList<>();
            grabs.put(key, list);
        }
        Grab mine = null;
        for (Grab g : list) {
            if (g.user == u) {
                mine = g;
            }
        }
        int isNew = 0;
        if (mine == null) {
            long now = s.now();
            if (now < start) {
                throw new StubServer.Fail(142, "本场红包还没开始");
            }
            if (now >= start + rule("minute") * 60L) {
                throw new StubServer.Fail(142, "本场红包已经结束");
            }
            int cost = rule("need_coin");
            if (u.coin < cost) {
                throw new StubServer.Fail(143, String.format("对不起 , 您的点币不足%d点,快去赚点币吧", cost));
            }
            JsonObject rule = s.data.getAsJsonObject("packetrule");
            int cents = 1 + random.nextInt(Math.max(1, Math.round(rule.get("high_1").getAsFloat() * 100)));
            mine = new Grab();
            mine.user = u;
            mine.cash = cents / 100f;
            mine.time = now;
            list.add(mine);
            u.coin -= cost;
            u.addRecord(10, 2, -cost);
            u.cash = Math.round(u.cash * 100 + cents) / 100f;
            u.addRecord(9, 1, mine.cash);
            isNew = 1;
        }
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("num", mine.cash);
        reward.put("is_new", isNew);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Grab g : list) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("icon", g.user.icon);
            row.put("nick_name", g.user.nick_name);
            row.put("cash", g.cash);
            row.put("create_time", String.valueOf(g.time));
            rows.add(row);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_reward", reward);
        m.put("reward_list", rows);
        return m;
    }

    private Object members(StubServer.Req r) throws StubServer.Fail {
        r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : s.users()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_icon", u.icon);
            m.put("nick_name", u.nick_name);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("member_list", list);
        return m;
    }
}
