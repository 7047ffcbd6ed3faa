/*
 * Builds a home page that shows a banner carousel, a row of recommended shops and a list of help
 * requests, and links to shop, school, search, order, takeaway and message screens. The view tree
 * is built lazily: onCreate only sets up an empty container, and startCreateView fills it once the
 * page has both been created and been activated through onPageResume, whichever happens last.
 * startCreateView inflates the layout, looks up views, attaches listeners, subscribes to app UI
 * events and the three request engines, then sends the banner and help-list requests. Engine
 * callbacks and UI events redraw the sections, and onDestroy detaches from all of them.
 */
package com.galsatra.jianzhi.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.CreateTakeOrderActivity;
import com.galsatra.jianzhi.activity.HelpDetailsActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.activity.MessageActivity;
import com.galsatra.jianzhi.activity.SearchJobActivity;
import com.galsatra.jianzhi.activity.SearchSchoolActivity;
import com.galsatra.jianzhi.activity.ShopDetailsActivity;
import com.galsatra.jianzhi.activity.ShopListActivity;
import com.galsatra.jianzhi.activity.other.SearchOrderActivity;
import com.galsatra.jianzhi.activity.other.TakeawayActivity;
import com.galsatra.jianzhi.adapter.holder.BaseViewHolder;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.GetHomeBannerCallback;
import com.galsatra.jianzhi.callback.HelpListCallback;
import com.galsatra.jianzhi.callback.ResponseHelpCallback;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.HomePageBanner;
import com.galsatra.jianzhi.entity.BannerItem;
import com.galsatra.jianzhi.entity.HelpInfo;
import com.galsatra.jianzhi.entity.ShopRecommendInfo;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.json.GetBannerResponseJson;
import com.galsatra.jianzhi.json.HelpListResponseJson;
import com.galsatra.jianzhi.manager.MessageManager;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.GetHomeBannerEngine;
import com.galsatra.jianzhi.module.HelpListEngine;
import com.galsatra.jianzhi.module.ResponseHelpEngine;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.StringUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.List;

//首页
public class HomeFragment extends BaseFragment implements GetHomeBannerCallback, HelpListCallback, ResponseHelpCallback, View.OnClickListener, UIEventListener {
    /**
     * Empty container created in onCreate; the real layout is inflated into it by startCreateView,
     * so every view field below stays null until that runs.
     */
    private RelativeLayout rootView;
    private HomePageBanner homePageBanner;
    private LinearLayout llRecommend = null;
    private LinearLayout llHelp = null;
    private LinearLayout llhelplayout;
    private LinearLayout llTakeaway;
    private RelativeLayout reMsg;
    private TextView tvSchool;
    private TextView tvSearch;
    private LinearLayout llShop = null;
    private TextView tvMore;
    /**
     * The three engines live as long as the fragment; register() subscribes this fragment to each
     * one and unregister() detaches it in onDestroy.
     */
    private GetHomeBannerEngine getHomeBannerEngine = new GetHomeBannerEngine();
    private HelpListEngine helpListEngine = new HelpListEngine();
    private ResponseHelpEngine responseHelpEngine = new ResponseHelpEngine();
    /**
     * Holds the callbacks of the most recent confirm dialog; each showClickDialog call replaces
     * it.
     */
    private ZooerConstants.TwoBtnDialogInfo beSureClickDialog;
    private ImageView imgUnRead;
    private LinearLayout llEntryOrder;//录单
    protected SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    private LinearLayout llHelpNodata;//列表为空
    private LinearLayout home_check_order;//查询订单
    private LinearLayout llNoBanner;//无轮播图
    private ScrollView scrollView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        rootView = new RelativeLayout(mContext);
        setContentView(rootView);
        // isInited is set in onPageResume, so this is true only when the page was activated before
        // onCreate ran; otherwise onPageResume builds the view later.
        if (isInited) {
            startCreateView();
        }
    }

    /**
     * The order matters: the layout must be added before initView looks up ids, initView must
     * assign the fields before initEvnent attaches listeners to them, and dealWithUnReadTip needs
     * imgUnRead.
     */
    private void startCreateView() {
        // Clears any earlier content so a repeat call replaces the layout instead of stacking a
        // second copy.
        rootView.removeAllViews();
        View view = createContentView();
        rootView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
        initEvnent();
        register();
        dealWithUnReadTip();
    }

    private void initEvnent() {
        // Subscribes to four app event codes that handleUIEvent acts on; unregister removes the
        // same four.
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1010, this);
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1007, this);
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1001, this);
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1018, this);
        tvSchool.setOnClickListener(this);
        llShop.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        llTakeaway.setOnClickListener(this);
        reMsg.setOnClickListener(this);
        llhelplayout.setOnClickListener(this);
        llEntryOrder.setOnClickListener(this);
        home_check_order.setOnClickListener(this);
    }

    /**
     * Subscribes to the engines before sending, so the replies reach this fragment's callbacks.
     * Both callbacks call dismissLoading, so the loading dialog closes on the first reply that
     * arrives.
     */
    private void register() {
        helpListEngine.register(this);
        getHomeBannerEngine.register(this);
        responseHelpEngine.register(this);
        showLoading("正在加载数据");
        getHomeBannerEngine.sendGetHomeBanner(SettingManager.getInstance().getCurCityId());
        // Every help-list request here asks for page 1 with 15 items, so refreshes always replace
        // the list with the first page.
        helpListEngine.sendGetHelpList(SettingManager.getInstance().getCurSchoolId(), 1, 15);//第一页15条数据
    }

    private void initView() {
        home_check_order = (LinearLayout) rootView.findViewById(R.id.home_check_order);
        llNoBanner = (LinearLayout) rootView.findViewById(R.id.ll_no_banner);
        llHelpNodata = (LinearLayout) rootView.findViewById(R.id.ll_home_help_nodata);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        llhelplayout = (LinearLayout) rootView.findViewById(R.id.home_re_help);
        reMsg = (RelativeLayout) rootView.findViewById(R.id.home_msg);
        imgUnRead = (ImageView) rootView.findViewById(R.id.img_unread);
        llTakeaway = (LinearLayout) rootView.findViewById(R.id.home_ll_takeaway);
        homePageBanner = (HomePageBanner) rootView.findViewById(R.id.home_banner);
        llRecommend = (LinearLayout) rootView.findViewById(R.id.ll_recommend);
        llHelp = (LinearLayout) rootView.findViewById(R.id.ll_help);
        tvSchool = (TextView) rootView.findViewById(R.id.home_top_school);
        llShop = (LinearLayout) rootView.findViewById(R.id.ll_home_shop);
        tvMore = (TextView) rootView.findViewById(R.id.home_tv_more);
        tvSearch = (TextView) rootView.findViewById(R.id.home_top_search);
        llEntryOrder = (LinearLayout) rootView.findViewById(R.id.home_ll_entry_order);
        // Must run after tvSchool is assigned above.
        setSchoolName();
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner's end offset is 24dp turned into pixels; for example, at a density of 2.0 it
        // becomes 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // Pull-to-refresh re-sends both requests without a loading dialog; the spinner is stopped
        // by whichever callback replies.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //数据刷新加载
                helpListEngine.sendGetHelpList(SettingManager.getInstance().getCurSchoolId(), 1, 15);
                getHomeBannerEngine.sendGetHomeBanner(SettingManager.getInstance().getCurCityId());
            }
        });

    }

    @Override
    public View createContentView() {
        // Inflated with no parent; startCreateView supplies MATCH_PARENT layout params when it
        // adds the view.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_home, null);
    }

    @Override
    public void onPageResume(boolean takeActive) {
        ZLog.d("HomeFragment", "HomeFragment " + isInited);
        if (!isInited) {
            isInited = true;
            if (isAlreadyOncreate()) {
                startCreateView();
            }
        } else {
            ZLog.d("home", "刷新数据");
            scrollView.scrollTo(0,0);
            setSchoolName();
            dealWithUnReadTip();
            helpListEngine.sendGetHelpList(SettingManager.getInstance().getCurSchoolId(), 1, 15);
            getHomeBannerEngine.sendGetHomeBanner(SettingManager.getInstance().getCurCityId());
        }
    }

    @Override
    public void onPageTurnBackground() {

    }

    @Override
    public void onPageScrolling(float offsetPercent, int offsetPix) {

    }

    /**
     * 设置学校名字
     */
    private void setSchoolName() {
        // Shows the stored school name, or the "set school" prompt when none is stored.
        if (!TextUtil.isEmpty(SettingManager.getInstance().getCurSchoolName())) {
            tvSchool.setText(SettingManager.getInstance().getCurSchoolName());
        } else {
            tvSchool.setText("设置学校");
        }
    }

    //获取帮帮榜单
    @Override
    public void jumpGetHelpList(int statusCode, String msg, HelpListResponseJson jsJson) {
        // The pull spinner and loading dialog are stopped first, so they close whatever the
        // outcome.
        swipeRefreshLayout.setRefreshing(false);
        dismissLoading();
        if (statusCode == 1) {
            if (jsJson == null) {
                llHelp.setVisibility(View.GONE);
                llHelpNodata.setVisibility(View.VISIBLE);
            } else if (jsJson.helpList != null && jsJson.helpList.size() > 0) {
                llHelp.setVisibility(View.VISIBLE);
                llHelpNodata.setVisibility(View.GONE);
                showHelpList(jsJson.helpList);
                rootView.requestLayout();
            } else {
                llHelp.setVisibility(View.GONE);
                llHelpNodata.setVisibility(View.VISIBLE);
                // Only this branch clears the old rows; the null-body and failure branches just
                // hide them.
                llHelp.removeAllViews();
            }
        } else {
            ToastUtil.getInstance().showToast(msg);
            llHelp.setVisibility(View.GONE);
            llHelpNodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示帮助列表
     */
    private void showHelpList(List<HelpInfo> jsArray) {
        swipeRefreshLayout.setRefreshing(false);
        llHelp.removeAllViews();
        for (final HelpInfo helpInfo : jsArray) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_help, null);
            final TextView itemHelpClick = (TextView) view.findViewById(R.id.item_help_click);
            final BaseViewHolder holder = new BaseViewHolder(getActivity(), view);
            if (!TextUtil.isEmpty(helpInfo.name)) {
                // Keeps the first character and adds one asterisk for each remaining character;
                // for example, a 4-character name becomes its first character plus "***". A
                // 1-character name is shown unchanged.
                if (helpInfo.name.length() > 1) {
                    String str = helpInfo.name.substring(0, 1);
                    for (int i = 0; i < helpInfo.name.length() - 1; i++) {
                        str = str + "*";
                    }
                    holder.setText(R.id.item_help_name, str);
                } else {
                    holder.setText(R.id.item_help_name, helpInfo.name);
                }
            }
            if (!TextUtil.isEmpty(helpInfo.school_name)) {
                // Sex and school are joined by two spaces, and are shown only when school_name is
                // present.
                holder.setText(R.id.item_help_sex, helpInfo.sex + "  " + helpInfo.school_name);
            }
            if (!TextUtil.isEmpty(helpInfo.desc)) {
                holder.setText(R.id.item_help_desc, StringUtils.toStringPwd(helpInfo.desc));
            }
            if (!TextUtil.isEmpty(helpInfo.time)) {
                holder.setText(R.id.item_help_time, helpInfo.time);
            }
            if (!TextUtil.isEmpty(helpInfo.type_name)) {
                holder.setText(R.id.item_help_type, helpInfo.type_name);
            }
            if (!TextUtil.isEmpty(helpInfo.portrait)) {
                holder.setImageUrl(R.id.item_help_img, Uri.parse(helpInfo.portrait));
            }
            if (!TextUtil.isEmpty(helpInfo.price)) {
                // For example, price "12" displays as 赚12元; an empty price sets empty text.
                holder.setText(R.id.item_help_price, "赚" + helpInfo.price + "元");
            } else {
                holder.setText(R.id.item_help_price, "");
            }
            itemHelpClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Responding needs a login token. Without one, the login screen opens with
                    // isBack set to true; with one, a confirm dialog is shown.
                    if (TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("isBack", true);
                        startActivity(intent);
                    } else {
                        showClickDialog(helpInfo.id);
                    }
                }
            });
            // Tapping anywhere else on the row opens the details screen by help_id, with no login
            // check.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //详情
                    Intent intent = new Intent(getActivity(), HelpDetailsActivity.class);
                    intent.putExtra("help_id", helpInfo.id);
                    startActivity(intent);
                }
            });
            llHelp.addView(view);
        }
    }

    /**
     * 点击回应dialog
     */
    private void showClickDialog(final String id) {
        beSureClickDialog = new ZooerConstants.TwoBtnDialogInfo() {
            @Override
            public void onRightBtnClick() {
                // Only the right button acts, sending the response for this id with "1". The reply
                // arrives in sendResponseJsonHelp.
                responseHelpEngine.sendResponseHelp(id, "1");
            }

            @Override
            public void onLeftBtnClick() {
            }

            @Override
            public void onCancell() {
            }
        };
        CommonDialogUtils.beSureClick(beSureClickDialog);
    }

    //获取轮播图
    @Override
    public void sendGetBanner(int statusCode, String msg, GetBannerResponseJson jsJson) {
        swipeRefreshLayout.setRefreshing(false);
        dismissLoading();
        if (statusCode == 1) {
            if (jsJson == null) {
                return;
            }
            showBanner(jsJson.bannerList);
            showRecommend(jsJson.recommendList);
            rootView.requestLayout();
        } else {
            ToastUtil.getInstance().showToast(msg);
        }
    }

    /**
     * 显示轮播
     */
    private void showBanner(List<BannerItem> jsArray) {
        // A null or empty list hides the carousel and shows the no-banner placeholder instead.
        if (jsArray != null && jsArray.size() > 0) {
            homePageBanner.setVisibility(View.VISIBLE);
            llNoBanner.setVisibility(View.GONE);
            homePageBanner.refreshBanner(jsArray);
        } else {
            homePageBanner.setVisibility(View.GONE);
            llNoBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示商家推荐
     */

    private void showRecommend(List<ShopRecommendInfo> jsArray) {
        // Clears the row before checking the list, so a null or empty list leaves the
        // recommendation section empty.
        llRecommend.removeAllViews();
        if (jsArray == null || jsArray.size() == 0) {
            return;
        }
        for (final ShopRecommendInfo rcmd : jsArray) {
            final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recommend, null);
            final BaseViewHolder holder = new BaseViewHolder(getActivity(), itemView);
            if (!TextUtil.isEmpty(rcmd.picture)) {
                // Passes the URL as a string, unlike the help rows, which pass a Uri.
                holder.setImageUrl(R.id.img_icon, Uri.parse(rcmd.picture).toString());
            }
            llRecommend.addView(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the shop details screen keyed by the recommendation's id.
                    Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                    intent.putExtra("shop_id", rcmd.id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * 检查是否有未读消息
     */
    private void dealWithUnReadTip() {
        // This only turns the dot on. A zero count leaves its current visibility alone, and hiding
        // happens through event 1010 in handleUIEvent.
        if (MessageManager.getInstanse().getUnReadCount() > 0) {
            imgUnRead.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches from the engines and events before the base class tears down, so no later reply
        // reaches this fragment.
        unregister();
        super.onDestroy();
    }

    private void unregister() {
        if (getHomeBannerEngine != null) {
            getHomeBannerEngine.unregister(this);
        }
        if (helpListEngine != null) {
            helpListEngine.unregister(this);
        }
        if (responseHelpEngine != null) {
            responseHelpEngine.unregister(this);
        }
        // Removes the same four event codes that initEvnent added.
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1007, this);
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1010, this);
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1001, this);
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1018, this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_home_shop:
                intent = new Intent(getActivity(), ShopListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_tv_more:
                intent = new Intent(getActivity(), ShopListActivity.class);
                startActivity(intent);
                break;
            case R.id.home_top_school:
                intent = new Intent(getActivity(), SearchSchoolActivity.class);
                startActivity(intent);
                break;
            case R.id.home_top_search:
                intent = new Intent(getActivity(), SearchJobActivity.class);
                startActivity(intent);
                break;
            case R.id.home_ll_entry_order:
                //录单
                if (TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isBack", true);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), CreateTakeOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.home_check_order:
                intent = new Intent(getActivity(), SearchOrderActivity.class);
                intent.putExtra("isUserSearch", true);
                startActivity(intent);
                break;
            case R.id.home_ll_takeaway:
                //外卖
                if (TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isBack", true);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), TakeawayActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.home_msg:
                if (TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isBack", true);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), MessageActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.home_re_help:
                // A new Message carrying only its what code; no payload is attached.
                Message msg = new Message();
                msg.what = 1013;
                ZooerApp.getAppSelf().getEventDispatcher().sendMessage(msg);
                break;
        }
    }

    @Override
    public void sendResponseJsonHelp(int statusCode, String msg) {
        if (statusCode == 1) {
            ToastUtil.getInstance().showToast("响应成功,请在订单里查看");
            helpListEngine.sendGetHelpList(SettingManager.getInstance().getCurSchoolId(), 1, 15);
        } else if (statusCode == -110) {
            return;
        } else {

            ToastUtil.getInstance().showToast(msg);
        }
    }

    @Override
    public void handleUIEvent(Message msg) {
        //隐藏小红点
        if (msg.what == 1010) {
            imgUnRead.setVisibility(View.GONE);
        }
        if (msg.what == 1007) {
            ZLog.e("MineFragment", "收到 通知 显示小红点");
            imgUnRead.setVisibility(View.VISIBLE);
        }
        //刷新列表
        if (msg.what == 1001) {
            helpListEngine.sendGetHelpList(SettingManager.getInstance().getCurSchoolId(), 1, 15);
            getHomeBannerEngine.sendGetHomeBanner(SettingManager.getInstance().getCurCityId());
        }
        //重新加载数据并更新学校名字
        if (msg.what == 1018) {
            // Unlike 1001, this shows the loading dialog, which the two callbacks dismiss.
            showLoading("正在加载数据");
            getHomeBannerEngine.sendGetHomeBanner(SettingManager.getInstance().getCurCityId());
            helpListEngine.sendGetHelpList(SettingManager.getInstance().getCurSchoolId(), 1, 15);
            setSchoolName();
        }
    }
}
