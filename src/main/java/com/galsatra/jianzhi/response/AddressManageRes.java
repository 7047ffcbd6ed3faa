/*
 * Holds one pickup address from the agent's address list: its id, its display name and an int
 * selection flag, all read through getters.
 */
package com.galsatra.jianzhi.response;

/**
 * 代理取餐地址，地址列表 v3/agent/agent/get_address 的一项。
 */
public class AddressManageRes {
    private String id;
    private String name; // 地址名称
    private int is_default; // 1 已选, 0 未选

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIs_default() {
        return is_default;
    }
}
