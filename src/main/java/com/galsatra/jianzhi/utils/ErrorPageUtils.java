/*
 * Wraps a lazily inflated ErrorPageView so that a screen can show or hide an error or empty-state
 * page and set its icon, texts and sizes through chained calls. One of the init overloads must run
 * first: it inflates the ViewStub once and finds the view by R.id.error_page. Until then every
 * setter and show/hidden call does nothing, and isShowing returns false. setErrorType applies one
 * of three preset text layouts chosen by code.
 */
package com.galsatra.jianzhi.utils;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewStub;

import com.galsatra.jianzhi.component.ErrorPageView;
import com.rallenor.jianzhi.R;

/**
 * 错误页面统一处理
 */
public class ErrorPageUtils {

    /**
     * 数据错误
     */
    public final static int ERROR_DATA = 1;
    /**
     * 网络错误
     */
    public final static int ERROR_NETWORK = 2;

    /**
     * Preset code handled by setErrorType alongside ERROR_DATA and ERROR_NETWORK.
     */
    public final static int DEFAULT_SHOW = 3;

    /**
     * Stays null until an init call finds the inflated view; every other method checks it before
     * use.
     */
    private ErrorPageView errorView;

    public ErrorPageUtils(){
        super();
    }


    /**
     * Only the first successful init inflates the stub; later calls return immediately, since an
     * Android ViewStub cannot be inflated a second time.
     */
    public ErrorPageUtils init(Activity activity, ViewStub errorViewStub){
        if(errorView == null) {
            errorViewStub.inflate();
            // If the inflated layout has no view with R.id.error_page, errorView stays null and
            // every later call does nothing.
            errorView = activity.findViewById(R.id.error_page);
        }
        return this;
    }


    /**
     * Same as the activity overload, but looks up the error page within the given view's
     * hierarchy.
     */
    public ErrorPageUtils init(View view, ViewStub errorViewStub){
        if(errorView == null) {
            errorViewStub.inflate();
            errorView = view.findViewById(R.id.error_page);
        }
        return this;
    }

    public ErrorPageUtils show(){
        if(errorView != null){
            errorView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ErrorPageUtils hidden(){
        if(errorView != null){
            errorView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing(){
        if(errorView == null){
            return false;
        }
        return errorView.getVisibility() == View.VISIBLE;
    }

    public ErrorPageUtils setErrorIco(@DrawableRes int drawableRes){
        if(errorView != null){
            errorView.setErrorIco(drawableRes);
        }
        return this;
    }

    public ErrorPageUtils setErrorText(String text){
        if(errorView != null){
            errorView.setErrorText(text);
        }
        return this;
    }

    public ErrorPageUtils setErrorContent(String content){
        if(errorView != null){
            errorView.setErrorContent(content);
        }
        return this;
    }


    public ErrorPageUtils hiddenErrorContent(){
        if(errorView != null){
            errorView.hiddenErrorContent();
        }
        return this;
    }

    public ErrorPageUtils setErrorTextColor(@ColorInt int color){
        if(errorView != null){
            errorView.setErrorTextColor(color);
        }
        return this;
    }

    public ErrorPageUtils setErrorTextSize(float size){
        if(errorView != null){
            errorView.setErrorTextSize(size);
        }
        return this;
    }

    public ErrorPageUtils setErrorIconParams(int width,int height){
        if(errorView != null){
            errorView.setErrorIconParams(width,height);
        }
        return this;
    }

    /**
     * Sets texts only and does not change visibility, so show() must be called separately.
     * DEFAULT_SHOW and ERROR_DATA hide the secondary content line, while ERROR_NETWORK fills it.
     * All three use a main text size of 14f, and any other code leaves the view unchanged.
     */
    public void setErrorType(int errorType){
        switch (errorType){
            case DEFAULT_SHOW:
                hiddenErrorContent();
                setErrorText("兼职/商家任意搜");
                setErrorTextSize(14f);
                break;
            case ERROR_DATA:
                ZLog.d("ErrorPageUtils", "ERROR_DATA");
                hiddenErrorContent();
                setErrorText("暂时没有更多数据");
                setErrorTextSize(14f);
                break;
            case ERROR_NETWORK:
                setErrorContent("请检查网络后下拉重新加载");
                setErrorText("获取数据失败");
                setErrorTextSize(14f);
                break;
        }
    }
}
