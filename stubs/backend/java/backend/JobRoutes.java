package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints: part-time jobs and applications (api.md section 3). Registered by BackendServer's
 * constructor.
 */
class JobRoutes {
    private final State st;

    JobRoutes(State st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.route("jianzhi/pluralism/pluralism_list", this::list);
        s.route("jianzhi/pluralism/type_config", r -> st.settingRow("job_types"));
        s.route("jianzhi/pluralism/pluralism_detail", this::detail);
        s.route("jianzhi/user/my_pluralism_detail", this::myDetail);
        s.route("jianzhi/user/pluralism_apply", this::apply);
        s.route("jianzhi/user/my_apply", this::myApply);
    }

    private static final String[] FIELDS = {"id", "title", "type_name", "settlement_type", "address", "company", "price",
            "price_type", "time", "logo", "contact_name", "contact_tel", "desc", "work_time_start", "work_time_end",
            "register_time_start", "register_time_end", "view_nums", "status", "status_name", "createtime"};

    /** JobInfo; settlement_type is shown as its name. apply is the user's application or null. */
    private Row jobInfo(Row job, Row apply) {
        Row j = job.pick(FIELDS);
        for (Row t : st.settingRow("job_types").rows("settlement_type")) {
            if (t.is("id", job.str("settlement_type"))) {
                j.put("settlement_type", t.str("name"));
            }
        }
        j.put("apply_status", apply == null ? "0" : apply.str("status"));
        j.put("apply_status_name", apply == null ? "立即报名" : apply.str("status_name"));
        return j;
    }

    /** A filter value that selects: not sent, "" or the "不限" entry "0" select everything. */
    private static boolean matches(Req r, String field, Row job) {
        String want = r.param(field);
        return want.isEmpty() || "0".equals(want) || job.is(field, want);
    }

    /** school_id, search_val (title, company, type), top, type, settlement_type; newest first; {"rows", "totalpage"}. */
    private Object list(Req r) {
        String key = r.param("search_val").trim();
        List<Row> rows = new ArrayList<Row>();
        for (Row j : st.table("jobs")) {
            if ((!r.has("school_id") || j.is("school_id", r.param("school_id")))
                    && matches(r, "top", j) && matches(r, "type", j) && matches(r, "settlement_type", j)
                    && (key.isEmpty() || j.str("title").contains(key) || j.str("company").contains(key)
                    || j.str("type_name").contains(key))) {
                rows.add(0, jobInfo(j, null));
            }
        }
        return r.paged(rows);
    }

    private Row job(Req r) throws ApiException {
        Row j = st.find("jobs", r.need("pluralism_id"));
        if (j == null) {
            throw ApiException.fail("该兼职不存在");
        }
        return j;
    }

    private Row applyOf(Row user, Row job) {
        for (Row a : st.where("applies", "user_id", user.str("id"))) {
            if (a.is("pluralism_id", job.str("id"))) {
                return a;
            }
        }
        return null;
    }

    private Object detail(Req r) throws ApiException {
        Row j = job(r);
        j.put("view_nums", j.i("view_nums") + 1);
        Row u = r.user();
        return Row.of("result", jobInfo(j, u == null ? null : applyOf(u, j)));
    }

    private Object myDetail(Req r) throws ApiException {
        Row u = r.requireUser();
        Row j = job(r);
        return Row.of("result", jobInfo(j, applyOf(u, j)));
    }

    private Object apply(Req r) throws ApiException {
        Row u = r.requireUser();
        Row j = job(r);
        if (applyOf(u, j) != null) {
            throw ApiException.fail("您已报名该兼职，请勿重复报名");
        }
        if (!j.is("status", "1")) {
            throw ApiException.fail("该兼职已停止招聘");
        }
        st.insert("applies", Row.of("user_id", u.str("id"), "pluralism_id", j.str("id"), "status", "1",
                "status_name", "已报名", "createtime", State.now()));
        st.message(u.str("id"), "报名成功", "您已报名「" + j.str("title") + "」，请留意联系人" + j.str("contact_name") + "的电话。",
                "2", j.str("id"));
        r.msg("报名成功");
        return null;
    }

    /** The user's applications, newest first, as JobInfo whose status_name is the application's. */
    private Object myApply(Req r) throws ApiException {
        Row u = r.requireUser();
        List<Row> rows = new ArrayList<Row>();
        for (Row a : st.where("applies", "user_id", u.str("id"))) {
            Row j = st.find("jobs", a.str("pluralism_id"));
            if (j != null) {
                Row info = jobInfo(j, a);
                info.put("status_name", a.str("status_name"));
                info.put("createtime", State.time(a.l("createtime")));
                rows.add(0, info);
            }
        }
        return r.paged(rows);
    }
}
