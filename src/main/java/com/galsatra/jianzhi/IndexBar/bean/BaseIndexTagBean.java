/*
 * Holds one mutable string tag, read and written through a plain getter and setter with no checks.
 */
package com.galsatra.jianzhi.IndexBar.bean;

/**
 * 带有 baseIndexTag 字段的索引标签基类
 */
public class BaseIndexTagBean {

    private String baseIndexTag;

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
