package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Endpoints: agent / manage side (api.md section 7). Registered by BackendServer's constructor.
 *
 * <p>An agent (user with is_agent 1) enters with its own login, a dispatcher with the agent's
 * authorisation code (the agent's access_token; refresh_token makes a new one). Both then work
 * on the agent's orders: the dispatch board lists them by status (index, get_order_list,
 * my_takeout_list; statuses 1 and 2 as order packages), dispatch puts an order into the
 * collecting package of a building (get_disoatch lists those boxes, go_disoatch publishes them
 * to the couriers' order hall), release_do publishes a new delivery task, clean_order freezes a
 * delivered order (the courier's run price is taken back). Merchants, the data overview and the
 * staff report are computed from the same orders. The agent wallet is WalletRoutes'. State: see
 * {@link TakeoutState}.
 */
class AgentRoutes {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final State st;
    private final TakeoutState to;
    private final Random random = new SecureRandom();

    AgentRoutes(State st) {
        this.st = st;
        this.to = new TakeoutState(st);
    }

    void register(BackendServer s) {
        // ------------------------------------------------ login, authorisation code
        s.route("v3/agent/agent/login", req -> {
            Row u = req.requireUser();
            String code = req.param("access_token").trim();
            Row agent;
            if (code.isEmpty()) {
                if (u.i("is_agent") != 1) {
                    throw ApiException.fail("您还不是代理，请输入授权码登录");
                }
                agent = u;
            } else {
                agent = null;
                for (Row a : st.where("users", "is_agent", 1)) {
                    if (a.str("access_token").equalsIgnoreCase(code)) {
                        agent = a;
                    }
                }
                if (agent == null) {
                    throw ApiException.fail("授权码不正确");
                }
                if (agent != u) {
                    u.put("agent_id", agent.str("id"));
                }
            }
            if (u == agent && agent.str("access_token").isEmpty()) {
                agent.put("access_token", newCode());
            }
            req.msg("登录成功");
            return loginInfo(u, agent);
        });
        s.route("v3/agent/agent/refresh_token", req -> {
            Row agent = to.agentSelf(req);
            agent.put("access_token", newCode());
            req.msg("授权码已更新");
            return loginInfo(agent, agent);
        });

        // ------------------------------------------------ merchants, buildings
        s.route("v3/agent/agent/get_shop", req -> {
            Row agent = to.agentOf(req);
            List<Row> out = new ArrayList<Row>();
            for (Row shop : to.agentShops(agent)) {
                Row terms = TakeoutState.shopSchool(shop, agent.str("school_id"));
                if (shop.i("status") != 1 || terms == null) {
                    continue;
                }
                out.add(Row.of("shop_id", shop.str("id"), "shop_name", shop.str("shop_name"),
                        "mobile", shop.str("mobile"), "address", shop.str("address"),
                        "delivery_price", State.money(terms.d("delivery_price")),
                        "school_id", agent.str("school_id"), "school_name", agent.str("school_name")));
            }
            return out;
        });
        s.route("v3/agent/agent/shop_list", req -> {
            Row agent = to.agentOf(req);
            List<Row> out = new ArrayList<Row>();
            for (Row shop : to.agentShops(agent)) {
                out.add(Row.of("id", shop.str("id"), "logo", shop.str("logo"), "shop_name", shop.str("shop_name"),
                        "price", State.money(shop.d("price")), "status", shop.i("status"),
                        "createtime", shop.l("createtime")));
            }
            return out;
        });
        s.route("v3/agent/agent/shop_info", req -> {
            Row agent = to.agentOf(req);
            Row shop = st.find(TakeoutState.SHOPS, req.need("id"));
            if (shop == null || !shop.is("agent_id", agent.str("id"))) {
                throw ApiException.fail("商家不存在");
            }
            List<Row> schools = new ArrayList<Row>();
            for (Row t : shop.rows("schools")) {
                schools.add(Row.of("school_id", t.str("school_id"), "school_name", to.schoolName(t.str("school_id")),
                        "delivery_price", State.money(t.d("delivery_price")),
                        "meal_allowance", State.money(t.d("meal_allowance")),
                        "service_price", State.money(t.d("service_price"))));
            }
            return Row.of("id", shop.str("id"), "logo", shop.str("logo"), "shop_name", shop.str("shop_name"),
                    "mobile", shop.str("mobile"), "address", shop.str("address"),
                    "price", State.money(shop.d("price")), "status", shop.i("status"),
                    "createtime", shop.l("createtime"), "school_list", schools);
        });
        s.route("v3/agent/agent/get_dormitory", req -> {
            // The user side's order tab asks too: a student gets its school's buildings.
            Row u = req.requireUser();
            Row agent = st.agentOf(u);
            List<Row> floors = new ArrayList<Row>();
            for (Row f : agent != null ? to.agentFloors(agent) : to.floors(u.str("school_id"))) {
                floors.add(f.pick("id", "name"));
            }
            return Row.of("floor", floors);
        });
        s.route("v3/agent/agent/get_floor", req -> {
            Row agent = to.agentOf(req);
            String school = req.has("school_id") ? req.param("school_id") : agent.str("school_id");
            List<Row> out = new ArrayList<Row>();
            for (Row f : to.floors(school)) {
                out.add(f.pick("id", "name"));
            }
            return out;
        });
        s.route("v3/agent/agent/get_address", req -> {
            Row agent = to.agentOf(req);
            List<Row> out = new ArrayList<Row>();
            java.util.Set<String> chosen = to.chosenFloorIds(agent);
            for (Row f : to.floors(agent.str("school_id"))) {
                out.add(Row.of("id", f.str("id"), "name", f.str("name"), "is_default", chosen.contains(f.str("id")) ? 1 : 0));
            }
            return out;
        });
        s.route("v3/agent/agent/set_address", req -> {
            Row agent = to.agentSelf(req);
            List<String> ids = TakeoutState.ids(req.param("id"));
            for (String id : ids) {
                Row f = to.floor(id);
                if (f == null || !f.is("school_id", agent.str("school_id"))) {
                    throw ApiException.fail("宿舍楼不存在");
                }
            }
            st.table("agent_addresses").removeIf(a -> a.is("agent_id", agent.str("id")));
            for (String id : ids) {
                st.insert("agent_addresses", Row.of("agent_id", agent.str("id"), "floor_id", id));
            }
            req.msg("保存成功");
            return null;
        });

        // ------------------------------------------------ dispatch board
        s.route("v3/agent/order/index", req -> orderList(req, req.intParam("status", 99)));
        s.route("v3/agent/order/get_order_list", req -> orderList(req, req.intParam("status", 1)));
        s.route("v3/agent/order/my_takeout_list", req -> orderList(req, req.intParam("status", 99)));
        s.route("v3/agent/order/info", req -> {
            req.requireUser();
            Row o = to.order(req.need("takeout_id"));
            Row agent = to.user(o.str("agent_id"));
            Row dispatcher = to.user(o.str("dispatch_user_id"));
            Row courier = to.user(o.str("courier_id"));
            return Row.of("result", Row.of("id", o.str("id"), "status", o.i("status"), "type", o.i("type"),
                    "shop_address", o.str("shop_address"), "shop_name", o.str("shop_name"), "shop_tel", o.str("shop_tel"),
                    "address", o.str("school_name") + o.str("address"), "receiver_tel", o.str("receiver_tel"),
                    "receiver_name", o.str("receiver_name"), "order_sn", o.str("order_sn"),
                    "createtime", o.l("createtime"), "from", o.str("from"), "from_name", to.fromName(o.str("from")),
                    "from_number", o.str("from_number"), "price", o.str("price"), "picture", to.url(o.str("picture")),
                    "delivery_price", o.str("delivery_price"), "run_price", o.str("run_price"),
                    "agent_name", name(agent), "agent_tel", tel(agent),
                    "agent_user_name", name(dispatcher), "agent_user_tel", tel(dispatcher),
                    "delivery_name", name(courier), "delivery_tel", tel(courier)));
        });
        s.route("v3/agent/order/order_process", req -> {
            req.requireUser();
            Row o = to.order(req.need("takeout_id"));
            List<Row> out = new ArrayList<Row>();
            for (Row p : o.rows("process")) {
                out.add(0, p.pick("desc_text", "createtime"));
            }
            return out;
        });
        s.route("v3/agent/order/clean_order", req -> {
            Row agent = to.agentSelf(req);
            Row o = to.order(req.need("takeout_id"));
            if (!o.is("agent_id", agent.str("id"))) {
                throw ApiException.fail("无权操作该订单");
            }
            if (o.i("status") != 4) {
                throw ApiException.fail("只有已完成的订单可以冻结");
            }
            Row courier = to.user(o.str("courier_id"));
            if (courier != null && o.d("run_price") > 0) {
                st.book(courier, false, -o.d("run_price"), 10, "异常订单", 1, "外卖订单" + o.str("order_sn") + "被冻结，扣回配送费")
                        .set("from", to.fromName(o.str("from")) + "#" + o.str("from_number"))
                        .set("shop_mobile", o.str("shop_tel"));
            }
            o.put("status", 6);
            TakeoutState.trail(o, "订单已冻结");
            req.msg("订单已冻结");
            return null;
        });
        s.route("v3/agent/order/dispatch", req -> {
            to.tick();
            Row agent = to.agentOf(req);
            Row floor = to.floor(req.need("floor_id"));
            if (floor == null || !floor.is("school_id", agent.str("school_id"))) {
                throw ApiException.fail("宿舍楼不存在");
            }
            Row answer = to.dispatch(agent, req.requireUser(), to.order(req.need("order_id")), floor);
            req.msg("调度成功");
            return answer;
        });

        // ------------------------------------------------ order boxes (collecting packages)
        s.route("v3/agent/order/get_disoatch", req -> {
            to.tick();
            Row agent = to.agentOf(req);
            List<Row> boxes = new ArrayList<Row>();
            for (Row p : st.where(TakeoutState.PACKAGES, "agent_id", agent.str("id"))) {
                if (p.i("status") == 0) {
                    boxes.add(to.boxRow(p));
                }
            }
            return Row.of("dispatch_list", boxes);
        });
        s.route("v3/agent/order/go_disoatch", req -> {
            to.tick();
            Row agent = to.agentOf(req);
            if (!req.has("id")) {
                int n = 0;
                for (Row p : st.where(TakeoutState.PACKAGES, "agent_id", agent.str("id"))) {
                    if (p.i("status") == 0) {
                        to.publish(p);
                        n++;
                    }
                }
                if (n == 0) {
                    throw ApiException.fail("暂无订单包");
                }
                req.msg("订单包已全部发出");
                return Row.of("id", 0);
            }
            Row p = to.pkg(req.param("id"));
            if (!p.is("agent_id", agent.str("id"))) {
                throw ApiException.fail("订单包不存在");
            }
            if (p.i("status") == 0) {
                to.publish(p);
            }
            req.msg("订单包已发出");
            return Row.of("id", p.i("id"));
        });
        s.route("v3/agent/order/dispatch_order", req -> {
            to.tick();
            req.requireUser();
            Row p = st.find(TakeoutState.PACKAGES, req.param("dispatch_id"));
            List<Row> orders = new ArrayList<Row>();
            if (p != null) {
                orders = to.packageOrders(p);
            } else {
                for (String id : TakeoutState.ids(req.param("order_ids"))) {
                    Row o = st.find(TakeoutState.ORDERS, id);
                    if (o != null) {
                        orders.add(o);
                    }
                }
            }
            List<Row> rows = new ArrayList<Row>();
            for (Row o : orders) {
                rows.add(to.orderRow(o));
            }
            return Row.of("rows", rows, "totalpage", 1, "count", rows.size());
        });

        // ------------------------------------------------ publish a delivery task
        s.route("v3/agent/order/release_do", req -> {
            Row agent = to.agentOf(req);
            Row u = req.requireUser();
            Row shop = st.find(TakeoutState.SHOPS, req.need("shop_id"));
            if (shop == null || !shop.is("agent_id", agent.str("id")) || shop.i("status") != 1) {
                throw ApiException.fail("请选择商家");
            }
            String school = req.has("school_id") ? req.param("school_id") : agent.str("school_id");
            if (TakeoutState.shopSchool(shop, school) == null) {
                throw ApiException.fail("该商家不配送此学校");
            }
            Row floor = to.floor(req.need("floor_id"));
            if (floor == null || !floor.is("school_id", school)) {
                throw ApiException.fail("请选择楼号");
            }
            String room = req.need("address");
            if (st.find("takeout_from", req.param("from")) == null) {
                throw ApiException.fail("请选择订单来源");
            }
            String fromNumber = req.need("from_number");
            double price;
            try {
                price = Double.parseDouble(req.need("price"));
            } catch (NumberFormatException e) {
                price = 0;
            }
            if (price <= 0) {
                throw ApiException.fail("请输入大于0的货款价格");
            }
            if (!req.param("receiver_tel").matches("1\\d{10}")) {
                throw ApiException.fail("请输入正确的手机号");
            }
            String picture = req.need("picture");
            Row o = to.newOrder(shop, school, 2, Row.of("floor_id", floor.str("id"), "floor_name", floor.str("name"),
                    "room", room, "address", floor.str("name") + room, "receiver_name", "",
                    "receiver_tel", req.param("receiver_tel"), "from", req.param("from"), "from_number", fromNumber,
                    "price", State.money(price), "delivery_price", req.param("delivery_price"), "picture", picture,
                    "creator_id", u.str("id")));
            req.msg("发布成功");
            return Row.of("id", o.str("id"), "order_sn", o.str("order_sn"));
        });

        // ------------------------------------------------ data overview, staff
        s.route("v3/agent/agent/query_data", req -> {
            Row agent = to.agentOf(req);
            int count = 0;
            double price = 0, delivery = 0, agentPrice = 0, platform = 0;
            for (Row o : delivered(agent, req)) {
                count++;
                price += o.d("price");
                delivery += o.d("delivery_price");
                agentPrice += o.d("agent_price");
                platform += o.d("service_price");
            }
            return Row.of("order_num", count, "price", State.money(price), "delivery_price", State.money(delivery),
                    "agent_price", State.money(agentPrice), "platform_price", State.money(platform));
        });
        s.route("v3/agent/agent/my_staff", req -> {
            Row agent = to.agentOf(req);
            Map<String, Row> staff = new LinkedHashMap<String, Row>();
            for (Row u : st.where("users", "agent_id", agent.str("id"))) {
                staff.put(u.str("id"), staffRow(u));
            }
            for (Row o : delivered(agent, req)) {
                Row courier = to.user(o.str("courier_id"));
                if (courier == null) {
                    continue;
                }
                Row r = staff.get(courier.str("id"));
                if (r == null) {
                    r = staffRow(courier);
                    staff.put(courier.str("id"), r);
                }
                r.put("order_num", String.valueOf(r.i("order_num") + 1));
                r.put("price", State.money(r.d("price") + o.d("run_price")));
            }
            List<Row> rows = new ArrayList<Row>(staff.values());
            rows.sort((a, b) -> Integer.compare(b.i("order_num"), a.i("order_num")));
            return req.paged(rows);
        });
    }

    /**
     * The dispatch lists: the agent's orders of the day (start_time), shop (shop_id) and search
     * key (serch_key); status 1 and 2 list the order packages, 99 every order. order_num holds
     * the counts of every status for the tab titles.
     */
    private Object orderList(Req req, int status) throws ApiException {
        to.tick();
        Row agent = to.agentOf(req);
        List<Row> orders = TakeoutState.filter(st.where(TakeoutState.ORDERS, "agent_id", agent.str("id")),
                TakeoutState.dayOf(req.param("start_time")), req.param("shop_id").trim(), req.param("serch_key").trim());
        List<Row> rows = new ArrayList<Row>();
        if (status == 1 || status == 2) {
            for (Row p : to.packagesOf(orders, status)) {
                rows.add(to.packageRow(p));
            }
        } else {
            for (Row o : TakeoutState.newestFirst(TakeoutState.withStatus(orders, status))) {
                rows.add(to.orderRow(o));
            }
        }
        return req.paged(rows).set("order_num", to.counts(orders));
    }

    /** The agent's delivered orders (status 4) whose delivery day lies in start_time..end_time. */
    private List<Row> delivered(Row agent, Req req) {
        String from = TakeoutState.dayOf(req.param("start_time"));
        String until = TakeoutState.dayOf(req.param("end_time"));
        if (until.isEmpty()) {
            until = from;
        }
        List<Row> out = new ArrayList<Row>();
        for (Row o : st.where(TakeoutState.ORDERS, "agent_id", agent.str("id"))) {
            String day = TakeoutState.day(o.l("success_time"));
            if (o.i("status") == 4 && (from.isEmpty() || day.compareTo(from) >= 0) && (until.isEmpty() || day.compareTo(until) <= 0)) {
                out.add(o);
            }
        }
        return out;
    }

    private static Row staffRow(Row u) {
        return Row.of("id", u.str("id"), "nickname", u.str("nickname"), "mobile", u.str("username"),
                "order_num", "0", "price", "0.00");
    }

    /** What the manage screens keep as agent_login_result (AgentLoginResponse / AuthPersonInfoResponse). */
    private Row loginInfo(Row u, Row agent) {
        boolean self = u == agent;
        return Row.of("id", u.str("id"), "name", u.str("nickname"), "mobile", u.str("username"),
                "portrait", u.str("portrait"), "school_id", agent.str("school_id"), "school_name", agent.str("school_name"),
                "total_acc", self ? State.money(agent.d("agent_balance")) : State.money(u.d("balance")),
                "points", u.str("points"), "is_agent", self ? 1 : 0, "agent_id", agent.str("id"),
                "agent_name", agent.str("nickname"), "access_token", self ? agent.str("access_token") : "");
    }

    /** A new 6-character authorisation code no other agent has. */
    private String newCode() {
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            }
            String code = sb.toString();
            boolean taken = false;
            for (Row a : st.where("users", "is_agent", 1)) {
                taken |= a.str("access_token").equalsIgnoreCase(code);
            }
            if (!taken) {
                return code;
            }
        }
    }

    private static String name(Row u) {
        return u == null ? "" : u.str("nickname");
    }

    private static String tel(Row u) {
        return u == null ? "" : u.str("username");
    }
}
