package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request as a route sees it: the path (without the leading "api/"), the form fields (query,
 * url-encoded body or multipart text parts) and uploaded files (multipart parts with a filename).
 */
public class Req {
    private final String path;
    private final Map<String, String> params;
    private final Map<String, byte[]> files;
    private final State state;
    String msg = "操作成功";

    Req(String path, Map<String, String> params, Map<String, byte[]> files, State state) {
        this.path = path;
        this.params = params;
        this.files = files;
        this.state = state;
    }

    public String path() {
        return path;
    }

    public State state() {
        return state;
    }

    public Map<String, String> params() {
        return params;
    }

    /** The field's text, "" when absent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** True when the field was sent and is not empty (the app leaves out null fields). */
    public boolean has(String name) {
        return !param(name).isEmpty();
    }

    public int intParam(String name) {
        return intParam(name, 0);
    }

    public int intParam(String name, int def) {
        try {
            return has(name) ? (int) Double.parseDouble(param(name).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The field as a number, 0 when absent or not a number. */
    public double doubleParam(String name) {
        try {
            return has(name) ? Double.parseDouble(param(name).trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A required field: a missing or empty one fails with "<name> is required". */
    public String need(String name) throws ApiException {
        if (!has(name)) {
            throw ApiException.fail("缺少参数 " + name);
        }
        return param(name).trim();
    }

    public byte[] file(String name) {
        return files.get(name);
    }

    public Map<String, byte[]> files() {
        return files;
    }

    /** The user whose token was sent, or null. */
    public Row user() {
        return state.userByToken(param("token"));
    }

    /** The user whose token was sent; no or stale token answers the token-invalid code (-110). */
    public Row requireUser() throws ApiException {
        Row u = user();
        if (u == null) {
            throw new ApiException(ApiException.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return u;
    }

    /**
     * The agent account the user acts for ({@link State#agentOf}); fails (code 0) when there is none.
     */
    public Row requireAgent() throws ApiException {
        Row agent = state.agentOf(requireUser());
        if (agent == null) {
            throw ApiException.fail("请先登录代理账号");
        }
        return agent;
    }

    /** Sets the envelope's msg of a successful answer (default "操作成功"). */
    public void msg(String msg) {
        this.msg = msg;
    }

    /** page (1-based, default 1). */
    public int page() {
        return Math.max(1, intParam("page", 1));
    }

    /** pagesize (or pageSize / rows as some screens send it), default 10. */
    public int pageSize() {
        int size = intParam("pagesize", intParam("pageSize", intParam("rows", 10)));
        return size <= 0 ? 10 : size;
    }

    /** The rows of the requested page. */
    public <T> List<T> slice(List<T> all) {
        int from = (page() - 1) * pageSize();
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize())));
    }

    public int totalPage(int count) {
        return (count + pageSize() - 1) / pageSize();
    }

    /** {"rows": [the page], "totalpage": n, "count": total}: the list shape all paged answers use. */
    public Row paged(List<?> all) {
        return Row.of("rows", slice(all), "totalpage", totalPage(all.size()), "count", all.size());
    }

    static Map<String, String> newParams() {
        return new LinkedHashMap<String, String>();
    }
}
