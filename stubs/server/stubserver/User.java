// Part of the stand-in for the app's backend server (stubs/server), which can't be had here.
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One account of the server stand-in. */
public class User {
    public String user_id, mobile = "", password = "", token, nick_name = "", icon = "", name = "", address = "",
            referral_code, new_message = "0";
    public float cash;
    public int coin;
    public final List<Map<String, Object>> records = new ArrayList<>();
    public final Map<String, String> marks = new HashMap<>();

    public void addRecord(int type, int coin_type, float num) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("type", type);
        r.put("coin_type", coin_type);
        r.put("num", num);
        r.put("create_time", System.currentTimeMillis() / 1000);
        records.add(0, r);
    }

    public Map<String, Object> info() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", user_id);
        m.put("token", token);
        m.put("mobile", mobile);
        m.put("nick_name", nick_name);
        m.put("icon", icon);
        m.put("name", name);
        m.put("address", address);
        m.put("referral_code", referral_code);
        m.put("new_message", new_message);
        m.put("cash", cash);
        m.put("coin", coin);
        return m;
    }
}
