package com.galsatra.jianzhi.utils;

import android.content.Context;

import com.galsatra.jianzhi.application.ZooerApp;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件与缓存目录
 * Everything the app writes (photos, logs) lives under getCommonRootDir(), so the cache size and
 * "clear cache" in SettingActivity cover all of it.
 */
public class FileUtils {

    private static final String PHOTO_DIR = "photo";
    private static final String LOG_DIR = "log";

    /**
     * 缓存根目录: the app's external cache dir, or the internal one when no card is mounted. The
     * folder is created again on each call, so after deleteDir it still exists (empty).
     */
    public static String getCommonRootDir() {
        Context context = ZooerApp.getAppSelf();
        File root = context.getExternalCacheDir();
        if (root == null) {
            root = context.getCacheDir();
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    /**
     * 图片目录 (created if missing)
     */
    public static String getPhotoDirPath() {
        return getSubDir(PHOTO_DIR);
    }

    /**
     * 日志目录 (created if missing)
     */
    public static String getLogDirPath() {
        return getSubDir(LOG_DIR);
    }

    private static String getSubDir(String name) {
        File dir = new File(getCommonRootDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 删除单个文件; false when it is missing or cannot be deleted.
     */
    public static boolean deleteFile(String path) {
        if (TextUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录及其内容; true only when the folder is gone afterwards.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        deleteDir(child);
                    } else {
                        child.delete();
                    }
                }
            }
        }
        return dir.delete();
    }

    /**
     * 目录大小 (bytes, all files below it)
     */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化大小: 0 gives "0B", 1536 gives "1.50KB", 5242880 gives "5.00MB".
     */
    public static String formatFolderSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
