/*
 * Static helpers that build and show modal dialogs on whichever activity ZooerApp reports as
 * current. The two-button and one-button builders follow the same path. They return early if there
 * is no live activity, create a Dialog with the alert theme and fill a custom button view from the
 * info object. They wire the click and cancel callbacks back into that object, size the window to
 * a fraction of the display width, show it and, unless blockCaller is set, hand it to a
 * BaseActivity through setDialog. The image picker instead takes its context from the container
 * passed in, which may be a Context or a Fragment.
 */
package com.galsatra.jianzhi.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.ImgSelectDialog;
import com.galsatra.jianzhi.component.OneButtonDialogView;
import com.galsatra.jianzhi.component.TwoButtonDialogView;
import com.rallenor.jianzhi.R;

import java.io.File;

public class DialogUtils {

    /**
     * Fraction of the default display width given to the two- and one-button dialogs; on a 1080 px
     * wide display the dialog becomes (int)(1080 * 0.75) = 810 px wide.
     */
    private final static float COMMON_DIALOG_WIDTH_PERCENT = 0.75f;

    /**
     * Accepts either a Context or a Fragment as container; for a Fragment the dialog opens on the
     * fragment's activity and also receives the fragment. Any other object, or a Fragment whose
     * getActivity() is null, makes the method return without showing anything.
     */
    public static void showImgSelectDialog(Object container, File actionImgFile) {
        Fragment fragment = null;
        Context context = null;
        if (container instanceof Context) {
            context = (Context) container;
        }
        if (container instanceof Fragment) {
            fragment = (Fragment) container;
            context = fragment.getActivity();
        }
        if (context == null)
            return;

        ImgSelectDialog imgSelectDialog = new ImgSelectDialog(context, actionImgFile);
        // fragment is still null here when a plain Context was passed.
        imgSelectDialog.setFragment(fragment);
        imgSelectDialog.show();
    }

    /**
     * Does nothing when there is no current activity or it is already finishing.
     */
    public static void show2BtnDialog(final ZooerConstants.TwoBtnDialogInfo dialogInfo) {
        Activity curAct = ZooerApp.getCurrentActivity();
        if (curAct == null || curAct.isFinishing())
            return;

        final Dialog dialog = new Dialog(curAct, R.style.theme_dialog_alert);
        // Back press does not cancel this dialog, so the cancel listener below fires only when
        // cancel() is called on the dialog directly.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialogInfo.onCancell();
            }
        });

        TwoButtonDialogView dialogView = new TwoButtonDialogView(curAct);

        dialogView.setHasTitle(dialogInfo.hasTitle);
        dialogView.setTitleAndMsg(dialogInfo.titleRes, dialogInfo.contentRes);
        // A supplied custom view takes the place of the plain message text, which is hidden; the
        // title is left as set above.
        if (null != dialogInfo.extraMsgView) {
            dialogView.setMsgVisible(View.GONE);
            dialogView.addExtraMsgView(dialogInfo.extraMsgView);
        }

        View.OnClickListener leftClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (dialogInfo != null) {
                    // Any Throwable from dismiss() or onLeftBtnClick() is caught and logged here,
                    // while the right button's listener lets exceptions propagate.
                    try {
                        // The dialog closes before the left callback runs, and the same order is
                        // used for the right button.
                        if (dialogInfo.isClickDismiss) {
                            dialog.dismiss();
                        }
                        dialogInfo.onLeftBtnClick();
                    } catch (Throwable e) {
                        Log.e("DialogUtils", "left button click failed", e);
                    }
                }
            }
        };

        View.OnClickListener rightClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (dialogInfo != null) {
                    if (dialogInfo.isClickDismiss) {
                        dialog.dismiss();
                    }
                    dialogInfo.onRightBtnClick();
                }
            }
        };
        dialogView.setButton(dialogInfo.lBtnTxtRes, dialogInfo.rBtnTxtRes,
                leftClickListener, rightClickListener);

        // Custom right-button styling is applied only when both the text color and the background
        // resource ids are nonzero; if either is 0 the view keeps its default style.
        if (dialogInfo.rBtnTextColorResId != 0 && dialogInfo.rBtnBackgroundResId != 0) {
            dialogView.setButtonStyle(false,
                    dialogInfo.rBtnTextColorResId, dialogInfo.rBtnBackgroundResId);
        }
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOwnerActivity(curAct);
        Window window = dialog.getWindow();
        // The layout is first set to full width, and the attributes below then replace that width
        // with the percentage of the display.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        // getDefaultDisplay().getWidth() is the display width in pixels, so the dialog scales with
        // the screen rather than with the activity's layout.
        lp.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * COMMON_DIALOG_WIDTH_PERCENT);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // The finishing state is checked again just before show(), right after the setup work.
        if (!curAct.isFinishing()) {
            dialog.show();
            // With blockCaller false, a BaseActivity receives the dialog through setDialog; with
            // blockCaller true, or with an activity of another type, the dialog is only shown.
            if (!dialogInfo.blockCaller && curAct instanceof BaseActivity) {
                BaseActivity baseAct = (BaseActivity) curAct;
                baseAct.setDialog(dialog);
            }
        }
    }

    /**
     * Returns the created dialog, or null when there is no usable current activity. The dialog is
     * still returned if it was built but not shown because the activity began finishing.
     */
    public static Dialog show1BtnDialog(final ZooerConstants.OneBtnDialogInfo dialogInfo) {
        Activity curAct = ZooerApp.getCurrentActivity();
        if (curAct == null || curAct.isFinishing())
            return null;

        final Dialog dialog = new Dialog(curAct, R.style.theme_dialog_alert);
        // Unlike the two-button dialog, this one can be cancelled by back press, which routes to
        // onCancell.
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialogInfo.onCancell();
            }
        });

        OneButtonDialogView dialogView = new OneButtonDialogView(curAct);
        dialogView.setTitleAndMsg(dialogInfo.hasTitle, dialogInfo.titleRes,
                dialogInfo.contentRes);

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (dialogInfo != null) {
                    // Here the callback runs before dismiss, the reverse of the two-button order.
                    dialogInfo.onBtnClick();
                    dialog.dismiss();
                }
            }
        };
        dialogView.setButton(dialogInfo.btnTxtRes, clickListener);

        if (dialogInfo.rBtnTextColorResId != 0 && dialogInfo.rBtnBackgroundResId != 0) {
            dialogView.setButtonStyle(dialogInfo.rBtnTextColorResId,
                    dialogInfo.rBtnBackgroundResId);
        }
        dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOwnerActivity(curAct);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * COMMON_DIALOG_WIDTH_PERCENT);
        // Height is not reassigned, so it stays WRAP_CONTENT from the setLayout call.
        window.setAttributes(lp);

        if (!curAct.isFinishing()) {
            dialog.show();
            if (!dialogInfo.blockCaller && curAct instanceof BaseActivity) {
                BaseActivity baseAct = (BaseActivity) curAct;
                baseAct.setDialog(dialog);
            }
        }
        return dialog;
    }
}
