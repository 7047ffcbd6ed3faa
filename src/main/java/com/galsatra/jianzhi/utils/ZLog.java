package com.galsatra.jianzhi.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 日志工具
 * d/e go to logcat. f writes to a file under FileUtils.getLogDirPath().
 */
public class ZLog {

    /**
     * 调试开关: BaseEngine appends a request report to debug.txt only while this is true.
     */
    public static boolean isDebug = false;

    private static final String TAG = "ZLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * 异常写入 error.txt (appended), after logging it.
     */
    public static void f(Throwable e) {
        if (e == null) {
            return;
        }
        Log.e(TAG, "exception", e);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        f(TimeUtils.getDateandMillisecondFromMillisecond(System.currentTimeMillis()) + "\n" + sw.toString(), "error.txt", true);
    }

    /**
     * 写日志文件
     *
     * @param content  内容 (UTF-8)
     * @param fileName 日志目录下的文件名
     * @param append   true 追加, false 覆盖
     */
    public static void f(String content, String fileName, boolean append) {
        if (content == null || TextUtil.isEmpty(fileName)) {
            return;
        }
        FileOutputStream out = null;
        try {
            File dir = new File(FileUtils.getLogDirPath());
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            out = new FileOutputStream(new File(dir, fileName), append);
            out.write(content.getBytes("UTF-8"));
            out.flush();
        } catch (Exception ex) {
            // Also covers a call before the Application exists (no cache dir yet).
            Log.e(TAG, "write " + fileName + " failed", ex);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    // noop
                }
            }
        }
    }
}
