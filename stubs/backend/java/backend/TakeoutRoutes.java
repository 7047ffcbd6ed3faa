package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.LinkedHashSet;

/**
 * Endpoints: take-out, user side (api.md section 5). Registered by BackendServer's constructor.
 *
 * <p>A student courier opens taking orders (set_push, verified students only) for the buildings
 * chosen with set_floor, grabs a published order package from the order hall
 * (v3/user/takeout/order_list, immediate_packet), picks it up within the countdown (get_order),
 * delivers each order (service_do: the run price is paid into the wallet) or cancels the package
 * (clean_dispatch: a fine, none when the countdown ran out) or hands one order back to the
 * dispatcher (return_dispatch). Students also enter orders taken at a merchant (addTakeOrder);
 * they wait for the agent's dispatch and pay the entry price when delivered. The older engines
 * (jianzhi/takeout/*, jianzhi/order/takeout_*) see the same orders one by one. State: see
 * {@link TakeoutState}.
 */
class TakeoutRoutes {
    private final State st;
    private final TakeoutState to;

    TakeoutRoutes(State st) {
        this.st = st;
        this.to = new TakeoutState(st);
    }

    void register(BackendServer s) {
        // ------------------------------------------------ courier settings
        s.route("jianzhi/takeout/info", req -> {
            Row u = req.requireUser();
            Row c = to.courier(u);
            List<Row> floors = chosenFloors(c);
            List<String> names = new ArrayList<String>();
            for (Row f : floors) {
                names.add(f.str("name"));
            }
            return Row.of("result", Row.of("floor_str", TakeoutState.join(names), "status", c.i("push"),
                    "verify_status", u.i("verify_status") == 1 ? 1 : 0, "floors", floors));
        });
        s.route("jianzhi/takeout/set_floor", req -> {
            Row c = to.courier(req.requireUser());
            List<String> ids = TakeoutState.ids(req.param("floor_str"));
            if (ids.isEmpty()) {
                throw ApiException.fail("请选择接单区域");
            }
            for (String id : ids) {
                if (to.floor(id) == null) {
                    throw ApiException.fail("宿舍楼不存在");
                }
            }
            c.put("floor_ids", TakeoutState.join(ids));
            req.msg("设置成功");
            return null;
        });
        s.route("jianzhi/takeout/set_push", req -> {
            Row u = req.requireUser();
            Row c = to.courier(u);
            if (c.i("push") == 1) {
                c.put("push", 0);
            } else {
                if (u.i("verify_status") != 1) {
                    throw ApiException.fail("请先完成实名认证");
                }
                c.put("push", 1);
            }
            return Row.of("status", c.i("push"));
        });

        // ------------------------------------------------ courier order hall and my packages
        s.route("v3/user/takeout/order_list", req -> {
            to.tick();
            Row u = req.requireUser();
            Row c = to.courier(u);
            if (req.has("school_id")) {
                c.put("school_id", req.param("school_id"));
            }
            List<Row> rows = new ArrayList<Row>();
            for (Row p : hall(c)) {
                rows.add(to.packageRow(p));
            }
            return req.paged(rows).set("order_num", userCounts(u));
        });
        s.route("v3/user/takeout/get_order_list", req -> {
            to.tick();
            Row u = req.requireUser();
            List<Row> rows = new ArrayList<Row>();
            for (Row p : TakeoutState.newestFirst(st.where(TakeoutState.PACKAGES, "courier_id", u.str("id")))) {
                if (p.i("status") == 2) {
                    rows.add(to.packageRow(p));
                }
            }
            return req.paged(rows).set("order_num", userCounts(u));
        });
        s.route("v3/user/takeout/my_order_list", req -> {
            to.tick();
            Row u = req.requireUser();
            int status = req.intParam("status", 99);
            List<Row> base;
            if (req.param("search_type").equals("1")) {
                base = st.where(TakeoutState.ORDERS, "school_id", schoolOf(u));
            } else {
                base = status == 99 ? mine(u) : st.where(TakeoutState.ORDERS, "courier_id", u.str("id"));
            }
            String today = TakeoutState.today();
            List<Row> rows = new ArrayList<Row>();
            boolean older = req.param("old_type").equals("1");
            for (Row o : TakeoutState.filter(base, TakeoutState.dayOf(req.param("start_time")), "", req.param("serch_key").trim())) {
                if (older && TakeoutState.day(o.l("createtime")).compareTo(today) >= 0) {
                    continue;
                }
                if (status == 99 || o.i("status") == status) {
                    rows.add(to.orderRow(o));
                }
            }
            return req.paged(TakeoutState.newestFirst(rows)).set("order_num", userCounts(u));
        });
        s.route("v3/user/takeout/immediate_packet", req -> {
            to.tick();
            Row u = req.requireUser();
            if (u.i("verify_status") != 1) {
                throw ApiException.fail("请先完成实名认证");
            }
            if (to.courier(u).i("push") != 1) {
                throw ApiException.fail("请先开启接单");
            }
            to.grab(to.pkg(req.need("id")), u);
            req.msg("抢单成功");
            return null;
        });
        s.route("v3/user/takeout/get_order", req -> {
            to.tick();
            to.pickUp(to.pkg(req.need("id")), req.requireUser());
            req.msg("取货成功");
            return null;
        });
        s.route("v3/user/takeout/service_do", req -> {
            to.tick();
            to.finish(to.order(req.need("id")), req.requireUser());
            req.msg("订单已完成");
            return null;
        });
        s.route("v3/user/takeout/clean_dispatch", req -> {
            Row u = req.requireUser();
            Row p = to.pkg(req.need("takeout_id"));
            boolean timeout = req.param("timeout").equals("1");
            if (p.i("status") != 2 || !p.is("courier_id", u.str("id"))) {
                if (timeout) {
                    // the countdown of a package that already went back (or was picked up)
                    return Row.of("id", p.i("id"));
                }
                throw ApiException.fail("该订单包不能取消");
            }
            if (timeout) {
                if (to.countTime(p) > 0) {
                    throw ApiException.fail("取货时间未到");
                }
                to.release(p, "接单超时未取货，订单包已退回接单大厅");
            } else {
                double fine = Double.parseDouble(to.finePrice());
                if (fine > 0) {
                    st.book(u, false, -fine, 13, "外卖订单包惩罚", 2, "取消订单包" + p.str("sn") + "违约金")
                            .set("from", p.str("sn")).set("shop_mobile", to.packageRow(p).str("total_price"));
                }
                to.release(p, "配送员取消了订单包，等待重新接单");
            }
            req.msg("取消成功");
            return Row.of("id", p.i("id"));
        });
        s.route("v3/user/takeout/return_dispatch", req -> {
            Row u = req.requireUser();
            Row o = to.order(req.need("takeout_id"));
            Row agent = st.agentOf(u);
            boolean allowed = o.is("courier_id", u.str("id")) || (agent != null && o.is("agent_id", agent.str("id")));
            if (!allowed) {
                throw ApiException.fail("无权转派该订单");
            }
            to.handBack(o, "订单已转派回调度，等待重新调度");
            req.msg("转派成功");
            return null;
        });

        // ------------------------------------------------ older courier flow, order by order
        s.route("jianzhi/takeout/order_list", req -> {
            to.tick();
            Row u = req.requireUser();
            Row c = to.courier(u);
            if (req.has("school_id")) {
                c.put("school_id", req.param("school_id"));
            }
            List<Row> rows = new ArrayList<Row>();
            for (Row p : hall(c)) {
                for (Row o : to.packageOrders(p)) {
                    rows.add(Row.of("id", o.str("id"), "from", o.str("shop_name"), "price", o.str("run_price"),
                            "time", State.time(o.l("createtime")),
                            "desc", o.str("shop_name") + " → " + o.str("school_name") + o.str("address"),
                            "status", 0));
                }
            }
            return Row.of("rows", rows, "totalpage", 1, "count", rows.size());
        });
        s.route("jianzhi/takeout/grab", req -> {
            to.tick();
            Row u = req.requireUser();
            if (u.i("verify_status") != 1) {
                throw ApiException.fail("请先完成实名认证");
            }
            Row o = to.order(req.need("takeout_id"));
            Row p = st.find(TakeoutState.PACKAGES, o.str("package_id"));
            if (p == null || o.i("status") != 1) {
                throw ApiException.fail("订单已被抢走");
            }
            to.grab(p, u);
            req.msg("抢单成功");
            return null;
        });
        s.route("jianzhi/takeout/takeout_operate", req -> {
            to.tick();
            Row u = req.requireUser();
            Row o = to.order(req.need("takeout_id"));
            int op = req.intParam("status");
            if (op == 2) {
                to.pickUp(to.pkg(o.str("package_id")), u);
            } else if (op == 3) {
                to.finish(o, u);
            } else {
                throw ApiException.fail("操作不正确");
            }
            return null;
        });
        s.route("jianzhi/order/takeout_list", req -> {
            to.tick();
            Row u = req.requireUser();
            List<Row> mine = st.where(TakeoutState.ORDERS, "courier_id", u.str("id"));
            String today = TakeoutState.today();
            List<Row> open = new ArrayList<Row>();
            List<Row> ofToday = new ArrayList<Row>();
            List<Row> older = new ArrayList<Row>();
            for (Row o : TakeoutState.newestFirst(mine)) {
                if (o.i("status") == 2 || o.i("status") == 3) {
                    open.add(o);
                }
                (TakeoutState.day(o.l("createtime")).equals(today) ? ofToday : older).add(o);
            }
            int status = req.intParam("status", 1);
            List<Row> rows = new ArrayList<Row>();
            for (Row o : status == 1 ? open : status == 2 ? ofToday : older) {
                Row info = to.orderInfo(o);
                info.put("status", olderStatus(o.i("status")));
                rows.add(info);
            }
            return req.paged(rows).set("today_num", ofToday.size()).set("order_num", older.size())
                    .set("un_num", open.size());
        });
        s.route("jianzhi/order/takeout_detail", req -> {
            Row o = to.order(req.need("takeout_id"));
            req.requireUser();
            Row info = to.orderInfo(o);
            info.put("status", olderStatus(o.i("status")));
            return Row.of("result", info);
        });
        s.route("jianzhi/order/order_nums", req -> {
            to.tick();
            Row u = req.requireUser();
            int n = 0;
            for (Row o : st.where(TakeoutState.ORDERS, "courier_id", u.str("id"))) {
                if (o.i("status") == 2 || o.i("status") == 3) {
                    n++;
                }
            }
            return Row.of("order_nums", n);
        });

        // ------------------------------------------------ order entry
        s.route("jianzhi/add_order/getOrderFrom", req -> {
            List<Row> out = new ArrayList<Row>();
            for (Row f : st.table("takeout_from")) {
                out.add(f.pick("id", "name"));
            }
            return out;
        });
        s.route("jianzhi/add_order/getShopList", req -> {
            String name = req.param("shop_name").trim();
            List<Row> rows = new ArrayList<Row>();
            for (Row shop : st.table(TakeoutState.SHOPS)) {
                if (shop.i("status") == 1 && shop.str("shop_name").contains(name)) {
                    rows.add(Row.of("id", shop.str("id"), "name", shop.str("shop_name")));
                }
            }
            return req.paged(rows);
        });
        s.route("jianzhi/add_order/addTakeOrder", req -> {
            Row u = req.requireUser();
            JsonArray items;
            try {
                JsonElement e = JsonParser.parseString(req.need("order"));
                items = e.isJsonArray() ? e.getAsJsonArray() : null;
            } catch (RuntimeException e) {
                items = null;
            }
            if (items == null || items.size() == 0) {
                throw ApiException.fail("请填写订单信息");
            }
            List<Row[]> checked = new ArrayList<Row[]>();
            int index = 0;
            for (JsonElement e : items) {
                index++;
                JsonObject j = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                Row item = new Row();
                for (String k : new String[]{"shop_id", "school_id", "from", "building", "room", "receiver_tel", "image", "from_sn"}) {
                    item.put(k, j.has(k) && !j.get(k).isJsonNull() ? j.get(k).getAsString().trim() : "");
                }
                Row shop = st.find(TakeoutState.SHOPS, item.str("shop_id"));
                if (shop == null) {
                    throw ApiException.fail("请选择订单" + index + "的商家");
                }
                if (TakeoutState.shopSchool(shop, item.str("school_id")) == null) {
                    throw ApiException.fail("订单" + index + "的商家不配送该学校");
                }
                if (st.find("takeout_from", item.str("from")) == null) {
                    throw ApiException.fail("请选择订单" + index + "的来源");
                }
                if (item.str("building").isEmpty() || item.str("room").isEmpty()) {
                    throw ApiException.fail("请填写订单" + index + "的楼号和房间号");
                }
                if (!item.str("receiver_tel").matches("1\\d{10}")) {
                    throw ApiException.fail("订单" + index + "的手机号不正确");
                }
                if (item.str("image").isEmpty()) {
                    throw ApiException.fail("请上传订单" + index + "的订单小票");
                }
                checked.add(new Row[]{shop, item});
            }
            for (Row[] c : checked) {
                Row item = c[1];
                Row floor = buildingFloor(item.str("school_id"), item.str("building"));
                String floorName = floor != null ? floor.str("name") : item.str("building") + "号楼";
                to.newOrder(c[0], item.str("school_id"), 1, Row.of("entry_user_id", u.str("id"),
                        "floor_id", floor != null ? floor.str("id") : "", "floor_name", floorName,
                        "building", item.str("building"), "room", item.str("room"),
                        "address", floorName + item.str("room") + "室", "receiver_name", "",
                        "receiver_tel", item.str("receiver_tel"), "from", item.str("from"),
                        "from_number", item.str("from_sn"), "price", "0.00", "picture", item.str("image")));
            }
            req.msg("录入成功");
            return Row.of("count", checked.size());
        });
        s.route("jianzhi/order/entry_list", req -> {
            Row u = req.requireUser();
            String today = TakeoutState.today();
            String key = req.param("serch_key").trim();
            int status = req.intParam("status", 1);
            int todayNum = 0;
            int olderNum = 0;
            int pending = 0;
            List<Row> rows = new ArrayList<Row>();
            for (Row o : TakeoutState.newestFirst(st.where(TakeoutState.ORDERS, "entry_user_id", u.str("id")))) {
                boolean isToday = TakeoutState.day(o.l("createtime")).equals(today);
                if (isToday) {
                    todayNum++;
                } else {
                    olderNum++;
                }
                if (o.i("status") < 4) {
                    pending++;
                }
                if ((status == 1 && !isToday) || (status == 2 && isToday)) {
                    continue;
                }
                if (!key.isEmpty() && !TakeoutState.matches(o, key) && !o.str("from_number").contains(key)) {
                    continue;
                }
                rows.add(entryInfo(o));
            }
            return req.paged(rows).set("today_num", todayNum).set("order_num", olderNum).set("un_num", pending);
        });
        s.route("jianzhi/order/entry_detail", req -> {
            Row u = req.requireUser();
            Row o = to.order(req.need("entry_id"));
            if (!o.is("entry_user_id", u.str("id"))) {
                throw ApiException.fail("订单不存在");
            }
            return Row.of("result", entryInfo(o));
        });
    }

    /** The courier's chosen buildings. */
    private List<Row> chosenFloors(Row courier) {
        List<Row> out = new ArrayList<Row>();
        for (String id : TakeoutState.ids(courier.str("floor_ids"))) {
            Row f = to.floor(id);
            if (f != null) {
                out.add(f);
            }
        }
        return out;
    }

    /** The published packages of the courier's school, for the chosen buildings (all when none is chosen). */
    private List<Row> hall(Row courier) {
        Set<String> floors = new LinkedHashSet<String>(TakeoutState.ids(courier.str("floor_ids")));
        List<Row> out = new ArrayList<Row>();
        for (Row p : TakeoutState.newestFirst(st.table(TakeoutState.PACKAGES))) {
            if (p.i("status") == 1 && p.is("school_id", courier.str("school_id"))
                    && (floors.isEmpty() || floors.contains(p.str("floor_id")))) {
                out.add(p);
            }
        }
        return out;
    }

    private String schoolOf(Row user) {
        String school = to.courier(user).str("school_id");
        return school.isEmpty() ? user.str("school_id") : school;
    }

    /** The user's own orders: delivered by the user or entered by the user. */
    private List<Row> mine(Row user) {
        List<Row> out = new ArrayList<Row>();
        for (Row o : st.table(TakeoutState.ORDERS)) {
            if (o.is("courier_id", user.str("id")) || o.is("entry_user_id", user.str("id"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Tab counts of the courier screens: hall, my packages to pick up, my orders to deliver, today, older. */
    private Row userCounts(Row user) {
        Row c = to.courier(user);
        int grabbed = 0;
        for (Row p : st.where(TakeoutState.PACKAGES, "courier_id", user.str("id"))) {
            if (p.i("status") == 2) {
                grabbed++;
            }
        }
        int delivering = 0;
        for (Row o : st.where(TakeoutState.ORDERS, "courier_id", user.str("id"))) {
            if (o.i("status") == 3) {
                delivering++;
            }
        }
        String today = TakeoutState.today();
        int todayNum = 0;
        int older = 0;
        for (Row o : mine(user)) {
            if (TakeoutState.day(o.l("createtime")).equals(today)) {
                todayNum++;
            } else {
                older++;
            }
        }
        return Row.of("order_num_1", String.valueOf(hall(c).size()), "order_num_2", String.valueOf(grabbed),
                "order_num_3", String.valueOf(delivering), "order_num_today", String.valueOf(todayNum),
                "order_num_old", String.valueOf(older));
    }

    /** The school's building an entered building number names ("3" or "3号宿舍楼"), or null. */
    private Row buildingFloor(String schoolId, String building) {
        for (Row f : to.floors(schoolId)) {
            String name = f.str("name");
            if (name.equals(building) || (name.startsWith(building) && name.length() > building.length()
                    && !Character.isDigit(name.charAt(building.length())))) {
                return f;
            }
        }
        return null;
    }

    /** An entered order as the entry screens show it: the entry price and its review state. */
    private Row entryInfo(Row o) {
        Row info = to.orderInfo(o);
        int s = o.i("status");
        info.put("status_name", s < 4 ? "待审核" : s == 5 ? "未通过" : "已通过");
        info.put("price", State.money(to.entryPrice()));
        return info;
    }

    /** The older courier screens' status: 1 to pick up, 2 delivering, 3 delivered, 4 other. */
    private static int olderStatus(int status) {
        return status == 2 ? 1 : status == 3 ? 2 : status == 4 ? 3 : 4;
    }
}
