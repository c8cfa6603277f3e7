// Part of the stand-in for the app's backend server (stubs/server), which can't be had here.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Show-off posts (晒单): publishing with pictures, the feed and the group's secretary card. */
class ShowOffs {
    private final StubServer s;
    private final List<Map<String, Object>> posts = new ArrayList<>();

    ShowOffs(StubServer s) {
        this.s = s;
    }

    void register() {
        s.handle("getSnatchGoodsShow", this::show);
        s.handle("publishShowOff", this::publish);
    }

    private Object show(StubServer.Req r) throws StubServer.Fail {
        r.user();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("snatch_goods_show", posts);
        if ("0".equals(r.get("user_flag"))) {
            m.put("packet_chat", s.data.get("packet_chat"));
        }
        return m;
    }

    private Object publish(StubServer.Req r) throws StubServer.Fail {
        User u = r.user();
        String content = r.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new StubServer.Fail(131, "请输入晒单内容");
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("nick_name", u.nick_name);
        post.put("user_icon", u.icon);
        post.put("create_time", s.now());
        post.put("content", content);
        post.put("show_pic", r.saveFiles("show_pic"));
        posts.add(0, post);
        u.marks.put("show", StubServer.today());
        return null;
    }
}
