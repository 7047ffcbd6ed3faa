/*
 * Turns camera and gallery Uris into local paths and downscaled JPEG copies. getOutputMediaFileUri
 * gives the Uri a camera writes to; getPath resolves a picked Uri to a path, copying content it
 * cannot locate into the photo dir; zoomBitmap calls getPath, then decodes, scales and writes a
 * new JPEG there. Files written here are named by millisecond time and are not deleted by this
 * class.
 */
package com.galsatra.jianzhi.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.galsatra.jianzhi.application.ZooerApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照与相册图片工具
 */
public class CameraAndPhotoUtils {

    /**
     * getUriForFile looks the provider up by this authority, so it must equal a FileProvider
     * declared for the app, and the file must lie under that provider's configured paths.
     */
    private static final String AUTHORITY = "com.rallenor.jianzhi.provider";
    /** zoomBitmap 的最长边 */
    private static final int MAX_SIDE = 1280;

    /**
     * 拍照输出地址: a FileProvider content Uri from API 24 on, a file Uri before.
     */
    public static Uri getOutputMediaFileUri(File file) {
        // From API 24 a file Uri handed to another app such as the camera throws
        // FileUriExposedException, so a content Uri is used.
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(ZooerApp.getAppSelf(), AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Uri 转本地文件路径. file Uris give their path, MediaStore Uris their _data column; any other
     * content (documents, other providers) is copied into the photo dir and that copy's path is
     * returned. null when the Uri cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // Only MediaStore's own authority is queried; a _data path that no longer exists falls
        // through to the copy.
        if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            String path = queryData(context, uri);
            if (!TextUtil.isEmpty(path) && new File(path).exists()) {
                return path;
            }
        }
        // Named .jpg whatever the source format is.
        File copy = new File(FileUtils.getPhotoDirPath(), "pick_" + System.currentTimeMillis() + ".jpg");
        return copyUriToFile(context, uri, copy) ? copy.getAbsolutePath() : null;
    }

    /**
     * Gives null for an empty cursor, a missing _data column or a failed query; the cursor is
     * closed on every path.
     */
    private static String queryData(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            ZLog.e("CameraAndPhotoUtils", "query _data failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies in 8 KB chunks; on failure the partial file is deleted so no truncated path is
     * returned.
     */
    private static boolean copyUriToFile(Context context, Uri uri, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            ZLog.e("CameraAndPhotoUtils", "copy " + uri + " failed: " + e);
            dest.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 压缩图片: the picture is scaled so that its longer side is at most 1280 px and saved as a
     * JPEG (quality 80) in the photo dir. Returns that file's Uri, or the original Uri when the
     * picture cannot be decoded.
     */
    public static Uri zoomBitmap(Activity activity, Uri uri) {
        String path = getPath(activity, uri);
        if (TextUtil.isEmpty(path)) {
            return uri;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without allocating pixels; non-positive sizes mean
        // the file is not a decodable image.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return uri;
        }
        int sample = 1;
        // Doubles the sample while halving again still leaves the longer side at 1280 or more:
        // 4000x3000 gives 2000 at sample 1, so sample 2; 1000 at sample 2 stops the loop.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return uri;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            // The 4000x3000 picture decoded at about 2000x1500 scales by 0.64 to 1280x960.
            float scale = MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap may return the same bitmap, which must not be recycled.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dest = new File(FileUtils.getPhotoDirPath(), "zoom_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            return Uri.fromFile(dest);
        } catch (IOException e) {
            ZLog.e("CameraAndPhotoUtils", "zoomBitmap failed: " + e);
            return uri;
        } finally {
            closeQuietly(out);
            // Recycled on success and failure alike, since only the file's Uri leaves this method.
            bitmap.recycle();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // noop
            }
        }
    }
}
