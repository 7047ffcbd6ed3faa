package com.galsatra.jianzhi.IndexBar.bean;

/**
 * 定义一个获取拼音的接口
 */
public interface IIndexTargetInterface {

    /**
     * 用来提供拼音的来源字段
     */
    String getTarget();
}
