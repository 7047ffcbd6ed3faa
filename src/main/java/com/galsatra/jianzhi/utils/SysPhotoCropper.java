/*
 * Runs a capture-or-pick-then-crop flow through other activities, started from an Activity or a
 * support Fragment; type 1 or 2 selects which one calls startActivityForResult. cropForCamera or
 * cropForGallery launches the first step. The host must forward onActivityResult into
 * handlerOnActivtyResult, which passes camera or gallery results to doCropPhoto and crop results
 * to the callback. Captured and cropped images are both written to mDefaultOutPutUri, a temp file
 * in the photo directory unless setOutPutUri replaces it. When cropping is off, the image goes
 * through CameraAndPhotoUtils.zoomBitmap instead and that result is reported.
 */
package com.galsatra.jianzhi.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.io.File;

public class SysPhotoCropper {

    public static final String TMP_FILE = "default_photo_crop_tmp.jpg";

    private int mDefaultSize = 640;
    private int outputX = 640;//默认裁剪大小
    /**
     * With the default 3:2 ratio, a width of 640 gives 640 * 2 / 3, about 426.
     */
    private int outputY = 426;//默认裁剪大小
    private int aspectX = 3;//默认裁剪比例
    private int aspectY = 2;//默认裁剪比例
    private int type = 1; //1 activity 2 fragment;
    private boolean isCrop = true;  //是否裁剪

    private Uri mDefaultOutPutUri;

    private Activity mActivity;

    private Fragment mFragment;

    /**
     * These codes are matched in handlerOnActivtyResult, so the host must pass request codes
     * through unchanged.
     */
    private static final int REQUEST_TYPE_CAMERA = 0x137;

    private static final int REQUEST_TYPE_GALLERY = 0x138;

    private static final int REQUEST_TYPE_CROP = 0x139;


    private PhotoCropCallBack mPhotoCropCallBack;

    private SysPhotoCropper() {
        super();
    }

    public SysPhotoCropper(Activity activity, PhotoCropCallBack callBack) {
        mActivity = activity;
        mPhotoCropCallBack = callBack;
        type = 1;
        init();

    }

    public SysPhotoCropper(Activity activity, PhotoCropCallBack callBack, boolean checkCrop) {
        isCrop = checkCrop;
        mActivity = activity;
        mPhotoCropCallBack = callBack;
        type = 1;
        init();

    }

    /**
     * @param mActivity
     * @param callBack
     * @param checkCrop 是否剪切
     * @param x 剪切后的X
     * @param y 剪切后的Y
     * @param aspectX  裁剪比例X
     * @param aspectY  裁剪比例Y
     */
    public SysPhotoCropper(Activity mActivity, PhotoCropCallBack callBack, boolean checkCrop, int x, int y, int aspectX, int aspectY) {
        this.isCrop = checkCrop;
        this.outputX = x;
        this.outputY = y;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.mActivity = mActivity;
        this.mPhotoCropCallBack = callBack;
        type = 1;
        init();

    }

    /**
     * mActivity is read from the fragment here, so the fragment must already be attached for the
     * permission checks and the no-crop scaling.
     */
    public SysPhotoCropper(Fragment mFragment, PhotoCropCallBack callBack) {
        this.mFragment = mFragment;
        this.mActivity = mFragment.getActivity();
        this.mPhotoCropCallBack = callBack;
        type = 2;
        init();
    }

    /**
     * Every public constructor calls this, so the output URI has a default before any request
     * starts.
     */
    private void init() {
        mDefaultOutPutUri = Uri.fromFile(new File(FileUtils.getPhotoDirPath(), TMP_FILE));
    }

    public void setCropSize(int x, int y) {
        this.outputX = x;
        this.outputY = y;
    }

    public void setCropScale(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public void setCropSize(int size) {
        this.mDefaultSize = size;
    }

    public void setOutPutUri(Uri defaultOutPutUri) {
        this.mDefaultOutPutUri = defaultOutPutUri;
    }

     public void setIsCrop(boolean crop){
         isCrop = crop;
         ZLog.d("xxx","setCrop="+crop);
     }

    public void cropForCamera() {
        // The camera writes to a file URI on external storage, so the flow fails at once when that
        // storage is not mounted.
        if (!Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            mPhotoCropCallBack.onFailed("sdcard not found");
            return;
        }

        try {
            String[] permissions = new String[]
                    {"android.permission.CAMERA"};

            if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                // Only requests the permission and returns without launching, so the capture
                // starts on a later call once permission is granted.
                ActivityCompat.requestPermissions(mActivity, permissions, 200);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mDefaultOutPutUri);
                if (type != 2) {
                    mActivity.startActivityForResult(intent, REQUEST_TYPE_CAMERA);
                } else {
                    // Launching from the fragment delivers the result to the fragment's
                    // onActivityResult, which must call handlerOnActivtyResult.
                    mFragment.startActivityForResult(intent, REQUEST_TYPE_CAMERA);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mPhotoCropCallBack.onFailed("Camera not found");
        }

    }

    public void cropForGallery() {
        try {
            String[] permissions = new String[]
                    {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

            // Only the write permission is checked, but both read and write are requested; the
            // picker opens only on a later call after they are granted.
            if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(mActivity, permissions, 110);
            } else {
                Intent intent = getPhotoPickIntent();
                if (type != 2) {
                    mActivity.startActivityForResult(intent, REQUEST_TYPE_GALLERY);
                } else {
                    mFragment.startActivityForResult(intent, REQUEST_TYPE_GALLERY);
                }
            }

        } catch (Exception e) {
            mPhotoCropCallBack.onFailed("Gallery not found");
        }
    }

    public interface PhotoCropCallBack {
        public void onFailed(String msg);

        public void onPhotoCropped(Uri uri);
    }

    private Intent getPhotoPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        return intent;
    }

    /**
     * Builds an intent for the system crop action. With return-data false, the cropped image is
     * written to mDefaultOutPutUri and is not returned in the result Intent, which is why the crop
     * branch reports that URI.
     */
    private Intent getCropImageIntent(Uri photoUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", false);
        intent.putExtra("output", mDefaultOutPutUri);
        return intent;
    }

    private void doCropPhoto(Uri uri) {
        ZLog.d("xxx","iscrop="+isCrop);
          if(isCrop) {
              try {
                  // A null uri means the camera path, where the photo was saved to
                  // mDefaultOutPutUri.
                  if (uri == null) {
                      uri = mDefaultOutPutUri;
                  }
                  Intent intent = getCropImageIntent(uri);
                  if (type != 2) {
                      mActivity.startActivityForResult(intent, REQUEST_TYPE_CROP);
                  } else {
                      mFragment.startActivityForResult(intent, REQUEST_TYPE_CROP);
                  }
              } catch (Exception e) {
                  // Any exception, for example no app handling the crop action, is reported
                  // through onFailed.
                  mPhotoCropCallBack.onFailed("cannot crop image");
              }
          }else{
              if (uri == null) {
                  uri = mDefaultOutPutUri;
              }

              // Without cropping, the callback receives whatever URI zoomBitmap returns.
              Uri uriDest = CameraAndPhotoUtils.zoomBitmap(mActivity,uri);
              mPhotoCropCallBack.onPhotoCropped(uriDest);
          }
    }

    public void handlerOnActivtyResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed step ends the flow with no callback at all.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_TYPE_CAMERA:
                doCropPhoto(null);
                break;

            case REQUEST_TYPE_GALLERY:
                // The gallery result carries the picked image's content URI as its Intent data.
                doCropPhoto(data.getData());
                break;

            case REQUEST_TYPE_CROP:
                mPhotoCropCallBack.onPhotoCropped(mDefaultOutPutUri);
                break;
        }
    }


}
