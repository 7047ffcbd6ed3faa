/*
 * Opens the system content picker for images and turns what comes back into a TResult of local
 * file paths, delivered through a TakeResultListener. onPickMultiple stores the clamped limit and
 * starts the chooser. The host activity must then forward its onActivityResult here. That method
 * collects the returned URIs from ClipData or the single data URI, copies each through
 * toLocalPath, and stops once limit images are kept. The limit field is shared between the two
 * calls, so a result is trimmed by the limit of the latest pick. Each result for this request code
 * ends in one listener call: takeSuccess, takeFail or takeCancel.
 */
package com.galsatra.baselibs.photo.inter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.galsatra.baselibs.photo.model.TImage;
import com.galsatra.baselibs.photo.model.TResult;
import com.galsatra.baselibs.photo.uitl.TConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 多张选图实现
 * The system picker is opened with EXTRA_ALLOW_MULTIPLE and TConstant.RC_PICK_MULTIPLE. Each
 * picked picture (up to the limit, in picking order) is copied into the app's cache, so the
 * result holds plain file paths.
 */
public class TakePhotoImpl implements TakePhoto {

    private Activity activity;
    private TakeResultListener listener;
    /**
     * Starts at 1 and is overwritten by each onPickMultiple; onActivityResult reads it to cap how
     * many images the result holds.
     */
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        // Zero or negative limits become 1, so onPickMultiple(0) keeps one picture and does not
        // ask for multi-select.
        this.limit = limit < 1 ? 1 : limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= 18) {
            // Multi-select is requested only when more than one picture may be kept; the picker
            // may still return more than limit, and onActivityResult trims the extra.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, this.limit > 1);
        }
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), TConstant.RC_PICK_MULTIPLE);
        } catch (Exception e) {
            // Starting the chooser fails when nothing can handle it; the failure is reported with
            // a null result, so listeners must accept null.
            listener.takeFail(null, "没有可用的相册");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to the host and are ignored without any listener call, so the
        // host can forward every result here.
        if (requestCode != TConstant.RC_PICK_MULTIPLE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            // Multi-select results arrive in ClipData; a single pick may only set getData, which
            // is the fallback.
            ClipData clipData = Build.VERSION.SDK_INT >= 16 ? data.getClipData() : null;
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            listener.takeFail(null, "没有选择图片");
            return;
        }
        ArrayList<TImage> images = new ArrayList<>();
        // The loop stops once limit images are kept, not after limit URIs: with limit 3 and five
        // URIs where the second fails to copy, URIs 1, 3 and 4 are kept.
        for (int i = 0; i < uris.size() && images.size() < limit; i++) {
            String path = toLocalPath(uris.get(i), i);
            if (path != null) {
                images.add(TImage.of(path));
            }
        }
        TResult result = TResult.of(images);
        if (images.isEmpty()) {
            // Every URI failed to copy; the empty result is still passed, so the listener gets a
            // non-null list here.
            listener.takeFail(result, "读取图片失败");
        } else {
            listener.takeSuccess(result);
        }
    }

    /**
     * A file URI is returned as its path. Any other URI is copied into a takephoto folder under
     * the external cache, or the internal cache when there is none; null marks any failure.
     */
    private String toLocalPath(Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = activity.getExternalCacheDir();
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        dir = new File(dir, "takephoto");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond time plus the list index keeps names distinct within one batch, since
        // several copies can start in the same millisecond.
        File dest = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return dest.getAbsolutePath();
        } catch (Exception e) {
            // Removes the partly written file so a failed copy leaves nothing in the cache.
            dest.delete();
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                // noop
            }
        }
    }
}
