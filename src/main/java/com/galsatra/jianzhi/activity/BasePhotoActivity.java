/*
 * Adds picture picking and upload on top of BaseActivity. The action sheet offers gallery or
 * camera, and each choice first checks its runtime permission (request 110 or 200). The gallery
 * choice follows requestSinglePic: single mode opens the system picker and crops, while multi mode
 * hands off to the TakePhoto library under result 1008. The camera choice always takes the single
 * crop path (161, then 162). Every upload goes through uploadPic to QiNiuManager with the listener
 * captured when the sheet was last shown.
 */
package com.galsatra.jianzhi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.galsatra.baselibs.photo.helper.CustomHelper;
import com.galsatra.baselibs.photo.inter.TakePhoto;
import com.galsatra.baselibs.photo.inter.TakePhotoImpl;
import com.galsatra.baselibs.photo.model.InvokeParam;
import com.galsatra.baselibs.photo.model.TContextWrap;
import com.galsatra.baselibs.photo.model.TImage;
import com.galsatra.baselibs.photo.model.TResult;
import com.galsatra.baselibs.photo.permission.InvokeListener;
import com.galsatra.baselibs.photo.permission.PermissionManager;
import com.galsatra.baselibs.photo.permission.TakePhotoInvocationHandler;
import com.galsatra.baselibs.photo.uitl.TConstant;
import com.galsatra.jianzhi.dialog.ActionSheetDialog;
import com.galsatra.jianzhi.qiniu.OnQiNiuUploadListener;
import com.galsatra.jianzhi.qiniu.QiNiuManager;
import com.galsatra.jianzhi.utils.PhotoUtils;
import com.galsatra.jianzhi.utils.SDPathUtils;
import com.galsatra.jianzhi.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class BasePhotoActivity extends BaseActivity implements InvokeListener, TakePhoto.TakeResultListener {

    /**
     * Camera output target written by takePhoto and read when result 161 arrives.
     */
    private Uri imageUri;
    /**
     * Kept only when the permission check answers WAIT, so it can be replayed when request 2000
     * completes.
     */
    private InvokeParam invokeParam;
    /**
     * Lazily built by getTakePhoto and reused, so results reach the instance that started the
     * pick.
     */
    private TakePhoto takePhoto;
    /**
     * Written by cases 160 and 161 before cropping and read back when the crop result 162 arrives.
     */
    private Uri cropImageUri;
    private OnQiNiuUploadListener uploadListener;
    // 判断是要拍照裁剪还是多张选择图片 true单张 false多张
    private boolean requestSinglePic;
    /**
     * Only consulted when requestSinglePic is false.
     */
    private int limit = 1; // 限制选择图片 多张时

    /**
     * Replaces any earlier upload listener and switches to single-picture mode before showing the
     * sheet.
     */
    public void showActionSheetDialog(OnQiNiuUploadListener listener) {
        this.uploadListener = listener;
        requestSinglePic = true;
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
        dialog.setActionListener(new ActionSheetDialog.ActionListener() {
            @Override
            public void gallery() {
                verifyStoragePermissions();
            }

            @Override
            public void camera() {
                requestOpenCameraPermission();
            }
        });
        dialog.show();
    }

    /**
     * Multi mode only changes the gallery choice; the camera choice still takes one photo through
     * the crop path.
     */
    public void showMoreLitActSheetDialog(OnQiNiuUploadListener listener, int limit) {
        this.uploadListener = listener;
        this.limit = limit;
        requestSinglePic = false;
        ActionSheetDialog dialog = new ActionSheetDialog(mActivity);
        dialog.setActionListener(new ActionSheetDialog.ActionListener() {
            @Override
            public void gallery() {
                verifyStoragePermissions();
            }

            @Override
            public void camera() {
                requestOpenCameraPermission();
            }
        });
        dialog.show();
    }

    /**
     * Starts the library's picker with the given limit; results come back through the 1008 case,
     * which forwards to the same TakePhoto instance.
     */
    public void takeMorePhoto(int limit) {
        CustomHelper helper = CustomHelper.of(this, limit);
        helper.btnPickBySelect(getTakePhoto());
    }

    /**
     * The TakePhotoImpl is wrapped by TakePhotoInvocationHandler with this as the InvokeListener,
     * so its calls are first checked through invoke().
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every case but still reach super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picked content Uri is turned into a file path. On API 24 and later that path
                // is rewrapped as a FileProvider Uri before the crop request, whose result returns
                // as 162.
                case 160://单张从相册选择
                    //处理裁剪
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(TConstant.fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= 24) {
                            newUri = FileProvider.getUriForFile(this, "com.rallenor.jianzhi.provider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, 480, 480, 162);
                    } else {
                        Toast.makeText(mActivity, "设备没有SD卡!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Crops the photo the camera wrote to imageUri.
                case 161://单张从拍照获取
                    //处理裁剪
                    cropImageUri = Uri.fromFile(TConstant.fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, 480, 480, 162);
                    break;
                case 162://裁剪完成
                    // The cropped image is decoded and saved as a copy named crop_photo. That copy
                    // is uploaded only if it exists; a failed decode shows a toast instead.
                    final Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (null != bitmap) {
                        File saveFile = SDPathUtils.saveBitmapReturnFile(bitmap, "crop_photo");
                        if (null != saveFile && saveFile.exists()) {
                            uploadPic(saveFile);
                        }
                    } else {
                        ToastUtil.getInstance().showToast("未找到图片");
                    }
                    break;
                // Both multi-picture sources finish here and are handed to the library, which
                // answers through takeSuccess, takeFail or takeCancel.
                case 1008:
                    //多张从拍照获取或相册选择
                    getTakePhoto().onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
        // Called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 检查读写权限
     */
    public void verifyStoragePermissions() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Only the write permission is checked, though both storage permissions are requested. The
        // gallery opens at once when write access is already granted.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 我们没有读写权限，所以请求它们。
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 110);
        } else {
            // 有读写权限，那么
            if (requestSinglePic) {
                PhotoUtils.openPic(mActivity, 160);
            } else {
                takeMorePhoto(limit);
            }
        }
    }

    /**
     * 权限申请：请求相机权限
     */
    private void requestOpenCameraPermission() {
        // When CAMERA is already granted the camera starts immediately; otherwise the answer
        // arrives in onRequestPermissionsResult as 200.
        String[] permission = new String[]{Manifest.permission.CAMERA};
        int permissionRet = ContextCompat.checkSelfPermission(this, permission[0]);
        if (permissionRet != PackageManager.PERMISSION_GRANTED) {
            // 申请相机权限
            ActivityCompat.requestPermissions(this, permission, 200);
        } else {
            takePhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 2000 belongs to the TakePhoto permission flow: the stored invokeParam is handed
        // back to PermissionManager, and super is not called for it.
        if (requestCode == 2000) {
            PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
        } else {
            switch (requestCode) {
                case 110://读写权限申请
                    // Only the first entry is checked, which for request 110 is
                    // READ_EXTERNAL_STORAGE, the first permission asked for.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (requestSinglePic) {
                            PhotoUtils.openPic(mActivity, 160);
                        } else {
                            takeMorePhoto(limit);
                        }
                    } else {
                        // 权限被用户拒绝了
                        ToastUtil.getInstance().showToast("权限拒绝，无法继续使用！");
                    }
                    break;
                case 200://相机权限申请
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        takePhoto();
                    } else {
                        // 权限被用户拒绝了
                        ToastUtil.getInstance().showToast("该权限被拒绝，无法继续使用！");
                    }
                    break;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 调用系统照相机
     */
    private void takePhoto() {
        // Requires mounted external storage; otherwise it shows a toast and logs instead of
        // opening the camera.
        if (hasSdcard()) {
            imageUri = Uri.fromFile(TConstant.fileUri);
            //通过FileProvider创建一个content类型的Uri
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24, file Uris cannot be handed to another app, so a FileProvider
                // content Uri is passed to the camera instead.
                imageUri = FileProvider.getUriForFile(mActivity, "com.rallenor.jianzhi.provider", TConstant.fileUri);
            }
            PhotoUtils.takePicture(mActivity, imageUri, 161);
        } else {
            Toast.makeText(mActivity, "设备没有SD卡！", Toast.LENGTH_SHORT).show();
            Log.e("asd", "设备没有SD卡");
        }
    }

    /**
     * True only for MEDIA_MOUNTED, so storage mounted read-only counts as absent.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Upload errors are printed and swallowed. The listener is whichever one the last show method
     * stored.
     */
    public void uploadPic(File file) {
        try {
            QiNiuManager.init().setOnUploadListener(uploadListener).startUpload(Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT answer stores the parameter; granted or denied answers are returned without
        // keeping it.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    /**
     * @Title: takeSuccess
     * @Description: 多张从拍照获取或相册选择回调
     */
    @Override
    public void takeSuccess(TResult result) {
        // Each returned image is uploaded separately with the same listener, so a three-image pick
        // starts three uploads.
        if (null != result) {
            ArrayList<TImage> images = result.getImages();
            if (null != images && images.size() > 0) {
                for (TImage image : images) {
                    String compTure = image.getOriginalPath();
                    String comCompress = image.getCompressPath();
                    // The original path is preferred; the compressed path is used only when the
                    // original is an empty string.
                    if (compTure.equals("")) {
                        File fileComp = new File(comCompress);
                        uploadPic(fileComp);
                    } else {
                        File fileTrue = new File(compTure);
                        uploadPic(fileTrue);
                    }
                }
            }
        }
    }

    /**
     * Failure messages from the library are not shown; the user sees a fixed toast.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtil.getInstance().showToast("选择失败");
    }

    /**
     * A cancelled pick only shows a toast, and no upload starts.
     */
    @Override
    public void takeCancel() {
        ToastUtil.getInstance().showToast("选择取消");
    }

}
