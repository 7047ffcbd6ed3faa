/*
 * Searches schools by a typed term and returns the one the user taps. Pressing the keyboard's
 * search action sends the term through SearchSchoolEngine. Its reply arrives in sendSearchSchool,
 * which rebuilds the result list. Tapping a row finishes with RESULT_OK carrying school_name and
 * school_id, and the engine registration lasts from onCreate to onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.adapter.holder.BaseViewHolder;
import com.galsatra.jianzhi.callback.SearchSchoolCallback;
import com.galsatra.jianzhi.entity.SchoolInfo;
import com.galsatra.jianzhi.json.SearchSchoolResponseJson;
import com.galsatra.jianzhi.module.SearchSchoolEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

public class EdSearchShoolActivity extends BaseActivity implements SearchSchoolCallback {

    private LinearLayout llSchool;

    private EditText etInput;

    private TextView tvCancel;

    private SearchSchoolEngine searchSchoolEngine = new SearchSchoolEngine();//搜索学校

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_search_school);
        initView();
        registers();
        initEvent();
    }

    private void initView() {
        llSchool = (LinearLayout) findViewById(R.id.ll_school);
        etInput =  (EditText) findViewById(R.id.school_top_search);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

    }

    private void initEvent(){
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Handles and consumes only the IME search action; other editor actions return false so
        // their default handling continues. Blank or whitespace-only input shows a toast and sends
        // nothing.
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(TextUtil.isEmpty(etInput.getText().toString().trim())){
                        ToastUtil.getInstance().showToast("请先输入搜索条件");
                    }else {
                        String input = etInput.getText().toString().trim();

                        // The same trimmed term fills both school_name and city_name, with
                        // search_type fixed at 2.
                        searchSchoolEngine.search_type = 2;
                        searchSchoolEngine.school_name = input;
                        searchSchoolEngine.city_name = input;
                        searchSchoolEngine.sendSearchSchool();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void registers(){
        searchSchoolEngine.register(this);
    }

    /**
     * On code 1, a null reply or an empty school list returns early and leaves any earlier results
     * on screen; other codes show the server message.
     */
    @Override
    public void sendSearchSchool(int code, String message, SearchSchoolResponseJson data) {
        if(code == 1){

            if(data == null){
                return;
            }
            if(data.schoolList != null && data.schoolList.size() >0){
                showSchoolList(data.schoolList);
            }
        }else {
            ToastUtil.getInstance().showToast(message);
        }
    }

    /**
     * Clears earlier rows, then inflates one row per school; a school with an empty name keeps the
     * layout's default text.
     */
    private void showSchoolList(List<SchoolInfo> schoolInfos){
        llSchool.removeAllViews();

        for(final SchoolInfo info : schoolInfos){
            View view = LayoutInflater.from(this).inflate(R.layout.item_school,null);
            BaseViewHolder holder = new BaseViewHolder(this,view);
            if(!TextUtil.isEmpty(info.name)){
                holder.setText(R.id.item_school_name,info.name);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result extras use the keys school_name and school_id for the calling
                    // screen to read.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("school_name", info.name);
                    resultIntent.putExtra("school_id" , info.id);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            });
            llSchool.addView(view);

        }

    }

    /**
     * Unregisters before super.onDestroy so the registration from onCreate ends before the base
     * teardown.
     */
    @Override
    protected void onDestroy() {
        unregister();

        super.onDestroy();
    }
    private void unregister(){
        if (searchSchoolEngine != null) {
            searchSchoolEngine.unregister(this);
        }
    }

}
