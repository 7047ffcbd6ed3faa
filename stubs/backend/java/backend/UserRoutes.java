package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Endpoints: user, auth, profile, SMS codes, check-in and points, messages, self-update
 * (api.md section 1). Registered by BackendServer's constructor.
 *
 * <p>Paths the first commit does not name (its engines are missing), chosen here:
 * U1 login {@code public/login/login}, U20 messages {@code jianzhi/user/message_list},
 * U21 self-update {@code public/version/self_update}.
 */
class UserRoutes {
    private final State st;

    UserRoutes(State st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.route("public/login/login", this::login);
        s.route("public/login/auth_login", this::authLogin);
        s.route("public/reg/reg", this::reg);
        s.route("public/reg/authorization", this::authorization);
        s.route("public/sms/send", this::sms);
        s.route("public/login/forget_login_password", this::forgetLoginPassword);
        s.route("public/password/update_login_pwd", this::updateLoginPwd);
        s.route("public/password/update_login_username", this::updateLoginUsername);
        s.route("public/password/set_pay_password", this::setPayPassword);
        s.route("public/password/update_pay_password", this::updatePayPassword);
        s.route("public/password/forget_pay_password", this::forgetPayPassword);
        s.route("jianzhi/user/login_out", this::logout);
        s.route("jianzhi/user/user_info", this::userInfo);
        s.route("jianzhi/user/update_user_info", this::updateUserInfo);
        s.route("jianzhi/user/user_verify", this::verify);
        s.route("jianzhi/user/set_city", this::setCity);
        s.route("jianzhi/user/set_school", this::setSchool);
        s.route("jianzhi/sign/operate", this::checkIn);
        s.route("jianzhi/sign/points_list", this::pointsList);
        s.route("jianzhi/user/message_list", this::messages);
        s.route("public/version/self_update", this::selfUpdate);
    }

    /** The login answer (UserInfo): id, token, username/mobile, nickname, portrait, is_agent, school. */
    static Row loginInfo(Row u) {
        Row r = u.pick("id", "token", "username", "nickname", "portrait", "is_agent", "school_id", "school_name", "city_id");
        r.put("mobile", u.str("username"));
        return r;
    }

    private Row loginAs(Row u, Req r) {
        st.newToken(u);
        r.msg("登录成功");
        return loginInfo(u);
    }

    private static void checkMobile(String mobile) throws ApiException {
        if (!mobile.matches("1\\d{10}")) {
            throw ApiException.fail("请输入正确的手机号");
        }
    }

    private static void checkPassword(String pwd) throws ApiException {
        if (pwd.length() < 6 || pwd.length() > 16) {
            throw ApiException.fail("请设置6-16位密码");
        }
    }

    private static void checkPayPassword(String pwd) throws ApiException {
        if (!pwd.matches("\\d{6}")) {
            throw ApiException.fail("支付密码为6位数字");
        }
    }

    /** True when sent equals md5(plain) (the app sends some passwords as md5 hex). */
    static boolean md5Matches(String sent, String plain) {
        return !plain.isEmpty() && State.md5(plain).equalsIgnoreCase(sent.trim());
    }

    private Object login(Req r) throws ApiException {
        Row u = st.userByMobile(r.need("username"));
        if (u == null || !u.str("password").equals(r.param("password"))) {
            throw ApiException.fail("账号或密码错误");
        }
        return loginAs(u, r);
    }

    private Object authLogin(Req r) throws ApiException {
        String openId = r.need("open_id");
        for (Row a : st.where("auths", "open_id", openId)) {
            if (a.is("auth_type", r.param("auth_type"))) {
                Row u = st.find("users", a.str("user_id"));
                if (u != null) {
                    return loginAs(u, r);
                }
            }
        }
        throw new ApiException(ApiException.UNBOUND, "该账号尚未绑定手机号");
    }

    private void bind(Row u, Req r, String authType) {
        for (Row a : new ArrayList<Row>(st.where("auths", "open_id", r.param("open_id")))) {
            if (a.is("auth_type", authType)) {
                st.table("auths").remove(a);
            }
        }
        st.insert("auths", Row.of("open_id", r.param("open_id"), "auth_type", authType,
                "open_info", r.param("open_info"), "user_id", u.str("id")));
    }

    private Object reg(Req r) throws ApiException {
        String mobile = r.need("username");
        checkMobile(mobile);
        String password = r.need("password");
        checkPassword(password);
        if (st.userByMobile(mobile) != null) {
            throw ApiException.fail("该手机号已注册");
        }
        st.checkSms(mobile, r.param("code"));
        Row u = st.insert("users", Row.of("username", mobile, "password", password, "pay_password", "",
                "nickname", "用户" + mobile.substring(7), "sex", "", "portrait", "", "real_name", "", "card_id", "",
                "study_school_id", "", "study_school_name", "", "picture_url", "", "verify_status", 0,
                "status_name", "未认证", "city_id", "", "school_id", "", "school_name", "", "floor_number", "",
                "room_number", "", "student_number", "", "balance", "0.00", "agent_balance", "0.00", "points", 0,
                "sign_date", "", "is_agent", 0, "access_token", "", "token", "", "bank_id", "", "card", "",
                "from_type", r.param("from_type"), "createtime", State.now()));
        if (r.has("open_id")) {
            bind(u, r, r.param("auth_type"));
        }
        Row info = loginAs(u, r);
        r.msg("注册成功");
        return info;
    }

    private Object authorization(Req r) throws ApiException {
        String mobile = r.need("username");
        String openId = r.need("open_id");
        Row u = st.userByMobile(mobile);
        if (u == null) {
            throw ApiException.fail("该手机号未注册");
        }
        st.checkSms(mobile, r.param("code"));
        bind(u, r, r.param("type"));
        Row info = loginAs(u, r);
        r.msg("绑定成功");
        return info;
    }

    /** type_id 1 register / bind new, 2 forgotten password / bind existing, 3 new login mobile, 4 pay password. */
    private Object sms(Req r) throws ApiException {
        String mobile = r.need("mobile");
        checkMobile(mobile);
        String type = r.param("type_id");
        boolean known = st.userByMobile(mobile) != null;
        if (("1".equals(type) || "3".equals(type)) && known) {
            throw ApiException.fail("该手机号已注册");
        }
        if ("2".equals(type) && !known) {
            throw ApiException.fail("该手机号未注册");
        }
        if ("4".equals(type) || "5".equals(type)) {
            Row u = r.requireUser();
            if (!u.is("username", mobile)) {
                throw ApiException.fail("请使用绑定的手机号");
            }
        }
        if ("3".equals(type)) {
            r.requireUser();
        }
        st.sendSms(mobile, type);
        r.msg("验证码已发送");
        return null;
    }

    private Object forgetLoginPassword(Req r) throws ApiException {
        String mobile = r.need("username");
        Row u = st.userByMobile(mobile);
        if (u == null) {
            throw ApiException.fail("该手机号未注册");
        }
        String password = r.need("password");
        checkPassword(password);
        st.checkSms(mobile, r.param("code"));
        u.put("password", password);
        st.dropTokens(u);
        r.msg("密码已重置，请重新登录");
        return null;
    }

    private Object updateLoginPwd(Req r) throws ApiException {
        Row u = r.requireUser();
        if (!md5Matches(r.param("original_pwd"), u.str("password"))) {
            throw ApiException.fail("原密码错误");
        }
        String pwd = r.need("new_pwd");
        checkPassword(pwd);
        u.put("password", pwd);
        r.msg("修改成功");
        return null;
    }

    private Object updateLoginUsername(Req r) throws ApiException {
        Row u = r.requireUser();
        String mobile = r.need("new_username");
        checkMobile(mobile);
        if (!md5Matches(r.param("password"), u.str("password"))) {
            throw ApiException.fail("登录密码错误");
        }
        if (st.userByMobile(mobile) != null) {
            throw ApiException.fail("该手机号已注册");
        }
        st.checkSms(mobile, r.param("code"));
        u.put("username", mobile);
        r.msg("修改成功");
        return null;
    }

    private Object setPayPassword(Req r) throws ApiException {
        Row u = r.requireUser();
        if (!u.str("pay_password").isEmpty()) {
            throw ApiException.fail("支付密码已设置");
        }
        String pwd = r.need("pay_pwd");
        checkPayPassword(pwd);
        u.put("pay_password", pwd);
        r.msg("设置成功");
        return null;
    }

    private Object updatePayPassword(Req r) throws ApiException {
        Row u = r.requireUser();
        if (u.str("pay_password").isEmpty()) {
            throw new ApiException(ApiException.NO_PAY_PASSWORD, "请先设置支付密码");
        }
        if (!md5Matches(r.param("pay_pwd"), u.str("pay_password"))) {
            throw ApiException.fail("原支付密码错误");
        }
        String pwd = r.need("new_pay_pwd");
        checkPayPassword(pwd);
        u.put("pay_password", pwd);
        r.msg("修改成功");
        return null;
    }

    private Object forgetPayPassword(Req r) throws ApiException {
        Row u = r.requireUser();
        String pwd = r.need("pay_password");
        checkPayPassword(pwd);
        st.checkSms(u.str("username"), r.param("code"));
        u.put("pay_password", pwd);
        r.msg("支付密码已重置");
        return null;
    }

    private Object logout(Req r) throws ApiException {
        r.requireUser();
        st.dropToken(r.param("token"));
        r.msg("已退出登录");
        return null;
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private Object userInfo(Req r) throws ApiException {
        Row u = r.requireUser();
        Row m = u.pick("real_name", "portrait", "username", "nickname", "school_name", "school_id", "city_id", "sex",
                "room_number", "student_number", "status_name", "card_id", "floor_number", "study_school_name",
                "verify_status", "is_agent");
        // an avatar uploaded through Qiniu is stored as its key: answered as the URL it is served under
        String portrait = u.str("portrait");
        if (!portrait.isEmpty() && !portrait.startsWith("http://") && !portrait.startsWith("https://")) {
            m.put("portrait", st.baseUrl() + "files/" + portrait);
        }
        m.put("sex", State.sex(u.str("sex")));
        m.put("total_acc", u.str("balance"));
        m.put("points", u.str("points"));
        m.put("sign_status", today().equals(u.str("sign_date")) ? 1 : 0);
        m.put("pay_pwd_status", u.str("pay_password").isEmpty() ? 0 : 1);
        return Row.of("result", m);
    }

    private Object updateUserInfo(Req r) throws ApiException {
        Row u = r.requireUser();
        boolean changed = false;
        for (String k : new String[]{"portrait", "nickname", "sex", "floor_number", "room_number", "student_number"}) {
            if (r.has(k)) {
                u.put(k, r.param(k).trim());
                changed = true;
            }
        }
        if (!changed) {
            throw ApiException.fail("没有要修改的内容");
        }
        r.msg("修改成功");
        return null;
    }

    private Object verify(Req r) throws ApiException {
        Row u = r.requireUser();
        if (u.i("verify_status") == 1) {
            throw ApiException.fail("您已完成实名认证");
        }
        String name = r.need("real_name");
        String card = r.need("card_id");
        if (!card.matches("\\d{17}[\\dXx]")) {
            throw ApiException.fail("请输入正确的身份证号");
        }
        String schoolName = r.need("study_school_name");
        u.put("real_name", name);
        u.put("card_id", card.toUpperCase());
        u.put("study_school_id", r.param("study_school_id"));
        u.put("study_school_name", schoolName);
        u.put("picture_url", r.param("picture_url"));
        // no one reviews here: the submission is accepted at once
        u.put("verify_status", 1);
        u.put("status_name", "已认证");
        r.msg("认证成功");
        return null;
    }

    private Object setCity(Req r) throws ApiException {
        Row u = r.requireUser();
        String id = r.need("city_id");
        if (MiscRoutes.city(st, id) == null) {
            throw ApiException.fail("城市不存在");
        }
        u.put("city_id", id);
        return null;
    }

    private Object setSchool(Req r) throws ApiException {
        Row u = r.requireUser();
        Row school = st.find("schools", r.need("school_id"));
        if (school == null) {
            throw ApiException.fail("学校不存在");
        }
        u.put("school_id", school.str("id"));
        u.put("school_name", school.str("name"));
        u.put("city_id", school.str("city_id"));
        return null;
    }

    private Object checkIn(Req r) throws ApiException {
        Row u = r.requireUser();
        if (today().equals(u.str("sign_date"))) {
            throw ApiException.fail("今日已签到");
        }
        u.put("sign_date", today());
        Object p = st.setting("checkin_points");
        int points = p instanceof Number ? ((Number) p).intValue() : 5;
        st.points(u, points, "每日签到");
        r.msg("签到成功，获得" + points + "积分");
        return null;
    }

    /** type 1 all, 2 gained, 3 spent; rows {points (signed), price, createtime, type_name}. */
    private Object pointsList(Req r) throws ApiException {
        Row u = r.requireUser();
        int type = r.intParam("type", 1);
        List<Row> rows = new ArrayList<Row>();
        for (Row p : st.where("points_log", "user_id", u.str("id"))) {
            if ((type == 2 && p.i("points") <= 0) || (type == 3 && p.i("points") >= 0)) {
                continue;
            }
            rows.add(Row.of("id", p.str("id"), "points", p.str("points"), "price", "",
                    "createtime", State.time(p.l("createtime")), "type_name", p.str("type_name")));
        }
        Collections.reverse(rows);
        return r.paged(rows);
    }

    /**
     * Messages to everyone and to the user, newer than last_id and not yet handed to the user, newest
     * first: {"lists":{"rows":[..]}}.
     */
    private Object messages(Req r) throws ApiException {
        Row u = r.user();
        long lastId = r.has("last_id") ? (long) r.intParam("last_id") : 0;
        List<Row> rows = new ArrayList<Row>();
        for (Row m : st.table("messages")) {
            if (m.l("id") <= lastId || !(m.is("user_id", "0") || (u != null && m.is("user_id", u.str("id"))))) {
                continue;
            }
            if (u != null) {
                boolean handed = false;
                for (Row x : st.where("reads", "message_id", m.str("id"))) {
                    handed |= x.is("user_id", u.str("id"));
                }
                if (handed) {
                    continue;
                }
                st.insert("reads", Row.of("user_id", u.str("id"), "message_id", m.str("id")));
            }
            Row row = m.pick("id", "title", "content", "type");
            row.put("item_id", m.str("itemId"));
            row.put("send_time", m.l("send_time"));
            rows.add(row);
        }
        Collections.reverse(rows);
        return Row.of("lists", Row.of("rows", rows));
    }

    /** The newest version; the app compares its version_code with its own. */
    private Object selfUpdate(Req r) {
        Row v = new Row(st.settingRow("app_version"));
        v.put("is_new", v.i("version_code") > r.intParam("version_code") ? 1 : 0);
        return v;
    }
}
