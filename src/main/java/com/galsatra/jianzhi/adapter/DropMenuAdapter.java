/*
 * Supplies the filter drop-down menu with its titles and panels: indexes 0, 1 and 2 each get a
 * single-choice list built from the publisher, job-type and pay-type entries passed to the
 * constructor. A tap in any list records the choice in the shared FilterUrl instance: the entry
 * name, which menu it came from and the matching id field. It then notifies the done listener,
 * which must read FilterUrl for the result because the call itself carries only fixed values.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.galsatra.jianzhi.entity.FilterUrl;
import com.galsatra.jianzhi.json.JobTypeResponseJson;

import java.util.ArrayList;
import java.util.List;

public class DropMenuAdapter implements MenuAdapter {

    private final Context mContext;
    /**
     * Menu titles; their count sets how many menus exist, and each index selects the panel that
     * getView returns.
     */
    private String[] titles;
    private List<JobTypeResponseJson.JobSelectInfo> publishList = new ArrayList<>();
    private List<JobTypeResponseJson.JobSelectInfo> jobTypeList = new ArrayList<>();
    private List<JobTypeResponseJson.JobSelectInfo> payTypeList = new ArrayList<>();
    private OnFilterDoneListener onFilterDoneListener;


    /**
     * Stores the three option lists as given, replacing the empty defaults; they are handed to the
     * list views each time getView builds them.
     */
    public DropMenuAdapter(Context mContext, String[] titles, OnFilterDoneListener onFilterDoneListener,
                           List<JobTypeResponseJson.JobSelectInfo> publishList,
                           List<JobTypeResponseJson.JobSelectInfo> jobTypeList,
                           List<JobTypeResponseJson.JobSelectInfo> payTypeList) {
        this.mContext = mContext;
        this.titles = titles;
        this.publishList = publishList;
        this.jobTypeList = jobTypeList;
        this.payTypeList = payTypeList;
        this.onFilterDoneListener = onFilterDoneListener;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {

        return titles[position];
    }

    /**
     * Menu index 3 gets no bottom margin; every other index gets 140dp, converted to pixels by
     * UIUtil.dp.
     */
    @Override
    public int getBottomMargin(int position) {
        if (position == 3) {
            return 0;
        }
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Starts from the container's existing child at this index. Only indexes 0 to 2 replace it
        // with a freshly built list, so any other index returns that child, or null when there is
        // none.
        View view = parentContainer.getChildAt(position);

        switch (position) {
            case 0:
                view = createPublishListView();
                break;
            case 1:
                view = createJobTypeListView();
                break;
            case 2:
                view = createPayTypeListView();
                break;
        }
        return view;
    }

    /**
     * Builds the publisher list: each row shows an entry's name with 15dp padding on every side
     * but the right, and a tap stores position 0 and the entry id in publisId before finishing the
     * filter.
     */
    private View createPublishListView() {
        SingleListView<JobTypeResponseJson.JobSelectInfo> view = new SingleListView<JobTypeResponseJson.JobSelectInfo>(mContext)
                .adapter(new SimpleTextAdapter<JobTypeResponseJson.JobSelectInfo>(null, mContext) {
                    @Override
                    public String provideText(JobTypeResponseJson.JobSelectInfo booleanInfo) {
                        return booleanInfo.name;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int padding15dp = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(padding15dp, padding15dp, 0, padding15dp);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<JobTypeResponseJson.JobSelectInfo>() {
                    @Override
                    public void onItemClick(JobTypeResponseJson.JobSelectInfo item) {
                        // FilterUrl is one shared instance, so these fields overwrite whatever the
                        // last tap in any menu stored. Only this menu's id field changes; the
                        // other menus' ids keep their earlier values.
                        FilterUrl.instance().singleListPosition = item.name;
                        FilterUrl.instance().position = 0;
                        FilterUrl.instance().positionTitle = item.name;
                        FilterUrl.instance().publisId = item.id;
                        onFilterDone();
                    }
                });
        view.setList(publishList, -1);
        return view;
    }

    /**
     * Same layout as the publisher list, over jobTypeList; a tap records position 1 and jobTypeId.
     */
    private View createJobTypeListView() {
        SingleListView<JobTypeResponseJson.JobSelectInfo> view = new SingleListView<JobTypeResponseJson.JobSelectInfo>(mContext)
                .adapter(new SimpleTextAdapter<JobTypeResponseJson.JobSelectInfo>(null, mContext) {
                    @Override
                    public String provideText(JobTypeResponseJson.JobSelectInfo booleanInfo) {
                        return booleanInfo.name;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int padding15dp = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(padding15dp, padding15dp, 0, padding15dp);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<JobTypeResponseJson.JobSelectInfo>() {
                    @Override
                    public void onItemClick(JobTypeResponseJson.JobSelectInfo item) {
                        FilterUrl.instance().singleListPosition = item.name;
                        FilterUrl.instance().position = 1;
                        FilterUrl.instance().positionTitle = item.name;
                        FilterUrl.instance().jobTypeId = item.id;
                        onFilterDone();
                    }
                });
        view.setList(jobTypeList, -1);
        return view;
    }

    /**
     * Same layout again, over payTypeList; a tap records position 2 and payTypeId.
     */
    private View createPayTypeListView() {
        SingleListView<JobTypeResponseJson.JobSelectInfo> view = new SingleListView<JobTypeResponseJson.JobSelectInfo>(mContext)
                .adapter(new SimpleTextAdapter<JobTypeResponseJson.JobSelectInfo>(null, mContext) {
                    @Override
                    public String provideText(JobTypeResponseJson.JobSelectInfo booleanInfo) {
                        return booleanInfo.name;
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        int padding15dp = UIUtil.dp(mContext, 15);
                        checkedTextView.setPadding(padding15dp, padding15dp, 0, padding15dp);
                    }
                })
                .onItemClick(new OnFilterItemClickListener<JobTypeResponseJson.JobSelectInfo>() {
                    @Override
                    public void onItemClick(JobTypeResponseJson.JobSelectInfo item) {
                        FilterUrl.instance().singleListPosition = item.name;
                        FilterUrl.instance().position = 2;
                        FilterUrl.instance().positionTitle = item.name;
                        FilterUrl.instance().payTypeId = item.id;
                        onFilterDone();
                    }
                });
        view.setList(payTypeList, -1);
        return view;
    }

    /**
     * Fires the done listener with 0 and two empty strings whatever was picked, since the real
     * selection travels through FilterUrl. Does nothing when no listener was given.
     */
    private void onFilterDone() {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }
}
