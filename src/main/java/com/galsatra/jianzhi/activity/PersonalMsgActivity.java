/*
 * Shows the signed-in user's profile and lets each field be edited. onCreate reads the "portrait"
 * extra, builds the top bar and views, registers this activity with both engines, and then wires
 * the row click listeners. Every onResume asks MineInfoEngine for fresh data, which comes back
 * through getMineInfo; setData caches it in info and fills the views. Row taps open an edit
 * screen, and a head tap opens the action sheet from BasePhotoActivity. An upload result arriving
 * in onUploadInfo is passed to ModifyPersonalMsgEngine, whose reply lands in sendModifyMsg. Both
 * callbacks are unregistered in onDestroy.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.MineCallback;
import com.galsatra.jianzhi.callback.ModifyPersonalMsgCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.MineInfo;
import com.galsatra.jianzhi.json.MineResponseJson;
import com.galsatra.jianzhi.module.MineInfoEngine;
import com.galsatra.jianzhi.module.ModifyPersonalMsgEngine;
import com.galsatra.jianzhi.qiniu.OnQiNiuUploadListener;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.io.File;

public class PersonalMsgActivity extends BasePhotoActivity implements View.OnClickListener,
        ModifyPersonalMsgCallback,MineCallback,OnQiNiuUploadListener{

    /**
     * Of these request codes, only USER_INFO_REQUEST_CODE is passed to startActivityForResult in
     * this class.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1001;
    private static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 1002;
    private static final int USER_INFO_REQUEST_CODE = 1003;


    /**
     * Carries the new portrait in its public portrait field, which onUploadInfo sets just before
     * sending the modify request.
     */
    private ModifyPersonalMsgEngine modifyPersonalMsgEngin = new ModifyPersonalMsgEngine();
    private RelativeLayout reNickName, reSex, reFloorNumber,reRoomNumber,reStudentNumber,headLayout;
    private TopBarView topBarView;
    private String portrait;
    private MineInfoEngine mineInfoEngine = new MineInfoEngine();
    private SimpleDraweeView imgHead;
    protected TextView tvNickname, tvSex, tvClsCode, tvClsLou,tvStudent;
    private File photoFile;
    /**
     * Latest profile from setData. It stays null until the first successful fetch, and while it is
     * null the edit intents are sent without intentValue.
     */
    private MineInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_msg);
        // getStringExtra gives null when the caller did not supply this extra.
        portrait = getIntent().getStringExtra("portrait");
        initTopBar();
        initView();
        // Registration comes before onResume issues its first request, so the reply to
        // sendGetMineInfo always finds a listener.
        registers();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after an edit screen closes. The shown
        // values are therefore re-fetched rather than taken from a result intent.
        mineInfoEngine.sendGetMineInfo();
    }

    private void initEvent() {
        headLayout.setOnClickListener(this);
        reNickName.setOnClickListener(this);
        reSex.setOnClickListener(this);
        reFloorNumber.setOnClickListener(this);
        reRoomNumber.setOnClickListener(this);
        reStudentNumber.setOnClickListener(this);
    }

    private void initView() {
        reNickName = (RelativeLayout) findViewById(R.id.personal_msg_re_nickname);
        reSex = (RelativeLayout) findViewById(R.id.personal_msg_re_sex);
        reFloorNumber = (RelativeLayout) findViewById(R.id.personal_msg_re_floor_number);
        reRoomNumber = (RelativeLayout) findViewById(R.id.personal_msg_re_room_number);
        reStudentNumber = (RelativeLayout) findViewById(R.id.personal_msg_re_student_number);
        headLayout = (RelativeLayout) findViewById(R.id.mine_re_msg_headlayout);
        imgHead = (SimpleDraweeView) findViewById(R.id.mine_msg_head);

        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvClsLou = (TextView) findViewById(R.id.tv_cls_lou);
        tvClsCode = (TextView) findViewById(R.id.tv_cls_code);
        tvStudent = (TextView) findViewById(R.id.tv_student);

    }


    private void registers() {
        mineInfoEngine.register(this);
        modifyPersonalMsgEngin.register(this);
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.personal_msg_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("个人资料");
    }

    @Override
    public void onClick(View v) {
        // Four rows reuse ModifyNickNameActivity and tell it which field to edit through
        // intentKey. The sex row opens SelectSexActivity and passes no current value.
        switch (v.getId()) {
            case R.id.mine_re_msg_headlayout:
                showActionSheetDialog(this);
                break;
            case R.id.personal_msg_re_nickname:
                Intent intentNickname = new Intent(this,ModifyNickNameActivity.class);
                intentNickname.putExtra("intentKey","nickname");
                // Before the first fetch, info is null, so the edit screen opens without a
                // prefilled value.
                if (info != null) {
                    intentNickname.putExtra("intentValue",info.nickname);
                }
                startActivityForResult(intentNickname,USER_INFO_REQUEST_CODE);
                break;
            case R.id.personal_msg_re_sex:
                Intent intent = new Intent(this, SelectSexActivity.class);
                startActivityForResult(intent,USER_INFO_REQUEST_CODE);
                break;
            case R.id.personal_msg_re_floor_number:
                Intent intentFloor = new Intent(this,ModifyNickNameActivity.class);
                intentFloor.putExtra("intentKey","floor_number");
                if (info != null) {
                    intentFloor.putExtra("intentValue",info.floor_number);
                }
                startActivityForResult(intentFloor,USER_INFO_REQUEST_CODE);
                break;
            case R.id.personal_msg_re_room_number:
                Intent intentRoom = new Intent(this,ModifyNickNameActivity.class);
                intentRoom.putExtra("intentKey","room_number");
                if (info != null) {
                    intentRoom.putExtra("intentValue",info.room_number);
                }
                startActivityForResult(intentRoom,USER_INFO_REQUEST_CODE);
                break;
            case R.id.personal_msg_re_student_number:
                Intent intentStudent = new Intent(this,ModifyNickNameActivity.class);
                intentStudent.putExtra("intentKey","student_number");
                if (info != null) {
                    intentStudent.putExtra("intentValue",info.student_number);
                }
                startActivityForResult(intentStudent,USER_INFO_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the engines stop calling back into an activity
        // that is being torn down.
        unregister();
        super.onDestroy();
    }

    private void unregister() {
        mineInfoEngine.unregister(this);
        if(modifyPersonalMsgEngin!=null){
            modifyPersonalMsgEngin.unregister(this);
        }
    }


    @Override
    public void sendModifyMsg(int code, String msg) {
        // Code 1 shows the success toast and posts empty message 1019 to the app-wide event
        // dispatcher. Any other code shows the msg that came with the reply.
        if (code == 1) {
            ToastUtil.getInstance().showToast("头像设置成功");
            ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1019);
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void getMineInfo(int code, String msg, MineResponseJson mineResponseJson) {
        // A success reply with no body or no mineInfo returns silently, and the views keep their
        // previous values.
        if (code == 1) {
            if (mineResponseJson == null)
                return;
            if (mineResponseJson.mineInfo == null)
                return;
            setData(mineResponseJson.mineInfo);
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    private void setData(MineInfo mineInfo) {
        if (mineInfo == null)
            return;
        info = mineInfo;
        // Each field is written only when it is non-empty. For example, an empty nickname leaves
        // tvNickname showing whatever it showed before.
        if (!TextUtil.isEmpty(mineInfo.portrait)) {
            imgHead.setImageURI(Uri.parse(mineInfo.portrait));
        }
        if (!TextUtil.isEmpty(mineInfo.nickname)) {
            tvNickname.setText(mineInfo.nickname);
        }
        if (!TextUtil.isEmpty(mineInfo.sex)) {
            tvSex.setText(mineInfo.sex);
        }
        if (!TextUtil.isEmpty(mineInfo.floor_number)) {
            tvClsLou.setText(mineInfo.floor_number);
        }
        if (!TextUtil.isEmpty(mineInfo.room_number)) {
            tvClsCode.setText(mineInfo.room_number);
        }
        if(!TextUtil.isEmpty(mineInfo.student_number)){
            tvStudent.setText(mineInfo.student_number);
        }
    }

    @Override
    public void onUploadInfo(String portrait, boolean status, String url, String imgKey) {
        // A failed upload shows a toast and sends no modify request.
        if (!status) {
            ToastUtil.getInstance().showToast("上传失败");
            return;
        }
        // The portrait must be set on the engine before sendModifyPersonalMsg is called. The head
        // image switches to url at once, without waiting for the sendModifyMsg reply.
        modifyPersonalMsgEngin.portrait = portrait;
        modifyPersonalMsgEngin.sendModifyPersonalMsg();
        imgHead.setImageURI(Uri.parse(url));
    }

    @Override
    public void onUploadProgress(String var, int percent) {
    }

}
