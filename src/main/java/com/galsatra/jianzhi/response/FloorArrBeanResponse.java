/*
 * Holds one building as an id and a display name, both strings read through getters.
 */
package com.galsatra.jianzhi.response;

/**
 * 学校的一栋楼，v3/agent/agent/get_floor 列表的一项。
 */
public class FloorArrBeanResponse {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
