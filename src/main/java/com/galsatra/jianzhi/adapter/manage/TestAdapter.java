/*
 * Declares a BaseQuickAdapter over String items whose convert binds nothing, so each row shows the
 * layout exactly as inflated.
 */
package com.galsatra.jianzhi.adapter.manage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TestAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public TestAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, String item) {

    }
}
