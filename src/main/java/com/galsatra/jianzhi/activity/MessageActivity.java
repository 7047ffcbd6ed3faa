/*
 * Shows the message list. onCreate loads cached messages from MessageManager on the Zooer handler,
 * takes the first cached id as last_id and asks MessageEngine for messages with that id. Replies
 * arrive in jumpMessageList, which puts new items at the front of list, refreshes the adapter,
 * moves last_id and stores the batch in the database. Pull-to-refresh and UI event 1009 send the
 * same request. The top-bar clear button and per-item deletion go through two-button dialogs that
 * change both the database and the adapter. An error page from a ViewStub takes the RecyclerView's
 * place when nothing is shown.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;

import com.galsatra.jianzhi.adapter.MessageListAdapter;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.callback.MessageCallBack;
import com.galsatra.jianzhi.common.ZooerConstants;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.entity.MessageInfo;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.json.MessageResponseJson;
import com.galsatra.jianzhi.manager.MessageManager;
import com.galsatra.jianzhi.module.MessageEngine;
import com.galsatra.jianzhi.utils.CommonDialogUtils;
import com.galsatra.jianzhi.utils.DialogUtils;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements MessageCallBack, UIEventListener, View.OnClickListener {

    private MessageEngine messageEngine = new MessageEngine();
    private TopBarView topBarView;
    /**
     * Inflated by ErrorPageUtils to show the empty or error page.
     */
    protected ViewStub viewStub;
    private SwipeRefreshLayout swipe;
    private RecyclerView recyclerView;
    private MessageListAdapter adapter;
    /**
     * Shared by the adapter and both dialogs; it is replaced wholesale by getAllData results, so
     * it may become null.
     */
    private List<MessageInfo> list = new ArrayList<>();
    private ZooerConstants.TwoBtnDialogInfo clearMessageDialog;
    private ZooerConstants.TwoBtnDialogInfo delMsgDialog;
    /**
     * Position whose delete dialog is cached in delMsgDialog; a request for any other position
     * builds a new dialog.
     */
    private int delMsgPos;
    /**
     * Sent with every request; it stays null while the cache is empty and no non-empty reply has
     * arrived.
     */
    private String last_id;
    /**
     * True until the first jumpMessageList call; only that call shows error toasts or the empty
     * page for an empty result.
     */
    private boolean isFrist = true;
    private ErrorPageUtils errorUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTopBar();
        // initView must come before initListener and initData because both use swipe and the
        // adapter, and the engine is registered before initData sends its first request.
        initView();
        initListener();
        initCallBack();
        initData();
    }


    private void initListener() {
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Repeats the request with the current last_id; jumpMessageList stops the spinner.
                messageEngine.jumpGetMessage(last_id);
            }
        });
    }

    private void initCallBack() {
        messageEngine.register(this);
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1009, this);
    }

    /**
     * 取出数据库里的消息，再请求网络获取新消息
     */
    private void initData() {
        HandlerUtils.getMainZooerHandler().post(new Runnable() {
            @Override
            public void run() {
                list = MessageManager.getInstanse().getAllData();
                if (list != null && list.size() > 0) {
                    MessageInfo messageInfo = list.get(0);
                    // Index 0 of the cached list supplies last_id, so the request uses the id of
                    // the first stored message.
                    last_id = messageInfo.id;
                }
                showLoading("正在努力加载...");
                messageEngine.jumpGetMessage(last_id);
            }
        });
    }

    private void initView() {
        viewStub = (ViewStub) super.findViewById(R.id.viewStub);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipe.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipe.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner starts at offset 0 and ends at 24dp converted to pixels, for example 48 px
        // on a screen with density 2.
        swipe.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new MessageListAdapter(this, this);
        recyclerView.setAdapter(adapter);
    }

    private void initTopBar() {
        topBarView = (TopBarView) findViewById(R.id.message_topbar);
        topBarView.setActivity(this);
        topBarView.setTitle("消息");
        topBarView.setTvRight("清空");
        topBarView.mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageActivity.this.showClearDialog();
            }
        });
    }


    @Override
    public void jumpMessageList(int errNo, String errStr, final MessageResponseJson responseJson) {
        // The loading indicator and refresh spinner stop on every outcome, success or failure.
        dismissLoading();
        swipe.setRefreshing(false);
        // errNo 1 means success and requires a non-null response whose list is non-null.
        if (errNo == 1) {
            if (responseJson.list.size() > 0) {
                if (list == null) {
                    list = responseJson.list;
                } else {
                    // Cached [c1, c2] plus a reply of [n1, n2] gives [n1, n2, c1, c2], and last_id
                    // then becomes n1's id.
                    list.addAll(0, responseJson.list);
                }
                adapter.setData(list);
                hiddenError();
                last_id = responseJson.list.get(0).id;
            } else {
                // An empty successful reply changes the screen only on the first call: cached
                // items are shown, or the error page when there are none.
                if (isFrist) {
                    if (list != null && list.size() > 0) {
                        hiddenError();
                        adapter.setData(list);
                    } else {
                        showError();
                    }
                }
            }
            // Every successful batch, empty or not, is passed to update for storage.
            update(responseJson.list);
        } else {
            if (isFrist) {
                showError();
                // A null response gives a generic network-failure toast; otherwise the server's
                // msg text is shown.
                if (responseJson == null) {
                    ToastUtil.getInstance().showToast("网络请求失败");
                } else {
                    ToastUtil.getInstance().showToast(responseJson.msg);
                }
            }
        }
        isFrist = false;
    }

    /**
     * The database write is posted to the Zooer handler; synchronized covers only the posting.
     */
    private synchronized void update(final List<MessageInfo> list) {
        HandlerUtils.getMainZooerHandler().post(new Runnable() {
            @Override
            public void run() {
                ZLog.e("MessageActivity", "将消息添加到数据库");
                MessageManager.getInstanse().addMessage(list);
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void handleUIEvent(Message message) {
        // Event 1009 starts a visible refresh by showing the spinner before sending the request.
        switch (message.what) {
            case 1009:
                ZLog.e("MessageActivity", "收到刷新的消息");
                swipe.setRefreshing(true);
                messageEngine.jumpGetMessage(last_id);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (messageEngine != null) {
            messageEngine.unregister(this);
        }
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1009, this);
        super.onDestroy();
    }

    /**
     * Does nothing when there are no messages. The dialog is built once and first shown through
     * cleaMessageDialog; later taps reuse it through show2BtnDialog. Confirming clears the
     * database, the list and the adapter, then shows the empty page.
     */
    private void showClearDialog() {
        if (list == null || list.size() == 0) return;
        if (clearMessageDialog != null) {
            DialogUtils.show2BtnDialog(clearMessageDialog);
            return;
        }
        clearMessageDialog = new ZooerConstants.TwoBtnDialogInfo() {
            @Override
            public void onRightBtnClick() {
                MessageManager.getInstanse().clearAll();
                // Removing the list from itself empties it while keeping the same instance that
                // the confirm handler captured.
                list.removeAll(list);
                adapter.removeAll();
                showError();
            }
            @Override
            public void onCancell() {
            }
            @Override
            public void onLeftBtnClick() {
            }
        };
        CommonDialogUtils.cleaMessageDialog(clearMessageDialog);
    }

    /**
     * pos is captured in the dialog, so a different position needs a new dialog. Confirming
     * deletes that message from the database and reloads the whole list from storage before
     * updating the adapter.
     */
    public void showClearDialog(final int pos) {
        if (delMsgDialog != null && delMsgPos == pos) {
            DialogUtils.show2BtnDialog(delMsgDialog);
            return;
        }
        delMsgPos = pos;
        delMsgDialog = new ZooerConstants.TwoBtnDialogInfo() {
            @Override
            public void onRightBtnClick() {
                final MessageInfo messageInfo = list.get(pos);
                MessageManager.getInstanse().deleMessage(messageInfo);
                list = MessageManager.getInstanse().getAllData();
                adapter.setData(list);
                if (list == null || list.size() == 0) {
                    showError();
                }
            }

            @Override
            public void onCancell() {
            }

            @Override
            public void onLeftBtnClick() {
            }
        };
        CommonDialogUtils.delMessageDialog(delMsgDialog);


    }

    /**
     * The error page is set up with its text only when it is not already showing; otherwise it is
     * just shown again. The RecyclerView is hidden in both cases.
     */
    private void showError() {
        if (errorUtils == null) {
            errorUtils = new ErrorPageUtils();
        }
        if (!errorUtils.isShowing()) {
            errorUtils.init(this, viewStub).setErrorText("没有新的消息").show();
        } else {
            errorUtils.show();
        }
        recyclerView.setVisibility(View.GONE);
    }

    private void hiddenError() {
        // Returns early when no error page was ever created, leaving the RecyclerView's visibility
        // unchanged.
        if (errorUtils == null) {
            return;
        }
        if (errorUtils.isShowing()) {
            errorUtils.hidden();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dispatches event 1010 through the app's event dispatcher only when the unread count is 0
        // on leaving.
        if (MessageManager.getInstanse().getUnReadCount() == 0) {
            ZooerApp.getAppSelf().getEventDispatcher().sendMessage(ZooerApp.getAppSelf().getEventDispatcher().obtainMessage(1010));
        }
    }
}
