// Part of the stand-in for the app's backend server (stubs/server), which can't be had here.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * The backend's stand-in: an HTTP server on this machine answering the app's api calls in the
 * BaseEntity envelope, the captcha picture, uploaded files and the share page. State lives in memory.
 */
public class StubServer {
    public final JsonObject data;
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The pictures that the starting data names under files/, answered with a drawn placeholder. */
    private final Set<String> pictures = new HashSet<>();
    private int fileSeq;
    Goods goods;
    Handler wxNotice;

    public interface Handler {
        Object handle(Req r) throws Fail;
    }

    public static final class Fail extends Exception {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final class Req {
        private final StubServer server;
        private final Map<String, String> fields = new HashMap<>();
        private final List<Object[]> fileParts = new ArrayList<>();

        Req(StubServer server) {
            this.server = server;
        }

        public String get(String key) {
            return fields.get(key);
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public User user() throws Fail {
            User u = server.userByToken(get("token"));
            if (u == null) {
                throw new Fail(101, "请先登录");
            }
            return u;
        }

        public List<String> saveFiles(String partPrefix) {
            List<String> urls = new ArrayList<>();
            for (Object[] p : fileParts) {
                if (((String) p[0]).startsWith(partPrefix)) {
                    String name = (++server.fileSeq) + "_" + p[1];
                    server.files.put(name, (byte[]) p[2]);
                    urls.add(server.baseUrl() + "files/" + name);
                }
            }
            return urls;
        }
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String text = readData();
        for (Matcher m = Pattern.compile("\\{base\\}files/([^\"]+\\.png)").matcher(text); m.find(); ) {
            pictures.add(m.group(1));
        }
        data = new JsonParser().parse(text.replace("{base}", baseUrl())).getAsJsonObject();
    }

    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        final StubServer s = new StubServer(port);
        s.http.createContext("/api/", ex -> s.serveApi(ex));
        s.http.createContext("/captcha", ex -> s.serveCaptcha(ex));
        s.http.createContext("/files/", ex -> s.serveFile(ex));
        s.http.createContext("/share", ex -> s.serveShare(ex));
        s.http.createContext("/wxpay/notify", ex -> s.serveWxNotice(ex));
        s.http.setExecutor(s.pool);
        Accounts.register(s);
        Goods.register(s);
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
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("dianzhuan.port", 8686);
        StubServer s = start(port);
        System.out.println("Stub server at " + s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Sets the handler of a call; answers the one it replaces. */
    public Handler handle(String name, Handler h) {
        return handlers.put(name, h);
    }

    public String lastCode(String mobile, int type) {
        return codes.get(mobile + "#" + type);
    }

    /** The captcha code the picture of this mobile shows now. */
    public String lastCaptcha(String mobile) {
        return captchas.get(mobile);
    }

    public User userByToken(String token) {
        for (User u : users) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) {
            if (mobile != null && !mobile.isEmpty() && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public List<User> users() {
        return users;
    }

    /** The day marks' format, e.g. "2026-12-15". */
    static String today() {
        return LocalDate.now().toString();
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    String issueCode(String mobile, int type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(mobile + "#" + type, code);
        // The code only goes to standard output here and no text message is sent, so a test reads
        // it from the log or through lastCode.
        System.out.println("[SMS] " + mobile + " type " + type + ": 验证码 " + code);
        return code;
    }

    void useCode(String mobile, int type, String code) throws Fail {
        String kept = lastCode(mobile, type);
        if (code == null || code.isEmpty()) {
            throw new Fail(106, "请输入短信验证码");
        }
        if (!code.equals(kept)) {
            throw new Fail(106, "短信验证码错误");
        }
        codes.remove(mobile + "#" + type);
    }

    String newCaptcha(String mobile) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        captchas.put(mobile, code);
        System.out.println("[CAPTCHA] " + mobile + ": " + code);
        return code;
    }

    private String readData() throws IOException {
        File f = new File(System.getProperty("dianzhuan.data", "stubs/server/data.json"));
        if (f.exists()) {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        }
        InputStream in = StubServer.class.getResourceAsStream("/data.json");
        if (in == null) {
            throw new IOException("data.json not found: " + f.getAbsolutePath());
        }
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void serveApi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        int code = 0;
        String message = "成功";
        JsonElement result = JsonNull.INSTANCE;
        try {
            Req r = readReq(ex);
            Handler h = handlers.get(name);
            if (h == null) {
                throw new Fail(404, "未知接口:" + name);
            }
            synchronized (this) {
                Object o = h.handle(r);
                if (o != null) {
                    result = gson.toJsonTree(o);
                }
            }
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            message = "服务器错误";
        }
        System.out.println("[API] " + name + " -> " + code + " " + message);
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("message", message);
        env.addProperty("server_time", now());
        env.add("data", result);
        send(ex, 200, "application/json; charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private Req readReq(HttpExchange ex) throws IOException {
        Req r = new Req(this);
        parseForm(ex.getRequestURI().getRawQuery(), r);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void parseForm(String s, Req r) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.fields.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String v) {
        if (!v.contains("%")) {
            return v;
        }
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = pos + delim.length() + 2;
            int next = s.indexOf("\r\n" + delim, start);
            int sep = s.indexOf("\r\n\r\n", start);
            if (next < 0 || sep < 0) {
                break;
            }
            String head = s.substring(start, sep);
            byte[] content = s.substring(sep + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename == null) {
                r.fields.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                r.fileParts.add(new Object[]{name, filename, content});
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private void serveCaptcha(HttpExchange ex) throws IOException {
        Req r = new Req(this);
        parseForm(ex.getRequestURI().getRawQuery(), r);
        String mobile = r.get("mobile");
        String code;
        synchronized (this) {
            code = captchas.get(mobile);
            if (code == null) {
                code = newCaptcha(mobile);
            }
        }
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(0, 0, 120, 44);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            g.drawString(code.substring(i, i + 1), 12 + i * 26, 33 + random.nextInt(5) - 2);
        }
        g.dispose();
        send(ex, 200, "image/png", png(img));
    }

    private static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A placeholder picture: one solid disc on white, its colour made from the name. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 240);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xFFFF) / 65536f, 0.7f, 0.85f));
        g.fillOval(20, 20, 200, 200);
        g.dispose();
        return png(img);
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] b;
        synchronized (this) {
            b = files.get(name);
        }
        if (b == null && pictures.contains(name)) {
            b = placeholder(name);
        }
        if (b == null) {
            send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", b);
        }
    }

    /** WeChat's pay server telling that an order is paid (played by the WeChat stand-in). */
    private void serveWxNotice(HttpExchange ex) throws IOException {
        String result = "SUCCESS";
        try {
            Req r = readReq(ex);
            synchronized (this) {
                wxNotice.handle(r);
            }
        } catch (Fail f) {
            result = "FAIL";
            System.out.println("[WXPAY] " + f.getMessage());
        }
        send(ex, 200, "text/xml; charset=UTF-8", ("<xml><return_code>" + result + "</return_code></xml>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private void serveShare(HttpExchange ex) throws IOException {
        Req r = new Req(this);
        parseForm(ex.getRequestURI().getRawQuery(), r);
        String html = "<html><head><meta charset=\"utf-8\"><title>点赚</title></head><body><h2>点赚 一元抢宝 整点红包</h2>"
                + "<p>注册时填写邀请码 <b>" + r.get("code") + "</b> 领取红包</p></body></html>";
        send(ex, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
