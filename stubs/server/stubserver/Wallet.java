// Part of the stand-in for the app's backend server (stubs/server), which can't be had here.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recharge packages and pay orders (WeChat and Alipay). A confirmed Alipay order, or a WeChat order that WeChat's
 * notice calls paid, is settled once: a recharge credits the cash, a goods order buys its shares.
 */
class Wallet {
    private final StubServer s;
    private final Map<String, Order> orders = new HashMap<>();
    private int seq;

    private static class Order {
        User user;
        float amount;
        float give;
        String subject, round;
        boolean paid;
    }

    Wallet(StubServer s) {
        this.s = s;
    }

    void register() {
        s.handle("getRechargeList", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("recharge_list", s.data.get("recharge_list"));
            return m;
        });
        s.handle("createWeixinOrder", this::weixin);
        s.handle("createWeiXinPayOrder", this::weixin);
        s.handle("createAlipayOrder", this::alipay);
        s.handle("confirmAlipayPayment", this::confirm);
        s.wxNotice = this::wxNotice;
    }

    /** Records a pending order and answers its number. */
    private String order(StubServer.Req r) throws StubServer.Fail {
        Order o = new Order();
        o.user = r.user();
        int num;
        try {
            num = Integer.parseInt(r.get("goods_num"));
        } catch (RuntimeException e) {
            num = 0;
        }
        if (num < 1) {
            throw new StubServer.Fail(161, "购买数量有误");
        }
        if ("1".equals(r.get("goods_type"))) {
            JsonArray packages = s.data.getAsJsonArray("recharge_list");
            int index;
            try {
                index = Integer.parseInt(r.get("goods_id")) - 1;
            } catch (RuntimeException e) {
                index = -1;
            }
            if (index < 0 || index >= packages.size()) {
                throw new StubServer.Fail(161, "充值套餐不存在");
            }
            JsonObject p = packages.get(index).getAsJsonObject();
            o.amount = p.get("num").getAsFloat() * num;
            o.give = p.get("give").getAsFloat() * num;
            o.subject = p.get("desc").getAsString();
        } else if ("2".equals(r.get("goods_type")) && r.get("goods_id") != null) {
            o.amount = num;
            o.round = r.get("goods_id");
            o.subject = "一元抢宝" + num + "人次";
        } else {
            throw new StubServer.Fail(161, "订单类型有误");
        }
        String no = String.format("DZ%d%04d", s.now(), ++seq);
        orders.put(no, o);
        return no;
    }

    private Object weixin(StubServer.Req r) throws StubServer.Fail {
        String no = order(r);
        JsonObject wx = s.data.getAsJsonObject("wxpay");
        Map<String, Object> m = new TreeMap<>();
        m.put("appid", wx.get("appid").getAsString());
        m.put("partnerid", wx.get("partnerid").getAsString());
        // The prepay id here is this stub's own order number, made without any call to WeChat; in
        // WeChat Pay's app flow the prepay id is issued by WeChat's unified-order call.
        m.put("prepayid", no);
        m.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        m.put("timestamp", String.valueOf(s.now()));
        m.put("package_value", "Sign=WXPay");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(wx.get("key").getAsString());
        m.put("sign", md5(sb.toString()));
        return m;
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object alipay(StubServer.Req r) throws StubServer.Fail {
        String no = order(r);
        Order o = orders.get(no);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("alipay_param_str", "out_trade_no=\"" + no + "\"&total_fee=\"" + String.format("%.2f", o.amount)
                + "\"&subject=\"" + o.subject + "\"");
        return m;
    }

    private Object confirm(StubServer.Req r) throws StubServer.Fail {
        User u = r.user();
        String result = r.get("ali_str");
        Matcher m = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(result == null ? "" : result);
        Order o = m.find() ? orders.get(m.group(1)) : null;
        if (o == null || o.user != u || !result.contains("success=\"true\"")) {
            throw new StubServer.Fail(162, "支付未成功");
        }
        if (o.paid) {
            throw new StubServer.Fail(163, "该订单已经支付过了");
        }
        o.paid = true;
        credit(o);
        return null;
    }

    private static void credit(Order o) {
        o.user.cash = Math.round((o.user.cash + o.amount + o.give) * 100) / 100f;
        o.user.addRecord(11, 1, o.amount + o.give);
    }

    /** WeChat's notice that the order of a prepay id is paid; a repeated notice or an unknown order changes nothing. */
    private Object wxNotice(StubServer.Req r) throws StubServer.Fail {
        // This stub reads the notice as plain request fields keyed by prepay_id and result_code,
        // while WeChat Pay's own payment notice is an XML body that names the order by
        // out_trade_no.
        Order o = orders.get(r.get("prepay_id"));
        if (o == null || o.paid || !"SUCCESS".equals(r.get("result_code"))) {
            throw new StubServer.Fail(164, "订单不存在或已处理");
        }
        if (o.round == null) {
            credit(o);
        } else {
            s.goods.sell(o.user, o.round, (int) o.amount, false);
        }
        o.paid = true;
        return null;
    }
}
