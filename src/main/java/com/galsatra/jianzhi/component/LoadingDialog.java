/*
 * Wraps a LoadView and a message text in a themed dialog that the back key can cancel but an
 * outside tap cannot. show(String) sets the message and restarts the animation before displaying
 * the dialog, and closeDialog stops the animation.
 */
package com.galsatra.jianzhi.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rallenor.jianzhi.R;

public class LoadingDialog extends Dialog {
	private Context mContext;
	private TextView load_text;
	private LoadView loadView;
	public LoadingDialog(Context context) {
		super(context, R.style.theme_dialog_alert);
		super.setContentView(R.layout.loading_dialog_layout);
		mContext=context;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(false);
		load_text=(TextView)findViewById(R.id.id_tv_loadingmsg);
		loadView=(LoadView)findViewById(R.id.load_view);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void setTexVisibility(){
		if(load_text != null){
			load_text.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	/**
	 * Any showing instance is dismissed first. The dialog is shown again only when the message is
	 * non-null and the context is an Activity that is not finishing, so a null message leaves it
	 * hidden.
	 */
	public void show(String paramString) {
        if (isShowing()) {
            dismiss();
        }
		if(load_text != null){
			load_text.setText(paramString);
		}
        if (paramString != null && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
        	if(!loadView.isStart()){
        		loadView.startAnima();
        	}
            show();
        }

    }
	public void setLoading(String s){
		if(load_text != null){
			load_text.setText(s);
		}
		
	}
	
	/**
	 * Only stops the animation, and only while it is running; dismissing the dialog is left to the
	 * caller.
	 */
	public void closeDialog(){
		if(loadView != null && loadView.isStart()){
			loadView.stopAnima();
		}
	}

}
