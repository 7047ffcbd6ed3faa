package com.galsatra.jianzhi.utils;

import com.galsatra.jianzhi.entity.AllOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 录入订单的内存缓存
 * One list for the process; EntryOrderActivity appends each order it builds.
 */
public class LruCatch {

    private static final List<AllOrder> listCatch = new ArrayList<>();

    public static List<AllOrder> getListCatch() {
        return listCatch;
    }
}
