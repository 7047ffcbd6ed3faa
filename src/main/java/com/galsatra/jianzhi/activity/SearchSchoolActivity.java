/*
 * Lets the user pick a current school from the schools of the stored city and keeps a three-slot
 * history of earlier picks. On start it registers itself with both engines. It then searches at
 * once if a city id is stored; otherwise it first resolves the id from the stored city name and
 * searches in that callback. A search result rebuilds the school list and the history rows.
 * Tapping either kind of row stores the choice through LocalDataManager, returns the name and id
 * as the result, and closes the page. Until a school id exists, the back arrow is hidden and the
 * back key is refused.
 */
package com.galsatra.jianzhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsatra.baselibs.utils.ToastUtils;
import com.galsatra.jianzhi.adapter.holder.BaseViewHolder;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.GetCityIdByNameCallback;
import com.galsatra.jianzhi.callback.SearchSchoolCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.SchoolInfo;
import com.galsatra.jianzhi.json.SearchSchoolResponseJson;
import com.galsatra.jianzhi.manager.BaiduLBSManager;
import com.galsatra.jianzhi.manager.LocalDataManager;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.module.GetCityIdByNameEngine;
import com.galsatra.jianzhi.module.SearchSchoolEngine;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.List;

public class SearchSchoolActivity extends BaseActivity implements SearchSchoolCallback, GetCityIdByNameCallback {

    private TopBarView topBarView;
    private SearchSchoolEngine searchSchoolEngine = new SearchSchoolEngine();
    private LinearLayout llSchool, llHistory;
    private TextView itemCurrentName, tvLocationName;
    /**
     * Request code passed to startActivityForResult when opening CityActivity and matched again in
     * onActivityResult.
     */
    private static final int SELECT_CITY_RESULT_CODE = 1001;
    /**
     * Null when the page was opened without the "entry_id_name" extra; a selection then also
     * starts MainActivity before finishing.
     */
    private String mEntry_id_name; //判断从哪里进入的学校列表页
    private GetCityIdByNameEngine getCityIdByNameEngine = new GetCityIdByNameEngine();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        BaiduLBSManager.getInstance().start();
        mEntry_id_name = getIntent().getStringExtra("entry_id_name");
        initTopBar();
        initView();
        registers();
    }

    private void initView() {
        llSchool = findViewById(R.id.ll_school);
        llHistory = findViewById(R.id.ll_history);
        itemCurrentName = findViewById(R.id.item_current_school_name);
        tvLocationName = findViewById(R.id.location_name);
        if (!TextUtil.isEmpty(SettingManager.getInstance().getLocationAddress())){
            tvLocationName.setText(SettingManager.getInstance().getLocationAddress());
        }
        if (!TextUtil.isEmpty(SettingManager.getInstance().getCurrentSchoolNameSelect())) {
            itemCurrentName.setText(SettingManager.getInstance().getCurrentSchoolNameSelect());
        }
    }

    private void registers() {
        // Both callbacks are registered before any request goes out, so a reply cannot arrive with
        // no listener attached.
        getCityIdByNameEngine.register(this);
        searchSchoolEngine.register(this);
        if (!TextUtil.isEmpty(SettingManager.getInstance().getCurCityId())) {
            sendRequest();
        } else {
            // No city id is stored yet, so it is looked up from the city name first;
            // sendGetCityIdByName continues with the search.
            getCityIdByNameEngine.sendGetCityIdByName(SettingManager.getInstance().getCurCityName());
        }

    }

    private void sendRequest() {
        searchSchoolEngine.search_type = 1;
        // Searches with whatever city id SettingManager holds at the moment of the call.
        searchSchoolEngine.city_id = SettingManager.getInstance().getCurCityId();
        searchSchoolEngine.sendSearchSchool();
    }


    private void initTopBar() {
        topBarView = findViewById(R.id.select_school_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("选择学校");
        // With no school chosen yet the back arrow is hidden; onKeyDown blocks the hardware back
        // key under the same condition.
        if (TextUtil.isEmpty(SettingManager.getInstance().getCurSchoolId())) {
            topBarView.hiddenBack();
        }
        topBarView.mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (!TextUtil.isEmpty(SettingManager.getInstance().getCurCityName())) {
            topBarView.setTvRight(SettingManager.getInstance().getCurCityName());
        }

        topBarView.mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen city comes back through onActivityResult under this request code.
                startActivityForResult(new Intent(SearchSchoolActivity.this, CityActivity.class), SELECT_CITY_RESULT_CODE);
            }
        });

    }

    public void sendSearchSchool(int code, String result, SearchSchoolResponseJson searchSchoolResponseJson) {
        // Code 1 is success. A success with no response body is ignored and leaves both lists as
        // they were.
        if (code == 1) {
            if (searchSchoolResponseJson == null) {
                return;
            }
            showSchoolList(searchSchoolResponseJson.schoolList);
            showHistory();
        } else {
            ToastUtil.getInstance().showToast(result);
        }
    }

    //展示历史选择过的学校
    private void showHistory() {
        // Slots are read newest-first as 3, 2, 1 and counting stops at the first empty one. For
        // example, 3 = "A", 2 empty and 1 = "C" gives a count of 1.
        int count = 0;
        if (!TextUtil.isEmpty(SettingManager.getInstance().getCurrentSchoolName3())) {
            count = 1;
            if (!TextUtil.isEmpty(SettingManager.getInstance().getCurrentSchoolName2())) {
                count = 2;
                if (!TextUtil.isEmpty(SettingManager.getInstance().getCurrentSchoolName1())) {
                    count = 3;
                }
            }
        }
        showUiHistory(count);
    }

    //update history list
    private void showUiHistory(int count) {
        // Cleared before the count check, so with a count of 0 any old rows still disappear.
        llHistory.removeAllViews();
        if (count == 0) {
            return;
        }
        String name = "";
        String id = "";
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_school, null);
            BaseViewHolder baseViewHolder = new BaseViewHolder(this, view);
            // Row 0 shows slot 3, row 1 slot 2 and row 2 slot 1, matching the order showHistory
            // counted them in.
            if (i == 0) {
                baseViewHolder.setText(R.id.item_school_name, SettingManager.getInstance().getCurrentSchoolName3());
                name = SettingManager.getInstance().getCurrentSchoolName3();
                id = SettingManager.getInstance().getCurrentSchoolId3();
            }
            if (i == 1) {
                baseViewHolder.setText(R.id.item_school_name, SettingManager.getInstance().getCurrentSchoolName2());
                name = SettingManager.getInstance().getCurrentSchoolName2();
                id = SettingManager.getInstance().getCurrentSchoolId2();

            }
            if (i == 2) {
                baseViewHolder.setText(R.id.item_school_name, SettingManager.getInstance().getCurrentSchoolName1());
                name = SettingManager.getInstance().getCurrentSchoolName1();
                id = SettingManager.getInstance().getCurrentSchoolId1();

            }
            llHistory.addView(view);
            // The loop variables are reassigned on each pass, so their current values are copied
            // into finals for the click listener to capture.
            final String finalName = name;
            final String finalId = id;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalDataManager.getInstance().saveCurrentSchoolNameSelect(finalName);
                    LocalDataManager.getInstance().saveCurrentSchoolIdSelect(finalId);
                    LocalDataManager.getInstance().updateSchoolIdAndName(finalName, finalId);
                    // Message 1018 goes out on the app event dispatcher after the selection has
                    // been stored.
                    ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1018);
                    itemCurrentName.setText(finalName);
                    Intent intent = new Intent();
                    intent.putExtra("name",finalName);
                    intent.putExtra("id",finalId);
                    setResult(RESULT_OK, intent);
                    // Without an entry marker, MainActivity is opened before closing; otherwise
                    // the page only closes and the caller reads the result.
                    if (mEntry_id_name == null){
                        startActivity(new Intent(SearchSchoolActivity.this,MainActivity.class));
                        finish();
                    }else {
                        finish();
                    }
                }
            });
        }
    }


    //选择的学校排列过程
    private void showSchoolList(List<SchoolInfo> schoolList) {
        llSchool.removeAllViews();
        // The list is cleared first, so an empty or null result leaves no stale rows behind.
        if (schoolList == null || schoolList.size() == 0) {
            return;
        }
        for (final SchoolInfo info : schoolList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_school, null);
            BaseViewHolder baseViewHolder = new BaseViewHolder(this, view);
            // A row whose school has no name keeps the layout's default text.
            if (!TextUtil.isEmpty(info.name)) {
                baseViewHolder.setText(R.id.item_school_name, info.name);
            }
            llSchool.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1018);
                    LocalDataManager.getInstance().updateSchoolIdAndName(info.name, info.id);
                    // The history fills slot 3, then slot 2, then slot 1. After that each new name
                    // shifts the slots down and drops the old slot 1. A name already in slot 3, or
                    // in slot 2 once it is filled, leaves the history unchanged. For example, with
                    // 3 = "A", 2 = "B" and 1 = "C", picking "D" gives 1 = "B", 2 = "A" and 3 =
                    // "D".
                    if (!TextUtil.isEmpty(SettingManager.getInstance().getCurrentSchoolName3())) {
                        if (!info.name.equals(SettingManager.getInstance().getCurrentSchoolName3())) {
                            if (!TextUtil.isEmpty(SettingManager.getInstance().getCurrentSchoolName2())) {
                                if (!(info.name.equals(SettingManager.getInstance().getCurrentSchoolName2()) || info.name.equals(SettingManager.getInstance().getCurrentSchoolName3()))) {
                                    if (!TextUtil.isEmpty(SettingManager.getInstance().getCurrentSchoolName1())) {
                                        LocalDataManager.getInstance().saveCurrentSchoolName1(SettingManager.getInstance().getCurrentSchoolName2());
                                        LocalDataManager.getInstance().saveCurrentSchoolId1(SettingManager.getInstance().getCurrentSchoolId2());

                                        LocalDataManager.getInstance().saveCurrentSchoolName2(SettingManager.getInstance().getCurrentSchoolName3());
                                        LocalDataManager.getInstance().saveCurrentSchoolId2(SettingManager.getInstance().getCurrentSchoolId3());

                                        LocalDataManager.getInstance().saveCurrentSchoolName3(info.name);
                                        LocalDataManager.getInstance().saveCurrentSchoolId3(info.id);
                                    } else {
                                        LocalDataManager.getInstance().saveCurrentSchoolName1(info.name);
                                        LocalDataManager.getInstance().saveCurrentSchoolId1(info.id);
                                    }
                                }
                            } else {
                                LocalDataManager.getInstance().saveCurrentSchoolName2(info.name);
                                LocalDataManager.getInstance().saveCurrentSchoolId2(info.id);
                            }
                        }
                    } else {
                        LocalDataManager.getInstance().saveCurrentSchoolName3(info.name);
                        LocalDataManager.getInstance().saveCurrentSchoolId3(info.id);
                    }
                    // Whether or not the history changed, the tapped school becomes the current
                    // selection.
                    LocalDataManager.getInstance().saveCurrentSchoolNameSelect(info.name);
                    LocalDataManager.getInstance().saveCurrentSchoolIdSelect(info.id);
                    itemCurrentName.setText(info.name);

                    Intent intent = new Intent();
                    intent.putExtra("name",info.name);
                    intent.putExtra("id",info.id);
                    setResult(RESULT_OK, intent);
                    if (mEntry_id_name == null){
                        startActivity(new Intent(SearchSchoolActivity.this,MainActivity.class));
                        finish();
                    }else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled CityActivity, or any other result that is not OK, leaves the page unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == SELECT_CITY_RESULT_CODE && data != null) {
            String city_name = data.getStringExtra("select_city");
            // Only a non-empty city name updates the title and triggers a new search.
            if (!TextUtil.isEmpty(city_name)) {
                topBarView.setTvRight(city_name);
                sendRequest();
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false here consumes nothing, but skipping super means the activity is not
        // closed. Other keys, and back once a school is set, behave as usual.
        if (TextUtil.isEmpty(SettingManager.getInstance().getCurSchoolId()) && keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.getInstance().showToast("请先设置学校");
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no late engine reply reaches a destroyed
        // activity.
        unregister();
        super.onDestroy();
    }

    private void unregister() {
        if (searchSchoolEngine != null) {
            searchSchoolEngine.unregister(this);
        }
        if (getCityIdByNameEngine != null) {
            getCityIdByNameEngine.unregister(this);
        }
    }

    @Override
    public void sendGetCityIdByName(int code, String result,String city_id) {
        if (code == 1 ){
            // Stored so that sendRequest, and the next launch of this page, use this id without
            // another lookup.
            SettingManager.getInstance().setCurCityId(city_id);
            sendRequest();
        } else {
            // A failure with an empty message fails silently.
            if (!TextUtil.isEmpty(result)){
                ToastUtils.showShort(result);
            }
        }
    }
}
