package com.galsatra.jianzhi.component;

import android.app.Activity;
import android.content.Intent;

import com.galsatra.jianzhi.dialog.ActionSheetDialog;
import com.galsatra.jianzhi.utils.SysPhotoCropper;

/**
 * Bottom dialog offering camera or gallery through SysPhotoCropper, with or without cropping.
 * setActivityCallBack must be called before a button is tapped, and the host forwards its
 * onActivityResult to handlerOnActivtyResult; the picture then arrives in the callback.
 */
public class ImgSelectorDialog extends ActionSheetDialog {

	private SysPhotoCropper photoCropper;

	public ImgSelectorDialog(Activity activity) {
		super(activity);
		setActionListener(new ActionListener() {
			@Override
			public void gallery() {
				if (photoCropper != null) {
					photoCropper.cropForGallery();
				}
			}

			@Override
			public void camera() {
				if (photoCropper != null) {
					photoCropper.cropForCamera();
				}
			}
		});
	}

	/**
	 * @param activity 接收 onActivityResult 的页面
	 * @param callBack 结果回调
	 * @param isCrop   是否裁剪
	 */
	public void setActivityCallBack(Activity activity, SysPhotoCropper.PhotoCropCallBack callBack, boolean isCrop) {
		photoCropper = new SysPhotoCropper(activity, callBack, isCrop);
	}

	/**
	 * 转交 onActivityResult; results that are not the cropper's are ignored by it.
	 */
	public void handlerOnActivtyResult(int requestCode, int resultCode, Intent data) {
		if (photoCropper != null) {
			photoCropper.handlerOnActivtyResult(requestCode, resultCode, data);
		}
	}

}
