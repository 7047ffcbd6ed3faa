/*
 * Collects a real-name verification: name, ID number, a school picked on another screen, and up to
 * three photos uploaded one at a time. Tapping a photo slot records which slot was chosen and
 * opens the photo action sheet from BasePhotoActivity. When the upload reports back through
 * onUploadInfo, the recorded slot decides which preview and path field receive the result.
 * Submitting needs both text fields, the school and the first two photos; it joins the photo paths
 * with commas, sends them through VerifyEngine, and that engine's callback closes the screen on
 * success.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.callback.VerifyCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.FileInfo;
import com.galsatra.jianzhi.module.VerifyEngine;
import com.galsatra.jianzhi.qiniu.OnQiNiuUploadListener;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.io.File;

/**
 * 认证中心
 */

public class VerifyActivity extends BasePhotoActivity implements View.OnClickListener,VerifyCallback,OnQiNiuUploadListener{
    private TopBarView topBarView;
    private EditText etName;
    private EditText etIdCard;
    private TextView tvSchool;
    private RelativeLayout reSchool;
    private SimpleDraweeView imgOne;
    private SimpleDraweeView imgTwo;
    private SimpleDraweeView imgThree;
    private Button btnCommit;
    private String school_id;
    private VerifyEngine verifyEngine = new VerifyEngine();
    /**
     * The slot tapped last, shared between onClick and onUploadInfo; an upload result always goes
     * to the slot tapped most recently.
     */
    private int onclickCaramId;
    /**
     * The paths of the first two slots are required for submission, while the third slot's path is
     * optional.
     */
    private String photo1;
    private String photo2;
    private String photo;
    private static final int SELECT_SCHOOL_REQUEST_CODE = 1003;
    private File photoFile;
    private String school_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        registers();
        initTopBar();
        initView();
        initEvent();
    }

    private void registers() {
        verifyEngine.register(this);
    }

    private void initEvent() {
        imgOne.setOnClickListener(this);
        imgTwo.setOnClickListener(this);
        imgThree.setOnClickListener(this);
        reSchool.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    private void initView() {
        btnCommit = findViewById(R.id.btn_verify);
        etName = findViewById(R.id.verify_name);
        etIdCard = findViewById(R.id.verify_idcard);
        tvSchool = findViewById(R.id.verify_tv_school);
        reSchool = findViewById(R.id.verify_re_school);
        imgOne = findViewById(R.id.verify_img_one);
        imgTwo = findViewById(R.id.verify_img_two);
        imgThree = findViewById(R.id.verify_img_three);
    }

    private void initTopBar() {
        topBarView = findViewById(R.id.verify_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("实名认证");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_re_school:
                startActivityForResult(new Intent(this, EdSearchShoolActivity.class),  SELECT_SCHOOL_REQUEST_CODE);
                break;
            case R.id.verify_img_one:
            case R.id.verify_img_two:
            case R.id.verify_img_three:
                onclickCaramId = v.getId();
                // Saving the slot id before opening the sheet is what lets onUploadInfo route the
                // result.
                showMoreLitActSheetDialog(VerifyActivity.this,1);
                break;
            case R.id.btn_verify:
                String name = etName.getText().toString().trim();
                String idCard = etIdCard.getText().toString().trim();
                if (TextUtil.isEmpty(name)||TextUtil.isEmpty(idCard)||TextUtil.isEmpty(school_name) ||
                        TextUtil.isEmpty(photo1)||TextUtil.isEmpty(photo2)){
                    ToastUtil.getInstance().showToast("请输入完整信息");
                    return;
                }else {
                    // This loading indicator is dismissed in sendVerify, whatever the outcome.
                    showLoading("正在上传");
                    // Photo paths are joined with commas: with paths "a" and "b" and no third
                    // photo the engine receives "a,b", and with a third path "c" it receives
                    // "a,b,c".
                    if (TextUtil.isEmpty(photo)) {
                        verifyEngine.sendVerify(name,idCard,school_name,school_id,photo1+","+photo2);
                    }else {
                        verifyEngine.sendVerify(name,idCard,school_name,school_id,photo1+","+photo2+","+photo);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled school pick returns early and keeps the previously chosen school.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_SCHOOL_REQUEST_CODE && data != null) {
            try {
                school_name = data.getStringExtra("school_name");
                // school_name is already overwritten even when empty, but the label and school_id
                // change only for a non-empty name.
                if (!TextUtil.isEmpty(school_name)) {
                    tvSchool.setText(school_name);
                    school_id = data.getStringExtra("school_id");
                }
            } catch (Exception e) {
                dismissLoading();
            }
        }
    }

    @Override
    protected void onDestroy() {
        unregisters();
        super.onDestroy();
    }

    private void unregisters() {
        if (verifyEngine !=null){
            verifyEngine.unregister(this);
        }
    }

    @Override
    public void sendVerify(int code, String msg) {
        // Dismissed before branching so the loading indicator closes on success and on failure
        // alike.
        dismissLoading();
        if (code ==1){
            ToastUtil.getInstance().showToast("提交成功");
            finish();
        }else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void onUploadInfo(String companyId, boolean successFlag, String resultMsg, String uploadId) {
        // A failed upload leaves the slot's preview and stored path unchanged.
        if (!successFlag) {
            ToastUtil.getInstance().showToast("上传失败");
            return;
        }
        // The preview uses the url field of the new FileInfo, while the submitted value is its
        // path field.
        FileInfo info = new FileInfo(companyId,resultMsg);
        if (onclickCaramId==R.id.verify_img_one){
            imgOne.setImageURI(Uri.parse(info.url));
            photo1 = info.path;
            ZLog.d("photo","上传图片 正面"+photo1);
        }else if (onclickCaramId ==R.id.verify_img_two){
            imgTwo.setImageURI(Uri.parse(info.url));
            photo2 = info.path;
            ZLog.d("photo","上传图片 背面"+photo2);
        }else {
            imgThree.setImageURI(Uri.parse(info.url));
            photo = info.path;
            ZLog.d("photo","学生证"+photo);
        }
    }

    @Override
    public void onUploadProgress(String key, int percent) {

    }
}
