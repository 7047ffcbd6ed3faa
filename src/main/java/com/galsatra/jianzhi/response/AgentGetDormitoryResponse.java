/*
 * Wraps a list of buildings, each a FloorBean holding an id and a name that are read through
 * getters.
 */
package com.galsatra.jianzhi.response;

import java.util.List;

/**
 * 代理所在学校的楼栋，派单时选楼用。
 */
public class AgentGetDormitoryResponse {
    /**
     * Has no initializer, so it stays null until filled; callers check it before iterating.
     */
    private List<FloorBean> floor;

    public List<FloorBean> getFloor() {
        return floor;
    }

    /**
     * 一栋楼
     */
    public static class FloorBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
