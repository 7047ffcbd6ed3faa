package com.galsatra.jianzhi.json;

/**
 * 无参数的请求
 */
public class EmptyRequestJson extends BaseRequestJson {

}
