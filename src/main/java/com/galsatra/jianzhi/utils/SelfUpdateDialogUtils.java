package com.galsatra.jianzhi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.entity.SelfUpdateInfo;

/**
 * 版本升级对话框
 * update_type 2 (强制升级) shows one button and closes the calling screen whichever way the
 * dialog ends; any other type offers "以后再说" and "立即升级". Upgrading opens down_url in the
 * system browser, which downloads the package.
 */
public class SelfUpdateDialogUtils {

    private static final int FORCE_UPDATE = 2;

    public static void commonUpdate(final Activity activity, final SelfUpdateInfo info) {
        if (activity == null || info == null || activity.isFinishing()) {
            return;
        }
        String title = TextUtil.isEmpty(info.title) ? "版本升级" : info.title;
        String content = "最新版本: " + (TextUtil.isEmpty(info.version_name) ? String.valueOf(info.version_code) : info.version_name);
        if (!TextUtil.isEmpty(info.desc)) {
            content = content + "\n" + info.desc;
        }
        if (info.update_type == FORCE_UPDATE) {
            ZooerConstants.OneBtnDialogInfo dialogInfo = new ZooerConstants.OneBtnDialogInfo() {
                @Override
                public void onBtnClick() {
                    openDownload(activity, info.down_url);
                    activity.finish();
                }

                @Override
                public void onCancell() {
                    activity.finish();
                }
            };
            dialogInfo.titleRes = title;
            dialogInfo.contentRes = content;
            dialogInfo.btnTxtRes = "立即升级";
            DialogUtils.show1BtnDialog(dialogInfo);
        } else {
            ZooerConstants.TwoBtnDialogInfo dialogInfo = new ZooerConstants.TwoBtnDialogInfo() {
                @Override
                public void onLeftBtnClick() {
                }

                @Override
                public void onRightBtnClick() {
                    openDownload(activity, info.down_url);
                }

                @Override
                public void onCancell() {
                }
            };
            dialogInfo.titleRes = title;
            dialogInfo.contentRes = content;
            dialogInfo.lBtnTxtRes = "以后再说";
            dialogInfo.rBtnTxtRes = "立即升级";
            DialogUtils.show2BtnDialog(dialogInfo);
        }
    }

    private static void openDownload(Activity activity, String url) {
        if (TextUtil.isEmpty(url)) {
            ToastUtil.getInstance().showToast("下载地址无效");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtil.getInstance().showToast("未找到可用的浏览器");
        }
    }
}
