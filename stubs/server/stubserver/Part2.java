// Part of the stand-in for the app's backend server (stubs/server), which can't be had here.
package stubserver;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/** The second half of the server's calls: red packets, show-offs, coin tasks, wallet, messages. */
class Part2 {
    static void register(StubServer s) {
        new RedPackets(s).register();
        new ShowOffs(s).register();
        new Tasks(s).register();
        new Wallet(s).register();
        s.handle("getMessages", r -> {
            r.user().new_message = "0";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("msg_list", s.data.get("messages"));
            return m;
        });
    }

    /** The day marks' format, e.g. "2026-12-15". */
    static String today() {
        return LocalDate.now().toString();
    }
}
