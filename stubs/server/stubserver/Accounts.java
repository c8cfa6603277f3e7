// Part of the stand-in for the app's backend server (stubs/server), which can't be had here.
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Accounts: SMS codes, register, login with the picture captcha, tokens, profile and binding. */
class Accounts {
    private final StubServer s;
    private final Map<String, Integer> failures = new HashMap<>();
    private final Map<String, User> openids = new HashMap<>();

    private Accounts(StubServer s) {
        this.s = s;
    }

    static void register(StubServer s) {
        final Accounts a = new Accounts(s);
        Handler sendCode = r -> a.sendCheckCode(r);
        s.handle("sendCheckCode", sendCode);
        s.handle("getCheckCode", sendCode);
        s.handle("register", r -> a.register(r));
        s.handle("login", r -> a.login(r));
        Handler byToken = r -> a.session(r.user());
        s.handle("loginByToken", byToken);
        s.handle("loginWithToken", byToken);
        s.handle("getUserInfo", byToken);
        s.handle("resetPassword", r -> a.resetPassword(r));
        s.handle("thirdPartyLogin", r -> a.thirdPartyLogin(r));
        s.handle("bindMobile", r -> a.bindMobile(r));
        s.handle("updateUser", r -> a.updateUser(r));
        s.handle("uploadAvatar", r -> a.uploadAvatar(r));
    }

    private static String checkMobile(Req r) throws Fail {
        String mobile = r.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Fail(104, "手机号码不正确");
        }
        return mobile;
    }

    private Object sendCheckCode(Req r) throws Fail {
        String mobile = checkMobile(r);
        int type = r.getInt("type", 0);
        if (type < 1 || type > 3) {
            throw new Fail(108, "验证码类型不正确");
        }
        if (type == 1 && s.userByMobile(mobile) != null) {
            throw new Fail(124, "该手机号已注册");
        }
        if (type == 3 && s.userByMobile(mobile) == null) {
            throw new Fail(103, "该手机号未注册");
        }
        s.issueCode(mobile, type);
        return null;
    }

    private JsonObject setting() {
        return s.data.getAsJsonObject("setting");
    }

    private User newUser() {
        User u = new User();
        List<User> users = s.users();
        u.user_id = String.valueOf(10001 + users.size());
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.nick_name = "点赚用户" + u.user_id;
        u.referral_code = "DZ" + u.user_id;
        u.new_message = s.data.has("messages") && s.data.getAsJsonArray("messages").size() > 0 ? "1" : "0";
        u.coin = setting().get("new_user_coin").getAsInt();
        u.cash = setting().get("new_user_cash").getAsFloat();
        if (u.coin > 0) {
            u.addRecord(1, 2, u.coin);
        }
        if (u.cash > 0) {
            u.addRecord(1, 1, u.cash);
        }
        users.add(u);
        return u;
    }

    private User referrer(Req r, User self) throws Fail {
        String code = r.get("reward_code");
        if (code == null || code.trim().isEmpty()) {
            return null;
        }
        for (User u : s.users()) {
            if (u != self && code.trim().equalsIgnoreCase(u.referral_code)) {
                return u;
            }
        }
        throw new Fail(107, "邀请码不存在");
    }

    /** Credits the referral reward to the new user and to the referrer; answers the amount. */
    private float reward(User u, User referrer) {
        float num = setting().get("referral_reward").getAsFloat();
        u.cash += num;
        u.addRecord(2, 1, num);
        referrer.cash += num;
        referrer.addRecord(4, 1, num);
        return num;
    }

    Map<String, Object> session(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", u.token);
        m.put("user_info", u.info());
        m.put("packetrule", s.data.get("packetrule"));
        m.put("setting", s.data.get("setting"));
        m.put("main_url", s.baseUrl() + "share?code=" + u.referral_code);
        return m;
    }

    private Object register(Req r) throws Fail {
        String mobile = checkMobile(r);
        String password = r.get("password");
        if (password == null || password.isEmpty()) {
            throw new Fail(108, "请输入密码");
        }
        if (s.userByMobile(mobile) != null) {
            throw new Fail(124, "该手机号已注册");
        }
        User ref = referrer(r, null);
        s.useCode(mobile, 1, r.get("checkCode"));
        User u = newUser();
        u.mobile = mobile;
        u.password = password;
        if (ref != null) {
            reward(u, ref);
        }
        return session(u);
    }

    private Object login(Req r) throws Fail {
        String mobile = r.get("mobile");
        User u = s.userByMobile(mobile);
        if (u == null) {
            throw new Fail(103, "该手机号未注册");
        }
        int failed = failures.containsKey(mobile) ? failures.get(mobile) : 0;
        if (failed >= 3) {
            String code = r.get("loginCheckCode");
            if (code == null || !code.trim().equals(s.lastCaptcha(mobile))) {
                s.newCaptcha(mobile);
                throw new Fail(127, "图片验证码错误");
            }
        }
        if (!u.password.equals(r.get("password"))) {
            failures.put(mobile, ++failed);
            if (failed >= 3) {
                s.newCaptcha(mobile);
                throw new Fail(126, "密码错误,请输入图片验证码");
            }
            throw new Fail(102, "密码错误");
        }
        failures.remove(mobile);
        return session(u);
    }

    private Object resetPassword(Req r) throws Fail {
        String mobile = checkMobile(r);
        User u = s.userByMobile(mobile);
        if (u == null) {
            throw new Fail(103, "该手机号未注册");
        }
        String password = r.get("password");
        if (password == null || password.isEmpty()) {
            throw new Fail(108, "请输入密码");
        }
        s.useCode(mobile, 3, r.get("checkCode"));
        u.password = password;
        failures.remove(mobile);
        return null;
    }

    private Object thirdPartyLogin(Req r) throws Fail {
        String openid = r.get("platform_openid");
        if (openid == null || openid.isEmpty()) {
            throw new Fail(108, "授权信息不完整");
        }
        String key = r.get("platform_type") + ":" + openid;
        User u = openids.get(key);
        if (u == null) {
            u = newUser();
            if (r.get("nick_name") != null && !r.get("nick_name").isEmpty()) {
                u.nick_name = r.get("nick_name");
            }
            if (r.get("icon") != null) {
                u.icon = r.get("icon");
            }
            openids.put(key, u);
        }
        return session(u);
    }

    private Object bindMobile(Req r) throws Fail {
        User u = r.user();
        String mobile = checkMobile(r);
        User other = s.userByMobile(mobile);
        if (other != null && other != u) {
            throw new Fail(105, "该手机号已绑定其他账号");
        }
        User ref = u.mobile.isEmpty() ? referrer(r, u) : null;
        s.useCode(mobile, 2, r.get("checkCode"));
        u.mobile = mobile;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", ref != null ? reward(u, ref) : 0f);
        m.put("is_new", ref != null ? 1 : 0);
        return m;
    }

    private Object updateUser(Req r) throws Fail {
        User u = r.user();
        if (r.get("nick_name") != null) {
            u.nick_name = r.get("nick_name");
        }
        if (r.get("name") != null) {
            u.name = r.get("name");
        }
        if (r.get("address") != null) {
            u.address = r.get("address");
        }
        return null;
    }

    private Object uploadAvatar(Req r) throws Fail {
        User u = r.user();
        List<String> urls = r.saveFiles("icon");
        if (urls.isEmpty()) {
            throw new Fail(108, "请选择头像图片");
        }
        u.icon = urls.get(0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("icon", u.icon);
        return m;
    }
}
