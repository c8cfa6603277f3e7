// Part of the stand-in for the app's backend server (stubs/server), which can't be had here.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coin tasks by type: 1 daily sign-in, 2 publish a show-off, 3 take part in a snatch, 4 share,
 * 5 complete the profile; and the coin and cash records.
 */
class Tasks {
    /** The day mark each task type's deed writes (type 5 is read from the profile). */
    private static final String[] DEEDS = {"sign", "show", "buy", "share", null};
    /** The record type (AccountDetailsAdapter.getTypeName) of each task type's reward. */
    private static final int[] RECORD_TYPES = {3, 17, 18, 20, 19};

    private final StubServer s;

    Tasks(StubServer s) {
        this.s = s;
    }

    void register() {
        s.handle("getIconTasks", this::tasks);
        s.handle("signIn", this::signIn);
        s.handle("getSigninReward", this::signinReward);
        s.handle("getIconReward", this::claim);
        s.handle("reportShare", r -> {
            r.user().marks.put("share", StubServer.today());
            return null;
        });
        s.handle("getRewardLog", this::records);
        s.handle("getAccountRecords", this::records);
    }

    private JsonObject task(int type) {
        for (JsonElement e : s.data.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean filled(String v) {
        return v != null && !v.isEmpty();
    }

    /** 0 to do, 1 the deed is done and its reward waits, 2 done. */
    private int status(User u, int type) {
        String today = StubServer.today();
        if (type == 1) {
            return today.equals(u.marks.get("sign")) ? 2 : 0;
        }
        if (type == 5) {
            if (u.marks.get("claim5") != null) {
                return 2;
            }
            return filled(u.nick_name) && filled(u.icon) && filled(u.mobile) && filled(u.name) && filled(u.address) ? 1 : 0;
        }
        if (today.equals(u.marks.get("claim" + type))) {
            return 2;
        }
        return today.equals(u.marks.get(DEEDS[type - 1])) ? 1 : 0;
    }

    private Object tasks(StubServer.Req r) throws StubServer.Fail {
        User u = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : s.data.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", t.get("name").getAsString());
            m.put("type", t.get("type").getAsInt());
            m.put("status", status(u, t.get("type").getAsInt()));
            m.put("icon", t.has("icon") ? t.get("icon").getAsString() : "");
            m.put("reward_num", t.get("reward_num").getAsInt());
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskList", list);
        return m;
    }

    private static Map<String, Object> reward(int num, int isNew) {
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("num", num);
        reward.put("is_new", isNew);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("reward", reward);
        return m;
    }

    private Object signIn(StubServer.Req r) throws StubServer.Fail {
        User u = r.user();
        if (status(u, 1) == 2) {
            throw new StubServer.Fail(151, "对不起 , 您今天已经签到了 \n 明天再来吧 !");
        }
        int num = task(1).get("reward_num").getAsInt();
        u.coin += num;
        u.addRecord(RECORD_TYPES[0], 2, num);
        u.marks.put("sign", StubServer.today());
        return reward(num, 1);
    }

    private Object signinReward(StubServer.Req r) throws StubServer.Fail {
        User u = r.user();
        return reward(task(1).get("reward_num").getAsInt(), status(u, 1) == 2 ? 0 : 1);
    }

    private Object claim(StubServer.Req r) throws StubServer.Fail {
        User u = r.user();
        int type;
        try {
            type = Integer.parseInt(r.get("type"));
        } catch (RuntimeException e) {
            type = 0;
        }
        JsonObject t = task(type);
        if (t != null && status(u, type) == 2) {
            throw new StubServer.Fail(152, "奖励已经领取过了");
        }
        if (t == null || status(u, type) != 1) {
            throw new StubServer.Fail(152, "任务还没完成,不能领取奖励");
        }
        int num = t.get("reward_num").getAsInt();
        u.coin += num;
        u.addRecord(RECORD_TYPES[type - 1], 2, num);
        u.marks.put("claim" + type, StubServer.today());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", num);
        return m;
    }

    private Object records(StubServer.Req r) throws StubServer.Fail {
        User u = r.user();
        int coinType = "1".equals(r.get("type")) ? 1 : 2;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rec : u.records) {
            if (((Number) rec.get("coin_type")).intValue() == coinType) {
                list.add(rec);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("reward_log", list);
        return m;
    }
}
