package com.galsatra.baselibs.photo.helper;

import android.app.Activity;

import com.galsatra.baselibs.photo.inter.TakePhoto;

/**
 * 选图参数
 */
public class CustomHelper {

    private int limit;

    private CustomHelper(int limit) {
        this.limit = limit;
    }

    /**
     * The activity is the one the picker result returns to; TakePhotoImpl already holds it.
     */
    public static CustomHelper of(Activity activity, int limit) {
        return new CustomHelper(limit);
    }

    /**
     * 从相册多选, up to limit pictures.
     */
    public void btnPickBySelect(TakePhoto takePhoto) {
        takePhoto.onPickMultiple(limit);
    }
}
