/*
 * Shows messages through one reused Toast held by a lazily created shared instance, so each new
 * message replaces the previous text and duration instead of queuing another Toast.
 */
package com.galsatra.jianzhi.utils;

import android.widget.Toast;

import com.galsatra.jianzhi.application.ZooerApp;

public class ToastUtil {
    public ToastUtil(){

    }

    private static ToastUtil instance;

    public static ToastUtil getInstance() {
        if(instance == null){
            instance = new ToastUtil();
        }
        return instance;
    }

    private Toast mToast;

    public void showToast(String str, int length) {
        if(mToast == null){
            // Built on the application context, so the Toast holds no activity.
            mToast = Toast.makeText(ZooerApp.getAppSelf(),str, length);
        }else{
            mToast.setText(str);
            mToast.setDuration(length);
        }
        mToast.show();
    }

    public void showToast(String str) {
        // Messages that TextUtil.isEmpty rejects are dropped; the two-argument overload has no
        // such check.
        if(TextUtil.isEmpty(str)){
            return;
        }

        if(mToast == null){
            mToast = Toast.makeText(ZooerApp.getAppSelf(),str, Toast.LENGTH_SHORT);
        }else{
            mToast.setText(str);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }
}
