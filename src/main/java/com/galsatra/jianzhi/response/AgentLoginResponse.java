/*
 * Holds the agent profile returned by login: name, phone, avatar, school, and balance and points,
 * all as strings behind getters.
 */
package com.galsatra.jianzhi.response;

/**
 * 代理登录的结果，整段保存在 agent_login_result 里，各页面再解析。
 */
public class AgentLoginResponse {
    private String name;
    private String mobile;
    private String portrait; // 头像地址
    private String school_id;
    private String school_name;
    /**
     * Balance and points are text, not numbers, so they must be parsed before any arithmetic.
     */
    private String total_acc; // 余额
    private String points; // 积分

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public String getTotal_acc() {
        return total_acc;
    }

    public String getPoints() {
        return points;
    }
}
