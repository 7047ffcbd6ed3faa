package com.galsatra.jianzhi.js;

/**
 * js返回结果
 */
public class JsResult {
    /**
     * 忙
     */
    public static final int Code_Busy = -100;
    /**
     * none
     */
    public static final int Code_None = -2;

    /**
     * success
     */
    public static final int Result_OK = 0;

    /**
     * fail
     */
    public static final int Result_Fail = -1;

    /**
     * java exception
     */
    public static final int Code_Java_Exception = -3;

    /**
     * 参数异常
     */
    public static final int Code_IllegalArgument = -4;

    /**
     * 授权失败
     */
    public static final int AUTHORIZE_FAIL = -5;


    /**
     * 服务器忙
     */
    public static final int SERVER_BUSY = -6;


}
