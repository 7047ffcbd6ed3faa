package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Endpoints: areas, schools and floors, home page, shops and collections, share, Qiniu upload
 * token (api.md section 2). Registered by BackendServer's constructor.
 */
class MiscRoutes {
    private final State st;

    MiscRoutes(State st) {
        this.st = st;
    }

    void register(BackendServer s) {
        s.route("public/area/get_area", r -> Row.of("area_list", st.table("cities")));
        s.route("public/area/get_id_by_city", this::cityIdByName);
        s.route("public/area/get_school_floor", this::schoolFloors);
        s.route("jianzhi/home/school_list", this::schools);
        s.route("jianzhi/home/home_data", this::home);
        s.route("jianzhi/home/recommend_shop", this::shops);
        s.route("jianzhi/home/shop_detail", this::shopDetail);
        s.route("jianzhi/home/share_info", r -> Row.of("share_info", st.settingRow("share_info")));
        s.route("jianzhi/user/shop_collect", this::collect);
        s.route("jianzhi/user/my_collection", this::collections);
        s.route("v3/shop/qiniu/getToken", this::qiniuToken);
    }

    /** The city (a "sub" entry of a province in "cities") with that id, or null. */
    static Row city(State st, String id) {
        for (Row p : st.table("cities")) {
            for (Row c : p.rows("sub")) {
                if (c.is("id", id)) {
                    return c;
                }
            }
        }
        return null;
    }

    private Object cityIdByName(Req r) throws ApiException {
        String name = r.need("city_name").replaceAll("市$", "");
        for (Row p : st.table("cities")) {
            for (Row c : p.rows("sub")) {
                if (c.str("name").replaceAll("市$", "").equals(name)) {
                    return Row.of("city_id", c.str("id"));
                }
            }
        }
        throw ApiException.fail("该城市暂未开通");
    }

    /** {"rows": [{id, name}]}: the buildings of the school. */
    private Object schoolFloors(Req r) throws ApiException {
        List<Row> rows = new ArrayList<Row>();
        for (Row f : st.where("floors", "school_id", r.need("school_id"))) {
            rows.add(f.pick("id", "name"));
        }
        return Row.of("rows", rows);
    }

    /** search_type 1: the schools of city_id; 2: schools of any city whose name holds school_name. {"rows": [{id, name, city_id}]} */
    private Object schools(Req r) {
        List<Row> rows = new ArrayList<Row>();
        String name = r.param("school_name").trim();
        for (Row s : st.table("schools")) {
            boolean hit = r.intParam("search_type", 1) == 2
                    ? s.str("name").contains(name)
                    : s.is("city_id", r.param("city_id")) && s.str("name").contains(name);
            if (hit) {
                rows.add(s.pick("id", "name", "city_id"));
            }
        }
        return Row.of("rows", rows);
    }

    private Object home(Req r) {
        List<Row> banners = new ArrayList<Row>();
        for (Row b : st.where("banners", "city_id", r.param("city_id"))) {
            banners.add(b.pick("picture_url", "link"));
        }
        List<Row> shops = new ArrayList<Row>();
        for (Row s : st.where("shops", "city_id", r.param("city_id"))) {
            if (s.i("recommend") == 1) {
                shops.add(s.pick("id", "picture"));
            }
        }
        return Row.of("home_pic", banners, "shop", shops);
    }

    private static Row shopInfo(Row s) {
        return s.pick("id", "logo", "name", "sale_desc", "activity_desc", "desc", "link", "pictures", "picture");
    }

    /** Shops of city_id (all cities when not sent) whose name holds shop_name; recommended first. {"rows": [ShopInfo]} */
    private Object shops(Req r) {
        List<Row> top = new ArrayList<Row>();
        List<Row> rest = new ArrayList<Row>();
        for (Row s : st.table("shops")) {
            if ((!r.has("city_id") || s.is("city_id", r.param("city_id"))) && s.str("name").contains(r.param("shop_name").trim())) {
                (s.i("recommend") == 1 ? top : rest).add(shopInfo(s));
            }
        }
        top.addAll(rest);
        return Row.of("rows", top);
    }

    private Row shop(Req r) throws ApiException {
        Row s = st.find("shops", r.need("shop_id"));
        if (s == null) {
            throw ApiException.fail("商家不存在");
        }
        return s;
    }

    private Object shopDetail(Req r) throws ApiException {
        return Row.of("result", shopInfo(shop(r)));
    }

    private Row collection(Row u, Row shop) {
        for (Row c : st.where("collections", "user_id", u.str("id"))) {
            if (c.is("shop_id", shop.str("id"))) {
                return c;
            }
        }
        return null;
    }

    /** As ShopDetailsActivity sends it: type 1 asks the state (on resume), type 0 toggles it (the tap). {"status": 1|0} */
    private Object collect(Req r) throws ApiException {
        Row u = r.requireUser();
        Row shop = shop(r);
        Row c = collection(u, shop);
        if (r.intParam("type") == 0) {
            if (c == null) {
                c = st.insert("collections", Row.of("user_id", u.str("id"), "shop_id", shop.str("id")));
                r.msg("收藏成功");
            } else {
                st.table("collections").remove(c);
                c = null;
                r.msg("已取消收藏");
            }
        }
        return Row.of("status", c == null ? 0 : 1);
    }

    /** {"rows": [{id, name, logo, desc}], "totalpage"}: the user's collected shops, newest first. */
    private Object collections(Req r) throws ApiException {
        Row u = r.requireUser();
        List<Row> rows = new ArrayList<Row>();
        for (Row c : st.where("collections", "user_id", u.str("id"))) {
            Row s = st.find("shops", c.str("shop_id"));
            if (s != null) {
                rows.add(0, s.pick("id", "name", "logo", "desc"));
            }
        }
        return r.paged(rows);
    }

    /**
     * A token the Qiniu SDK accepts (access key : sign : url-safe base64 of the put policy with
     * scope and deadline) and url, the base of the stored files: the app stores url + "/" + key,
     * which this server serves under /files/.
     */
    private Object qiniuToken(Req r) {
        Row q = st.settingRow("qiniu");
        String policy = "{\"scope\":\"" + q.str("bucket") + "\",\"deadline\":" + (State.now() + 3600) + "}";
        Base64.Encoder b64 = Base64.getUrlEncoder();
        String encoded = b64.encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        String sign = b64.encodeToString(State.md5(q.str("access_key") + encoded).getBytes(StandardCharsets.UTF_8));
        return Row.of("token", q.str("access_key") + ":" + sign + ":" + encoded, "url", st.baseUrl() + "files");
    }
}
