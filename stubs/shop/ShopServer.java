// Stand-in for the shop's web server: answers the paths, form fields and bamoToken header the app's
// APIs class sends with the JSON its dataParser reads, from in-memory state seeded by seed.json.
package shop;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers the app's requests on a loopback HttpServer from in-memory maps filled from seed.json,
 * so baskets, orders, stock and sessions last only as long as the process. handle runs the first
 * route, in addRoutes order, whose pattern matches the whole path, does so inside
 * synchronized(this), and sends its JSON with HTTP 200. A Fail becomes status false with its
 * message, any other RuntimeException becomes msg 5, and an unmatched path gets 404 with msg 3. A
 * last path segment containing a dot skips the routes and gets a generated one-colour PNG or 4 KB
 * of the path's bytes. Verification codes are only printed and kept for lastCode.
 */
public class ShopServer {
    private static final int PAGE = 12;
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer http;
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    private final Random random = new Random();
    private final JsonObject seed;

    private final Map<String, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new HashMap<>();
    private final List<JsonObject> productComments = new ArrayList<>();
    private final JsonArray shopComments;
    private final Map<String, JsonObject> customers = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Integer>> baskets = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, Long> lastSpin = new HashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final JsonObject version;
    private int nextId = 1000;
    private int nextCourier = 0;

    /** A login or registration in progress, keyed by the token handed to the app. */
    private static class Session {
        String mobile, code, kind;
    }

    private interface Route {
        JsonObject run(Req q);
    }

    /** An error answer: HTTP 200 with status false and the message code. */
    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private class Req {
        Matcher path;
        Map<String, String> query, form;
        String token;

        String q(String key) {
            return query.containsKey(key) ? query.get(key) : "";
        }

        String f(String key) {
            return form.containsKey(key) ? form.get(key) : "";
        }

        /** The customer the bamoToken header names, or msg 6. */
        JsonObject customer() {
            String id = tokens.get(token);
            if (id == null) throw new Fail("6");
            return customers.get(id);
        }
    }

    private ShopServer(int port) throws IOException {
        seed = loadSeed();
        for (JsonElement e : seed.getAsJsonArray("products"))
            products.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        indexCategories(seed.getAsJsonArray("productCat"));
        // The Yadak root is a category of its own landing screen, outside the home's tree.
        indexCategories(seed.getAsJsonArray("yadak"));
        for (JsonElement e : seed.getAsJsonArray("productComments")) productComments.add(e.getAsJsonObject());
        shopComments = seed.getAsJsonArray("comments");
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            customers.put(str(c, "id"), c);
            baskets.put(str(c, "id"), new LinkedHashMap<String, Integer>());
        }
        version = seed.getAsJsonObject("version");
        addRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            busy.incrementAndGet();
            try {
                handle(ex);
            } finally {
                requests.incrementAndGet();
                busy.decrementAndGet();
            }
        });
        http.start();
    }

    private final java.util.concurrent.atomic.AtomicLong requests = new java.util.concurrent.atomic.AtomicLong();
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** How many requests have been answered, and whether one is being answered now. */
    public long requestCount() {
        return requests.get();
    }

    public boolean busy() {
        return busy.get() > 0;
    }

    /** The last verification code sent to this mobile, or null. */
    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    /**
     * Moves an order one step on, as the shop and its courier would: 0 registered, 1 ready,
     * 2 handed to a courier, 3 on the way, 4 delivered. Returns the new sendStatus.
     */
    public synchronized String advanceOrder(String orderId) {
        JsonObject order = null;
        for (JsonObject o : orders) if (str(o, "id").equals(orderId)) order = o;
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        int status = Math.min(4, Integer.parseInt(str(order, "sendStatus")) + 1);
        order.addProperty("sendStatus", "" + status);
        if (status == 2 && !order.has("courier")) {
            JsonArray couriers = seed.getAsJsonArray("couriers");
            order.add("courier", couriers.get(nextCourier++ % couriers.size()).deepCopy());
        }
        return "" + status;
    }

    /** The shop cancels the order: sendStatus 10. */
    public synchronized void cancelOrder(String orderId) {
        for (JsonObject o : orders) if (str(o, "id").equals(orderId)) o.addProperty("sendStatus", "10");
    }

    /** The shop answers the customer's comments on the order's courier. */
    public synchronized void answerCourierComment(String orderId, String text) {
        for (JsonObject o : orders)
            if (str(o, "id").equals(orderId))
                for (JsonElement e : o.getAsJsonArray("courierComments")) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("active", "1");
                    answer.addProperty("id", "" + nextId++);
                    answer.addProperty("updatedAt", now());
                    answer.addProperty("text", text);
                    e.getAsJsonObject().getAsJsonArray("CourierComments").add(answer);
                }
    }

    /** The version the update check reports; type is "NORMAL" or "FORCE". */
    public synchronized void setUpdate(int versionCode, String type) {
        version.addProperty("version_code", versionCode);
        version.addProperty("type", type);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server at " + server.url() + " (run the app with -Dshop.url=" + server.url() + ")");
    }

    //---------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(1);
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (last.contains(".")) {
            boolean image = last.matches(".*\\.(png|jpg|jpeg|webp|gif)");
            send(ex, image ? "image/png" : "application/octet-stream", image ? png(path.hashCode()) : file(path));
            return;
        }
        for (Map.Entry<Pattern, Route> route : routes.entrySet()) {
            Matcher m = route.getKey().matcher(path);
            if (!m.matches()) continue;
            Req q = new Req();
            q.path = m;
            q.query = params(ex.getRequestURI().getRawQuery());
            q.form = params(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            q.token = ex.getRequestHeaders().getFirst("bamoToken");
            JsonObject res;
            synchronized (this) {
                try {
                    res = route.getValue().run(q);
                    if (!res.has("status")) res.addProperty("status", true);
                } catch (Fail f) {
                    res = fail(f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = fail("5");
                }
            }
            send(ex, "application/json; charset=utf-8", new Gson().toJson(res).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject res = fail("3");
        byte[] body = res.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(404, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        ex.close();
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("msg", msg);
        return o;
    }

    /**
     * Splits a query string or form body. The app puts search text into the URL unencoded, so a
     * value whose characters are all single bytes is read back as UTF-8 bytes first.
     */
    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            map.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String decode(String s) {
        if (s.chars().allMatch(c -> c < 256))
            s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 64x64 PNG in one solid colour picked by the path, for every media path. */
    private static byte[] png(int hash) throws IOException {
        int[] colours = {0x4CAF50, 0x2196F3, 0xFF9800, 0x9C27B0, 0x009688, 0xE91E63};
        int rgb = colours[Math.abs(hash % colours.length)];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 64; y++) {
            raw.write(0);
            for (int x = 0; x < 64; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8 & 255);
                raw.write(rgb & 255);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(64).putInt(64).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** 4 KB of bytes for any other file path, such as the update download. */
    private static byte[] file(String path) {
        byte[] body = new byte[4096];
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < body.length; i++) body[i] = name[i % name.length];
        return body;
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(new File("stubs/shop/seed.json").toPath());
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    //---------------------------------------------------------------------------------------------
    // Routes

    private void route(String regex, Route route) {
        routes.put(Pattern.compile(regex), route);
    }

    private void addRoutes() {
        // main, categories, products
        route("api/", q -> {
            JsonObject o = new JsonObject();
            o.add("notif", seed.get("notif"));
            o.add("productCat", seed.get("productCat"));
            o.add("sliders", sliders(0));
            List<JsonObject> best = find(p -> true);
            best.sort(Comparator.comparingInt((JsonObject p) -> p.get("sold").getAsInt()).reversed());
            o.add("product", list(best.subList(0, Math.min(PAGE, best.size()))));
            o.add("specialSales", list(find(p -> p.has("discount"))));
            o.add("brands", seed.get("brands"));
            return o;
        });
        route("api/wonders", q -> with("wonders", list(find(p -> p.has("wonder")))));
        route("api/([^/]+)/productCat", q -> {
            int id = Integer.parseInt(q.path.group(1));
            if (id != 0 && !categories.containsKey(id)) throw new Fail("3");
            JsonArray cats = seed.getAsJsonArray("productCat");
            if (id != 0) {
                cats = new JsonArray();
                cats.add(categories.get(id));
            }
            JsonObject o = with("productCat", cats);
            o.add("sliders", sliders(id));
            return o;
        });
        route("api/([^/]+)/productCatList", q -> {
            JsonObject node = categories.get(Integer.parseInt(q.path.group(1)));
            if (node == null) throw new Fail("3");
            JsonArray subs = new JsonArray();
            for (JsonElement e : node.getAsJsonArray("childs")) subs.add(landing(e.getAsJsonObject()));
            Set<Integer> ids = new HashSet<>();
            subtree(node, ids);
            JsonObject o = with("parent", landing(node));
            o.add("proCatArr", subs);
            o.add("prosArr", list(find(p -> ids.contains(p.get("catId").getAsInt()))));
            return with("productCat", o);
        });
        route("api/([^/]+)/productList", q -> {
            int id = Integer.parseInt(q.path.group(1));
            if (!categories.containsKey(id)) {
                // proCat true: the category is unknown, rather than empty, so the app shows msg.
                JsonObject o = fail("3");
                o.addProperty("proCat", true);
                return o;
            }
            Set<Integer> ids = new HashSet<>();
            subtree(categories.get(id), ids);
            return with("product", list(page(q, sorted(q, find(p -> ids.contains(p.get("catId").getAsInt()))), 0)));
        });
        route("api/product/([^/]+)", q -> details(q.path.group(1)));
        route("api/brandList", q -> with("brands", seed.get("brands")));
        route("api/search", q -> {
            String verb = digits(q.q("verb")), brand = q.q("brandIdSel");
            List<JsonObject> found = find(p -> q.query.containsKey("brandIdSel")
                    ? str(p, "brandId").equals(brand) : digits(str(p, "title")).contains(verb));
            return with("productSearch", list(page(q, sorted(q, found), 0)));
        });
        route("api/discounts", q -> {
            JsonArray codes = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("discountCodes")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("public").getAsBoolean() && !expired(c)) codes.add(c);
            }
            return with("disArr", codes);
        });
        route("api/totalDiscountedProductList", q -> with("dpls", list(page(q, sorted(q, find(p -> p.has("discount"))), 0))));

        // basket
        route("api/viewBasket", q -> basket(q.customer()));
        route("api/addToBasket", q -> {
            JsonObject c = q.customer();
            JsonObject p = product(q.f("productId"));
            Map<String, Integer> basket = baskets.get(str(c, "id"));
            int number = basket.getOrDefault(str(p, "id"), 0) + step(p);
            if (number > p.get("stock").getAsInt()) throw new Fail("7");
            if (p.get("maxim").getAsInt() > 0 && number > p.get("maxim").getAsInt()) throw new Fail("8");
            basket.put(str(p, "id"), number);
            return basket(c);
        });
        route("api/deleteFromBasket", q -> {
            JsonObject c = q.customer();
            Map<String, Integer> basket = baskets.get(str(c, "id"));
            String id = q.f("productId");
            if (!basket.containsKey(id)) throw new Fail("10");
            int number = basket.get(id) - step(products.get(id));
            if (number > 0) basket.put(id, number);
            else basket.remove(id);
            return basket(c);
        });
        route("api/deleteBasketItem", q -> {
            JsonObject c = q.customer();
            if (baskets.get(str(c, "id")).remove(q.f("productId")) == null) throw new Fail("10");
            return basket(c);
        });

        // checkout
        route("api/dayAndTimes", q -> {
            JsonArray days = new JsonArray();
            for (JsonElement d : seed.getAsJsonArray("days")) days.add(d.getAsJsonObject().get("title"));
            return with("days", days);
        });
        route("api/scheduling", q -> with("schedulings", schedulings(Integer.parseInt(q.q("dayId")))));
        route("api/checkDiscount", q -> {
            JsonArray codes = new JsonArray();
            codes.add(discountCode(q.customer(), q.f("dCode")));
            return with("discountCode", codes);
        });
        route("api/order", q -> order(q));
        route("api/law/([^/]+)", q -> with("law", text("law")));
        route("api/orderStatus", q -> with("order", raw(ordersOf(q.customer()))));
        route("api/([^/]+)/orderdetail", q -> with("order", orderOf(q.customer(), q.path.group(1))));
        route("api/orderList", q -> {
            JsonArray rows = new JsonArray();
            // Pages only the delivered orders (sendStatus 4), the ones the app's list shows.
            List<JsonObject> delivered = new ArrayList<>();
            for (JsonObject o : ordersOf(q.customer())) if (str(o, "sendStatus").equals("4")) delivered.add(o);
            for (JsonObject o : page(q, delivered, 0)) {
                JsonObject row = o.deepCopy();
                row.add("ordersList", row.remove("orderList"));
                rows.add(row);
            }
            return with("orders", rows);
        });
        route("api/([^/]+)/([^/]+)/scoreCourier", q -> {
            JsonObject c = q.customer();
            // The order's id first, then its courier's.
            JsonObject order = null;
            for (JsonObject o : ordersOf(c)) {
                String courier = o.has("courier") ? str(o.getAsJsonObject("courier"), "id") : "";
                if (str(o, "id").equals(q.path.group(1)) && courier.equals(q.path.group(2))) order = o;
            }
            if (order == null) throw new Fail("3");
            JsonObject comment = new JsonObject();
            comment.addProperty("active", "1");
            comment.addProperty("id", "" + nextId++);
            comment.addProperty("updatedAt", now());
            comment.addProperty("text", q.f("cm"));
            comment.addProperty("score", q.f("score"));
            comment.add("CourierComments", new JsonArray());
            order.getAsJsonArray("courierComments").add(comment);
            return new JsonObject();
        });

        // address
        route("api/profile/address", q -> with("addresses", q.customer().get("addresses")));
        route("api/profile/createAddress", q -> {
            JsonArray list = q.customer().getAsJsonArray("addresses");
            JsonObject a = new JsonObject();
            a.addProperty("id", "" + nextId++);
            list.add(address(a, q));
            return new JsonObject();
        });
        route("api/profile/([^/]+)/updateAddress", q -> {
            address(addressOf(q.customer(), q.path.group(1)), q);
            return new JsonObject();
        });
        route("api/profile/([^/]+)/deleteAddress", q -> {
            q.customer().getAsJsonArray("addresses").remove(addressOf(q.customer(), q.path.group(1)));
            return new JsonObject();
        });

        // login and registration
        route("api/loginCustomer", q -> {
            String mobile = q.f("mobile");
            if (customerByMobile(mobile) == null) throw new Fail("6");
            return with("token", sendCode(q.form.containsKey("token") ? q.f("token") : null, mobile, "login"));
        });
        route("api/checkLoginCustomer", q -> {
            Session s = checkCode(q, "login");
            JsonObject c = customerByMobile(s.mobile);
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, str(c, "id"));
            JsonObject o = with("customer", customerJson(c, token));
            o.addProperty("token", token);
            return o;
        });
        route("api/registerRq", q -> {
            if (!q.f("mobile").matches("09\\d{9}")) throw new Fail("0");
            if (customerByMobile(q.f("mobile")) != null) throw new Fail("1");
            return with("token", sendCode(null, q.f("mobile"), "register"));
        });
        route("api/reSendCode", q -> with("token", sendCode(q.f("token"), q.f("mobile"), "register")));
        route("api/checkRCode", q -> {
            Session s = checkCode(q, "register");
            Session done = new Session();
            done.mobile = s.mobile;
            done.kind = "final";
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, done);
            return with("token", token);
        });
        route("api/registerCustomer", q -> {
            Session s = sessions.get(q.f("token"));
            if (s == null || !s.kind.equals("final") || !s.mobile.equals(q.f("mobile"))) throw new Fail("3");
            if (q.f("name").trim().isEmpty() || q.f("lastName").trim().isEmpty()) throw new Fail("5");
            if (customerByMobile(s.mobile) != null) throw new Fail("1");
            sessions.remove(q.f("token"));
            JsonObject c = new JsonObject();
            c.addProperty("id", "" + nextId++);
            c.addProperty("name", q.f("name").trim());
            c.addProperty("lastName", q.f("lastName").trim());
            c.addProperty("userName", s.mobile);
            c.addProperty("mobile", s.mobile);
            c.addProperty("email", "");
            c.addProperty("birthDate", "");
            c.add("addresses", new JsonArray());
            c.add("wallet", new JsonArray());
            c.add("tickets", new JsonArray());
            customers.put(str(c, "id"), c);
            baskets.put(str(c, "id"), new LinkedHashMap<String, Integer>());
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, str(c, "id"));
            return with("customer", customerJson(c, token));
        });
        route("api/logOut", q -> {
            q.customer();
            tokens.remove(q.token);
            return new JsonObject();
        });
        route("api/updateCustomer", q -> {
            JsonObject c = q.customer();
            for (String key : new String[]{"email", "birthDate"})
                if (q.form.containsKey(key)) c.addProperty(key, q.f(key));
            return with("customer", customerJson(c, q.token));
        });

        // wallet
        route("api/wallet", q -> with("historyArr", q.customer().get("wallet")));
        route("api/addTransaction", q -> {
            JsonObject c = q.customer();
            int amount = Integer.parseInt(q.f("transactionAmount"));
            if (amount <= 0) throw new Fail("5");
            JsonObject t = new JsonObject();
            t.addProperty("transactionDate", now());
            t.addProperty("transactionAmount", amount);
            c.getAsJsonArray("wallet").add(t);
            return new JsonObject();
        });

        // comments
        route("api/productComment", q -> {
            JsonObject c = q.customer();
            JsonObject p = product(q.f("productId"));
            int score = Integer.parseInt(q.f("score"));
            if (score < 1 || score > 5) throw new Fail("5");
            JsonObject row = new JsonObject();
            row.addProperty("id", "" + nextId++);
            row.addProperty("productId", str(p, "id"));
            row.addProperty("updatedAt", now());
            row.addProperty("score", "" + score);
            row.addProperty("text", q.f("text"));
            row.add("Customer", name(c));
            productComments.add(row);
            return new JsonObject();
        });
        route("api/comments", q -> with("comments", shopComments));
        route("api/marketComment", q -> {
            JsonObject c = q.customer();
            if (q.f("text").trim().isEmpty()) throw new Fail("5");
            JsonObject row = new JsonObject();
            row.addProperty("active", "1");
            row.addProperty("id", "" + nextId++);
            row.addProperty("updatedAt", now());
            row.addProperty("text", q.f("text"));
            row.add("Customer", name(c));
            row.add("MarketComments", new JsonArray());
            JsonArray all = new JsonArray();
            all.add(row);
            all.addAll(shopComments);
            while (shopComments.size() > 0) shopComments.remove(0);
            shopComments.addAll(all);
            return new JsonObject();
        });

        // tickets, FAQ, texts
        route("api/ticket", q -> {
            JsonObject c = q.customer();
            if (q.f("subject").trim().isEmpty()) throw new Fail("5");
            JsonObject t = new JsonObject();
            t.addProperty("id", "" + nextId++);
            t.addProperty("createdAt", now());
            t.addProperty("subject", q.f("subject"));
            t.add("ticketMsg", new JsonArray());
            c.getAsJsonArray("tickets").add(t);
            return with("id", t.get("id"));
        });
        route("api/([^/]+)/ticketMsg", q -> {
            JsonObject ticket = null;
            for (JsonElement e : q.customer().getAsJsonArray("tickets"))
                if (str(e.getAsJsonObject(), "id").equals(q.path.group(1))) ticket = e.getAsJsonObject();
            if (ticket == null) throw new Fail("3");
            if (q.f("text").trim().isEmpty()) throw new Fail("5");
            JsonObject msg = new JsonObject();
            msg.addProperty("text", q.f("text"));
            msg.addProperty("answer", "");
            ticket.getAsJsonArray("ticketMsg").add(msg);
            return new JsonObject();
        });
        route("api/listTicket", q -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : q.customer().getAsJsonArray("tickets"))
                if (e.getAsJsonObject().getAsJsonArray("ticketMsg").size() > 0) list.add(e);
            return with("ticket", list);
        });
        route("api/faq", q -> with("faqCats", seed.get("faqCats")));
        route("api/aboutUs", q -> with("data", text("aboutUs")));
        route("api/contactUs", q -> with("contact", text("contactUs")));

        // lucky wheel, app version
        route("api/lotteries", q -> with("lotteries", seed.get("lotteries")));
        route("api/roundOfLuck", q -> {
            JsonObject c = q.customer();
            boolean known = false;
            for (JsonElement e : seed.getAsJsonArray("lotteries"))
                known |= str(e.getAsJsonObject(), "score").equals(q.f("score"));
            if (!known) throw new Fail("3");
            Long last = lastSpin.get(str(c, "id"));
            if (last != null && System.currentTimeMillis() - last < DAY_MS) throw new Fail("20");
            lastSpin.put(str(c, "id"), System.currentTimeMillis());
            return new JsonObject();
        });
        route("api/appversion/([^/]+)", q -> {
            JsonObject v = version.deepCopy();
            v.addProperty("link", url() + "download/app-" + v.get("version_code").getAsInt() + ".apk");
            return with("resData", with("version", v));
        });

        // blog
        route("blog/api/c/([^/]+)", q -> with("contents",
                raw(page(q, blog(h -> str(h, "catId").equals(q.path.group(1))), 1))));
        route("blog/api/search", q -> with("results",
                raw(page(q, blog(h -> str(h, "title").contains(q.f("verb")) || str(h, "text").contains(q.f("verb"))), 1))));
        route("blog/api/([^/]+)", q -> {
            List<JsonObject> found = blog(h -> str(h, "id").equals(q.path.group(1)));
            if (found.isEmpty()) throw new Fail("3");
            return with("content", found.get(0));
        });
    }

    //---------------------------------------------------------------------------------------------
    // Products and categories

    private void indexCategories(JsonArray nodes) {
        for (JsonElement e : nodes) {
            JsonObject node = e.getAsJsonObject();
            categories.put(node.getAsJsonObject("params").get("id").getAsInt(), node);
            indexCategories(node.getAsJsonArray("childs"));
        }
    }

    /** A category as its landing page reads it: id, title, description and logo. */
    private static JsonObject landing(JsonObject node) {
        JsonObject params = node.getAsJsonObject("params"), o = new JsonObject();
        for (String key : new String[]{"id", "title", "description", "logo"}) o.addProperty(key, str(params, key));
        return o;
    }

    private static void subtree(JsonObject node, Set<Integer> ids) {
        ids.add(node.getAsJsonObject("params").get("id").getAsInt());
        for (JsonElement e : node.getAsJsonArray("childs")) subtree(e.getAsJsonObject(), ids);
    }

    private JsonArray sliders(int catId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("sliders")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if (s.get("catId").getAsInt() != catId) continue;
            if (str(s, "tag").equals("1") && !str(s, "target").startsWith("http"))
                s.addProperty("target", url() + str(s, "target"));
            list.add(s);
        }
        return list;
    }

    private List<JsonObject> find(Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products.values()) if (test.test(p)) list.add(p);
        return list;
    }

    private JsonObject product(String id) {
        JsonObject p = products.get(id);
        if (p == null) throw new Fail("7");
        return p;
    }

    private static int step(JsonObject p) {
        return Math.max(1, p.get("shoppingStep").getAsInt());
    }

    /** Discount per unit, computed the way the app's list parser does (percent of price/100). */
    private static int discount(JsonObject p) {
        if (!p.has("discount")) return 0;
        JsonObject d = p.getAsJsonObject("discount");
        int price = p.get("price").getAsInt(), amount = d.get("amount").getAsInt();
        return str(d, "type").equals("1") ? price / 100 * amount : amount;
    }

    private String score(String productId) {
        int sum = 0, count = 0;
        for (JsonObject c : productComments)
            if (str(c, "productId").equals(productId) && c.has("Customer")) {
                sum += Integer.parseInt(str(c, "score"));
                count++;
            }
        return count == 0 ? "0" : String.valueOf(Math.round(sum * 10.0 / count) / 10.0);
    }

    private JsonArray media(JsonObject p) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= p.get("images").getAsInt(); i++) {
            JsonObject m = new JsonObject();
            m.addProperty("id", str(p, "id") + i);
            m.addProperty("productId", str(p, "id"));
            m.addProperty("media", "media/product/" + str(p, "id") + "-" + i + ".png");
            m.addProperty("title", str(p, "title"));
            list.add(m);
        }
        return list;
    }

    /** The product as the list parser reads it. */
    private JsonObject listItem(JsonObject p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(p, "id"));
        o.addProperty("title", str(p, "title"));
        o.addProperty("price", "" + p.get("price").getAsInt());
        o.addProperty("description", str(p, "description"));
        o.addProperty("exist", p.get("stock").getAsInt() > 0 ? "1" : "0");
        o.addProperty("maxim", p.get("maxim").getAsInt());
        o.addProperty("unit", str(p, "unit"));
        o.addProperty("unitStep", "" + step(p));
        o.addProperty("shoppingStep", "" + step(p));
        JsonArray discounts = new JsonArray();
        if (p.has("discount")) {
            JsonObject d = new JsonObject();
            d.addProperty("discountType", str(p.getAsJsonObject("discount"), "type"));
            d.addProperty("amount", "" + p.getAsJsonObject("discount").get("amount").getAsInt());
            discounts.add(d);
        }
        o.add("DiscountedProducts", discounts);
        o.add("images", media(p));
        return o;
    }

    private JsonArray list(List<JsonObject> products) {
        JsonArray list = new JsonArray();
        for (JsonObject p : products) list.add(listItem(p));
        return list;
    }

    private static JsonArray raw(List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject o : items) list.add(o);
        return list;
    }

    /** Applies the in-stock filter and the sort field and direction the app asks for. */
    private List<JsonObject> sorted(Req q, List<JsonObject> items) {
        List<JsonObject> list = new ArrayList<>(items);
        if (q.q("exist").equals("true")) list.removeIf(p -> p.get("stock").getAsInt() <= 0);
        Comparator<JsonObject> order = null;
        switch (q.q("sortBy")) {
            case "id": order = Comparator.comparingInt(p -> Integer.parseInt(str(p, "id"))); break;
            case "price": order = Comparator.comparingInt(p -> (p.get("price").getAsInt() - discount(p)) * step(p)); break;
            case "rate": order = Comparator.comparingDouble(p -> Double.parseDouble(score(str(p, "id")))); break;
            case "visitCount": order = Comparator.comparingInt(p -> p.has("visits") ? p.get("visits").getAsInt() : 0); break;
        }
        if (order != null) list.sort(q.q("sortType").equalsIgnoreCase("DESC") ? order.reversed() : order);
        return list;
    }

    /** One page of 12; first is the number of the first page (0 for products, 1 for the blog). */
    private static List<JsonObject> page(Req q, List<JsonObject> items, int first) {
        int from = Math.max(0, Integer.parseInt(q.q("page").isEmpty() ? "" + first : q.q("page")) - first) * PAGE;
        return items.subList(Math.min(from, items.size()), Math.min(from + PAGE, items.size()));
    }

    private JsonObject details(String id) {
        JsonObject p = product(id);
        p.addProperty("visits", (p.has("visits") ? p.get("visits").getAsInt() : 0) + 1);
        JsonObject o = listItem(p);
        o.remove("DiscountedProducts");
        o.remove("images");
        if (p.has("discount")) {
            JsonObject d = new JsonObject();
            d.addProperty("objectDiscount", str(p.getAsJsonObject("discount"), "type"));
            d.addProperty("amount", "" + p.getAsJsonObject("discount").get("amount").getAsInt());
            o.add("DiscountedProducts", d);
        }
        o.addProperty("score", score(id));
        o.add("ProductCat", categories.get(p.get("catId").getAsInt()).get("params"));
        for (JsonElement b : seed.getAsJsonArray("brands"))
            if (str(b.getAsJsonObject(), "id").equals(str(p, "brandId"))) o.add("Brand", b);
        o.add("ProductMedia", media(p));
        JsonObject res = with("product", o);
        res.add("ProductMedia", media(p));
        JsonArray comments = new JsonArray();
        for (JsonObject c : productComments) if (str(c, "productId").equals(id)) comments.add(c);
        res.add("comments", comments);
        List<JsonObject> like = find(x -> x.get("catId").equals(p.get("catId")) && x != p);
        res.add("proCat", list(like.subList(0, Math.min(PAGE, like.size()))));
        return res;
    }

    private List<JsonObject> blog(Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("blog")) if (test.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        return list;
    }

    //---------------------------------------------------------------------------------------------
    // Basket and orders

    private JsonObject basket(JsonObject customer) {
        JsonArray lines = new JsonArray();
        long total = 0, totalDiscount = 0;
        for (Map.Entry<String, Integer> e : baskets.get(str(customer, "id")).entrySet()) {
            JsonObject p = products.get(e.getKey());
            int number = e.getValue();
            boolean exist = p.get("stock").getAsInt() >= number;
            JsonObject line = new JsonObject();
            line.addProperty("productId", str(p, "id"));
            line.addProperty("number", "" + number);
            line.addProperty("totalPrice", "" + (long) p.get("price").getAsInt() * number);
            line.addProperty("totalDiscount", "" + (long) discount(p) * number);
            JsonObject product = listItem(p);
            product.addProperty("exist", exist ? "1" : "0");
            product.addProperty("productCatId", "" + p.get("catId").getAsInt());
            product.addProperty("brandId", str(p, "brandId"));
            product.addProperty("score", score(str(p, "id")));
            product.add("ProductMedia", product.remove("images"));
            product.remove("DiscountedProducts");
            line.add("Product", product);
            lines.add(line);
            if (exist) {
                total += (long) p.get("price").getAsInt() * number;
                totalDiscount += (long) discount(p) * number;
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("totalPrice", "" + total);
        b.addProperty("totalDiscount", "" + totalDiscount);
        b.add("ListBaskets", lines);
        return with("basket", b);
    }

    private JsonArray schedulings(int dayId) {
        JsonArray days = seed.getAsJsonArray("days");
        if (dayId < 0 || dayId >= days.size()) throw new Fail("13");
        JsonArray list = new JsonArray();
        for (JsonElement t : days.get(dayId).getAsJsonObject().getAsJsonArray("times"))
            for (JsonElement e : seed.getAsJsonArray("times")) {
                JsonObject time = e.getAsJsonObject();
                if (time.get("id").getAsInt() != t.getAsInt()) continue;
                JsonObject s = new JsonObject();
                s.addProperty("id", dayId * 10 + t.getAsInt());
                s.addProperty("dayId", dayId);
                s.addProperty("timeId", t.getAsInt());
                s.add("Time", time);
                list.add(s);
            }
        return list;
    }

    private static boolean expired(JsonObject code) {
        return Instant.parse(str(code, "endTime")).isBefore(Instant.now());
    }

    private JsonObject discountCode(JsonObject customer, String dCode) {
        for (JsonElement e : seed.getAsJsonArray("discountCodes")) {
            JsonObject code = e.getAsJsonObject();
            if (!str(code, "dCode").equalsIgnoreCase(dCode.trim())) continue;
            if (expired(code) || usedCodes.contains(str(customer, "id") + ":" + str(code, "dCode"))) throw new Fail("9");
            return code;
        }
        throw new Fail("35");
    }

    private JsonObject order(Req q) {
        JsonObject c = q.customer();
        Map<String, Integer> basket = baskets.get(str(c, "id"));
        List<String> ready = new ArrayList<>();
        for (Map.Entry<String, Integer> e : basket.entrySet())
            if (products.get(e.getKey()).get("stock").getAsInt() >= e.getValue()) ready.add(e.getKey());
        if (ready.isEmpty()) throw new Fail("10");
        addressOf(c, q.f("addressId"));
        if (!q.f("instantSend").equals("1")) {
            boolean found = false;
            for (JsonElement s : schedulings(Integer.parseInt(q.f("dayId"))))
                found |= s.getAsJsonObject().get("timeId").getAsString().equals(q.f("timeId"));
            if (!found) throw new Fail("13");
        }
        // no code: "-1" until a code is tried, "" after one is removed
        JsonObject code = q.f("dCode").isEmpty() || q.f("dCode").equals("-1") ? null : discountCode(c, q.f("dCode"));
        JsonArray items = new JsonArray();
        long total = 0;
        for (String id : ready) {
            JsonObject p = products.get(id);
            int number = basket.remove(id);
            p.addProperty("stock", p.get("stock").getAsInt() - number);
            p.addProperty("sold", p.get("sold").getAsInt() + number);
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("title", str(p, "title"));
            item.addProperty("number", "" + number);
            item.addProperty("totalPrice", (long) p.get("price").getAsInt() * number);
            item.addProperty("totalDiscount", (long) discount(p) * number);
            items.add(item);
            total += (long) (p.get("price").getAsInt() - discount(p)) * number;
        }
        long off = 0;
        if (code != null) {
            usedCodes.add(str(c, "id") + ":" + str(code, "dCode"));
            int amount = code.get("amount").getAsInt();
            off = Math.min(total, str(code, "discountType").equals("1") ? total * amount / 100 : amount);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", "" + nextId++);
        o.addProperty("customerId", str(c, "id"));
        o.addProperty("dateOrder", now());
        o.addProperty("orderType", q.f("instantSend").equals("1") ? "1" : "0");
        o.addProperty("sendMethod", q.f("sendMethod"));
        o.addProperty("sendStatus", "0");
        o.addProperty("addressId", q.f("addressId"));
        o.addProperty("dayId", q.f("dayId"));
        o.addProperty("timeId", q.f("timeId"));
        o.addProperty("dCode", code == null ? "" : str(code, "dCode"));
        o.addProperty("payable", total - off);
        o.addProperty("recipientsName", q.f("recipientsName"));
        o.addProperty("recipientsPhone", q.f("recipientsPhone"));
        o.addProperty("recipientsMobiles", q.f("recipientsMobiles"));
        o.add("orderList", items);
        o.add("courierComments", new JsonArray());
        orders.add(o);
        return with("orderId", o.get("id"));
    }

    /** The customer's orders, newest first. */
    private List<JsonObject> ordersOf(JsonObject customer) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) if (str(o, "customerId").equals(str(customer, "id"))) list.add(0, o);
        return list;
    }

    private JsonObject orderOf(JsonObject customer, String id) {
        for (JsonObject o : ordersOf(customer)) if (str(o, "id").equals(id)) return o;
        throw new Fail("12");
    }

    //---------------------------------------------------------------------------------------------
    // Customers

    private JsonObject customerByMobile(String mobile) {
        for (JsonObject c : customers.values()) if (str(c, "mobile").equals(mobile)) return c;
        return null;
    }

    private JsonObject customerJson(JsonObject c, String token) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "lastName", "userName", "mobile", "email", "birthDate"})
            o.add(key, c.get(key));
        o.addProperty("token", token);
        return o;
    }

    private static JsonObject name(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("name", c.get("name"));
        o.add("lastName", c.get("lastName"));
        return o;
    }

    /** Starts (token null) or renews a code session and prints the new 6-digit code. */
    private String sendCode(String token, String mobile, String kind) {
        if (!mobile.matches("09\\d{9}")) throw new Fail("0");
        Session s = token == null ? new Session() : sessions.get(token);
        if (s == null || token != null && (!s.kind.equals(kind) || !s.mobile.equals(mobile))) throw new Fail("3");
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            s.mobile = mobile;
            s.kind = kind;
            sessions.put(token, s);
        }
        s.code = String.format("%06d", random.nextInt(1000000));
        lastCodes.put(mobile, s.code);
        System.out.println("[shop] code for " + mobile + ": " + s.code);
        return token;
    }

    private Session checkCode(Req q, String kind) {
        Session s = sessions.get(q.f("token"));
        if (s == null || !s.kind.equals(kind)) throw new Fail("3");
        if (!s.code.equals(q.f("rCode"))) throw new Fail("4");
        sessions.remove(q.f("token"));
        return s;
    }

    private static JsonObject addressOf(JsonObject customer, String id) {
        for (JsonElement e : customer.getAsJsonArray("addresses"))
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new Fail("11");
    }

    private static JsonObject address(JsonObject a, Req q) {
        if (q.f("addressTitle").trim().isEmpty() || q.f("recipientsAddress").trim().isEmpty()
                || !q.f("postalCode").matches("\\d{10}")) throw new Fail("11");
        for (String key : new String[]{"addressTitle", "recipientsAddress", "postalCode", "plaque", "latitude", "longitude"})
            a.addProperty(key, q.f(key));
        return a;
    }

    //---------------------------------------------------------------------------------------------
    // JSON helpers

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject with(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private JsonObject text(String key) {
        return with("description", str(seed, key));
    }

    private static String now() {
        return ISO.format(Instant.now());
    }

    /** Persian digits to ASCII, as the app converts the text it searches with. */
    private static String digits(String s) {
        StringBuilder b = new StringBuilder();
        for (char ch : s.toCharArray()) b.append(ch >= '۰' && ch <= '۹' ? (char) ('0' + ch - '۰') : ch);
        return b.toString();
    }
}
