package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * All in-memory state of the backend stand-in: tables of {@link Row}s (users, schools, jobs,
 * orders, ledger, ...), id counters, tokens, SMS codes and uploaded files.
 *
 * <p>Seeded from one plain data file, {@code backend/seed.json} (class path resource, or the
 * file {@code stubs/backend/resources/backend/seed.json} when run from the project root): every
 * top-level array of objects becomes a table of the same name, every other top-level value a
 * setting ({@link #setting}). The text {@code {base}} in any seeded string is replaced with the
 * server's base URL, so pictures and pages point back at this server.
 *
 * <p>Every method is synchronized; the server also holds this object's lock while a route runs,
 * so routes may read and change several tables without further locking. Tests (in-process) may
 * call the public methods directly, e.g. {@link #lastSmsCode}.
 */
public class State {
    private final String baseUrl;
    private final Map<String, List<Row>> tables = new LinkedHashMap<String, List<Row>>();
    private final Map<String, Object> settings = new LinkedHashMap<String, Object>();
    private final Map<String, Long> ids = new HashMap<String, Long>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private final Random random = new SecureRandom();

    public State(String baseUrl) {
        this.baseUrl = baseUrl;
        load(readSeed());
    }

    public String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- tables

    /** The table of that name (made empty when absent). Callers may change the list. */
    public synchronized List<Row> table(String name) {
        List<Row> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<Row>();
            tables.put(name, t);
        }
        return t;
    }

    /** The row whose "id" equals id (compared as text), or null. */
    public synchronized Row find(String table, Object id) {
        String s = id == null ? "" : String.valueOf(id);
        for (Row r : table(table)) {
            if (r.str("id").equals(s)) {
                return r;
            }
        }
        return null;
    }

    /** The rows whose key equals value (compared as text), in table order. */
    public synchronized List<Row> where(String table, String key, Object value) {
        List<Row> out = new ArrayList<Row>();
        for (Row r : table(table)) {
            if (r.is(key, value)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized Row first(String table, String key, Object value) {
        List<Row> l = where(table, key, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The next free id of the table (1 + the greatest id seen). */
    public synchronized long nextId(String table) {
        long id = ids.containsKey(table) ? ids.get(table) + 1 : 1;
        for (Row r : table(table)) {
            id = Math.max(id, r.l("id") + 1);
        }
        ids.put(table, id);
        return id;
    }

    /** Adds the row, giving it the next id (as text) unless it has one; returns it. */
    public synchronized Row insert(String table, Row row) {
        if (!row.containsKey("id")) {
            row.put("id", String.valueOf(nextId(table)));
        }
        table(table).add(row);
        return row;
    }

    /** A seeded non-table value (object → Row, array → List, else String/number), or null. */
    public synchronized Object setting(String key) {
        return settings.get(key);
    }

    public synchronized Row settingRow(String key) {
        Object v = settings.get(key);
        return v instanceof Row ? (Row) v : new Row();
    }

    // ---------------------------------------------------------------- users, tokens

    /** The user the token was given to (and not dropped since), or null. */
    public synchronized Row userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", id);
    }

    public synchronized Row userByMobile(String mobile) {
        return first("users", "username", mobile);
    }

    /**
     * The agent account the user acts for: the user itself when is_agent is 1, else the user
     * named by its "agent_id" field (set when it logs in to the agent side with an agent's
     * access_token), else null.
     */
    public synchronized Row agentOf(Row user) {
        if (user == null) {
            return null;
        }
        if (user.i("is_agent") == 1) {
            return user;
        }
        Row agent = find("users", user.str("agent_id"));
        return agent != null && agent.i("is_agent") == 1 ? agent : null;
    }

    /**
     * Third-party payment confirmed (stand-in for the payment provider's notice; with no WeChat or
     * Alipay here nothing calls it but tests): marks the fund order paid and its help paid.
     * Returns false when the order is unknown or already paid.
     */
    public synchronized boolean confirmFundOrder(String fundOrderId) {
        Row order = find("fund_orders", fundOrderId);
        if (order == null || order.i("status") != 0) {
            return false;
        }
        order.put("status", 1);
        Row help = find("helps", order.str("help_id"));
        if (help != null && help.i("status") == -1) {
            HelpRoutes.markPaid(this, help);
            boolean wechat = order.i("pay_type") == 3;
            insert("ledger", Row.of("user_id", order.str("user_id"), "agent", 0, "price", order.str("price"),
                    "from_type", 2, "type", wechat ? 5 : 6, "type_name", wechat ? "发布需求(微信支付)" : "发布需求(支付宝支付)",
                    "order_type", 5, "desc", "互帮订单支付", "createtime", now(), "serial_number", "F" + fundOrderId,
                    "get_name", wechat ? "微信" : "支付宝", "get_tel", "", "from", "HB" + help.str("id"), "shop_mobile", ""));
        }
        return true;
    }

    /**
     * Gives the user a new token (also kept in its "token" field) and returns it; earlier tokens
     * of the user stay valid until dropped.
     */
    public synchronized String newToken(Row user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.str("id"));
        user.put("token", token);
        return token;
    }

    /** Ends one session (logout). */
    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    /** Ends every session of the user (password reset). */
    public synchronized void dropTokens(Row user) {
        tokens.values().removeIf(id -> id.equals(user.str("id")));
        user.put("token", "");
    }

    // ---------------------------------------------------------------- SMS (stand-in gateway)

    /** Makes a 6-digit code for the mobile, prints it to the log (instead of sending an SMS). */
    public synchronized String sendSms(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + " (type " + type + "): code " + code);
        return code;
    }

    /** The last code made for that mobile and not yet used, or null. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Checks (and uses up) the mobile's SMS code. */
    public synchronized void checkSms(String mobile, String code) throws ApiException {
        String want = smsCodes.get(mobile);
        if (want == null || !want.equals(code == null ? "" : code.trim())) {
            throw ApiException.fail("验证码错误");
        }
        smsCodes.remove(mobile);
    }

    // ---------------------------------------------------------------- uploads

    public synchronized void putUpload(String key, byte[] data) {
        uploads.put(key, data);
    }

    public synchronized byte[] upload(String key) {
        return uploads.get(key);
    }

    // ---------------------------------------------------------------- money, ledger, time

    /** Amount as the app shows it: "12.50". */
    public static String money(double amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Books an amount on the user's wallet (positive = income, negative = expense) and writes the
     * ledger row: user_id, agent (1 = the agent wallet, field agent_balance; 0 = balance), price
     * (unsigned text), from_type (1 = income, 2 = expense, as the balance list shows them), type
     * (the balance list's codes: 1 take-out order, 2 help reward, 3 withdrawal, 4 help paid from
     * the wallet, 7/8 rewards, 9 delivery fee, 10 abnormal order, 11 dispatch, 12 platform reward,
     * 13 package penalty, 14 withdrawal returned), type_name, order_type (detail screen: 1 order,
     * 2 package, 3/4 no source block, 5 help), desc, createtime (seconds), serial_number, and for
     * the detail screen get_name / get_tel (how and to which account), from, shop_mobile (set
     * them on the returned row). An expense beyond the balance fails. Returns the ledger row.
     */
    public synchronized Row book(Row user, boolean agent, double amount, int type, String typeName,
                                 int orderType, String desc) throws ApiException {
        String field = agent ? "agent_balance" : "balance";
        double balance = user.d(field);
        if (amount < 0 && balance + amount < -0.0001) {
            throw ApiException.fail("余额不足");
        }
        user.put(field, money(balance + amount));
        long now = now();
        return insert("ledger", Row.of("user_id", user.str("id"), "agent", agent ? 1 : 0,
                "price", money(Math.abs(amount)), "from_type", amount < 0 ? 2 : 1, "type", type,
                "type_name", typeName, "order_type", orderType, "desc", desc, "createtime", now,
                "serial_number", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now * 1000))
                        + String.format("%04d", random.nextInt(10000)),
                "get_name", "余额", "get_tel", user.str("username"), "from", "", "shop_mobile", ""));
    }

    /** Adds points (negative to take) with a log row for the points list. */
    public synchronized void points(Row user, int points, String typeName) {
        user.put("points", user.i("points") + points);
        insert("points_log", Row.of("user_id", user.str("id"), "points", points, "type_name", typeName,
                "createtime", now()));
    }

    /** Sends a message to one user (user_id "0" = everyone) for the message list. */
    public synchronized Row message(String userId, String title, String content, String type, String itemId) {
        return insert("messages", Row.of("user_id", userId, "title", title, "content", content, "type", type,
                "itemId", itemId, "send_time", now()));
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A stored sex code ("1", "2") as the word the screens show; empty while unset. */
    public static String sex(String code) {
        return "1".equals(code) ? "男" : "2".equals(code) ? "女" : "";
    }

    /** Seconds as "yyyy-MM-dd HH:mm". */
    public static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- seed

    private static String readSeed() {
        try {
            InputStream in = State.class.getResourceAsStream("/backend/seed.json");
            if (in == null) {
                File f = new File("stubs/backend/resources/backend/seed.json");
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                StringBuilder sb = new StringBuilder();
                char[] buf = new char[8192];
                for (int n; (n = r.read(buf)) > 0; ) {
                    sb.append(buf, 0, n);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend seed.json not readable", e);
        }
    }

    private void load(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            Object v = convert(e.getValue());
            JsonElement j = e.getValue();
            if (j.isJsonArray() && (j.getAsJsonArray().size() == 0 || j.getAsJsonArray().get(0).isJsonObject())) {
                @SuppressWarnings("unchecked")
                List<Row> rows = (List<Row>) v;
                tables.put(e.getKey(), rows);
            } else {
                settings.put(e.getKey(), v);
            }
        }
    }

    private Object convert(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonObject()) {
            Row r = new Row();
            for (Map.Entry<String, JsonElement> f : ((JsonObject) e).entrySet()) {
                r.put(f.getKey(), convert(f.getValue()));
            }
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<Object>();
            for (JsonElement x : (JsonArray) e) {
                l.add(convert(x));
            }
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isNumber()) {
            BigDecimal n = p.getAsBigDecimal();
            if (n.scale() <= 0 || n.stripTrailingZeros().scale() <= 0) {
                long l = n.longValue();
                return l == (int) l ? (Object) (int) l : (Object) l;
            }
            return n.doubleValue();
        }
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        return p.getAsString().replace("{base}", baseUrl);
    }
}
