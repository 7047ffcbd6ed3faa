package com.galsatra.jianzhi.json;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Base of the request classes. Their public fields are the request's parameters.
 */
public class BaseRequestJson {

    /**
     * Turns the public instance fields, inherited ones included, into a JSON object string. The
     * class's own fields are read before its superclass's, so a field that a subclass declares
     * again wins over the inherited one of the same name; a field left null is not sent, so then the
     * inherited value of that name is sent (AgentSetAddressRes redeclares token). int fields are
     * always sent.
     */
    public String encodeRequest() {
        JSONObject json = new JSONObject();
        for (Class<?> clazz = getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)) {
                    continue;
                }
                String name = field.getName();
                if (json.has(name)) {
                    continue;
                }
                try {
                    Object value = field.get(this);
                    if (value != null) {
                        json.put(name, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return json.toString();
    }
}
