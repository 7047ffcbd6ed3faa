/*
 * Binds each address row for a quick-adapter list. It shows the name, then uses the is_default
 * flag to show either a default marker or an edit button, and a tap on the edit button reports the
 * address id to a registered listener.
 */
package com.galsatra.jianzhi.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsatra.jianzhi.response.AddressManageRes;
import com.rallenor.jianzhi.R;

public class AddressManagerAdapter extends BaseQuickAdapter<AddressManageRes, BaseViewHolder> {


    /**
     * Set through setOnClickEditorListener and may stay null, in which case taps on the edit
     * button do nothing.
     */
    public onClickEditorListener onditorListener;
    public AddressManagerAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressManageRes item) {

        helper.setText(R.id.tv_name, item.getName());

        //0不是1是
        if(item.getIs_default()==0){
            helper.setGone(R.id.imv_default,false);
            helper.setGone(R.id.imv_editor,true);
            helper.getView(R.id.imv_editor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onditorListener!=null){
                        onditorListener.onClickEditor(item.getId());
                    }
                }
            });
        }else {
            helper.setGone(R.id.imv_default,true);
            helper.setGone(R.id.imv_editor,false);

        }
    }

    public  interface  onClickEditorListener{
         void onClickEditor(String id);
    }
    public void setOnClickEditorListener(onClickEditorListener onClickEditorListener){
        this.onditorListener=onClickEditorListener;
    }
}
