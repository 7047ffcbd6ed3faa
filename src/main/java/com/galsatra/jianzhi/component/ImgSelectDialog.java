/*
 * Shows a dialog that offers to take a photo with the camera or pick an image from the gallery,
 * and starts the chosen app for a result. If a fragment has been set, the request is started from
 * it; otherwise it is started from the activity. The caller then gets the result in
 * onActivityResult under one of the two request codes. The camera path writes into the given photo
 * file, and the gallery path deletes that file. Call setFragment before a button is tapped.
 */
package com.galsatra.jianzhi.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galsatra.jianzhi.utils.CameraAndPhotoUtils;
import com.galsatra.jianzhi.utils.FileUtils;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.rallenor.jianzhi.R;

import java.io.File;

public class ImgSelectDialog extends Dialog {

	/**
	 * Reserved output file for a camera shot, removed if the user picks from the gallery instead.
	 */
	private File photoFile;
	private Activity activity;
	// 相机请求码
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1001;
	// 相册请求码
	public static final int PHOTO_IMAGE_ACTIVITY_REQUEST_CODE = 2002;

	private Fragment fragment;

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}

	public ImgSelectDialog(Context mActivity, File photoFile) {
		super(mActivity, R.style.theme_dialog_alert);
		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) mActivity;
		this.photoFile = photoFile;
		setContentView(R.layout.layout_img_select);

		Window dialogWindow = this.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = activity.getWindowManager().getDefaultDisplay().getHeight(); // y坐标
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		findViewById(R.id.dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openCaram();
			}
		});
		findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// With a fragment set, the result comes back to that fragment's onActivityResult
				// instead of the activity's.
				if (null == fragment) {
					activity.startActivityForResult(intent,
							PHOTO_IMAGE_ACTIVITY_REQUEST_CODE);
				} else {
					fragment.startActivityForResult(intent,
							PHOTO_IMAGE_ACTIVITY_REQUEST_CODE);
				}
				// 从相册选择时删除预留的拍照文件
				HandlerUtils.getMainZooerHandler().post(new Runnable() {

					@Override
					public void run() {
						try {
							// Exceptions are swallowed, so a missing or undeletable file does not
							// disrupt the gallery flow.
							FileUtils.deleteFile(photoFile.getAbsolutePath());
						} catch (Exception e) {
							// noop
						} finally {
							HandlerUtils.getMainZooerHandler().removeCallbacks(
									this);
						}
					}
				});

				dismiss();
			}
		});
	}

	// 打开相机
	private void openCaram() {
		// create Intent to take a picture and return control to the calling
		// application
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera app write the full image to photoFile's URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				CameraAndPhotoUtils.getOutputMediaFileUri(photoFile)); // set the image output file

		// Same routing as the gallery button: the fragment gets the result if it was set.
		if (null == fragment) {
			activity.startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			fragment.startActivityForResult(intent,
					CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		}
		dismiss();
	}

}
