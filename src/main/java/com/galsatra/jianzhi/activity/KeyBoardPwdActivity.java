/*
 * Collects a six-digit payment password from an on-screen keypad and returns it to the caller as
 * the "password" extra with RESULT_OK. sb holds the digits typed so far and pwds holds the six
 * display boxes. sb.length() is both the digit count and the index of the next box, so setPassword
 * and delPassword keep box j and character j in step. btn_ok is enabled after the sixth digit and
 * disabled again after a deletion.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.rallenor.jianzhi.R;

public class KeyBoardPwdActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Entered digits. onClick keeps the length between 0 and 6.
	 */
	StringBuffer sb=new StringBuffer();
	private ImageButton btn_del,imgClose;
	private EditText pwd1,pwd2,pwd3,pwd4,pwd5,pwd6;
	private Button num_0,num_1,num_2,num_3,num_4,num_5,num_6,num_7,num_8,num_9,btn_ok;
	private EditText pwds[];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.pay_password_layout);
		// Stretches the window to match its parent in both width and height.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initView();
	}


	private void initView() {
		btn_del = (ImageButton) super.findViewById(R.id.btn_del);
		imgClose = (ImageButton) super.findViewById(R.id.img_close);
		
		pwd1 = (EditText) super.findViewById(R.id.pwd1);
		pwd2 = (EditText) super.findViewById(R.id.pwd2);
		pwd3 = (EditText) super.findViewById(R.id.pwd3);
		pwd4 = (EditText) super.findViewById(R.id.pwd4);
		pwd5 = (EditText) super.findViewById(R.id.pwd5);
		pwd6 = (EditText) super.findViewById(R.id.pwd6);
		
		
		num_0 = (Button) super.findViewById(R.id.num_0);
		num_1 = (Button) super.findViewById(R.id.num_1);
		num_2 = (Button) super.findViewById(R.id.num_2);
		num_3 = (Button) super.findViewById(R.id.num_3);
		num_4 = (Button) super.findViewById(R.id.num_4);
		num_5 = (Button) super.findViewById(R.id.num_5);
		num_6 = (Button) super.findViewById(R.id.num_6);
		num_7 = (Button) super.findViewById(R.id.num_7);
		num_8 = (Button) super.findViewById(R.id.num_8);
		num_9 = (Button) super.findViewById(R.id.num_9);
		btn_ok = (Button) super.findViewById(R.id.btn_ok);
		
		btn_del.setOnClickListener(this);
		imgClose.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		
		num_0.setOnClickListener(this);
		num_1.setOnClickListener(this);
		num_2.setOnClickListener(this);
		num_3.setOnClickListener(this);
		num_4.setOnClickListener(this);
		num_5.setOnClickListener(this);
		num_6.setOnClickListener(this);
		num_7.setOnClickListener(this);
		num_8.setOnClickListener(this);
		num_9.setOnClickListener(this);
		findViewById(R.id.btn_find_pay_pwd).setOnClickListener(this);
		// The order matters: index i is the box for the (i+1)th digit typed.
		pwds=new EditText[]{pwd1,pwd2,pwd3,pwd4,pwd5,pwd6};
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.num_1:
			case R.id.num_2:
			case R.id.num_3:
			case R.id.num_4:
			case R.id.num_5:
			case R.id.num_6:
			case R.id.num_7:
			case R.id.num_8:
			case R.id.num_9:
			case R.id.num_0:
				// Extra digits are ignored once six are in, so setPassword never indexes past
				// pwds[5].
				if(sb.length()>=6)
					return;
				// The button's label is used as the digit, so each keypad label must be exactly
				// the digit it enters.
				setPassword(((Button)v).getText().toString());
				break;
			case R.id.btn_del:
				// Ignoring delete on an empty buffer keeps delPassword from indexing pwds[-1].
				if(sb.length()<=0)
					return;
				delPassword();
				break;
			case R.id.btn_ok:
				// The result is set only when exactly six digits have been entered.
				if(sb.length()==6){
					Intent intent=new Intent();
					intent.putExtra("password", sb.toString());
					setResult(RESULT_OK, intent);
					finish();
				}
			case R.id.img_close:
				finish();
				break;

			case R.id.btn_find_pay_pwd:
				startActivity(FindPayPwdActivity.class);
				break;
		}
	}

	/**
	 * For example, after "4" and "7" the length is 2, so the next digit goes into pwds[2] and is
	 * appended as the third character. Reaching six enables btn_ok.
	 */
	private void setPassword(String text){   
		int j=sb.length();
		pwds[j].setText(text);
		sb.append(text);
		if(sb.length()==6)
			btn_ok.setEnabled(true);
	}   

	/**
	 * For example, with "123" entered, pwds[2] is cleared and sb becomes "12".
	 */
	private void delPassword(){   
		int j=sb.length();   
		pwds[j-1].setText("");   
		sb.deleteCharAt(j-1); 
		if(btn_ok.isEnabled())
			btn_ok.setEnabled(false);
	}   
	
}
