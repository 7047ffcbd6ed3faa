package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One record of the State (a user, a job, an order, ...): an ordered map that Gson writes as a
 * JSON object. Getters are lenient: a missing value reads as "" / 0.
 */
public class Row extends LinkedHashMap<String, Object> {

    public Row() {
    }

    public Row(Map<String, ?> from) {
        super(from);
    }

    /** Row.of("id", 1, "name", "x") */
    public static Row of(Object... kv) {
        Row r = new Row();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    public Row set(String key, Object value) {
        put(key, value);
        return this;
    }

    public String str(String key) {
        Object v = get(key);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    public int i(String key) {
        return (int) l(key);
    }

    public long l(String key) {
        Object v = get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : (long) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double d(String key) {
        Object v = get(key);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value as a list of rows (nested arrays of objects in the seed). */
    @SuppressWarnings("unchecked")
    public List<Row> rows(String key) {
        Object v = get(key);
        return v instanceof List ? (List<Row>) v : new ArrayList<Row>();
    }

    /** A copy holding only the given keys ("" for the missing ones). */
    public Row pick(String... keys) {
        Row r = new Row();
        for (String k : keys) {
            Object v = get(k);
            r.put(k, v == null ? "" : v);
        }
        return r;
    }

    /** A copy without the given keys. */
    public Row without(String... keys) {
        Row r = new Row(this);
        for (String k : keys) {
            r.remove(k);
        }
        return r;
    }

    public boolean is(String key, Object value) {
        return str(key).equals(value == null ? "" : String.valueOf(value));
    }

    @Override
    public String toString() {
        return "Row" + Arrays.toString(entrySet().toArray());
    }
}
