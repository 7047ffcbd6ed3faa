/*
 * Looks up a string resource by id through the given context's resources.
 */
package com.galsatra.baselibs.utils;

import android.content.Context;

/**
 * 资源值获取
 */
public class ValuesUtil {

    /**String获取*/
    public static String getStringResources(Context context, int id) {
        return context.getResources().getString(id);
    }
}
