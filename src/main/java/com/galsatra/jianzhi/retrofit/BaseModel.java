/*
 * Turns a JSON parameter string into a flat string map, sends it through HttpBuilder and routes
 * results to the OnResponseCall given at construction. postRequest builds the map, tags the
 * builder with this model and the caller's target, and converts an error's second argument with
 * getErrorTag.
 */
package com.galsatra.jianzhi.retrofit;

import android.text.TextUtils;

import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel {
    public OnResponseCall onResponseCallback;

    public BaseModel(OnResponseCall onResponseCallback) {
        this.onResponseCallback = onResponseCallback;
    }

    /**
     * Copies each top-level key as a string, so {"a":1,"b":"x"} becomes {a="1", b="x"}; null,
     * empty or non-object input such as "[1]" gives an empty map.
     */
    public Map<String, String> onBindRequestEntity(String jsonStr) {

        Map<String, String> entity = new HashMap<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            org.json.JSONObject jsonObject = null;
            try {
                jsonObject = new org.json.JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // invalid JSON yields an empty entity
            if (jsonObject != null) {
                for (Iterator<?> i = jsonObject.keys(); i.hasNext(); ) {
                    String key = (String) i.next();
                    entity.put(key, jsonObject.optString(key));
                }
            }
        }

        return entity;
    }

    protected void sendRequest(int requestCode) {
    }

    /**
     * Parses the code's text, so "404" gives 404; null or non-numeric input falls back to 0,
     * indistinguishable from a real "0".
     */
    public int getErrorTag(Object errorCode) {
        try {
            return Integer.parseInt(errorCode.toString());
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * The error lambda reads errArgs[0] and errArgs[1], so it needs at least two arguments and a
     * non-null callback.
     */
    public void postRequest(String url, String params, int tag) {
        new HttpBuilder(url).params(onBindRequestEntity(params)).tag(this).target(tag).
                success((args, target)
                        -> onResponseCallback
                        .onRequestSuccess(args, target)).
                error(errArgs -> onResponseCallback.onRequestFailed(errArgs[0].toString(),
                        getErrorTag(errArgs[1])
                )).post();
    }
}
