/*
 * Wraps one list of OrderBoxListResponse entries, null until set; the public field and its
 * accessors share one reference.
 */
package com.galsatra.jianzhi.response;

import java.util.List;

public class OrderBoxListRes {
    public List<OrderBoxListResponse> dispatch_list;

    public List<OrderBoxListResponse> getDispatch_list() {
        return dispatch_list;
    }

    public void setDispatch_list(List<OrderBoxListResponse> dispatch_list) {
        this.dispatch_list = dispatch_list;
    }
}
