/*
 * Wraps only an int package id, which reads 0 if never assigned.
 */
package com.galsatra.jianzhi.response;

/**
 * 发出或取消的订单包，只用它的 id 去掉列表行和倒计时。
 */
public class AutoSendPkgResponse {
    private int id;

    public int getId() {
        return id;
    }
}
