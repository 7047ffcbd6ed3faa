/*
 * Serves the wallet, ledger, withdrawal and help-payment endpoints, where each user and agent pair
 * of routes shares one handler with an agent flag. That flag picks ledger and withdrawal rows by
 * their agent column (1 or 0) and reads balance or agent_balance. Wallet pages add up the current
 * month's ledger rows by type and from_type. Withdraw and pay check the pay password and then book
 * a negative ledger row, and withdraw also stores a withdrawal with status 0. trdPay records a
 * fund order and answers with fixed app and merchant ids and md5-built signatures, without calling
 * any payment service.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints: wallets, ledgers, withdrawals and the payment of help requests (api.md section 6),
 * for the user wallet (field balance) and the agent wallet (field agent_balance, v3/agent/account).
 * Ledger rows are written by {@link State#book}. Registered by BackendServer's constructor.
 */
class WalletRoutes {
    private final State st;

    WalletRoutes(State st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.route("jianzhi/account/my_wallet", this::wallet);
        s.route("jianzhi/account/price_list", this::priceList);
        s.route("jianzhi/account/withdraw_info", r -> withdrawInfo(r.requireUser(), false));
        s.route("v3/agent/account/withdraw_info", r -> withdrawInfo(r.requireAgent(), true));
        s.route("jianzhi/account/withdraw_submit", r -> withdraw(r, r.requireUser(), false));
        s.route("v3/agent/account/withdraw_submit", r -> withdraw(r, r.requireAgent(), true));
        s.route("jianzhi/order/pay_info", this::payInfo);
        s.route("jianzhi/pay/pay", this::pay);
        s.route("jianzhi/pay/trd_pay", this::trdPay);
        s.route("v3/user/user/my_price_list", r -> ledgerList(r, r.requireUser(), false, r.intParam("from_type")));
        s.route("v3/agent/account/agent_price_list", r -> ledgerList(r, r.requireAgent(), true, r.intParam("type", 1) - 1));
        s.route("v3/agent/account/my_wallet", this::agentWallet);
        s.route("v3/user/user/price_detail", r -> ledgerDetail(r, r.requireUser(), false));
        s.route("v3/agent/account/agent_price_detail", r -> ledgerDetail(r, r.requireAgent(), true));
    }

    /** The user's rows of one wallet, newest first. */
    private List<Row> ledger(Row user, boolean agent) {
        List<Row> out = new ArrayList<Row>();
        for (Row l : st.where("ledger", "user_id", user.str("id"))) {
            if (l.i("agent") == (agent ? 1 : 0)) {
                out.add(0, l);
            }
        }
        return out;
    }

    private static boolean in(int type, int... types) {
        for (int t : types) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    private double pendingWithdrawals(Row user, boolean agent) {
        double sum = 0;
        for (Row w : st.where("withdrawals", "user_id", user.str("id"))) {
            if (w.i("agent") == (agent ? 1 : 0) && w.i("status") == 0) {
                sum += w.d("price");
            }
        }
        return sum;
    }

    /** Sums of this month's ledger rows by the wallet page's headings. */
    private Row monthSums(Row user, boolean agent) {
        String month = State.time(State.now()).substring(0, 7);
        double orderIncome = 0, reward = 0, orderConsume = 0, violation = 0, withdraw = 0, income = 0, consume = 0;
        for (Row l : ledger(user, agent)) {
            if (!State.time(l.l("createtime")).startsWith(month)) {
                continue;
            }
            double p = l.d("price");
            int t = l.i("type");
            if (l.i("from_type") == 1) {
                income += p;
                orderIncome += in(t, 1, 9, 11) ? p : 0;
                reward += in(t, 7, 8, 12) ? p : 0;
            } else {
                consume += p;
                orderConsume += in(t, 4, 5, 6) ? p : 0;
                violation += in(t, 10, 13) ? p : 0;
                withdraw += t == 3 ? p : 0;
            }
        }
        return Row.of("month_order_income", State.money(orderIncome), "month_order_reward", State.money(reward),
                "month_order_consume", State.money(orderConsume), "month_violation_consume", State.money(violation),
                "month_withdraw_consume", State.money(withdraw), "month_total_income", State.money(income),
                "month_total_consume", State.money(consume), "month_recharge", "0.00",
                "month_other_income", State.money(income - orderIncome - reward),
                "month_other_consume", State.money(consume - orderConsume - violation - withdraw));
    }

    /** W1: {"result": WalletInfo}. */
    private Object wallet(Req r) throws ApiException {
        Row u = r.requireUser();
        Row w = monthSums(u, false);
        w.put("withdraw_acc", u.str("balance"));
        w.put("checking_balance", State.money(pendingWithdrawals(u, false)));
        return Row.of("result", w);
    }

    /** W12: the agent wallet. */
    private Object agentWallet(Req r) throws ApiException {
        Row a = r.requireAgent();
        Row m = monthSums(a, true);
        double pending = pendingWithdrawals(a, true);
        return Row.of("total_acc", State.money(a.d("agent_balance") + pending), "withdraw_acc", a.str("agent_balance"),
                "verify_acc", State.money(pending), "month_order_income", m.str("month_order_income"),
                "month_violation_consume", m.str("month_violation_consume"),
                "month_total_income", m.str("month_total_income"),
                "month_withdraw_consume", m.str("month_withdraw_consume"));
    }

    /** W2: type 1 all, 2 income, 3 expense; rows {points, price (signed), createtime, type_name}. */
    private Object priceList(Req r) throws ApiException {
        Row u = r.requireUser();
        int type = r.intParam("type", 1);
        List<Row> rows = new ArrayList<Row>();
        for (Row l : ledger(u, false)) {
            if (type == 1 || type == l.i("from_type") + 1) {
                rows.add(Row.of("id", l.str("id"), "points", "", "price", (l.i("from_type") == 1 ? "+" : "-") + l.str("price"),
                        "createtime", State.time(l.l("createtime")), "type_name", l.str("type_name")));
            }
        }
        return r.paged(rows);
    }

    /** W10/W11: kind 0 all, 1 income, 2 expense; date_time (yyyy-MM-dd) the day; rows {id, createtime, type, from_type, price}. */
    private Object ledgerList(Req r, Row user, boolean agent, int kind) {
        String day = r.param("date_time").trim();
        List<Row> rows = new ArrayList<Row>();
        for (Row l : ledger(user, agent)) {
            String time = State.time(l.l("createtime"));
            if ((kind == 0 || kind == l.i("from_type")) && time.startsWith(day)) {
                rows.add(Row.of("id", l.str("id"), "createtime", time, "type", l.i("type"),
                        "from_type", l.str("from_type"), "price", l.str("price")));
            }
        }
        return r.paged(rows);
    }

    /** W13/W14: one ledger row of the user's wallet. */
    private Object ledgerDetail(Req r, Row user, boolean agent) throws ApiException {
        Row l = st.find("ledger", r.need("id"));
        if (l == null || !l.is("user_id", user.str("id")) || l.i("agent") != (agent ? 1 : 0)) {
            throw ApiException.fail("记录不存在");
        }
        return l.pick("desc", "from_type", "get_name", "get_tel", "price", "from", "shop_mobile", "serial_number",
                "order_type", "createtime", "type", "type_name");
    }

    /** W3/W4: {"result": {real_name, bank_id, card, withdraw_limit, withdraw_acc, pay_pwd_status, bank_list}}. */
    private Object withdrawInfo(Row user, boolean agent) {
        return Row.of("result", Row.of("real_name", user.str("real_name"), "bank_id", user.str("bank_id"),
                "card", user.str("card"), "withdraw_limit", String.valueOf(st.setting("withdraw_limit")),
                "withdraw_acc", user.str(agent ? "agent_balance" : "balance"),
                "pay_pwd_status", user.str("pay_password").isEmpty() ? 0 : 1, "bank_list", st.table("banks")));
    }

    /** The pay password check as the app sends it (md5 hex); -112 when none is set. */
    private static void checkPayPassword(Row user, String sent) throws ApiException {
        if (user.str("pay_password").isEmpty()) {
            throw new ApiException(ApiException.NO_PAY_PASSWORD, "请先设置支付密码");
        }
        if (!UserRoutes.md5Matches(sent, user.str("pay_password"))) {
            throw ApiException.fail("支付密码错误");
        }
    }

    /** W5/W6: takes the amount off the wallet at once; the withdrawal waits for review (status 0). */
    private Object withdraw(Req r, Row user, boolean agent) throws ApiException {
        checkPayPassword(user, r.param("pay_password"));
        double price = r.doubleParam("price");
        if (price <= 0) {
            throw ApiException.fail("请输入正确的提现金额");
        }
        Row bank = st.find("banks", r.need("bank_id"));
        if (bank == null) {
            throw ApiException.fail("请选择提现银行");
        }
        String card = r.need("card");
        String realName = r.has("real_name") ? r.param("real_name") : user.str("real_name");
        if (realName.isEmpty()) {
            throw ApiException.fail("请先实名认证");
        }
        double limit = Double.parseDouble(String.valueOf(st.setting("withdraw_limit")));
        String today = UserRoutes.today();
        double todaySum = 0;
        for (Row w : st.where("withdrawals", "user_id", user.str("id"))) {
            if (w.i("agent") == (agent ? 1 : 0) && State.time(w.l("createtime")).startsWith(today)) {
                todaySum += w.d("price");
            }
        }
        if (todaySum + price > limit + 0.0001) {
            throw ApiException.fail("超出每日提现上限" + State.money(limit) + "元");
        }
        if (price > user.d(agent ? "agent_balance" : "balance") + 0.0001) {
            throw ApiException.fail("可提现金额不足");
        }
        Row booked = st.book(user, agent, -price, 3, "提现", 3, "提现到" + bank.str("name"));
        booked.put("get_name", bank.str("name"));
        booked.put("get_tel", card);
        user.put("bank_id", bank.str("id"));
        user.put("card", card);
        st.insert("withdrawals", Row.of("user_id", user.str("id"), "agent", agent ? 1 : 0, "bank_id", bank.str("id"),
                "bank_name", bank.str("name"), "card", card, "real_name", realName, "price", State.money(price),
                "status", 0, "status_name", "审核中", "ledger_id", booked.str("id"), "createtime", State.now()));
        st.message(user.str("id"), "提现申请已提交", "您申请提现" + State.money(price) + "元，预计1-3个工作日到账。", "4", booked.str("id"));
        r.msg("提现申请已提交");
        return null;
    }

    private Row ownHelp(Req r, Row user) throws ApiException {
        Row h = st.find("helps", r.need("help_id"));
        if (h == null || !h.is("user_id", user.str("id"))) {
            throw ApiException.fail("订单不存在");
        }
        return h;
    }

    /** W7: the help to pay and the payer's balance: {"result": HelpInfo + balance, pay_pwd_status}. */
    private Object payInfo(Req r) throws ApiException {
        Row u = r.requireUser();
        Row info = new HelpRoutes(st).info(ownHelp(r, u));
        info.put("balance", u.str("balance"));
        info.put("pay_pwd_status", u.str("pay_password").isEmpty() ? 0 : 1);
        return Row.of("result", info);
    }

    /** W8: pays an unpaid help from the wallet (pay_password as md5). */
    private Object pay(Req r) throws ApiException {
        Row u = r.requireUser();
        Row h = ownHelp(r, u);
        if (h.i("status") != -1) {
            throw ApiException.fail("订单已支付");
        }
        checkPayPassword(u, r.param("pay_password"));
        Row booked = st.book(u, false, -h.d("price"), 4, "发布需求(余额支付)", 5, "互帮订单支付：" + h.str("desc"));
        booked.put("from", "HB" + h.str("id"));
        booked.put("shop_mobile", u.str("username"));
        HelpRoutes.markPaid(st, h);
        r.msg("支付成功");
        return null;
    }

    /**
     * W9: pay_type 2 Alipay / 3 WeChat: opens a fund order and answers what the payment apps need
     * ({"code":"NetPaying", "pay_type": 13 | 11, "alipay_param" | "payInfo", "fund_order_id"}).
     * No provider confirms it here; {@link State#confirmFundOrder} does what its notice would.
     */
    private Object trdPay(Req r) throws ApiException {
        Row u = r.requireUser();
        Row h = ownHelp(r, u);
        if (h.i("status") != -1) {
            throw ApiException.fail("订单已支付");
        }
        int payType = r.intParam("pay_type");
        if (payType != 2 && payType != 3) {
            throw ApiException.fail("不支持的支付方式");
        }
        Row order = st.insert("fund_orders", Row.of("help_id", h.str("id"), "user_id", u.str("id"), "pay_type", payType,
                "price", h.str("price"), "status", 0, "createtime", State.now()));
        String id = order.str("id");
        Row out = Row.of("code", "NetPaying", "errInfo", "", "fund_order_id", id, "pay_type", payType == 3 ? 11 : 13);
        if (payType == 2) {
            out.put("alipay_param", "app_id=standin&biz_content={\"out_trade_no\":\"" + id + "\",\"total_amount\":\""
                    + h.str("price") + "\",\"subject\":\"互帮订单\"}&method=alipay.trade.app.pay&sign=" + State.md5(id));
        } else {
            String nonce = State.md5("nonce" + id).substring(0, 16);
            String stamp = String.valueOf(State.now());
            out.put("payInfo", Row.of("appid", "wxstandin", "partnerid", "1000000001", "prepayid", "wx" + stamp + id,
                    "package", "Sign=WXPay", "noncestr", nonce, "timestamp", stamp,
                    "sign", State.md5(id + nonce + stamp).toUpperCase()));
        }
        return out;
    }
}
