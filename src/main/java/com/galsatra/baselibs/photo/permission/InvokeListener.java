package com.galsatra.baselibs.photo.permission;

import com.galsatra.baselibs.photo.model.InvokeParam;

/**
 * Asked before each TakePhoto call; WAIT holds the call back until the permission result.
 */
public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
