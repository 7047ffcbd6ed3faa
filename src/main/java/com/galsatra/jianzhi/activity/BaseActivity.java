/*
 * Provides common behaviour for the app's screens. On create it registers a receiver for an
 * app-wide exit broadcast, records itself as the current activity and adds itself to AppManager;
 * on destroy it undoes each of these. Resume and pause bracket analytics page tracking and the
 * listener for UI event 1012. onStop posts a delayed message so checkAppIsGoBackground can update
 * the app's foreground flag after the next screen has resumed. On API 26 only, translucent or
 * floating windows have any fixed orientation dropped through reflection. Helpers start activities
 * by class and manage one tracked dialog and one reusable loading dialog.
 */
package com.galsatra.jianzhi.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.component.LoadingDialog;
import com.galsatra.jianzhi.event.listener.UIEventListener;
import com.galsatra.jianzhi.utils.AppManager;
import com.galsatra.jianzhi.utils.GsonUtils;
import com.galsatra.jianzhi.utils.ZLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class BaseActivity extends FragmentActivity implements UIEventListener {

    /**
     * Assigned to this in onCreate; setContentView(int) dereferences it, so layouts must be set
     * after onCreate has run.
     */
    public Activity mActivity;
    /**
     * Built in the constructor so the exact instance registered in onCreate is the one
     * unregistered in onDestroy.
     */
    private BroadcastReceiver mExitAppReceiver;
    private GsonUtils gsonUtils;
    /**
     * Message code posted from onStop and removed in onResume; the handler turns it into a
     * background check.
     */
    public static final int CHECK_APP_GO_BACKGROUND = 10000;
    private Dialog mDialog;
    private LoadingDialog mLoading;

    public BaseActivity() {
        mExitAppReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent data) {
                BaseActivity.this.onAppExit(data);
            }
        };
    }

    /**
     * The order matters: orientation cleanup, then super.onCreate, then the window feature
     * request, then exit receiver and activity tracking.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * Android 8.0 上透明或浮动的 Activity 固定方向会报错，在此移除方向限制
         */
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Runs before super.onCreate because the API 26 check that raises the error happens
            // inside it, so the orientation must already be cleared.
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }
        super.onCreate(savedInstanceState);
        // Must come before any content view is set, since a window feature cannot be requested
        // once content exists.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = this;
        this.gsonUtils = GsonUtils.getInstant();

        // onAppExit handles broadcasts matching this action and the DEFAULT category.
        IntentFilter localIntentFilter = new IntentFilter(
                "com.rallenor.jianzhi.action.EXIT_APP");
        localIntentFilter.addCategory("android.intent.category.DEFAULT");
        registerReceiver(this.mExitAppReceiver, localIntentFilter);
        // 跟踪当前Activity
        ZooerApp.setCurrentActivity(this);
        // Paired with removeActivity in onDestroy so AppManager holds only live activities.
        AppManager.getInstance().addActivity(this);
    }

    /**
     * 如果存在，则移除FIXED_PORTRAIT限制。 * * @return 如果能够删除限制，则为true。
     */
    private boolean fixOrientation() {
        // Sets screenOrientation to unspecified on Activity's private mActivityInfo; any
        // reflection failure is printed and returns false, which onCreate ignores.
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every receiving activity finishes except one whose class name matches the recorded current
     * activity. With A under B and B current, A finishes and B stays. Activities already finishing
     * are skipped, and another instance of the current class also survives.
     */
    protected void onAppExit(Intent intent) {
        String activityName2 = getClass().getName();
        String activityName1 = ZooerApp.getCurrentActivity().getClass().getName();
        ZLog.d("activity", "this_activity:" + activityName2 + " current_activity: " + activityName1);
        if (isFinishing() == false && !activityName2.equals(activityName1)) {
            finish();
        }
    }

    /**
     * Returns without touching the flag unless GET_TASKS is granted (0 is PERMISSION_GRANTED).
     * Otherwise the app counts as in front only when the top activity of the most recent task
     * belongs to this package.
     */
    protected static void checkAppIsGoBackground() {
        if (ZooerApp.getAppSelf().checkCallingOrSelfPermission("android.permission.GET_TASKS") != 0) {
            return;
        }

        ActivityManager am = (ActivityManager) ZooerApp.getAppSelf().getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent, so index 0 is the one in front.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && !list.isEmpty()) {
            ActivityManager.RunningTaskInfo info = list.get(0);
            if (!info.topActivity.getPackageName().equals(ZooerApp.getAppSelf().getPackageName())) {
                // 应用程序进入后台
                ZooerApp.getAppSelf().setAppFront(false, 0);
            } else {
                // 应用程序在前台执行
                ZooerApp.getAppSelf().setAppFront(true, 0);
            }
        }
    }

    /**
     * Marks the app as in front at once instead of waiting for a delayed check.
     */
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart(getClass().getName());
        com.umeng.analytics.MobclickAgent.onResume(this);
        // removeMessages only affects this instance's own handler, so it cancels a check queued by
        // this activity's earlier onStop. A check queued by another activity still runs and finds
        // this package on top.
        mHandler.removeMessages(CHECK_APP_GO_BACKGROUND);
        ZooerApp.getAppSelf().setAppFront(true, 0);
        /*------监听来自后台的任何UI事件------*/
        ZooerApp.getAppSelf().getEventController().addUIEventListener(1012, this);
        // Set on every resume as well as in onCreate, so returning to an earlier screen makes it
        // current again.
        ZooerApp.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tracked dialog is dismissed on each pause, but the reference is kept.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        JPushInterface.onPause(this);
        /*------取消监听来自后台的任何UI事件------*/
        ZooerApp.getAppSelf().getEventController().removeUIEventListener(1012, this);
        com.umeng.analytics.MobclickAgent.onPageEnd(getClass().getName());
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        // The 100 ms delay lets the next activity resume before the task check runs.
        mHandler.sendEmptyMessageDelayed(
                CHECK_APP_GO_BACKGROUND, 100);
        super.onStop();
    }

    public void startActivity(Class c) {
        // Convenience overload that passes no extras.
        startActivity(c, null);
    }

    public void startActivity(Class c, Bundle b) {
        Intent intent = new Intent();
        intent.setClass(this, c);
        // A null bundle starts the activity with no extras.
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(this.mExitAppReceiver);
        // Cleared only if still this activity, so a newer activity that already registered itself
        // is not wiped.
        if (ZooerApp.getCurrentActivity() == this) {
            ZooerApp.setCurrentActivity(null);
        }
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * A null dialog is ignored. Otherwise any showing previous dialog is dismissed before the
     * reference is replaced; the new dialog is not shown here.
     */
    public void setDialog(Dialog dialog) {
        if (dialog != null) {
            if (mDialog != null &&
                    mDialog.isShowing()) {
                mDialog.dismiss();
            }
            this.mDialog = dialog;
        }
    }

    public void showLoading() {
        showLoading(null);
    }

    /**
     * One LoadingDialog is created lazily and reused. If it is already visible it is dismissed and
     * closed, then shown again with msg, which is null from the no-argument overload.
     */
    public void showLoading(String msg) {
        if (mLoading == null) {
            mLoading = new LoadingDialog(this);
        }
        if (mLoading.isShowing()) {
            dismissLoading();
        }
        mLoading.show(msg);
    }

    /**
     * Updates the text in place when the dialog is visible; otherwise shows it with that text.
     */
    public void setLoadingText(String msg) {
        if (mLoading == null) {
            mLoading = new LoadingDialog(this);
        }
        if (mLoading.isShowing()) {
            mLoading.setLoading(msg);
        } else {
            mLoading.show(msg);
        }
    }

    /**
     * Does nothing before the first showLoading and keeps the instance for reuse.
     */
    public void dismissLoading() {
        if (mLoading != null) {
            mLoading.dismiss();
            mLoading.closeDialog();
        }
    }

    /**
     * Looks for a process named exactly as the package. Foreground importance gives false and any
     * other importance gives true. If no process matches, the result is also false.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    System.out.print("Foreground App:" + appProcess.processName + "前台");
                    return false;
                } else {
                    System.out.print("Background App:" + appProcess.processName + "后台");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Created with the field initializers, so it is bound to the looper of the thread constructing
     * the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_APP_GO_BACKGROUND: {
                    checkAppIsGoBackground();
                }
                default:
                    break;
            }
        }
    };

    /**
     * Inflates with no parent view and then uses the View overload, so layout_ attributes on the
     * layout's root are not resolved against a parent.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        LayoutInflater mInflater = mActivity.getLayoutInflater();
        View mCustomActionbarLayout = mInflater.inflate(layoutResID, null);
        setContentView(mCustomActionbarLayout);
    }

    /**
     * Only event 1012 is handled, and only by logging; other codes are ignored.
     */
    @Override
    public void handleUIEvent(Message event) {
        switch (event.what) {
            case 1012:
                ZLog.e("BaseActivity", "程序从后台进入前台了!!!");
                break;
        }
    }

    private boolean isTranslucentOrFloating() {
        // Reads the internal Window styleable array, resolves it against this activity's theme and
        // invokes ActivityInfo's hidden static check. Any failure along the way leaves the result
        // false.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * On API 26 a translucent or floating activity silently ignores orientation requests;
     * everywhere else they go to the framework.
     */
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
