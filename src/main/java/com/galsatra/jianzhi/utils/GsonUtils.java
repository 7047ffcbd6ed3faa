/*
 * Shares one Gson behind a lazily created singleton. toObject maps text to one object; toList maps
 * a JSON array element by element to the given class, so no generic type token is needed. Empty
 * text gives null without logging.
 */
package com.galsatra.jianzhi.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 封装
 * Parsing failures are logged and give null, so callers check the result for null.
 */
public class GsonUtils {

    private static GsonUtils instance;
    /**
     * Gson instances can be shared across threads, so every caller uses this one.
     */
    private final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static synchronized GsonUtils getInstant() {
        if (instance == null) {
            instance = new GsonUtils();
        }
        return instance;
    }

    /**
     * 对象转json
     */
    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * json转对象
     */
    public <T> T toObject(String json, Class<T> cls) {
        if (TextUtil.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            ZLog.e("GsonUtils", "toObject " + cls.getSimpleName() + " failed: " + e);
            return null;
        }
    }

    /**
     * json数组转list
     * Anything that is not a JSON array gives null.
     */
    public <T> List<T> toList(String json, Class<T> cls) {
        if (TextUtil.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = new JsonParser().parse(json);
            if (!element.isJsonArray()) {
                return null;
            }
            JsonArray array = element.getAsJsonArray();
            List<T> list = new ArrayList<>();
            // Each element is mapped with the raw class, so T cannot carry generic parameters; a
            // JSON null element adds null, and one element that fails to map makes the whole
            // result null.
            for (JsonElement item : array) {
                list.add(gson.fromJson(item, cls));
            }
            return list;
        } catch (Exception e) {
            ZLog.e("GsonUtils", "toList " + cls.getSimpleName() + " failed: " + e);
            return null;
        }
    }
}
