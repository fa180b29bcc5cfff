// Stand-in server for the exchange-rate and news services the app calls; not the real services. Serves currencies.json and news.json from stubs/data.
package com.pelvobex.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

/**
 * Answers HTTP requests on the loopback address from two JSON resources that the constructor loads
 * once. Each request goes through handle, which parses the query, asks answer for a JSON body by
 * path, falls back to an HTML page for /news/page, and otherwise sends 404. Exchange rates come
 * from the ratio of the two currencies' cny values. Bank quotes come from each cny value times
 * 100, with a spread that grows with the bank number 0 to 5. News is paged four items at a time,
 * and its links and leading-slash image paths point back at this server's own url.
 */
public class StandInServer implements HttpHandler {
    static final int PAGE_SIZE = 4;
    private static final String JSON = "application/json;charset=utf-8";

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonArray currencies;
    private final JsonArray channels;
    private HttpServer server;
    private ExecutorService pool;

    private StandInServer() throws IOException {
        currencies = load("stubs/currencies.json").getAsJsonArray("currencies");
        channels = load("stubs/news.json").getAsJsonArray("channels");
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer();
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s);
        s.server.setExecutor(s.pool);
        try {
            // started from a pool (daemon) thread, so the server's dispatcher thread is a daemon too
            s.pool.submit(s.server::start).get();
        } catch (InterruptedException | ExecutionException e) {
            s.pool.shutdownNow();
            throw new IOException("could not start the stand-in server", e);
        }
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8321);
        System.out.println(s.url());
        while (true) Thread.sleep(60000L);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            JsonObject json = answer(path, q), item;
            if (json != null) {
                send(ex, JSON, gson.toJson(json));
            } else if (path.equals("/news/page") && (item = newsItem(q)) != null) {
                String t = esc(str(item, "title"));
                send(ex, "text/html;charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + t
                        + "</title></head><body><h1>" + t + "</h1><p>" + esc(str(item, "source")) + " "
                        + esc(str(item, "pubDate")) + "</p><p>" + esc(str(item, "desc")) + "</p></body></html>");
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    /** The JSON answer for a service path, or null when the path is not a JSON service. */
    private JsonObject answer(String path, Map<String, String> q) {
        JsonArray list = new JsonArray();
        switch (path) {
            case "/onebox/exchange/list":
                for (JsonElement e : currencies) list.add(obj("name", str(e, "name"), "code", str(e, "code")));
                return obj("reason", "查询成功", "result", obj("list", list), "error_code", 0);
            case "/onebox/exchange/currency":
                return convert(find(currencies, "code", q.get("from")), find(currencies, "code", q.get("to")));
            case "/finance/exchange/rmbquot":
                return bankQuotes(toInt(q.get("bank"), -1));
            case "/109-34":
                for (JsonElement e : channels) list.add(obj("channelId", str(e, "channelId"), "name", str(e, "name")));
                return showapi(0, "", obj("ret_code", 0, "totalNum", list.size(), "channelList", list));
            case "/109-35":
                return newsPage(q.get("channelId"), toInt(q.get("page"), 1));
            default:
                return null;
        }
    }

    private JsonObject convert(JsonObject f, JsonObject t) {
        if (f == null || t == null) return obj("reason", "不支持的币种", "result", null, "error_code", 10001);
        double r = f.get("cny").getAsDouble() / t.get("cny").getAsDouble();
        int digits = 4;
        while (digits < 10 && r > 0 && r < Math.pow(10, 2 - digits)) digits += 2;
        String rate = String.format(Locale.US, "%." + digits + "f", r);
        JsonArray result = new JsonArray();
        result.add(obj("currencyF", str(f, "code"), "currencyF_Name", str(f, "name"),
                "currencyT", str(t, "code"), "currencyT_Name", str(t, "name"), "currencyFD", "1",
                "exchange", rate, "result", rate, "updateTime", now("yyyy-MM-dd HH:mm:ss")));
        return obj("reason", "查询成功", "result", result, "error_code", 0);
    }

    private JsonObject bankQuotes(int bank) {
        if (bank < 0 || bank > 5) {
            return obj("resultcode", "202", "reason", "查询不到该银行", "result", null, "error_code", 202102);
        }
        double s = 0.002 + 0.0005 * bank;
        String date = now("yyyy-MM-dd"), time = now("HH:mm:ss");
        JsonObject rows = new JsonObject();
        for (JsonElement e : currencies) {
            if ("CNY".equals(str(e, "code"))) continue;
            double mid = e.getAsJsonObject().get("cny").getAsDouble() * 100;
            rows.add("data" + (rows.size() + 1), obj("name", str(e, "name"),
                    "fBuyPri", money(mid * (1 - s)), "mBuyPri", money(mid * (1 - 3 * s)),
                    "fSellPri", money(mid * (1 + s)), "mSellPri", money(mid * (1 + s)),
                    "bankConversionPri", money(mid), "date", date, "time", time));
        }
        JsonArray result = new JsonArray();
        result.add(rows);
        return obj("resultcode", "200", "reason", "SUCCESSED!", "result", result, "error_code", 0);
    }

    private JsonObject newsPage(String channelId, int page) {
        JsonObject ch = find(channels, "channelId", channelId);
        if (ch == null) return showapi(-1, "频道不存在", null);
        JsonArray news = ch.getAsJsonArray("news");
        int n = news.size();
        JsonArray content = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < n && i < page * PAGE_SIZE; i++) {
            JsonObject src = news.get(i).getAsJsonObject();
            JsonArray images = new JsonArray();
            for (JsonElement img : src.has("imageurls") ? src.getAsJsonArray("imageurls") : new JsonArray()) {
                String u = str(img, "url");
                images.add(obj("url", u.startsWith("/") ? url() + u.substring(1) : u));
            }
            content.add(obj("title", str(src, "title"), "source", str(src, "source"),
                    "pubDate", str(src, "pubDate"), "desc", str(src, "desc"),
                    "link", url() + "news/page?channelId=" + channelId + "&index=" + i,
                    "type", src.has("type") ? src.get("type").getAsInt() : 0, "imageurls", images));
        }
        JsonObject bean = obj("allPages", Math.max(1, (n + PAGE_SIZE - 1) / PAGE_SIZE), "currentPage", page,
                "allNum", n, "maxResult", PAGE_SIZE, "contentlist", content);
        return showapi(0, "", obj("ret_code", 0, "pagebean", bean));
    }

    private JsonObject newsItem(Map<String, String> q) {
        JsonObject ch = find(channels, "channelId", q.get("channelId"));
        int index = toInt(q.get("index"), -1);
        if (ch == null || index < 0 || index >= ch.getAsJsonArray("news").size()) return null;
        return ch.getAsJsonArray("news").get(index).getAsJsonObject();
    }

    /** The first object in the array whose field equals the value (ignoring case), or null. */
    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) if (str(e, field).equalsIgnoreCase(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject showapi(int code, String error, JsonObject body) {
        JsonObject o = obj("showapi_res_code", code, "showapi_res_error", error);
        if (body != null) o.add("showapi_res_body", body);
        return o;
    }

    /** Builds a JSON object from key, value, key, value... (String, Number, JsonElement or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof String) o.addProperty(key, (String) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else o.add(key, v == null ? JsonNull.INSTANCE : (JsonElement) v);
        }
        return o;
    }

    private static JsonObject load(String name) throws IOException {
        InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IOException("missing resource " + name);
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return map;
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static int toInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String str(JsonElement e, String key) {
        JsonObject o = e.getAsJsonObject();
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
