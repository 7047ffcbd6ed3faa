/*
 * Lets the user pick a city on the left list and then an area of that city on the right list, and
 * returns the chosen area's name to the caller as the "select_city" extra. onCreate builds the top
 * bar and both vertical lists, attaches the tap handlers, then registers this activity as the
 * GetCityEngine callback and requests the data behind a loading indicator. sendGetCity stores the
 * city list and the area map keyed by city id, fills the left list and preselects the first city.
 * Tapping a city swaps the right list's contents; tapping an area saves it through
 * LocalDataManager and finishes with RESULT_OK.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatra.jianzhi.adapter.CityLeftAdapter;
import com.galsatra.jianzhi.adapter.CityRightAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.GetCityCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.component.listener.OnRecyclerItemClickListener;
import com.galsatra.jianzhi.entity.SelectAreaInfo;
import com.galsatra.jianzhi.json.CityResponseJson;
import com.galsatra.jianzhi.manager.LocalDataManager;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.GetCityEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择城市：左侧城市列表，右侧区域列表
 */
public class CityActivity extends BaseActivity implements GetCityCallback {

    private TopBarView topBarView;

    private ErrorPageUtils errorUtils;
    protected ViewStub viewStub;

    private GetCityEngine getCityEngine = new GetCityEngine();
    private RecyclerView leftRecyclerView;
    private RecyclerView rightRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager rightlinearLayoutManager;
    private CityLeftAdapter leftAdapter;
    private CityRightAdapter rightAdapter;
    /**
     * Cities shown in the left list; row positions index directly into this list.
     */
    private List<CityResponseJson.CityInfo> cityList = new ArrayList<>();
    private TextView tvCountry;
    /**
     * Areas currently shown in the right list; the right tap handler indexes into it, so it must
     * always match the data last given to rightAdapter.
     */
    private List<SelectAreaInfo> areaList = new ArrayList<>();
    /**
     * Maps a city id to its areas; replaced wholesale by the server response.
     */
    public HashMap<String, List<SelectAreaInfo>> areaMap = new HashMap<>();
    /**
     * Set from the first area when a city is tapped, then overwritten by the tapped area before
     * being saved.
     */
    private String curCityId;
    private String curCityName;
    private LinearLayout listviewLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);

        // The order matters: clickItem attaches listeners to the lists created in initView, and
        // register runs last so the response finds the adapters ready.
        initTopBar();
        initView();
        clickItem();
        register();
    }

    private void clickItem() {
        leftRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(
                leftRecyclerView) {
            private long lastclicktime;
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (System.currentTimeMillis() - lastclicktime < 2000) {
                    return;
                }
                int position = vh.getLayoutPosition();
                // Stores the tapped row in the adapter's status field and redraws every row so the
                // adapter can mark the selection.
                leftAdapter.status = position;
                leftAdapter.notifyDataSetChanged();
                CityResponseJson.CityInfo cityInfo = cityList.get(position);
                if (cityInfo == null) {
                    return;
                }
                // The city name is saved as soon as a city is tapped, even if the user later
                // leaves without choosing an area.
                SettingManager.getInstance().setSelectCity(cityInfo.name);
                // Looks up the tapped city's areas by its id; with no areas the right list is
                // cleared rather than left showing the previous city's areas.
                areaList = areaMap.get(cityInfo.id);
                if (areaList != null && areaList.size() > 0) {
                    rightAdapter.setData(areaList);
                    SelectAreaInfo areaInfo = areaList.get(0);
                    curCityId = areaInfo.id;
                    curCityName = areaInfo.name;
                } else {
                    rightAdapter.removeAll();
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        rightRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(rightRecyclerView) {
            private long lastclicktime;
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (System.currentTimeMillis() - lastclicktime < 2000) {
                    return;
                }
                // The time is recorded before the work is done, so a second tap within 2000 ms is
                // dropped: taps at 5000, 6500 and 7100 ms accept the first, ignore the second and
                // accept the third.
                lastclicktime = System.currentTimeMillis();
                // An empty message with code 1018 goes to the application's event dispatcher
                // before the result is set.
                ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1018);
                int position = vh.getLayoutPosition();
                rightAdapter.status = position;
                rightAdapter.notifyDataSetChanged();
                SelectAreaInfo selectAreaInfo = areaList.get(position);
                if (selectAreaInfo == null) {
                    return;
                }
                curCityId = selectAreaInfo.id;
                curCityName = selectAreaInfo.name;
                // The area is saved locally and also returned in the result intent, so the caller
                // gets the name either way.
                LocalDataManager.getInstance().updateCityNameAndId(curCityName, curCityId);
                Intent data = new Intent();
                data.putExtra("select_city", curCityName);
                setResult(RESULT_OK, data);
                CityActivity.this.finish();
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    private void initView() {
        listviewLayout = (LinearLayout) findViewById(R.id.listview_layout);
        viewStub = (ViewStub) findViewById(R.id.viewStub);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        leftRecyclerView = (RecyclerView) findViewById(R.id.left_recyclerview);
        rightRecyclerView = (RecyclerView) findViewById(R.id.right_recyclerview);
        linearLayoutManager = new LinearLayoutManager(this);
        rightlinearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rightlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        leftRecyclerView.setLayoutManager(linearLayoutManager);
        rightRecyclerView.setLayoutManager(rightlinearLayoutManager);
        leftAdapter = new CityLeftAdapter(this);
        rightAdapter = new CityRightAdapter(this);
        leftRecyclerView.setAdapter(leftAdapter);
        rightRecyclerView.setAdapter(rightAdapter);
    }

    private void register() {
        getCityEngine.register(this);
        getCityEngine.sendCity();
        showLoading("正在加载");
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.city_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("城市选择");
    }

    @Override
    public void sendGetCity(int resultCode, String msg, CityResponseJson data) {
        // Clears the loading indicator and any earlier error page before the outcome is handled,
        // so a successful retry restores the list layout.
        dismissLoading();
        hiddenError();
        // A result code of 1 is treated as success; any other code shows error page type 1 and the
        // server message.
        if (resultCode == 1) {
            if(data == null || data.areaMap == null || data.cityList == null){
                showError(1);
                return;
            }
            hiddenError();
            cityList = data.cityList;
            areaMap = data.areaMap;
            // An empty city list returns silently, leaving the left list empty and tvCountry
            // visible.
            if(cityList == null ||cityList.size() == 0){
                return;
            }
            leftAdapter.setData(cityList);
            tvCountry.setVisibility(View.GONE);
            initAreaData();
        }else{
            showError(1);
            ToastUtil.getInstance().showToast(msg);
        }
    }

    /**
     * Preselects the first city: its name is saved and its areas fill the right list; if it has no
     * areas the right list keeps its current contents.
     */
    private void initAreaData() {
        String tempId = cityList.get(0).id;
        SettingManager.getInstance().setSelectCity(cityList.get(0).name);
        areaList = areaMap.get(tempId);
        if(areaList == null || areaList.size() == 0)
            return;
        ZLog.e("adapter", "areaList size is "+areaList.size());
        rightAdapter.setData(areaList);
    }

    /**
     * The error helper is created on first use; when it is not showing it is set up on the view
     * stub and given the type, otherwise it is shown again with its current type. Either way the
     * list layout is hidden.
     */
    private void showError(int type) {
        if(errorUtils == null){
            errorUtils = new ErrorPageUtils();
        }
        if(!errorUtils.isShowing()){
            errorUtils.init(this,viewStub).show();
            errorUtils.setErrorType(type);
        }else{
            errorUtils.show();
        }
        listviewLayout.setVisibility(View.GONE);
    }

    /**
     * If no error page was ever created this returns before touching the list layout's visibility.
     */
    private void hiddenError() {
        if (errorUtils == null){
            return;
        }
        if (errorUtils.isShowing()){
            errorUtils.hidden();
        }
        listviewLayout.setVisibility(View.VISIBLE);

    }
}
