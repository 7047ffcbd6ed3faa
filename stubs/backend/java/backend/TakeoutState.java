package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Take-out delivery state shared by {@link TakeoutRoutes} (student courier, order entry) and
 * {@link AgentRoutes} (agent / dispatcher). It keeps nothing itself: everything lives in the
 * {@link State}'s tables, so both route classes see the same orders.
 *
 * <p>Tables (seed keys of this area):
 * <ul>
 * <li>{@code takeout_orders}: one delivery order. status 0 waiting for dispatch, 1 in an order
 * package waiting for a courier, 2 package grabbed (to pick up), 3 picked up (delivering),
 * 4 delivered, 5 cancelled, 6 frozen. agent_id (the agent's user id), shop_*, school_*,
 * floor_id/floor_name (dormitory building), room, address, receiver_*, from (source id),
 * from_number, price (goods), delivery_price (paid by the shop), service_price (platform),
 * run_price (courier), agent_price (agent), picture (upload key or URL), type (1 entered by a
 * student, 2 published by the agent), entry_user_id, dispatch_user_id, package_id, courier_id,
 * createtime, grab_time, pickup_time, success_time, process (the progress trail, oldest first).
 * A seeded order without createtime gets now minus its "age" seconds.</li>
 * <li>{@code takeout_packages}: an order package ("订单包"), the orders the agent dispatched to
 * one building. status 0 collecting (agent's order boxes), 1 published (courier order hall),
 * 2 grabbed, 3 picked up, 4 finished, 5 emptied. sn, agent_id, school_*, floor_*, capacity,
 * courier_id, createtime, publish_time, grab_time, pickup_time. Its orders are the orders whose
 * package_id is its id.</li>
 * <li>{@code takeout_shops}: merchants agents deliver for: shop_name, logo, mobile, address,
 * price (service price shown in the merchant list), status (1 open), createtime, agent_id,
 * schools [{school_id, delivery_price, meal_allowance, service_price}]. Per order
 * the shop pays delivery_price; the platform keeps service_price, the courier earns
 * meal_allowance (run_price) and the agent the rest (agent_price).</li>
 * <li>{@code takeout_from}: order sources {id, name} (1 美团, 2 饿了么, 5 其他).</li>
 * <li>{@code takeout_couriers}: per courier (id = user id): push (1 taking orders), floor_ids
 * (comma list, the buildings served), school_id (of the order hall last opened).</li>
 * <li>Agents are the user rows with is_agent 1; an agent's authorisation code is its row's
 * access_token, and a dispatcher who logged in with it gets the agent's id in its agent_id field
 * ({@link State#agentOf}).</li>
 * <li>{@code agent_addresses}: the buildings an agent takes orders for (agent_id, floor_id).</li>
 * <li>setting {@code takeout_settings}: package_num (orders per package), box_seconds (a
 * collecting package is published after this), pickup_seconds (a grabbed package must be picked
 * up within this), fine_price (cancelling a grabbed package), entry_price (paid to the student
 * who entered an order, when it is delivered).</li>
 * </ul>
 */
class TakeoutState {
    static final String ORDERS = "takeout_orders";
    static final String PACKAGES = "takeout_packages";
    static final String SHOPS = "takeout_shops";

    /** Seconds past a deadline before the server itself acts (the app's own timers go first). */
    private static final int GRACE = 3;

    private static final String[] STATUS_NAMES = {"待调度", "待接单", "待取货", "配送中", "已完成", "已取消", "已冻结"};

    private final State st;

    TakeoutState(State st) {
        this.st = st;
        synchronized (st) {
            long now = State.now();
            for (String t : new String[]{ORDERS, PACKAGES}) {
                for (Row r : st.table(t)) {
                    if (r.l("createtime") == 0) {
                        r.put("createtime", now - r.l("age"));
                    }
                    r.remove("age");
                }
            }
            for (Row p : st.table(PACKAGES)) {
                if (p.str("sn").isEmpty()) {
                    p.put("sn", "B" + new SimpleDateFormat("yyyyMMdd").format(new Date(p.l("createtime") * 1000))
                            + String.format("%04d", p.l("id")));
                }
            }
            for (Row o : st.table(ORDERS)) {
                if (o.str("order_sn").isEmpty()) {
                    o.put("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date(o.l("createtime") * 1000))
                            + String.format("%05d", o.l("id")));
                }
                if (!(o.get("process") instanceof List)) {
                    List<Row> p = new ArrayList<Row>();
                    p.add(Row.of("desc_text", "订单已创建", "createtime", o.l("createtime")));
                    o.put("process", p);
                }
            }
        }
    }

    // ---------------------------------------------------------------- settings, lookups

    int packageNum() {
        int n = st.settingRow("takeout_settings").i("package_num");
        return n > 0 ? n : 5;
    }

    long boxSeconds() {
        long n = st.settingRow("takeout_settings").l("box_seconds");
        return n > 0 ? n : 600;
    }

    long pickupSeconds() {
        long n = st.settingRow("takeout_settings").l("pickup_seconds");
        return n > 0 ? n : 900;
    }

    String finePrice() {
        return State.money(st.settingRow("takeout_settings").d("fine_price"));
    }

    double entryPrice() {
        return st.settingRow("takeout_settings").d("entry_price");
    }

    Row order(String id) throws ApiException {
        Row o = st.find(ORDERS, id);
        if (o == null) {
            throw ApiException.fail("订单不存在");
        }
        return o;
    }

    Row pkg(String id) throws ApiException {
        Row p = st.find(PACKAGES, id);
        if (p == null) {
            throw ApiException.fail("订单包不存在");
        }
        return p;
    }

    Row user(String id) {
        return id == null || id.isEmpty() ? null : st.find("users", id);
    }

    String schoolName(String schoolId) {
        Row s = st.find("schools", schoolId);
        return s == null ? "" : s.str("name");
    }

    List<Row> floors(String schoolId) {
        return st.where("floors", "school_id", schoolId);
    }

    Row floor(String id) {
        return st.find("floors", id);
    }

    String fromName(String from) {
        Row f = st.find("takeout_from", from);
        return f == null ? "其他" : f.str("name");
    }

    /** The shop's terms for one school (delivery_price, meal_allowance, service_price), or null. */
    static Row shopSchool(Row shop, String schoolId) {
        for (Row s : shop.rows("schools")) {
            if (s.is("school_id", schoolId)) {
                return s;
            }
        }
        return null;
    }

    /** The courier settings of the user (made on first use). */
    Row courier(Row user) {
        Row c = st.find("takeout_couriers", user.str("id"));
        if (c == null) {
            c = st.insert("takeout_couriers", Row.of("id", user.str("id"), "push", 0, "floor_ids", "",
                    "school_id", user.str("school_id")));
        }
        return c;
    }

    static List<String> ids(String commaList) {
        List<String> out = new ArrayList<String>();
        for (String s : commaList.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static String join(List<String> ids) {
        StringBuilder sb = new StringBuilder();
        for (String s : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(s);
        }
        return sb.toString();
    }

    /** An upload key ("image/img_..") as the URL the server serves it under; URLs stay. */
    String url(String picture) {
        if (picture.isEmpty() || picture.startsWith("http://") || picture.startsWith("https://")) {
            return picture;
        }
        return st.baseUrl() + "files/" + picture;
    }

    // ---------------------------------------------------------------- time

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static String today() {
        return day(State.now());
    }

    /** A date as the screens send it ("yyyy-MM-dd", maybe with a time, or seconds) as "yyyy-MM-dd"; "" stays "". */
    static String dayOf(String text) {
        String t = text.trim();
        if (t.isEmpty()) {
            return "";
        }
        if (t.matches("\\d{9,11}")) {
            return day(Long.parseLong(t));
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.format(f.parse(t.length() > 10 ? t.substring(0, 10) : t));
        } catch (ParseException e) {
            return t;
        }
    }

    // ---------------------------------------------------------------- agent context

    /** The agent's user row (is_agent 1) the caller acts for: itself, or the agent whose code it logged in with. */
    Row agentOf(Req req) throws ApiException {
        return req.requireAgent();
    }

    /** Only the agent itself (not a dispatcher) may use its wallet, code and merchants. */
    Row agentSelf(Req req) throws ApiException {
        Row u = req.requireUser();
        if (u.i("is_agent") != 1) {
            throw ApiException.fail("仅代理本人可操作");
        }
        return u;
    }

    /** The buildings the agent takes orders for (all of its school's when none is chosen). */
    List<Row> agentFloors(Row agent) {
        List<Row> chosen = new ArrayList<Row>();
        Set<String> ids = chosenFloorIds(agent);
        for (Row f : floors(agent.str("school_id"))) {
            if (ids.contains(f.str("id"))) {
                chosen.add(f);
            }
        }
        return chosen.isEmpty() ? floors(agent.str("school_id")) : chosen;
    }

    Set<String> chosenFloorIds(Row agent) {
        Set<String> ids = new LinkedHashSet<String>();
        for (Row a : st.where("agent_addresses", "agent_id", agent.str("id"))) {
            ids.add(a.str("floor_id"));
        }
        return ids;
    }

    /** The agent's merchants (the shops whose agent_id is the agent). */
    List<Row> agentShops(Row agent) {
        return st.where(SHOPS, "agent_id", agent.str("id"));
    }

    // ---------------------------------------------------------------- orders and packages

    List<Row> packageOrders(Row p) {
        return st.where(ORDERS, "package_id", p.str("id"));
    }

    /** Seconds left: for a collecting package until it is published, for a grabbed one until pick-up. */
    long countTime(Row p) {
        if (p.i("status") == 0) {
            return p.l("createtime") + boxSeconds() - State.now();
        }
        if (p.i("status") == 2) {
            return p.l("grab_time") + pickupSeconds() - State.now();
        }
        return 0;
    }

    static void trail(Row order, String text) {
        order.rows("process").add(Row.of("desc_text", text, "createtime", State.now()));
    }

    static String statusName(int status) {
        return status >= 0 && status < STATUS_NAMES.length ? STATUS_NAMES[status] : "";
    }

    /**
     * Moves deadlines the app's own timers may have missed: a collecting package whose time is up
     * is published, a grabbed package not picked up in time goes back to the order hall.
     */
    void tick() {
        for (Row p : new ArrayList<Row>(st.table(PACKAGES))) {
            if (p.i("status") == 0 && countTime(p) < -GRACE) {
                publish(p);
            } else if (p.i("status") == 2 && countTime(p) < -GRACE) {
                release(p, "接单超时未取货，订单包已退回接单大厅");
            }
        }
    }

    /** New order (status 0) with its money split from the shop's terms for the school. */
    Row newOrder(Row shop, String schoolId, int type, Row fields) {
        Row terms = shopSchool(shop, schoolId);
        double delivery = terms != null ? terms.d("delivery_price") : fields.d("delivery_price");
        double service = terms != null ? terms.d("service_price") : 0;
        double run = terms != null ? terms.d("meal_allowance") : 0;
        double agentCut = Math.max(0, delivery - service - run);
        long now = State.now();
        Row o = Row.of("order_sn", "", "type", type, "agent_id", shop.str("agent_id"),
                "shop_id", shop.str("id"), "shop_name", shop.str("shop_name"), "shop_tel", shop.str("mobile"),
                "shop_address", shop.str("address"), "school_id", schoolId, "school_name", schoolName(schoolId));
        o.putAll(fields);
        o.put("delivery_price", State.money(delivery));
        o.put("service_price", State.money(service));
        o.put("run_price", State.money(run));
        o.put("agent_price", State.money(agentCut));
        o.put("status", 0);
        o.put("package_id", "");
        o.put("courier_id", "");
        o.put("createtime", now);
        o.put("grab_time", 0);
        o.put("pickup_time", 0);
        o.put("success_time", 0);
        List<Row> p = new ArrayList<Row>();
        p.add(Row.of("desc_text", "订单已创建", "createtime", now));
        o.put("process", p);
        st.insert(ORDERS, o);
        o.put("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date(now * 1000)) + String.format("%05d", o.l("id")));
        return o;
    }

    /**
     * Puts an order waiting for dispatch (status 0) into the agent's collecting package for the
     * building, opening a new package when none has room. Returns the dispatch answer.
     */
    Row dispatch(Row agent, Row user, Row order, Row floor) throws ApiException {
        if (!order.is("agent_id", agent.str("id"))) {
            throw ApiException.fail("无权调度该订单");
        }
        if (order.i("status") != 0) {
            throw ApiException.fail("订单已调度");
        }
        Row box = null;
        for (Row p : st.where(PACKAGES, "agent_id", agent.str("id"))) {
            if (p.i("status") == 0 && p.is("floor_id", floor.str("id")) && packageOrders(p).size() < p.i("capacity")) {
                box = p;
                break;
            }
        }
        if (box == null) {
            long now = State.now();
            box = st.insert(PACKAGES, Row.of("sn", "", "agent_id", agent.str("id"),
                    "school_id", floor.str("school_id"), "school_name", schoolName(floor.str("school_id")),
                    "floor_id", floor.str("id"), "floor_name", floor.str("name"), "capacity", packageNum(),
                    "status", 0, "courier_id", "", "createtime", now, "publish_time", 0, "grab_time", 0,
                    "pickup_time", 0));
            box.put("sn", "B" + new SimpleDateFormat("yyyyMMdd").format(new Date(now * 1000)) + String.format("%04d", box.l("id")));
        }
        order.put("status", 1);
        order.put("package_id", box.str("id"));
        order.put("dispatch_user_id", user.str("id"));
        if (order.str("floor_id").isEmpty()) {
            order.put("floor_id", floor.str("id"));
            order.put("floor_name", floor.str("name"));
        }
        trail(order, "已调度至" + floor.str("name") + "，订单包" + box.str("sn"));
        return Row.of("dispatch_id", box.str("id"), "dispatch_sn", box.str("sn"), "floor_id", floor.str("id"),
                "order_id", order.str("id"), "order_package_num", box.i("capacity"),
                "order_index", packageOrders(box).size());
    }

    /** Publishes a collecting package to the courier order hall (an empty one is closed). */
    void publish(Row p) {
        List<Row> orders = packageOrders(p);
        if (orders.isEmpty()) {
            p.put("status", 5);
            return;
        }
        p.put("status", 1);
        p.put("publish_time", State.now());
        for (Row o : orders) {
            trail(o, "订单包" + p.str("sn") + "已发布，等待配送员接单");
        }
    }

    /** A grabbed package goes back to the order hall (courier cancelled or did not pick up in time). */
    void release(Row p, String why) {
        p.put("status", 1);
        p.put("courier_id", "");
        p.put("grab_time", 0);
        for (Row o : packageOrders(p)) {
            o.put("status", 1);
            o.put("courier_id", "");
            o.put("grab_time", 0);
            trail(o, why);
        }
    }

    void grab(Row p, Row courier) throws ApiException {
        if (p.i("status") != 1) {
            throw ApiException.fail("订单包已被抢走");
        }
        long now = State.now();
        p.put("status", 2);
        p.put("courier_id", courier.str("id"));
        p.put("grab_time", now);
        for (Row o : packageOrders(p)) {
            o.put("status", 2);
            o.put("courier_id", courier.str("id"));
            o.put("grab_time", now);
            trail(o, "配送员" + courier.str("nickname") + "已接单，待取货");
        }
    }

    void pickUp(Row p, Row courier) throws ApiException {
        if (p.i("status") != 2 || !p.is("courier_id", courier.str("id"))) {
            throw ApiException.fail("订单包不在待取货状态");
        }
        if (countTime(p) < -GRACE) {
            throw ApiException.fail("取货时间已过");
        }
        long now = State.now();
        p.put("status", 3);
        p.put("pickup_time", now);
        for (Row o : packageOrders(p)) {
            o.put("status", 3);
            o.put("pickup_time", now);
            trail(o, "配送员已取货，配送中");
        }
    }

    /** Courier delivered one order: it is done and the money is paid out. */
    void finish(Row o, Row courier) throws ApiException {
        if (o.i("status") != 3 || !o.is("courier_id", courier.str("id"))) {
            throw ApiException.fail("订单不在配送中");
        }
        o.put("status", 4);
        o.put("success_time", State.now());
        trail(o, "订单已送达");
        String from = fromName(o.str("from")) + "#" + o.str("from_number");
        if (o.d("run_price") > 0) {
            Row l = st.book(courier, false, o.d("run_price"), 1, "外卖订单", 1, "外卖订单" + o.str("order_sn") + "配送收入");
            l.put("from", from);
            l.put("shop_mobile", o.str("shop_tel"));
        }
        Row agent = user(o.str("agent_id"));
        if (agent != null && o.d("agent_price") > 0) {
            Row l = st.book(agent, true, o.d("agent_price"), 11, "兼职调度", 1, "外卖订单" + o.str("order_sn") + "调度收入");
            l.put("from", from);
            l.put("shop_mobile", o.str("shop_tel"));
        }
        Row entry = user(o.str("entry_user_id"));
        if (entry != null && entryPrice() > 0) {
            Row l = st.book(entry, false, entryPrice(), 9, "兼职配送费收入", 1, "录入订单" + o.str("order_sn") + "已送达");
            l.put("from", from);
            l.put("shop_mobile", o.str("shop_tel"));
        }
        settle(o.str("package_id"));
    }

    /** A package whose orders are all done (or handed back) is finished. */
    void settle(String packageId) {
        Row p = st.find(PACKAGES, packageId);
        if (p == null || p.i("status") == 0 || p.i("status") >= 4) {
            return;
        }
        List<Row> orders = packageOrders(p);
        for (Row o : orders) {
            if (o.i("status") < 4) {
                return;
            }
        }
        p.put("status", orders.isEmpty() ? 5 : 4);
    }

    /** An order in delivery goes back to the dispatcher (status 0), out of its package. */
    void handBack(Row o, String why) throws ApiException {
        if (o.i("status") != 3) {
            throw ApiException.fail("只有配送中的订单可以转派");
        }
        String packageId = o.str("package_id");
        o.put("status", 0);
        o.put("package_id", "");
        o.put("courier_id", "");
        o.put("grab_time", 0);
        o.put("pickup_time", 0);
        trail(o, why);
        settle(packageId);
    }

    // ---------------------------------------------------------------- filters and counts

    /** The orders matching the list filters sent by the screens (status not applied). */
    static List<Row> filter(List<Row> orders, String day, String shopId, String key) {
        List<Row> out = new ArrayList<Row>();
        for (Row o : orders) {
            if (!day.isEmpty() && !day(o.l("createtime")).equals(day)) {
                continue;
            }
            if (!shopId.isEmpty() && !o.is("shop_id", shopId)) {
                continue;
            }
            if (!key.isEmpty() && !matches(o, key)) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    static boolean matches(Row o, String key) {
        for (String f : new String[]{"order_sn", "from_number", "receiver_tel", "receiver_name", "shop_name",
                "address", "floor_name"}) {
            if (o.str(f).contains(key)) {
                return true;
            }
        }
        return false;
    }

    static List<Row> withStatus(List<Row> orders, int status) {
        List<Row> out = new ArrayList<Row>();
        for (Row o : orders) {
            if (status == 99 || o.i("status") == status) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * The packages of the orders: status 1 gives the packages still waiting for a courier
     * (collecting or published), status 2 the grabbed ones. Newest first.
     */
    List<Row> packagesOf(List<Row> orders, int status) {
        Set<String> seen = new LinkedHashSet<String>();
        List<Row> out = new ArrayList<Row>();
        for (Row o : orders) {
            Row p = st.find(PACKAGES, o.str("package_id"));
            if (p == null || seen.contains(p.str("id"))) {
                continue;
            }
            int ps = p.i("status");
            if (status == 1 ? ps == 0 || ps == 1 : ps == status) {
                seen.add(p.str("id"));
                out.add(p);
            }
        }
        return newestFirst(out);
    }

    /** The tab counts of the dispatch screens (order_num_N as text; 1 and 2 count packages). */
    Row counts(List<Row> orders) {
        Row n = new Row();
        for (int s = 0; s <= 6; s++) {
            int c = s == 1 || s == 2 ? packagesOf(orders, s).size() : withStatus(orders, s).size();
            n.put("order_num_" + s, String.valueOf(c));
        }
        n.put("order_num_99", String.valueOf(orders.size()));
        return n;
    }

    static List<Row> newestFirst(List<Row> rows) {
        List<Row> out = new ArrayList<Row>(rows);
        out.sort((a, b) -> Long.compare(b.l("id"), a.l("id")));
        return out;
    }

    // ---------------------------------------------------------------- answers

    /** An order as a row of the order lists (SchedulingOrderResponse / OrderGetOrderListResponse.RowsBean). */
    Row orderRow(Row o) {
        Row courier = user(o.str("courier_id"));
        Row p = st.find(PACKAGES, o.str("package_id"));
        return Row.of("id", o.str("id"), "status", o.i("status"), "status_name", statusName(o.i("status")),
                "order_ids", "", "order_sn", o.str("order_sn"), "order_num", "1", "total_price", o.str("price"),
                "address", o.str("address"), "floor_name", o.str("floor_name"), "school_name", o.str("school_name"),
                "from", o.str("from"), "from_name", fromName(o.str("from")), "from_number", o.str("from_number"),
                "shop_name", o.str("shop_name"), "shop_tel", o.str("shop_tel"),
                "receiver_name", o.str("receiver_name"), "receiver_tel", o.str("receiver_tel"),
                "price", o.str("price"), "delivery_price", o.str("delivery_price"), "run_price", o.str("run_price"),
                "fine_price", finePrice(), "delivery_name", courier == null ? "" : courier.str("nickname"),
                "delivery_tel", courier == null ? "" : courier.str("username"),
                "count_time", p != null && o.i("status") == 2 ? (int) countTime(p) : 0,
                "createtime", o.l("createtime"));
    }

    /** A package as a row of the same lists (order_ids, order_num, sums, countdown). */
    Row packageRow(Row p) {
        List<Row> orders = packageOrders(p);
        List<String> ids = new ArrayList<String>();
        double run = 0;
        double delivery = 0;
        for (Row o : orders) {
            ids.add(o.str("id"));
            run += o.d("run_price");
            delivery += o.d("delivery_price");
        }
        Row first = orders.isEmpty() ? new Row() : orders.get(0);
        Row courier = user(p.str("courier_id"));
        int status = p.i("status") == 0 ? 1 : p.i("status");
        return Row.of("id", p.str("id"), "status", status, "status_name", statusName(status),
                "order_ids", join(ids), "order_sn", p.str("sn"), "order_num", String.valueOf(orders.size()),
                "total_price", State.money(run), "address", first.str("shop_address"),
                "floor_name", p.str("floor_name"), "school_name", p.str("school_name"),
                "from", "", "from_name", "", "from_number", "", "shop_name", first.str("shop_name"),
                "shop_tel", first.str("shop_tel"), "receiver_name", "", "receiver_tel", "",
                "price", State.money(run), "delivery_price", State.money(delivery), "run_price", State.money(run),
                "fine_price", finePrice(), "delivery_name", courier == null ? "" : courier.str("nickname"),
                "delivery_tel", courier == null ? "" : courier.str("username"),
                "count_time", (int) countTime(p), "createtime", p.l("createtime"));
    }

    /** A collecting package as an entry of the order box list (OrderBoxListResponse). */
    Row boxRow(Row p) {
        List<Row> orders = packageOrders(p);
        List<String> ids = new ArrayList<String>();
        for (Row o : orders) {
            ids.add(o.str("id"));
        }
        long left = Math.max(0, countTime(p));
        return Row.of("id", p.i("id"), "floor_id", p.str("floor_id"), "floor_name", p.str("floor_name"),
                "count_down", String.format("%02d:%02d", left / 60, left % 60), "count_time", (int) left,
                "count_down_time", p.l("createtime") + boxSeconds(), "order_ids", join(ids),
                "order_num", String.valueOf(orders.size()), "createtime", State.time(p.l("createtime")),
                "order_package_num", p.i("capacity"), "order_sn", p.str("sn"));
    }

    /** An order in the older OrderInfo shape (entry and take-out details, the older lists). */
    Row orderInfo(Row o) {
        Row courier = user(o.str("courier_id"));
        return Row.of("id", o.str("id"), "sn", o.str("order_sn"), "from", fromName(o.str("from")),
                "from_name", fromName(o.str("from")), "from_sn", o.str("from_number"), "price", o.str("run_price"),
                "time", State.time(o.l("createtime")), "createtime", String.valueOf(o.l("createtime")),
                "status", o.i("status"), "status_name", statusName(o.i("status")),
                "desc", o.str("shop_name") + " → " + o.str("school_name") + o.str("address"),
                "receiver_name", o.str("receiver_name"), "receiver_tel", o.str("receiver_tel"),
                "take_address", o.str("shop_address"), "take_name", o.str("shop_name"), "take_tel", o.str("shop_tel"),
                "address", o.str("address"), "user_name", courier == null ? "" : courier.str("nickname"),
                "user_tel", courier == null ? "" : courier.str("username"), "name", o.str("receiver_name"),
                "tel", o.str("receiver_tel"), "picture", url(o.str("picture")), "image", url(o.str("picture")),
                "shop_id", o.str("shop_id"), "shop_name", o.str("shop_name"), "school_name", o.str("school_name"),
                "building", o.str("building"), "room", o.str("room"), "grab_time", o.l("grab_time"),
                "success_time", o.l("success_time"));
    }
}
