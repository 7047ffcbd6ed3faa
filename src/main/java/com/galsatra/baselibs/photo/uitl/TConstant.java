package com.galsatra.baselibs.photo.uitl;

import android.os.Environment;

import java.io.File;

/**
 * 拍照选图常量
 * fileUri is where the camera writes, fileCropUri where the crop result goes; both sit in one
 * folder on the external storage, created when this class loads.
 */
public class TConstant {

    /** 多选相册的请求码 */
    public static final int RC_PICK_MULTIPLE = 1008;
    /** 多选流程申请权限的请求码 */
    public static final int PERMISSION_REQUEST_TAKE_PHOTO = 2000;

    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory(), "temp");

    public static final File fileUri = new File(PHOTO_DIR, "photo.jpg");
    public static final File fileCropUri = new File(PHOTO_DIR, "crop_photo.jpg");

    static {
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }
    }
}
