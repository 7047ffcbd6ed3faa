/*
 * Message list shown in MessageActivity, with footer handling inherited from
 * RecyclerFooterAdapter. Each row shows the send time, content, title and an unread dot. A click
 * on an unread row marks it read, saves it through MessageManager and redraws that row. A long
 * click asks the activity to offer clearing at that position.
 */
package com.galsatra.jianzhi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsatra.jianzhi.activity.MessageActivity;
import com.galsatra.jianzhi.entity.MessageInfo;
import com.galsatra.jianzhi.manager.MessageManager;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerFooterAdapter {

    private List<MessageInfo> msgList = new ArrayList<>();
    /**
     * One formatter shared by all rows; SimpleDateFormat is not thread-safe, so it is used only
     * from binding on the UI thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Receives long-click requests through showClearDialog.
     */
    private MessageActivity activity;

    public MessageListAdapter(Context context, MessageActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = mInflater.inflate(R.layout.item_message, parent, false);
        return new MessageHolder(root);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MessageHolder messageHolder = (MessageHolder) holder;
        final MessageInfo info = msgList.get(position);

        // A null entry leaves the recycled row as it was.
        if (info == null) {
            return;
        }

        // send_time is in seconds; multiplying by 1000L does the math in long and gives
        // milliseconds, e.g. 1500000000 becomes 1500000000000.
        messageHolder.tvTime.setText(sdf.format(info.send_time * 1000L));

        if (!TextUtil.isEmpty(info.content)) {

            // The HTML entity &quot; is turned back into a real double quote before display.
            if (info.content.contains("&quot;")) {
                messageHolder.tvContent.setText(info.content.replace("&quot;", "\""));
            } else {
                messageHolder.tvContent.setText(info.content);
            }
        }

        // When type is non-empty, the type view shows the message's title.
        if (!TextUtil.isEmpty(info.type)) {
            messageHolder.tvType.setText(info.title);
        }

        // INVISIBLE hides the unread dot but keeps its space, so the row layout does not shift.
        if (info.isRead == 1) {
            messageHolder.imgIcon.setVisibility(View.INVISIBLE);
        } else {
            messageHolder.imgIcon.setVisibility(View.VISIBLE);
        }

        messageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showClearDialog(position);
                return true;
            }
        });

        messageHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String type = info.type;
                String itemId = info.itemId;
                ZLog.e("MessageListAdapter", "type=" + info.type);

                // Already-read messages ignore the click, so reading is saved at most once per
                // message.
                if (info.isRead == 1) {
                    return;
                }

                // The entry is marked read and saved twice through MessageManager, once by object
                // and once with its position, before the single row is redrawn without the dot.
                info.isRead = 1;
                MessageManager.getInstanse().updateMessage(info);
                MessageManager.getInstanse().updateMessage(position, info);

                msgList.set(position, info);
                notifyItemChanged(position);
            }
        });

    }

    @Override
    protected int itemCount() {
        return msgList.size();
    }

    /**
     * Older pages go in at index 0, above the current messages, rather than at the end.
     */
    public void addLoadMoreData(List<MessageInfo> list) {
        msgList.addAll(0, list);
        notifyDataSetChanged();
    }

    public void setData(List<MessageInfo> list) {
        msgList.clear();
        msgList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list, e.g. after the user clears all messages, and redraws.
     */
    public void removeAll() {
        msgList.clear();
        notifyDataSetChanged();
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        private TextView tvTime, tvContent;
        private ImageView imgIcon;
        private TextView tvType;

        public MessageHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.item_msg_time);
            tvContent = (TextView) itemView.findViewById(R.id.item_msg_content);
            imgIcon = (ImageView) itemView.findViewById(R.id.icon_img);
            tvType = (TextView) itemView.findViewById(R.id.item_msg_type);
        }
    }

}
