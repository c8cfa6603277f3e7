// Part of the stand-in for the app's backend server (stubs/server), which can't be had here.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The main screen's data and the snatch goods: rounds, lucky codes, purchases, draws and my records. */
class Goods {
    private static final int LIMIT = 10;

    private final StubServer s;
    private final List<Round> rounds = new ArrayList<>();
    private final Map<String, Round> current = new LinkedHashMap<>();
    private int roundSeq = 1000;

    private static final class Round {
        String id;
        JsonObject goods;
        int time, buy_times;
        long end_time;
        String win_code;
        User winner;
        final List<Sale> sales = new ArrayList<>();

        int need() {
            return goods.get("need_num").getAsInt();
        }

        int sharesOf(User u) {
            int n = 0;
            for (Sale sale : sales) {
                if (sale.user == u) {
                    n += sale.codes.size();
                }
            }
            return n;
        }
    }

    private static final class Sale {
        User user;
        long buy_time;
        final List<String> codes = new ArrayList<>();
    }

    private Goods(StubServer s) {
        this.s = s;
        for (JsonElement g : s.data.getAsJsonArray("goods")) {
            openRound(g.getAsJsonObject(), 1);
        }
    }

    static void register(StubServer s) {
        final Goods g = new Goods(s);
        s.goods = g;
        Handler version = r -> map("v_list", s.data.get("versions"));
        s.handle("getAppVersion", version);
        s.handle("getVersionInfo", version);
        s.handle("getActivityList", r -> map("activity_list", s.data.get("activities")));
        s.handle("getCommodityList", r -> g.list(r, null, null));
        s.handle("getSnatchGoodsList", r -> g.list(r, r.get("category"), null));
        s.handle("searchCommodities", r -> g.list(r, null, r.get("keyWord") == null ? "" : r.get("keyWord")));
        s.handle("getCommodityDetail", r -> map("snatch_goods_info", g.commodity(g.currentOf(r.get("goods_id")))));
        s.handle("getSnatchCodeList", r -> g.codeList(r));
        s.handle("getOldWinners", r -> g.oldWinners(r));
        s.handle("buySnatchGoods", r -> g.buy(r));
        s.handle("getSnatchingGoods", r -> g.mine(r.user(), 0));
        s.handle("getUserSnatchGoods", r -> g.mine(r.user(), 1));
        s.handle("getMySnatchGoods", r -> g.mine(r.user(), 2));
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private Round openRound(JsonObject goods, int time) {
        Round rd = new Round();
        rd.id = String.valueOf(++roundSeq);
        rd.goods = goods;
        rd.time = time;
        rounds.add(rd);
        current.put(goods.get("id").getAsString(), rd);
        return rd;
    }

    private Round currentOf(String goodsId) throws Fail {
        Round rd = current.get(goodsId);
        if (rd == null) {
            throw new Fail(203, "商品不存在");
        }
        return rd;
    }

    private Round byId(String id) throws Fail {
        for (Round rd : rounds) {
            if (rd.id.equals(id)) {
                return rd;
            }
        }
        throw new Fail(203, "该期商品不存在");
    }

    private Round lastDrawn(String goodsId) {
        for (int i = rounds.size() - 1; i >= 0; i--) {
            Round rd = rounds.get(i);
            if (rd.win_code != null && rd.goods.get("id").getAsString().equals(goodsId)) {
                return rd;
            }
        }
        return null;
    }

    private Map<String, Object> commodity(Round rd) {
        Map<String, Object> m = new LinkedHashMap<>();
        String goodsId = rd.goods.get("id").getAsString();
        m.put("id", rd.id);
        m.put("goods_id", goodsId);
        m.put("name", rd.goods.get("name"));
        m.put("time", rd.time);
        m.put("need_num", rd.need());
        m.put("buy_times", rd.buy_times);
        m.put("category", rd.goods.get("category"));
        m.put("goods_icon", rd.goods.get("goods_icon"));
        m.put("goods_pic", rd.goods.get("goods_pic"));
        m.put("goods_desc", rd.goods.get("goods_desc"));
        Round last = lastDrawn(goodsId);
        if (last != null) {
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("nick_name", last.winner.nick_name);
            w.put("icon", last.winner.icon);
            w.put("time", last.time);
            w.put("buy_times", last.sharesOf(last.winner));
            w.put("win_code", last.win_code);
            w.put("send_reward_time", last.end_time);
            m.put("last_reward", w);
        }
        return m;
    }

    private Object list(Req r, String category, String keyWord) {
        int page = Math.max(1, r.getInt("page", 1));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Round rd : current.values()) {
            if ((category == null || category.equals(rd.goods.get("category").getAsString()))
                    && (keyWord == null || rd.goods.get("name").getAsString().contains(keyWord))) {
                all.add(commodity(rd));
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("snatch_goods_page", page);
        m.put("snatch_goods", all.subList(Math.min(all.size(), (page - 1) * LIMIT), Math.min(all.size(), page * LIMIT)));
        m.put("snatch_goods_limit", LIMIT);
        m.put("snatch_goods_total", all.size());
        if (category == null && keyWord == null && page == 1) {
            m.put("focus", s.data.get("banners"));
        }
        return m;
    }

    private Object codeList(Req r) throws Fail {
        Round rd = byId(r.get("snatch_goods_id"));
        Map<User, Map<String, Object>> byUser = new LinkedHashMap<>();
        for (Sale sale : rd.sales) {
            Map<String, Object> e = byUser.get(sale.user);
            if (e == null) {
                e = new LinkedHashMap<>();
                e.put("nick_name", sale.user.nick_name);
                e.put("icon", sale.user.icon);
                e.put("total_num", 0);
                e.put("code", new ArrayList<String>());
                byUser.put(sale.user, e);
            }
            e.put("total_num", (Integer) e.get("total_num") + sale.codes.size());
            e.put("buy_time", sale.buy_time);
            @SuppressWarnings("unchecked")
            List<String> codes = (List<String>) e.get("code");
            codes.addAll(sale.codes);
        }
        List<Map<String, Object>> all = new ArrayList<>(byUser.values());
        Collections.reverse(all);
        int page = Math.max(1, r.getInt("page", 1));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("snatch_code", all.subList(Math.min(all.size(), (page - 1) * LIMIT), Math.min(all.size(), page * LIMIT)));
        m.put("snatch_code_limit", LIMIT);
        m.put("snatch_code_total", all.size());
        return m;
    }

    private Object oldWinners(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = rounds.size() - 1; i >= 0; i--) {
            Round rd = rounds.get(i);
            if (rd.win_code != null && rd.goods.get("id").getAsString().equals(r.get("goods_id"))) {
                Map<String, Object> w = new LinkedHashMap<>();
                w.put("id", rd.id);
                w.put("time", rd.time);
                w.put("nick_name", rd.winner.nick_name);
                w.put("icon", rd.winner.icon);
                w.put("buy_times", rd.sharesOf(rd.winner));
                w.put("win_code", rd.win_code);
                w.put("end_time", rd.end_time);
                list.add(w);
            }
        }
        return map("snatch_reward", list);
    }

    private Object buy(Req r) throws Fail {
        return sell(r.user(), r.get("snatch_goods_id"), r.getInt("num", 0), true);
    }

    /** Sells shares of a round, paid from the balance or already paid (a WeChat order); draws it when sold out. */
    Object sell(User u, String roundId, int num, boolean fromBalance) throws Fail {
        Round rd = byId(roundId);
        if (rd.win_code != null) {
            throw new Fail(204, "本期已揭晓,请参与下一期");
        }
        if (num <= 0) {
            throw new Fail(205, "请选择购买人次");
        }
        int remain = rd.need() - rd.buy_times;
        if (num > remain) {
            throw new Fail(202, "本期剩余" + remain + "人次,请减少购买人次");
        }
        if (fromBalance) {
            if (u.cash < num) {
                throw new Fail(201, "您的账户余额不足");
            }
            u.cash = Math.round((u.cash - num) * 100) / 100f;
        }
        u.addRecord(7, 1, -num);
        Sale sale = new Sale();
        sale.user = u;
        sale.buy_time = s.now();
        for (int i = 0; i < num; i++) {
            sale.codes.add(String.valueOf(10000001 + rd.buy_times + i));
        }
        rd.sales.add(sale);
        rd.buy_times += num;
        u.marks.put("buy", LocalDate.now().toString());
        if (rd.buy_times == rd.need()) {
            int pick = s.random.nextInt(rd.buy_times);
            rd.win_code = String.valueOf(10000001 + pick);
            for (Sale sold : rd.sales) {
                if (sold.codes.contains(rd.win_code)) {
                    rd.winner = sold.user;
                }
            }
            rd.end_time = s.now();
            rd.winner.marks.put("win", LocalDate.now().toString());
            System.out.println("[DRAW] round " + rd.id + " of goods " + rd.goods.get("id").getAsString()
                    + ": " + rd.win_code + " -> user " + rd.winner.user_id);
            openRound(rd.goods, rd.time + 1);
        }
        return null;
    }

    /** which: 0 rounds in progress, 1 drawn rounds, 2 rounds won; each among those the user bought into. */
    private Object mine(User u, int which) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = rounds.size() - 1; i >= 0; i--) {
            Round rd = rounds.get(i);
            int shares = rd.sharesOf(u);
            boolean fits = which == 0 ? rd.win_code == null : which == 1 ? rd.win_code != null : rd.winner == u;
            if (shares == 0 || !fits) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", rd.id);
            m.put("goods_id", rd.goods.get("id"));
            m.put("name", rd.goods.get("name"));
            m.put("time", rd.time);
            m.put("need_num", rd.need());
            m.put("buy_num", which == 0 ? rd.buy_times : shares);
            m.put("goods_icon", rd.goods.get("goods_icon"));
            m.put("status", 1);
            List<Map<String, Object>> userCode = new ArrayList<>();
            for (Sale sale : rd.sales) {
                if (sale.user == u) {
                    userCode.add(map("code", sale.codes));
                }
            }
            m.put("user_code", userCode);
            if (rd.win_code != null) {
                m.put("win_code", rd.win_code);
                m.put("rewardUserName", rd.winner.nick_name);
                m.put("end_time", rd.end_time);
                m.put("send_reward_status", 0);
            }
            list.add(m);
        }
        return map("snatch_goods", list);
    }
}
