package com.galsatra.baselibs.photo.inter;

import android.content.Intent;

import com.galsatra.baselibs.photo.model.TResult;

/**
 * 多张选图
 */
public interface TakePhoto {

    /**
     * 从相册选择多张, at most limit pictures.
     */
    void onPickMultiple(int limit);

    /**
     * 由宿主 Activity 的 onActivityResult 转交.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
