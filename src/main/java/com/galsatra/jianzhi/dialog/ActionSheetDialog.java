/*
 * Shows a full-width sheet built from layout_img_select. The constructor sets the window's size,
 * position and animation and wires three buttons: btn_1 means camera, btn_2 means gallery, and
 * cancel has no callback. With no listener set, the two choices just close the sheet.
 */
package com.galsatra.jianzhi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rallenor.jianzhi.R;

/**
 * 底部选择框: camera, gallery or cancel (the same sheet as component.ImgSelectDialog). A choice
 * closes the sheet and then calls the listener.
 */
public class ActionSheetDialog extends Dialog {

    private ActionListener actionListener;

    public interface ActionListener {
        /** 从相册选择 */
        void gallery();

        /** 拍照 */
        void camera();
    }

    public ActionSheetDialog(Context context) {
        super(context, R.style.theme_dialog_alert);
        setContentView(R.layout.layout_img_select);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        if (context instanceof Activity) {
            // Offsets the window downward by the screen height so the sheet rests at the bottom
            // edge; a non-Activity context leaves y at its default.
            lp.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        }
        // Full width, and only as tall as its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so the listener runs with the sheet already closing.
                dismiss();
                if (actionListener != null) {
                    actionListener.camera();
                }
            }
        });
        findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.gallery();
                }
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
