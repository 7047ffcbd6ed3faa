/*
 * Lists public help requests, each with a respond button, on top of RecyclerFooterAdapter. setData
 * and addLoadMoreData fill the list, and the base class calls the create, bind and count hooks.
 * Binding masks the requester's name and may pass the description through StringUtils.toStringPwd,
 * depending on status. Tapping a row opens HelpDetailsActivity. The respond button either sends
 * the user to LoginActivity or sends a response through ResponseHelpEngine. The engine's result
 * comes back in sendResponseJsonHelp after initCallBack has registered this adapter. That method
 * shows a toast and asks HelpFragment to reload.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galsatra.jianzhi.activity.HelpDetailsActivity;
import com.galsatra.jianzhi.activity.LoginActivity;
import com.galsatra.jianzhi.callback.ResponseHelpCallback;
import com.galsatra.jianzhi.entity.HelpInfo;
import com.galsatra.jianzhi.fragment.HelpFragment;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.module.ResponseHelpEngine;
import com.galsatra.jianzhi.utils.StringUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class HelpListAdapter extends RecyclerFooterAdapter implements ResponseHelpCallback {
    /**
     * Public backing rows. Both setData and addLoadMoreData mutate this one instance.
     */
    public List<HelpInfo> list = new ArrayList<>();
    /**
     * The engine belongs to this adapter. initCallBack registers this adapter with it, and
     * removeCallBack unregisters it.
     */
    private ResponseHelpEngine responseHelpEngine = new ResponseHelpEngine();
    /**
     * Used only to reload after a successful response. It may be null.
     */
    private HelpFragment fragment;

    public HelpListAdapter(Context context, HelpFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * Registers this adapter as the ResponseHelpCallback, so sendResponseJsonHelp receives
     * response results.
     */
    public void initCallBack() {
        responseHelpEngine.register(this);
    }

    public void removeCallBack() {
        responseHelpEngine.unregister(this);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_help, parent, false);
        return new HelpHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        HelpHolder helpHolder = (HelpHolder) holder;
        final HelpInfo info = list.get(position);
        if (info == null) {
            return;
        }
        // Unlike the other adapters, every field here has an else branch that clears it. A
        // recycled holder therefore never shows text left over from another row.
        if (!TextUtil.isEmpty(info.name)) {
            // Names keep their first character, and every later character becomes an asterisk. For
            // example, "abc" loops twice and shows "a**". A one-character name is shown as is.
            if (info.name.length() > 1) {
                String name = info.name.substring(0, 1);
                for (int i = 0; i < info.name.length() - 1; i++) {
                    name = name + "*";
                }
                helpHolder.tvName.setText(name);
            } else {
                helpHolder.tvName.setText(info.name);
            }
        } else {
            helpHolder.tvName.setText("");
        }
        if (!TextUtil.isEmpty(info.school_name)) {
            // Sex and school share one view, separated by two spaces. When school_name is empty,
            // the whole view is cleared, even if sex is set.
            helpHolder.tvSex.setText(info.sex + "  " + info.school_name);
        } else {
            helpHolder.tvSex.setText("");
        }
        if (!TextUtil.isEmpty(info.desc)) {
            // A status of 0 shows the description through StringUtils.toStringPwd. Any other
            // status shows the description unchanged.
            if (info.status == 0) {
                helpHolder.tvDesc.setText(StringUtils.toStringPwd(info.desc));
            } else {
                helpHolder.tvDesc.setText(info.desc);
            }
        } else {
            helpHolder.tvDesc.setText("");
        }
        if (!TextUtil.isEmpty(info.time)) {
            helpHolder.tvTime.setText(info.time);
        } else {
            helpHolder.tvTime.setText("");
        }
        if (!TextUtil.isEmpty(info.type_name)) {
            helpHolder.tvType.setText(info.type_name);
        } else {
            helpHolder.tvType.setText("");
        }
        if (!TextUtil.isEmpty(info.portrait)) {
            helpHolder.img.setImageURI(Uri.parse(info.portrait));
        } else {
            // Passing a null Uri clears the drawee, so a recycled row does not keep another user's
            // portrait.
            helpHolder.img.setImageURI((Uri) null);
        }
        helpHolder.tvClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token sends the user to LoginActivity with isBack set to true, and no
                // request is sent. Otherwise the request goes out with the argument "1".
                if (TextUtil.isEmpty(UserInfoManager.getInstance().getToken())) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("isBack", true);
                    mContext.startActivity(intent);
                } else {
                    responseHelpEngine.sendResponseHelp(info.id, "1");
                }
            }
        });
        helpHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HelpDetailsActivity.class);
                // The detail screen receives the request id under the extra key "help_id".
                intent.putExtra("help_id", info.id);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    protected int itemCount() {
        return list.size();
    }

    @Override
    public void sendResponseJsonHelp(int code, String msg) {
        // Code 1 shows a success toast and reloads the fragment. Code -110 is silent. Every other
        // code toasts the server message, with no reload.
        if (code == 1) {
            ToastUtil.getInstance().showToast("响应成功");
            if (fragment != null) {
                fragment.refreshData();
            }
        } else {
            if (code != -110) {
                ToastUtil.getInstance().showToast(msg);
            }
        }
    }

    /**
     * Replaces every row with the given list and redraws.
     */
    public void setData(List<HelpInfo> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the existing rows.
     */
    public void addLoadMoreData(List<HelpInfo> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches the views of item_help. tvPrice is looked up here, but bindItemViewHolder never
     * writes to it.
     */
    class HelpHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvSex;
        TextView tvPrice;
        TextView tvDesc;
        TextView tvTime;
        TextView tvType;
        TextView tvClick;
        SimpleDraweeView img;

        public HelpHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_help_name);
            tvSex = (TextView) itemView.findViewById(R.id.item_help_sex);
            tvPrice = (TextView) itemView.findViewById(R.id.item_help_price);
            tvDesc = (TextView) itemView.findViewById(R.id.item_help_desc);
            tvTime = (TextView) itemView.findViewById(R.id.item_help_time);
            tvType = (TextView) itemView.findViewById(R.id.item_help_type);
            tvClick = (TextView) itemView.findViewById(R.id.item_help_click);
            img = (SimpleDraweeView) itemView.findViewById(R.id.item_help_img);
        }
    }
}
