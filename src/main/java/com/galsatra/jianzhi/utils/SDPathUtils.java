package com.galsatra.jianzhi.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class SDPathUtils {

    /**
     * Saves the bitmap as name + ".jpg" (JPEG, quality 90) in the photo dir, replacing a file of
     * that name. Returns the file, or null when writing fails.
     */
    public static File saveBitmapReturnFile(Bitmap bitmap, String name) {
        if (bitmap == null || TextUtil.isEmpty(name)) {
            return null;
        }
        File file = new File(FileUtils.getPhotoDirPath(), name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            ZLog.e("SDPathUtils", "save " + name + " failed: " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // noop
                }
            }
        }
    }
}
