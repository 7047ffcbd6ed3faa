/*
 * Decides whether a proxied TakePhoto call may run now, and handles the answer to the permission
 * request that call triggers. checkPermission is consulted before a call: if storage is missing,
 * it requests the permissions and returns WAIT. The host passes its permission result through
 * onRequestPermissionsResult to get GRANTED or DENIED. It then hands that answer, with the held
 * InvokeParam, to handlePermissionsResult, which replays the call or reports failure. The shared
 * request code links each request to its result.
 */
package com.galsatra.baselibs.photo.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.galsatra.baselibs.photo.inter.TakePhoto;
import com.galsatra.baselibs.photo.model.InvokeParam;
import com.galsatra.baselibs.photo.model.TContextWrap;
import com.galsatra.baselibs.photo.uitl.TConstant;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * TakePhoto 的权限检查
 * Picking from the gallery needs the storage permissions; other calls need none.
 */
public class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks the permissions the method needs. Missing ones are requested with
     * TConstant.PERMISSION_REQUEST_TAKE_PHOTO and WAIT is returned.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        // Matched by method name only, so any method named onPickMultiple is checked, whatever its
        // parameters.
        if (!"onPickMultiple".equals(method.getName())) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = new ArrayList<>();
        for (String permission : STORAGE) {
            // Only the missing permissions are requested; with both already granted nothing is
            // shown and GRANTED is returned.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),
                TConstant.PERMISSION_REQUEST_TAKE_PHOTO);
        return TPermissionType.WAIT;
    }

    /**
     * GRANTED when every requested permission was granted, DENIED otherwise; NOT_NEED for a
     * request code that is not TakePhoto's.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != TConstant.PERMISSION_REQUEST_TAKE_PHOTO) {
            return TPermissionType.NOT_NEED;
        }
        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults == null || grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * GRANTED runs the held call again (through the proxy); DENIED reports takeFail.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (TPermissionType.GRANTED.equals(type)) {
            if (invokeParam == null) {
                return;
            }
            try {
                // Replays on the proxy, so the call passes the permission check again; with the
                // permissions now granted it gets GRANTED and reaches the implementation.
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (Exception e) {
                e.printStackTrace();
                listener.takeFail(null, "选择图片失败");
            }
        } else if (TPermissionType.DENIED.equals(type)) {
            Toast.makeText(activity, "没有存储权限，无法选择图片", Toast.LENGTH_SHORT).show();
            // A denial gives both a toast and takeFail; GRANTED with a null invokeParam, NOT_NEED
            // and WAIT do nothing.
            listener.takeFail(null, "没有存储权限");
        }
    }
}
