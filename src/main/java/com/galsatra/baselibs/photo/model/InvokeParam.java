package com.galsatra.baselibs.photo.model;

import java.lang.reflect.Method;

/**
 * 一次被拦截的 TakePhoto 调用, kept so it can be run again once the permissions are granted.
 */
public class InvokeParam {

    private Object proxy;
    private Method method;
    private Object[] args;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Object getProxy() {
        return proxy;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
