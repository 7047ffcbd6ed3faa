/*
 * Shared constants and dialog descriptions: string keys for login and registration values, an enum
 * of login identity kinds, and abstract holder classes for dialogs. Each dialog class pairs public
 * display fields with abstract callbacks, so a caller fills the fields in an anonymous subclass
 * that also supplies the click handlers.
 */
package com.galsatra.jianzhi.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * Fields declared in an interface are implicitly public static final, and nested classes are
 * implicitly static, so all of these are used without any instance.
 */
public interface ZooerConstants {

	public static final int ADDRESS_LIST_FROM_ACTIVITY = 65435;
	public static final String LEFTTEXTVIEW = "left_text_view";

	// 登陆时key
	public static final String LOGIN_ACCOUNT_KEY = "login_account_key";
	public static final String LOGIN_PASSWORD_KEY = "login_password_key";
	public static final String LOGIN_APP_TYPE = "login_app_type";
	public static final String LOGIN_PLATFORM_ID = "login_platform_id";

	// 注册时存储的key
	public static final String REGISTER_OR_BIND_KEY = "register_or_bind_key";
	public static final String REGISTER_MOBILE_KEY = "register_mobile_key";
	public static final String REGISTER_CODE_KEY = "register_code_key";
	public static final String REGISTER_PASSWORD_KEY = "register_password_key";
	public static final String REGISTER_CNNAME_KEY = "register_cnname_key";
	public static final String REGISTER_USERNAME_KEY = "register_username_key";
	public static final String REGISTER_AUTHID_KEY = "register_authid_key";
	public static final String REGISTER_PLATFORMID_KEY = "register_platformid_key";
	public static final String REGISTER_CODETYPEID_KEY = "register_codetype_key";
	public static final String REGISTER_TERMINALTYPEID_KEY = "register_terminalid_key";
	public static final String REGISTER_AGREEMENTID_KEY = "register_agreement_key";

	/**
	 * ordinal() follows declaration order, so inserting or reordering constants changes the
	 * ordinal of every later one.
	 */
	public enum IdentityType {
		NONE, // 非第三方登陆
		MOBILEQ, // 手机QQ
		WX, // 微信
		WXCODE,
	}

	public abstract class DialogInfo {

		public String titleRes; // 标题

		public String contentRes;// 内容

		public boolean blockCaller;

	}

	public abstract class OneBtnDialogInfo extends DialogInfo {

		public String btnTxtRes; // 按钮的文本

		public boolean hasTitle = true; // 默认有标题栏，如果没有需要显式置为 false

		/**
		 * Left unset, these int fields stay 0.
		 */
		public int rBtnTextColorResId;

		public int rBtnBackgroundResId;

		public abstract void onBtnClick();

		public abstract void onCancell();

	}

	public abstract class TwoBtnDialogInfo extends DialogInfo {

		public String lBtnTxtRes; // 左侧按钮的文本

		public String rBtnTxtRes; // 右侧按钮的文本

		public boolean hasTitle = true; // 默认有标题栏，如果没有需要显式置为 false

		/**
		 * Defaults to true; set false explicitly to change it.
		 */
		public boolean isClickDismiss = true;

		public View extraMsgView = null;// 额外要显示的view

		public abstract void onLeftBtnClick();

		public abstract void onRightBtnClick();

		public abstract void onCancell();

		public int rBtnTextColorResId;

		public int rBtnBackgroundResId;

	}

	public abstract class ListDialogInfo extends DialogInfo {

		public CharSequence[] items;

		/**
		 * Defaults to 0 when not assigned.
		 */
		public int pos;

		public boolean hasTitle = true; // 默认有标题栏，如果没有需要显式置为 false

		/**
		 * Same parameters as DialogInterface.OnClickListener.onClick, so an implementation can be
		 * handed straight to a list dialog's item listener.
		 */
		public abstract void onClick(DialogInterface dialog, int which);
	}
}
