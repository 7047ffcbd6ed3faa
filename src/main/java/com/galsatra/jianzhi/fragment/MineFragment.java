/*
 * Builds the personal-center page. It inflates a layout into a bare root, caches its views, and
 * shows the name, school, balance, points, avatar and check-in state from a profile request.
 * startCreateView builds the view once both onCreate and the first onPageResume have run,
 * whichever comes second, using isInited and isAlreadyOncreate. Replies come back through
 * callbacks: getMineInfo feeds setData, which caches the fields that onClick later passes to other
 * screens, and sendGetShareInfo caches the data toShare needs. Without a login token the page
 * shows placeholder text and routed clicks open login; events 1001, 1019 and 1020 refresh or reset
 * the page.
 */
package com.galsatra.jianzhi.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.AttentionListActivity;
import com.galsatra.jianzhi.activity.IntegralListActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MyApplyListActivity;
import com.galsatra.jianzhi.activity.MyPublishActivity;
import com.galsatra.jianzhi.activity.PersonalMsgActivity;
import com.galsatra.jianzhi.activity.SettingActivity;
import com.galsatra.jianzhi.activity.VerifyActivity;
import com.galsatra.jianzhi.activity.VerifyResultActivity;
import com.galsatra.jianzhi.activity.WalletActivity;
import com.galsatra.jianzhi.activity.ZooerBrowserActivity;
import com.galsatra.jianzhi.activity.manage.ManageLoginActivity;
import com.galsatra.jianzhi.activity.other.SchedulingOrderActivity;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.CheckInCallback;
import com.galsatra.jianzhi.callback.GetShareInfoCallback;
import com.galsatra.jianzhi.callback.MineCallback;
import com.galsatra.jianzhi.entity.MineInfo;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.json.GetShareInfoResponseJson;
import com.galsatra.jianzhi.json.MineResponseJson;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.model.BaseEngineModel;
import com.galsatra.jianzhi.module.CheckInEngine;
import com.galsatra.jianzhi.module.GetShareInfoEngine;
import com.galsatra.jianzhi.module.MineInfoEngine;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;
import com.galsatra.jianzhi.utils.SharepreferecesUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.galsatra.share.entity.ShareInfo;
import com.galsatra.share.utils.ShareUtils;
import com.rallenor.jianzhi.R;

/**
 * <p/>
 * 个人中心
 */
public class MineFragment extends BaseFragment implements
        View.OnClickListener, MineCallback, CheckInCallback, UIEventListener, GetShareInfoCallback , OnResponseCall {

    /**
     * Each engine is registered with this fragment in registers() and unregistered in
     * unregisters(); their replies arrive through the MineCallback, CheckInCallback and
     * GetShareInfoCallback methods below.
     */
    private MineInfoEngine mineInfoEngine = new MineInfoEngine();
    private CheckInEngine checkInEngine = new CheckInEngine();
    private GetShareInfoEngine getShareInfoEngine = new GetShareInfoEngine();
    /**
     * Last successful share-info reply; it stays null until sendGetShareInfo succeeds, and
     * toShare() only shows a toast while it is null.
     */
    private GetShareInfoResponseJson getShareInfoResponseJson;
    private ImageView imgShare;
    private String portrait;
    /**
     * App versionName read in initView() and appended to the about page URL.
     */
    private String version;
    /**
     * Cached from the latest profile by setData(); pay_pwd_status goes to SettingActivity, and the
     * verification fields go to VerifyResultActivity when verify_status is 1.
     */
    private int pay_pwd_status;
    private String idcard;
    private String school_name;
    private int verify_status;
    private String verify_name;


    //布局
    private RelativeLayout rootView;
    private RelativeLayout reMyApply;
    private RelativeLayout rePublish;
    private ScrollView scrollView;
    private TextView tvCheckIn;
    private LinearLayout llIntegral;
    private LinearLayout llBalance;
    private RelativeLayout reAttention;
    private SimpleDraweeView imgHead;
    private ImageView imgSetting;
    private RelativeLayout reService;
    private RelativeLayout reCooperation;
    private RelativeLayout reAboutUs;
    private RelativeLayout reSwitchUser;
    private RelativeLayout reVerify;
    private RelativeLayout reWallet;
    private RelativeLayout rePersonalMsg;
    private TextView tvName;
    private TextView tvBalance;
    private TextView tvSchool;
    private TextView tvIntegal;
    /**
     * Only overwritten when the profile has a non-empty real name, so an earlier value survives a
     * later empty one.
     */
    private String real_name;
    /**
     * Latest profile; while it is null, before the first successful fetch, tapping the switch-user
     * row does nothing.
     */
    private MineInfo mineInfo;

    /**
     * Constructed with this fragment; onRequestSuccess and onRequestFailed below are the
     * fragment's OnResponseCall methods, and onClick starts the agent login through this model.
     */
    private BaseEngineModel baseEngineModel = new BaseEngineModel(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty root is set as content first so that startCreateView can insert the real layout
        // later, once the page is initialised.
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // isInited is set by the first onPageResume. If that already ran, the view is built here.
        // Resume-then-create builds here; create-then-resume builds in onPageResume.
        if (isInited) {
            startCreateView();
        }
    }


    private void startCreateView() {
        // Clearing first keeps a repeated call from stacking a second copy of the layout in the
        // root.
        rootView.removeAllViews();
        View view = createContentView();
        // Both -1 values are MATCH_PARENT for width and height, needed because the layout was
        // inflated without a parent.
        rootView.addView(view, -1, -1);
        // Views must be looked up before initEvent and registers, which attach listeners to them
        // and may write the logged-out text into them.
        initView();
        initEvent();
        registers();
    }


    private void registers() {
        // Subscribes to three codes on the application's event controller; handleUIEvent
        // dispatches on the same codes and unregisters removes them.
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1001, this);
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1020, this);
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1019, this);
        mineInfoEngine.register(this);
        checkInEngine.register(this);
        getShareInfoEngine.register(this);
        // Share info is requested every time the view is built, whatever the login state; the
        // profile is requested only with a non-empty token.
        getShareInfoEngine.sendGetShareInfo();
        if (!TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
            mineInfoEngine.sendGetMineInfo();
        } else {
            // Logged-out placeholder: prompt texts, zero balance and points, the bundled default
            // avatar and a hidden check-in label, which setData makes visible again.
            tvName.setText("立即登录");
            tvSchool.setText("登录后享受更多特权");
            tvBalance.setText("0元");
            tvIntegal.setText("0分");
            // Fresco resolves a res-scheme URI whose path is a drawable id to that local resource.
            imgHead.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.user)).build());
            tvCheckIn.setVisibility(View.INVISIBLE);
        }
    }


    private void initEvent() {
        // All these views share onClick, which first checks the login token; the about,
        // cooperation and share views get their own lambdas in initView and skip that check.
        tvCheckIn.setOnClickListener(this);
        reVerify.setOnClickListener(this);
        rePersonalMsg.setOnClickListener(this);
        imgSetting.setOnClickListener(this);
        reAttention.setOnClickListener(this);
        reMyApply.setOnClickListener(this);
        reWallet.setOnClickListener(this);
        rePublish.setOnClickListener(this);
        llIntegral.setOnClickListener(this);
        llBalance.setOnClickListener(this);
        reService.setOnClickListener(this);
        reSwitchUser.setOnClickListener(this);
    }


    private void initView() {

        reService = (RelativeLayout) rootView.findViewById(R.id.mine_re_service);
        reCooperation = (RelativeLayout) rootView.findViewById(R.id.mine_re_cooperation);
        reSwitchUser = (RelativeLayout) rootView.findViewById(R.id.mine_switch_user);
        reAboutUs = (RelativeLayout) rootView.findViewById(R.id.mine_about_us);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        tvCheckIn = (TextView) rootView.findViewById(R.id.mine_tv_checkin);
        llIntegral = (LinearLayout) rootView.findViewById(R.id.mine_ll_integral);
        reWallet = (RelativeLayout) rootView.findViewById(R.id.mine_re_wallet);
        rePublish = (RelativeLayout) rootView.findViewById(R.id.mine_re_publish);
        reMyApply = (RelativeLayout) rootView.findViewById(R.id.mine_re_apply);
        reAttention = (RelativeLayout) rootView.findViewById(R.id.mine_re_attention);
        imgHead = (SimpleDraweeView) rootView.findViewById(R.id.mine_msg_head);
        imgSetting = (ImageView) rootView.findViewById(R.id.mine_setting);
        reVerify = (RelativeLayout) rootView.findViewById(R.id.re_mine_verify);
        rePersonalMsg = (RelativeLayout) rootView.findViewById(R.id.re_mine_personal_msg);
        tvName = (TextView) rootView.findViewById(R.id.mine_username);
        tvBalance = (TextView) rootView.findViewById(R.id.mine_balance);
        tvSchool = (TextView) rootView.findViewById(R.id.mine_school);
        tvIntegal = (TextView) rootView.findViewById(R.id.mine_integal);
        imgShare = (ImageView) rootView.findViewById(R.id.mine_share);
        llBalance = (LinearLayout) rootView.findViewById(R.id.mine_ll_balance);


        // 获取版本号
        PackageManager pm = mContext.getPackageManager();
        //获取包信息
        try {
            // Flag 0 asks for basic package info only; if the lookup throws, version keeps its
            // previous value.
            PackageInfo packageInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        reAboutUs.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), com.galsatra.jianzhi.activity.ZooerBrowserActivity.class);
            // Opens the browser activity on the about page with the version as a query parameter,
            // a visible title bar and a fixed title.
            intent.putExtra("com.rallenor.jianzhi.BROWSER_URL", ZooerApp.api_host + "h5/about.html?version=" + version);
            intent.putExtra("com.rallenor.jianzhi.activity.showTitle", true);
            intent.putExtra("com.zooernet.amll.activity.title", "关于我们");
            startActivity(intent);
        });

        reCooperation.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), com.galsatra.jianzhi.activity.ZooerBrowserActivity.class);
            intent.putExtra("com.rallenor.jianzhi.BROWSER_URL", ZooerApp.api_host + "h5/cooperation.html");
            intent.putExtra("com.rallenor.jianzhi.activity.showTitle", true);
            intent.putExtra("com.zooernet.amll.activity.title", "商业合作");
            startActivity(intent);
        });


        // Sharing works only after a share-info reply has been cached.
        imgShare.setOnClickListener(view -> toShare());
    }


    @Override
    public View createContentView() {
        // Inflated with a null parent, so layout params on the XML root are not applied;
        // startCreateView supplies match-parent sizing instead.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_mine, null);
    }


    @Override
    public void onPageResume(boolean isFirst) {
        ZLog.d("MineFragment", "MineFragment");
        // The first resume only marks the page initialised, and builds the view if onCreate has
        // already run; later resumes refresh the existing views.
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                startCreateView();
            }
        } else {

            // Each return to the page resets the scroll to the top, then re-fetches the profile,
            // or falls back to the logged-out placeholder when there is no token.
            scrollView.scrollTo(0, 0);
            if (!TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                mineInfoEngine.sendGetMineInfo();
            } else {
                tvName.setText("立即登录");
                tvSchool.setText("登录后享受更多特权");
                tvBalance.setText("0元");
                tvIntegal.setText("0分");
                imgHead.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.user)).build());
                tvCheckIn.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onPageScrolling(float weight, int pos) {

    }


    @Override
    public void onPageTurnBackground() {

    }


    @Override
    public void onClick(View v) {
        // Any click routed here without a token opens login with isBack set, whichever view was
        // tapped.
        if (TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("isBack", true);
            startActivity(intent);
        } else {
            if (v.getId() == R.id.re_mine_verify) {
                // A verify_status of 1 opens the result screen with the cached name, ID card,
                // school and status name. Any other value opens the verify form, including the
                // default 0 before a profile arrives.
                if (verify_status == 1) {
                    Intent intent = new Intent(getActivity(), VerifyResultActivity.class);
                    intent.putExtra("real_name", real_name);
                    intent.putExtra("idcard", idcard);
                    intent.putExtra("school_name", school_name);
                    intent.putExtra("verify_name", verify_name);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), VerifyActivity.class));
                }
            } else if (v.getId() == R.id.re_mine_personal_msg) {
                startActivity(new Intent(getActivity(), PersonalMsgActivity.class));
            } else if (v.getId() == R.id.mine_setting) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("pay_pwd_status", pay_pwd_status);
                startActivity(intent);
            } else if (v.getId() == R.id.mine_re_attention) {
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
            } else if (v.getId() == R.id.mine_re_apply) {
                startActivity(new Intent(getActivity(), MyApplyListActivity.class));
            } else if (v.getId() == R.id.mine_re_publish) {
                startActivity(new Intent(getActivity(), MyPublishActivity.class));
            } else if (v.getId() == R.id.mine_re_wallet) {
                startActivity(new Intent(getActivity(), WalletActivity.class));
            } else if (v.getId() == R.id.mine_ll_integral) {
                startActivity(new Intent(getActivity(), IntegralListActivity.class));
            } else if (v.getId() == R.id.mine_tv_checkin) {
                // Decides by the label text. setData and sendCheckIn set the label to either the
                // check-in word or the already-checked-in word. Only the check-in word sends a
                // request; any other text shows the already-checked-in toast.
                if ("签到".equals(tvCheckIn.getText().toString().trim())) {
                    checkInEngine.sendCheckIn();
                } else {
                    ToastUtil.getInstance().showToast("今日已签到");
                }
            } else if (v.getId() == R.id.mine_ll_balance) {
                // The balance block and the wallet row lead to the same wallet screen.
                startActivity(new Intent(getActivity(), WalletActivity.class));
            } else if (v.getId() == R.id.mine_re_service) {
                Intent intent = new Intent(getActivity(), com.galsatra.jianzhi.activity.ZooerBrowserActivity.class);
                // The login token is appended to the customer-service page URL as a query
                // parameter.
                intent.putExtra("com.rallenor.jianzhi.BROWSER_URL", ZooerApp.api_host + "h5/articlelist.html?token=" + UserInfoManager.getInstance().getToken());
                intent.putExtra("com.rallenor.jianzhi.activity.showTitle", true);
                intent.putExtra("com.zooernet.amll.activity.title", "联系客服");
                startActivity(intent);
            } else if (v.getId() == R.id.mine_switch_user) {
                // When is_agent is 1 the login goes through baseEngineModel with an empty first
                // argument. Otherwise the manage login screen opens and the identity type is set
                // to "2".
                if (mineInfo != null) {
                    if (mineInfo.is_agent == 1) {
                        baseEngineModel.v3AgentLogin("", 1);
                    } else {
                        startActivity(new Intent(getActivity(), ManageLoginActivity.class));
                        SettingManager.getInstance().setIdentityType("2");
                    }
                }
            }
        }
    }


    @Override
    public void getMineInfo(int status, String message, MineResponseJson mineResponseJson) {
        // Status 1 is success; a success with no body or no profile is silently ignored and leaves
        // the current display, while any other status shows the server message.
        if (status == 1) {
            if (mineResponseJson == null) {
                return;
            }
            if (mineResponseJson.mineInfo == null) {
                return;
            }
            setData(mineResponseJson.mineInfo);
        } else {
            ToastUtil.getInstance().showToast(message);
        }
    }


    private void setData(MineInfo data) {
        if (data == null) {
            return;
        }
        mineInfo = data;
        if (!TextUtil.isEmpty(data.real_name)) {
            // Shows the name with the status name in parentheses: real_name "A" and status_name
            // "B" give "A(B)". Without a real name, the mobile number from UserInfoManager is
            // shown.
            tvName.setText(data.real_name + "(" + data.status_name + ")");
            real_name = data.real_name;
        } else {
            tvName.setText(UserInfoManager.getInstance().getMobile());
        }
        if (!TextUtil.isEmpty(data.study_school_name)) {
            tvSchool.setText(data.study_school_name);
            school_name = data.study_school_name;
        } else {
            // With no school the prompt text is shown, but school_name keeps its old value.
            tvSchool.setText("请实名认证");
        }
        // An empty balance or points value leaves the previous text, such as the "0元" placeholder,
        // in place; otherwise the unit suffix is appended.
        if (!TextUtil.isEmpty(data.total_acc)) {
            tvBalance.setText(data.total_acc + "元");
        }
        if (!TextUtil.isEmpty(data.points)) {
            tvIntegal.setText(data.points + "分");
        }

        if (!TextUtil.isEmpty(data.portrait)) {
            imgHead.setImageURI(Uri.parse(data.portrait));
            portrait = data.portrait;
        }
        // A sign_status of 0 shows the check-in word, which onClick treats as tappable; any other
        // value shows the done word.
        if (data.sign_status == 0) {
            tvCheckIn.setText("签到");
        } else {
            tvCheckIn.setText("已签到");
        }
        // Must become visible because the logged-out path hides the label.
        tvCheckIn.setVisibility(View.VISIBLE);

        // These fields are overwritten unconditionally, even with empty values, and onClick reads
        // them later.
        pay_pwd_status = data.pay_pwd_status;

        idcard = data.card_id;
        verify_name = data.status_name;

        verify_status = data.verify_status;
    }


    @Override
    public void onDestroy() {
        // Unregisters from the three engines and the event controller, mirroring registers(),
        // before the base teardown.
        unregisters();
        super.onDestroy();
    }


    private void unregisters() {
        if (mineInfoEngine != null) {
            mineInfoEngine.unregister(this);
        }
        if (checkInEngine != null) {
            checkInEngine.unregister(this);
        }
        if (getShareInfoEngine != null) {
            getShareInfoEngine.unregister(this);
        }


        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1001, this);
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1020, this);
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1019, this);
    }


    @Override
    public void sendCheckIn(int status, String message) {
        if (status == 1) {
            // The label changes at once so a second tap only shows a toast; the profile refetch
            // then sets it again from sign_status and refreshes the points.
            tvCheckIn.setText("已签到");
            mineInfoEngine.sendGetMineInfo();
            ToastUtil.getInstance().showToast("签到成功");
        } else {
            ToastUtil.getInstance().showToast(message);
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        // Codes 1001 and 1019 both refetch the profile when a token exists; 1020 resets the page
        // to the logged-out placeholder without checking the token.
        if (msg.what == 1001) {
            if (!TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                mineInfoEngine.sendGetMineInfo();
            }
        } else if (msg.what == 1020) {
            tvName.setText("立即登录");
            tvSchool.setText("登录后享受更多特权");
            tvBalance.setText("0元");
            tvIntegal.setText("0分");
            imgHead.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.user)).build());
            tvCheckIn.setVisibility(View.INVISIBLE);
        } else if (msg.what == 1019) {
            if (!TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                mineInfoEngine.sendGetMineInfo();
            }
        }
    }


    private void toShare() {
        ShareInfo shareInfo = new ShareInfo();
        // Without a cached reply, because the request is still pending or failed, only a toast is
        // shown.
        if (getShareInfoResponseJson != null) {
            shareInfo.shareTitle = getShareInfoResponseJson.title;
            shareInfo.shareText = getShareInfoResponseJson.desc;
            shareInfo.imgUrl = getShareInfoResponseJson.img;
            shareInfo.shareTitleUrl = getShareInfoResponseJson.url;
            // The same URL fills both shareTitleUrl and wxUrl, and the content editor is turned
            // off.
            shareInfo.wxUrl = getShareInfoResponseJson.url;
            shareInfo.showContentEdit = false;
            ShareUtils.showShare(getActivity(), shareInfo);
        } else {
            ToastUtil.getInstance().showToast("网络不佳");
        }
    }


    @Override
    public void sendGetShareInfo(int status, String message, GetShareInfoResponseJson getShareInfoResponseJson) {
        // Only a successful, non-null reply replaces the cache; a failure keeps any earlier reply
        // and shows the message.
        if (status == 1) {
            if (getShareInfoResponseJson == null) {
                return;
            }
            this.getShareInfoResponseJson = getShareInfoResponseJson;
        } else {
            ToastUtil.getInstance().showToast(message);
        }
    }

    @Override
    public void onRequestSuccess(String methodName, int result) {
        // Result 1 with a non-empty methodName opens the scheduling order screen, saves methodName
        // under "agent_login_result" in shared preferences and sets the identity type to "1".
        // Other results do nothing.
        if (result == 1 && !methodName.equals("")){
            Intent intent = new Intent(getActivity(), SchedulingOrderActivity.class);
            startActivity(intent);
            SharepreferecesUtils.setSharedPreferences(getContext(),"agent_login_result",methodName);
            SettingManager.getInstance().setIdentityType("1");

        }
    }

    @Override
    public void onRequestFailed(String msg, int code) {
        // A failed baseEngineModel request only shows its message.
        ToastUtil.getInstance().showToast(msg);
    }
}
