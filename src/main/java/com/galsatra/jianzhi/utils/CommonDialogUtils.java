/*
 * Fills preset Chinese title, body and button text into a dialog info object supplied by the
 * caller, then passes it to DialogUtils to show a two-button or one-button dialog. Each method
 * sets only the fields it names. Callbacks and any button text left unset keep whatever the caller
 * put in. The object is changed in place, so reusing one instance across calls carries over
 * earlier settings such as hasTitle being false.
 */
package com.galsatra.jianzhi.utils;

import com.galsatra.jianzhi.common.ZooerConstants;

public class CommonDialogUtils {

	/**
	 * 清空消息对话框
	 *
	 * @param info
	 */
	public static void cleaMessageDialog(ZooerConstants.TwoBtnDialogInfo info) {
		info.titleRes = "提示";
		info.contentRes = "您是否确定要清空当前列表";
		DialogUtils.show2BtnDialog(info);
	}

	/**
	 * 删除当前消息
	 *
	 * @param info
	 */
	public static void delMessageDialog(ZooerConstants.TwoBtnDialogInfo info) {
		info.titleRes = "提示";
		info.contentRes = "您是否要删除当前消息";
		DialogUtils.show2BtnDialog(info);
	}

	public static void exitAppDialog(ZooerConstants.TwoBtnDialogInfo info) {
		info.titleRes = "温馨提示";
		info.contentRes = "您是否确定要退出程序";
		DialogUtils.show2BtnDialog(info);
	}

	public static void cancelOrderDialog(ZooerConstants.TwoBtnDialogInfo info,
			String num) {
		info.titleRes = "温馨提示";
		// num is inserted as given into the %s, so "5" reads as "￥5惩罚"; a newline splits the
		// penalty notice from the question.
		info.contentRes = String.format("取消订单包将退回配送费并将受到 ￥%s惩罚，\n您确认取消订单包？",
				num);
		DialogUtils.show2BtnDialog(info);
	}

	public static void verifyDialogAppDialog(ZooerConstants.TwoBtnDialogInfo info) {
		info.titleRes = "温馨提示";
		info.contentRes = "外卖跑腿需先实名认证~";
		// With hasTitle false the dialog shows no title, even though titleRes has just been
		// filled.
		info.hasTitle = false;
		DialogUtils.show2BtnDialog(info);
	}

	public static void clickVerifyDialog(ZooerConstants.TwoBtnDialogInfo info) {
		// titleRes is not touched here, so it keeps the caller's value; that value is hidden
		// anyway because hasTitle is false.
		info.contentRes = "响应需先实名认证!";
		info.hasTitle = false;
		DialogUtils.show2BtnDialog(info);
	}

	public static final void beSureClick(ZooerConstants.TwoBtnDialogInfo info) {
		info.contentRes = "确认响应该订单么?~";
		info.hasTitle = false;
		DialogUtils.show2BtnDialog(info);
	}

	public static final void cancleOrderDialog(ZooerConstants.TwoBtnDialogInfo info) {
		info.contentRes = "确定取消该订单么?";
		info.hasTitle = false;
		DialogUtils.show2BtnDialog(info);
	}

	public static void showNetWorkDialog(ZooerConstants.TwoBtnDialogInfo info) {
		// Which action the "设置" and "取消" buttons trigger depends on the handlers the caller placed
		// in info.
		info.lBtnTxtRes = "设置";
		info.rBtnTxtRes = "取消";
		info.titleRes = "温馨提示";
		info.contentRes = "网络异常,请检查网络配置";
		DialogUtils.show2BtnDialog(info);
	}

	public static void showApplySuccessDialog(ZooerConstants.OneBtnDialogInfo info) {
		info.contentRes = "企业已收到您的申请,请耐心等待~\n您可以通过我的报名查看进展";
		info.titleRes = "报名成功";
		info.btnTxtRes = "我知道了!";
		DialogUtils.show1BtnDialog(info);
	}

	public static void showWithdrawSuccessDialog(ZooerConstants.OneBtnDialogInfo info) {
		info.contentRes = "提现申请成功,预计1-5个工作日到账~";
		// The title text is still set, but hasTitle false hides it.
		info.hasTitle = false;
		info.titleRes = "温馨提示";
		info.btnTxtRes = "我知道了!";
		DialogUtils.show1BtnDialog(info);
	}

	public static void showSetFloorDialog(ZooerConstants.OneBtnDialogInfo info) {
		info.contentRes = "开启抢单后只有设置抢单区域,才能收到推送的订单喔~";
		info.titleRes = "温馨提示";
		info.btnTxtRes = "我知道了!";
		info.hasTitle = false;
		DialogUtils.show1BtnDialog(info);
	}

	public static void entryDialogAppDialog(ZooerConstants.TwoBtnDialogInfo info, int count) {
		info.lBtnTxtRes = "继续录入";
		info.rBtnTxtRes = "返回首页";
		info.titleRes = "订单录入成功";
		// count is joined straight into the text, so 3 gives "已成功录入3单订单,…".
		info.contentRes = "已成功录入" + count+ "单订单,订单详情查看[订单-外卖订单-今日订单]";
		DialogUtils.show2BtnDialog(info);
	}
}
