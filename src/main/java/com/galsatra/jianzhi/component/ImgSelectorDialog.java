package com.galsatra.jianzhi.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galsatra.jianzhi.utils.SysPhotoCropper;
import com.rallenor.jianzhi.R;

/**
 * Bottom dialog offering camera or gallery through SysPhotoCropper, with or without cropping.
 * setActivityCallBack must be called before a button is tapped, and the host forwards its
 * onActivityResult to handlerOnActivtyResult; the picture then arrives in the callback.
 */
public class ImgSelectorDialog extends Dialog {

	private SysPhotoCropper photoCropper;

	public ImgSelectorDialog(Activity activity) {
		super(activity, R.style.theme_dialog_alert);
		setContentView(R.layout.layout_img_select);

		Window dialogWindow = this.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = activity.getWindowManager().getDefaultDisplay().getHeight(); // y坐标
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);

		findViewById(R.id.dialog_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// 拍照
		findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (photoCropper != null) {
					photoCropper.cropForCamera();
				}
			}
		});
		// 相册
		findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (photoCropper != null) {
					photoCropper.cropForGallery();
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
