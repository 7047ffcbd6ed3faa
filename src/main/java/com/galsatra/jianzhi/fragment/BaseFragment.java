/*
 * Base class for the app's pages. It keeps its own content view, set through setContentView, and
 * hands that view to the Fragment framework in onCreateView, detaching it from any earlier parent
 * so that the same view can be returned again. Subclasses supply createContentView and the page
 * callbacks, and setUserVisibleHint turns a visible page into onPageResume(true). It also reports
 * page start and end to analytics on resume and pause, and it offers one reusable loading dialog.
 */
package com.galsatra.jianzhi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.LoadingDialog;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.ZLog;
import com.umeng.analytics.MobclickAgent;

/**
 * 碎片的基类
 */

public abstract class BaseFragment extends Fragment {


    private static final String TAG = "BaseFragment";
    private View createdView = null;
    private boolean hasAlreadyOncreate = false;
    private LoadingDialog mLoading;
    private String className = TAG;
    private GsonUtils gsonUtils;
    protected Context mContext;
    protected boolean isInited = false;
    protected LayoutInflater layoutInflater;//use to load layout


    public BaseFragment(){
        className = getClass().getSimpleName();
        // The constructor runs before the fragment is attached, so the context comes from
        // MainActivity's instance, or else the application; onCreate replaces it with the host
        // activity.
        mContext = MainActivity.getInstance();
        if (mContext == null) {
            mContext = ZooerApp.getAppSelf();
        }
        // This inflater keeps the constructor-time context and is not refreshed in onCreate, so
        // setContentView(int) inflates with that context.
        layoutInflater = LayoutInflater.from(mContext);

        ZLog.d(className,"init()");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasAlreadyOncreate = true;
        ZLog.d(TAG, "onCreate()");
        // From here on, mContext is the host activity, or the application when getActivity()
        // returns null.
        mContext = getActivity();
        gsonUtils = GsonUtils.getInstant();
        if (mContext == null) {
            mContext = ZooerApp.getAppSelf();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name, so each visible period is
        // reported as one page.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    public boolean isAlreadyOncreate(){
        return hasAlreadyOncreate;
    }

    public void setContentView(int layoutId){
        // Inflated with no parent, so the layout's root view gets no parent-based layout params.
        createdView = layoutInflater.inflate(layoutId,null,false);
    }

    @Override
    public View getView() {
        // The framework's view is null before onCreateView returns and after the view is
        // destroyed; in those cases the stored content view is returned instead.
        View v =super.getView();
        if(v == null){
            ZLog.d(className,"get View return null.");
            return createdView;
        }
        return v;
    }

    /**
     * Searches only the stored content view and returns null until setContentView has been called.
     */
    public View findViewById(int id){
        if(createdView !=null){
            return createdView.findViewById(id);
        }
        return null;
    }

    public void setContentView(View view){
        createdView = view;
    }

    public abstract View createContentView();

    /**
     * Called when the page becomes visible to the user.
     */
    public abstract void onPageResume(boolean idLauch);

    public abstract void onPageScrolling(float positionOffset, int positionOffsetPixels);

    public abstract void onPageTurnBackground();




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ZLog.d(className,"onCreateView");

        //android.util.AndroidRuntimeException: The specified child already has a parent.
        ViewParent p = createdView.getParent();
        // When the fragment's view is created again, the stored view may still sit in its old
        // container, so it is detached first. createdView has to be set by this point, or
        // getParent throws.
        if(p != null && p instanceof ViewGroup){
            ((ViewGroup)p).removeView(createdView);
        }
        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        },500);
        return createdView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ZLog.d(className, "setUserVisibleHint isVisibleToUser " + isVisibleToUser);
        // Only becoming visible calls onPageResume; becoming hidden calls nothing here, not even
        // onPageTurnBackground.
        if(isVisibleToUser){
            onPageResume(true);
        }

    }




    public void showLoading() {
        showLoading(null);
    }

    /**
     * Uses one dialog per fragment: if it is already showing, it is dismissed and then shown again
     * with the new text.
     */
    public void showLoading(String text) {
        if (mLoading == null) {
            mLoading = new LoadingDialog(mContext);
        }

        if (mLoading.isShowing()) {
            dismissLoading();
        }

        mLoading.show(text);
    }

    /**
     * Changes the text in place while the dialog is showing; otherwise it opens the dialog with
     * that text.
     */
    public void setLoadingText(String text){
        if (mLoading == null) {
            mLoading = new LoadingDialog(mContext);
        }

        if(mLoading.isShowing()){
            mLoading.setLoading(text);
        }else {
            mLoading.show(text);
        }
    }


    /**
     * 结束当前的对话框
     */
    public void dismissLoading() {
        // Does nothing if no dialog has been created yet.
        if (mLoading != null) {
            mLoading.closeDialog();
            mLoading.dismiss();
        }
    }
}
