/*
 * Shows a six-character authorization code, one character per TextView, taken from the access
 * token in the saved agent login result. On start it reads the cached JSON stored under the
 * "agent_login_result" preference key. The generate button asks the server for a refreshed token
 * through BaseEngineModel with request code 1. A successful response overwrites the cached JSON,
 * so the next launch shows the new code, and the same six boxes are filled again.
 */
package com.galsatra.jianzhi.activity.manage;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.BaseActivity;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.response.AuthPersonInfoResponse;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.SharepreferecesUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

//授权码
public class AuthCodeActivity extends BaseActivity implements OnResponseCall {

    private ImageView imgback;
    private TextView btngenerate, tvpwone, tvpwdtwo, tvpwdthree,
            tvpwdfour, tvpwdfive, tvpwdsix;

    /**
     * Built with this activity as its callback, so the refresh result arrives in onRequestSuccess
     * below.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);

    //用户登陆返回对象
    private AuthPersonInfoResponse authPersonInfoResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_authorization_code);
        initView();
        //首先查询本地缓存
        String data = SharepreferecesUtils.getSharedPreferences(this, "agent_login_result");
        // If the cache yields no object, the six boxes keep their layout text.
        authPersonInfoResponse = GsonUtils.getInstant().toObject(data, AuthPersonInfoResponse.class);
        //本地缓存信息不为空
        if (authPersonInfoResponse != null) {
            String sassKey = authPersonInfoResponse.getAccess_token();
            // Only the first six characters are shown, and the six substring calls need a token at
            // least that long. For a token "a1b2c3d4" the boxes show a, 1, b, 2, c and 3, and the
            // rest is dropped.
            if (!sassKey.equals("")) {
                tvpwone.setText(sassKey.substring(0, 1));
                tvpwdtwo.setText(sassKey.substring(1, 2));
                tvpwdthree.setText(sassKey.substring(2, 3));
                tvpwdfour.setText(sassKey.substring(3, 4));
                tvpwdfive.setText(sassKey.substring(4, 5));
                tvpwdsix.setText(sassKey.substring(5, 6));
            }
        }

    }

    private void initView() {
        btngenerate = (TextView) findViewById(R.id.btn_generate);
        tvpwdsix = (TextView) findViewById(R.id.tv_pwd_six);
        tvpwdfive = (TextView) findViewById(R.id.tv_pwd_five);
        tvpwdfour = (TextView) findViewById(R.id.tv_pwd_four);
        tvpwdthree = (TextView) findViewById(R.id.tv_pwd_three);
        tvpwdtwo = (TextView) findViewById(R.id.tv_pwd_two);
        tvpwone = (TextView) findViewById(R.id.tv_pw_one);
        imgback = (ImageView) findViewById(R.id.img_back);
        imgback.setOnClickListener(view -> finish());

        // Code 1 is the only request this screen sends, so onRequestSuccess does not check
        // requestCode.
        btngenerate.setOnClickListener(view -> baseEngineModel.v3AgentAgentRefreshToken(1));
    }

    @Override
    public void onRequestSuccess(String data, int requestCode) {
        // An empty response is ignored, so both the cache and the displayed code stay unchanged.
        if (!data.equals("")) {
            // The raw JSON is stored before parsing, so it replaces the cache even if parsing then
            // gives null.
            SharepreferecesUtils.setSharedPreferences(this, "agent_login_result", data);
            authPersonInfoResponse = GsonUtils.getInstant().toObject(data, AuthPersonInfoResponse.class);
            //返回信息不为空
            if (authPersonInfoResponse != null) {
                String sassKey = authPersonInfoResponse.getAccess_token();
                // Same split as in onCreate: one character per box, taken from the first six
                // characters of the token.
                if (!sassKey.equals("")) {
                    tvpwone.setText(sassKey.substring(0, 1));
                    tvpwdtwo.setText(sassKey.substring(1, 2));
                    tvpwdthree.setText(sassKey.substring(2, 3));
                    tvpwdfour.setText(sassKey.substring(3, 4));
                    tvpwdfive.setText(sassKey.substring(4, 5));
                    tvpwdsix.setText(sassKey.substring(5, 6));
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String errMsg, int requestCode) {
        ToastUtil.getInstance().showToast(errMsg);
    }
}
