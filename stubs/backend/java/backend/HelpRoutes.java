package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints: mutual help requests (api.md section 4): publish, list, respond (grab), complete,
 * rate and complain, the publisher's and the taker's lists and the agent's view.
 *
 * <p>A help's status: -1 unpaid, 0 paid and waiting for a taker, 1 taken, 2 completed (the taker
 * is paid the price), 3 rated, 4 complained, 5 frozen. Payment is in WalletRoutes
 * (jianzhi/pay/pay, trd_pay) and {@link #markPaid}.
 */
class HelpRoutes {
    private final State st;

    HelpRoutes(State st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.route("jianzhi/help/help_list", this::openList);
        s.route("jianzhi/help/type_config", r -> Row.of("result", st.table("help_types")));
        s.route("jianzhi/user/help_order_submit", this::submit);
        s.route("jianzhi/user/response_help", this::respond);
        s.route("jianzhi/user/my_publish", this::myPublish);
        s.route("jianzhi/order/help_detail", this::myDetail);
        s.route("jianzhi/order/delete_help_order", this::delete);
        s.route("jianzhi/user/help_assess", this::assess);
        s.route("jianzhi/order/help_assess_info", this::assessInfo);
        s.route("jianzhi/order/help_list", this::takenList);
        s.route("v3/agent/help/help_list", this::agentList);
        s.route("v3/agent/help/help_detail", this::detail);
    }

    static String statusName(int status) {
        switch (status) {
            case -1: return "待付款";
            case 0: return "待响应";
            case 1: return "响应中";
            case 2: return "已完成";
            case 3: return "已评价";
            case 4: return "已投诉";
            case 5: return "已冻结";
            default: return "";
        }
    }

    /** From unpaid to waiting for a taker; tells the publisher. */
    static void markPaid(State st, Row help) {
        help.put("status", 0);
        help.put("pay_time", State.now());
        st.message(help.str("user_id"), "支付成功", "您发布的互帮需求已支付，等待同学响应。", "3", help.str("id"));
    }

    /**
     * One help with every field the screens read: HelpInfo (list, pay page), OrderInfo (detail
     * pages: user_* = publisher contact, take_* = taker) and the agent detail (take_user_*).
     */
    Row info(Row h) {
        Row publisher = st.find("users", h.str("user_id"));
        Row taker = st.find("users", h.str("take_user_id"));
        Row r = h.pick("id", "user_id", "type", "type_name", "desc", "price", "school_name", "name", "tel", "status",
                "createtime", "grab_time", "success_time");
        r.put("status_name", statusName(h.i("status")));
        r.put("time", State.time(h.l("createtime")));
        r.put("sn", "HB" + h.str("id"));
        r.put("from", "互帮");
        r.put("portrait", publisher == null ? "" : publisher.str("portrait"));
        r.put("sex", publisher == null ? "" : State.sex(publisher.str("sex")));
        r.put("user_name", h.str("name"));
        r.put("user_tel", h.str("tel"));
        String takeName = taker == null ? "" : taker.str("real_name").isEmpty() ? taker.str("nickname") : taker.str("real_name");
        String takeTel = taker == null ? "" : taker.str("username");
        r.put("take_name", takeName);
        r.put("take_tel", takeTel);
        r.put("take_user_name", takeName);
        r.put("take_user_tel", takeTel);
        return r;
    }

    private Row help(Req r) throws ApiException {
        Row h = st.find("helps", r.need("help_id"));
        if (h == null) {
            throw ApiException.fail("订单不存在");
        }
        return h;
    }

    private static List<Row> newestFirst(List<Row> rows) {
        List<Row> out = new ArrayList<Row>();
        for (Row x : rows) {
            out.add(0, x);
        }
        return out;
    }

    /** H1: the school's helps waiting for a taker, newest first. */
    private Object openList(Req r) {
        List<Row> rows = new ArrayList<Row>();
        for (Row h : newestFirst(st.table("helps"))) {
            if (h.i("status") == 0 && (!r.has("school_id") || h.is("school_id", r.param("school_id")))) {
                rows.add(info(h));
            }
        }
        return r.paged(rows);
    }

    /** H3: a new unpaid help; -112 when no pay password is set. {"help_id"} */
    private Object submit(Req r) throws ApiException {
        Row u = r.requireUser();
        if (u.str("pay_password").isEmpty()) {
            throw new ApiException(ApiException.NO_PAY_PASSWORD, "请先设置支付密码");
        }
        String desc = r.need("desc");
        String name = r.need("name");
        String tel = r.need("tel");
        double price = r.doubleParam("price");
        if (price <= 0) {
            throw ApiException.fail("请输入正确的金额");
        }
        String typeName = r.param("type_name");
        Row type = st.find("help_types", r.param("type"));
        if (type != null && typeName.isEmpty()) {
            typeName = type.str("name");
        }
        String schoolId = r.has("school_id") ? r.param("school_id") : u.str("school_id");
        Row school = st.find("schools", schoolId);
        String schoolName = r.has("school_name") ? r.param("school_name") : school == null ? "" : school.str("name");
        Row h = st.insert("helps", Row.of("user_id", u.str("id"), "school_id", schoolId, "school_name", schoolName,
                "type", r.param("type"), "type_name", typeName, "desc", desc, "name", name, "tel", tel,
                "price", State.money(price), "status", -1, "take_user_id", "", "createtime", State.now(),
                "grab_time", 0, "success_time", 0));
        r.msg("发布成功，请支付");
        return Row.of("help_id", h.str("id"));
    }

    /** H4: status "1" takes (grabs) a waiting help; "2" marks a taken help completed and pays the taker. */
    private Object respond(Req r) throws ApiException {
        Row u = r.requireUser();
        Row h = help(r);
        String uid = u.str("id");
        if ("1".equals(r.param("status"))) {
            if (h.i("status") != 0) {
                throw ApiException.fail(h.i("status") == -1 ? "订单未支付" : "该订单已被响应");
            }
            if (h.is("user_id", uid)) {
                throw ApiException.fail("不能响应自己发布的需求");
            }
            h.put("status", 1);
            h.put("take_user_id", uid);
            h.put("grab_time", State.now());
            st.message(h.str("user_id"), "需求已被响应", "您发布的互帮需求已被" + u.str("nickname") + "响应。", "3", h.str("id"));
            r.msg("响应成功");
        } else if ("2".equals(r.param("status"))) {
            if (h.i("status") != 1) {
                throw ApiException.fail("订单当前状态不能完成");
            }
            if (!h.is("take_user_id", uid) && !h.is("user_id", uid)) {
                throw ApiException.fail("这不是您的订单");
            }
            h.put("status", 2);
            h.put("success_time", State.now());
            Row taker = st.find("users", h.str("take_user_id"));
            Row booked = st.book(taker, false, h.d("price"), 2, "兼职悬赏", 5, "互帮订单完成：" + h.str("desc"));
            booked.put("from", "HB" + h.str("id"));
            booked.put("shop_mobile", h.str("tel"));
            st.message(h.str("user_id"), "需求已完成", "您发布的互帮需求已完成，请评价。", "3", h.str("id"));
            r.msg("订单已完成");
        } else {
            throw ApiException.fail("参数错误");
        }
        return null;
    }

    /** H5: type 1 (or 0) all, 2 unpaid, 3 waiting for a rating (MyPublishFragment's tab + 1). */
    private Object myPublish(Req r) throws ApiException {
        Row u = r.requireUser();
        int type = r.intParam("type");
        List<Row> rows = new ArrayList<Row>();
        for (Row h : newestFirst(st.where("helps", "user_id", u.str("id")))) {
            if (type <= 1 || (type == 2 && h.i("status") == -1) || (type == 3 && h.i("status") == 2)) {
                rows.add(info(h));
            }
        }
        return r.paged(rows);
    }

    /** H6: detail for its publisher or taker. */
    private Object myDetail(Req r) throws ApiException {
        Row u = r.requireUser();
        Row h = help(r);
        if (!h.is("user_id", u.str("id")) && !h.is("take_user_id", u.str("id"))) {
            throw ApiException.fail("这不是您的订单");
        }
        return Row.of("result", info(h));
    }

    /** H7: the publisher cancels an unpaid help. */
    private Object delete(Req r) throws ApiException {
        Row u = r.requireUser();
        Row h = help(r);
        if (!h.is("user_id", u.str("id"))) {
            throw ApiException.fail("这不是您的订单");
        }
        if (h.i("status") != -1) {
            throw ApiException.fail("订单已支付，不能取消");
        }
        st.table("helps").remove(h);
        r.msg("订单已取消");
        return null;
    }

    /** H8: type 1 (good) / 2 (poor) with score: the publisher rates a completed help; type 3: a complaint by either side. */
    private Object assess(Req r) throws ApiException {
        Row u = r.requireUser();
        Row h = help(r);
        int type = r.intParam("type");
        boolean publisher = h.is("user_id", u.str("id"));
        if (type == 3) {
            if (!publisher && !h.is("take_user_id", u.str("id"))) {
                throw ApiException.fail("这不是您的订单");
            }
            if (h.i("status") < 1) {
                throw ApiException.fail("订单尚未被响应");
            }
            h.put("status", 4);
            r.msg("投诉已提交");
        } else {
            if (!publisher) {
                throw ApiException.fail("只有发布人可以评价");
            }
            if (h.i("status") != 2) {
                throw ApiException.fail(h.i("status") == 3 ? "您已评价过该订单" : "订单未完成，不能评价");
            }
            if (type != 1 && type != 2) {
                throw ApiException.fail("参数错误");
            }
            h.put("status", 3);
            r.msg("评价成功");
        }
        long score = Math.round(r.doubleParam("score"));
        st.insert("assessments", Row.of("help_id", h.str("id"), "user_id", u.str("id"), "type", type,
                "score", (int) score, "desc", r.param("desc"), "createtime", State.now()));
        return null;
    }

    /** H9: the rating of the help: {"result": {type (0 none, 1 good, 2 poor), score, desc}}. */
    private Object assessInfo(Req r) throws ApiException {
        r.requireUser();
        Row h = help(r);
        Row found = Row.of("type", 0, "score", 0, "desc", "");
        for (Row a : st.where("assessments", "help_id", h.str("id"))) {
            if (a.i("type") != 3) {
                found = a.pick("type", "score", "desc");
            }
        }
        return Row.of("result", found);
    }

    private static boolean searched(Row info, String key) {
        return key.isEmpty() || info.str("desc").contains(key) || info.str("name").contains(key)
                || info.str("tel").contains(key) || info.str("sn").contains(key);
    }

    /**
     * H10: the helps the user took; status (HelpOrderFragment's tabs) 1 in progress, 2 taken today,
     * 3 taken before today, 99 all; serch_key; {"rows", "totalpage", "today_num" (taken today),
     * "order_num" (taken before today), "un_num" (still in progress)}.
     */
    private Object takenList(Req r) throws ApiException {
        Row u = r.requireUser();
        int status = r.intParam("status", 99);
        String key = r.param("serch_key").trim();
        String today = UserRoutes.today();
        List<Row> rows = new ArrayList<Row>();
        int todayNum = 0;
        int unNum = 0;
        List<Row> mine = newestFirst(st.where("helps", "take_user_id", u.str("id")));
        for (Row h : mine) {
            boolean isToday = State.time(h.l("grab_time")).startsWith(today);
            todayNum += isToday ? 1 : 0;
            unNum += h.i("status") == 1 ? 1 : 0;
            Row info = info(h);
            boolean shown = status == 99 || (status == 1 && h.i("status") == 1) || (status == 2 && isToday)
                    || (status == 3 && !isToday);
            if (shown && searched(info, key)) {
                rows.add(info);
            }
        }
        Row out = r.paged(rows);
        out.put("today_num", todayNum);
        out.put("order_num", mine.size() - todayNum);
        out.put("un_num", unNum);
        return out;
    }

    /**
     * H11: the paid helps of the agent's school; status (99 = all), start_time (yyyy-MM-dd: that
     * day), serch_key; {"rows", "totalpage", "order_num": {order_num_0..5, order_num_99}} with
     * the counts of the day/search over all statuses.
     */
    private Object agentList(Req r) throws ApiException {
        Row u = r.requireUser();
        int status = r.intParam("status", 99);
        String day = r.param("start_time").trim();
        String key = r.param("serch_key").trim();
        int[] counts = new int[6];
        int all = 0;
        List<Row> rows = new ArrayList<Row>();
        for (Row h : newestFirst(st.where("helps", "school_id", u.str("school_id")))) {
            Row info = info(h);
            int s = h.i("status");
            if (s < 0 || (!day.isEmpty() && !State.time(h.l("createtime")).startsWith(day)) || !searched(info, key)) {
                continue;
            }
            all++;
            if (s < counts.length) {
                counts[s]++;
            }
            if (status == 99 || s == status) {
                rows.add(info);
            }
        }
        Row nums = Row.of("order_num_99", String.valueOf(all));
        for (int i = 0; i < counts.length; i++) {
            nums.put("order_num_" + i, String.valueOf(counts[i]));
        }
        Row out = r.paged(rows);
        out.put("order_num", nums);
        return out;
    }

    /** H12: detail of one help for anyone (the list screens mask it while status is 0). */
    private Object detail(Req r) throws ApiException {
        return Row.of("result", info(help(r)));
    }
}
