/*
 * Shows a paged list in a RecyclerView that is filled from AttentionListEngine. Requests start
 * from onResume, pull-to-refresh and scrolling to the end of the list. Results come back through
 * the sendAttentionList callback, which decides whether to replace or append data and updates the
 * adapter's load-more status. The page counter and that status are the state shared between the
 * request paths and the callback. The engine is registered in onCreate and unregistered in
 * onDestroy, and failures swap the list for an error page inflated from a ViewStub.
 */
package com.galsatra.jianzhi.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;

import com.galsatra.jianzhi.adapter.AttentionAdapter;
import com.galsatra.jianzhi.callback.AttentionListCallback;
import com.galsatra.jianzhi.component.TopBarView;
import com.galsatra.jianzhi.json.AttentionListResponseJson;
import com.galsatra.jianzhi.module.AttentionListEngine;
import com.galsatra.jianzhi.utils.ErrorPageUtils;
import com.galsatra.jianzhi.utils.ToastUtil;
import com.rallenor.jianzhi.R;

/*
*关注列表
* */
public class AttentionListActivity extends BaseActivity implements AttentionListCallback{
    private TopBarView topBarView;
    private ErrorPageUtils errorUtils;
    protected ViewStub viewStub;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private AttentionAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Single engine instance for this screen; once this activity is registered with it, every
     * request's result arrives at sendAttentionList.
     */
    private AttentionListEngine attentionListEngine = new AttentionListEngine ();

    /**
     * Page most recently requested; it is incremented before a load-more request and rolled back
     * when that request fails or returns nothing, so the next scroll asks for the same page again.
     */
    private int page = 1;
    private int pagesize = 10;
    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_attention_list );
        initTopBar();
        // initView must run before initEvent, because the listeners set up there use recyclerView,
        // swipeRefreshLayout and adapter.
        initView ();
        initEvent ();
        registers ();
    }
    private void initEvent() {
        recyclerView.setOnScrollListener ( new RecyclerView.OnScrollListener () {
            // Updated in onScrolled and compared with the item count only when scrolling stops.
            private int lastVisibleItem;
            @Override
            public void onScrollStateChanged ( RecyclerView recyclerView , int newState ) {
                super.onScrollStateChanged ( recyclerView , newState );
                // Example: with 10 items and last visible position 9, 9 + 1 == 10, so the list is
                // at its end.
                if ( newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount () ) {
                    // 加载状态: 0 空闲, 1 加载中, 2 已全部加载
                    if ( adapter.getLoadMoreStatus () == 0 && adapter.getLoadMoreStatus () != 2 ) {
                        // Status 1 is set before sending, so further idle events at the bottom
                        // cannot send another request until the callback resets the status.
                        adapter.setLoadMoreStatus ( 1 );
                        page++;
                        attentionListEngine.sendAttentionList ( page, pagesize);
                    }
                }
            }

            @Override
            public void onScrolled ( RecyclerView recyclerView , int dx , int dy ) {
                super.onScrolled ( recyclerView , dx , dy );
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition ();
            }
        } );
        swipeRefreshLayout.setOnRefreshListener ( new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the callback replace the adapter data instead of
                // appending to it.
                page = 1;
                attentionListEngine.sendAttentionList (  page,pagesize);
            }
        } );
    }

    private void initView() {
        viewStub = (ViewStub) super.findViewById(R.id.viewStub);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById ( R.id.swipe );
        recyclerView = (RecyclerView) findViewById ( R.id.recycler );
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation ( LinearLayoutManager.VERTICAL );
        recyclerView.setLayoutManager ( linearLayoutManager );
        adapter = new AttentionAdapter ( this );
        recyclerView.setAdapter ( adapter );
        // Starts as fully loaded so scrolling cannot trigger load-more before the first page
        // arrives; the callback sets 0 when more pages exist.
        adapter.setLoadMoreStatus ( 2 );
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource ( android.R.color.white );
        swipeRefreshLayout.setColorSchemeResources ( android.R.color.holo_blue_light , android.R.color.holo_red_light , android.R.color.holo_orange_light ,
                android.R.color.holo_green_light );
        // Places the spinner's end position 24dp from the top, converted to pixels using the
        // display density.
        swipeRefreshLayout.setProgressViewOffset ( false , 0 , ( int ) TypedValue.applyDimension ( TypedValue.COMPLEX_UNIT_DIP , 24 , getResources ()
                .getDisplayMetrics () ) );
    }

    private void registers() {
        attentionListEngine.register ( this );
    }
    @Override
    protected void onResume () {
        super.onResume ();
        // Reloads from page 1 every time the screen becomes visible, including right after
        // onCreate.
        page =1;
        attentionListEngine.sendAttentionList ( page , pagesize);
    }

    private void initTopBar () {
        topBarView = ( TopBarView ) findViewById ( R.id.attention_list_topbar);
        topBarView.setActivity ( this );
        topBarView.setTitle ( "我的关注" );
    }

    @Override
    public void sendAttentionList( int action, String message, AttentionListResponseJson json ) {
        // The refresh spinner is stopped for every outcome, success or failure.
        swipeRefreshLayout.setRefreshing ( false );
        if (action == 1 ) {
            if ( json == null ) {
                // A null body on a later page undoes the increment and returns to idle so the user
                // can retry; on page 1 the current contents stay as they are.
                if ( page > 1 ) {
                    page--;
                    adapter.setLoadMoreStatus ( 0 );
                }
                return;
            }

            if ( json.attentionList != null && json.attentionList.size () > 0 ) {
                hiddenError ();
                if ( page == 1 ) {
                    adapter.setData( json.attentionList );
                } else {
                    adapter.addLoadMoreData( json.attentionList );
                }

                // Example: with totalpage 3, page 3 sets status 2 and no more loads happen, while
                // page 2 sets 0.
                if ( page >= json.totalpage ) {
                    adapter.setLoadMoreStatus ( 2 );
                } else {
                    adapter.setLoadMoreStatus ( 0 );
                }

            } else {
                // An empty first page shows the error page; an empty later page rolls back the
                // counter and marks everything as loaded.
                if ( page == 1 ) {
                    showError ( 1 );
                } else {
                    page--;
                    adapter.setLoadMoreStatus ( 2 );
                }
            }
        } else {
            // Any action other than 1 counts as failure; the message is shown as a toast in both
            // branches.
            if ( page == 1 ) {
                showError ( 1 );
            } else {
                page--;
                adapter.setLoadMoreStatus ( 0 );
            }
            ToastUtil.getInstance ().showToast ( message );
        }

    }

    /**
     * 显示错误
     */
    private void showError ( int errorType ) {
        if ( errorUtils == null ) {
            errorUtils = new ErrorPageUtils ();
        }
        // When the error page is not showing, it is initialised on the view stub, shown and given
        // the type; otherwise it is only shown again and the type is left unchanged.
        if ( !errorUtils.isShowing () ) {
            errorUtils.init ( this , viewStub ).show ();
            errorUtils.setErrorType ( errorType );
        } else {
            errorUtils.show ();
        }
        recyclerView.setVisibility ( View.GONE );
    }

    /**
     * 隐藏错误
     */
    private void hiddenError () {
        // The list is made visible even if no error page was ever created.
        recyclerView.setVisibility ( View.VISIBLE );
        if ( errorUtils == null ) {
            return;
        }
        if ( errorUtils.isShowing () ) {
            errorUtils.hidden ();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the engine from calling back into this
        // activity after it is gone.
        unregisters();
        super.onDestroy();
    }

    private void unregisters(){
        if ( attentionListEngine != null ) {
            attentionListEngine.unregister ( this );
        }
    }
}
