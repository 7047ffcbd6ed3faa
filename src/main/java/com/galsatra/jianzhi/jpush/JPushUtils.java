/*
 * Wraps JPush SDK calls and shows local notifications for the app. showNotification posts a
 * vibrating notification that opens MainActivity. setAlias notifies the event dispatcher, resumes
 * push if it is stopped and registers the MD5 of the alias, and it schedules itself again on
 * timeout. stopJPush and resumePush turn delivery off and on.
 */
package com.galsatra.jianzhi.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.galsatra.jianzhi.activity.MainActivity;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.SecureUtils;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.Set;

public class JPushUtils {
    
    private final static String TAG = "JPushUtils";


    /**
     * 显示前台消息
     *
     */
    public static void showNotification(String text) {
        // Empty or null text posts nothing.
        if (TextUtils.isEmpty(text))
            return;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ZooerApp.getAppSelf());
        builder.setSmallIcon(R.drawable.icon_app);
        builder.setContentTitle("维修工");
        builder.setContentText(text);
        builder.setTicker(text);
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
        builder.setAutoCancel(true);
        Intent intent = new Intent(ZooerApp.getAppSelf(),
                MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls reuse one pending intent
        // and update it rather than create another.
        builder.setContentIntent(PendingIntent.getActivity(ZooerApp.getAppSelf(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
       
        NotificationManager manager = (NotificationManager) ZooerApp.getAppSelf().getSystemService(Context.NOTIFICATION_SERVICE);
        // Because the id is fixed at 1, each call replaces the notification from the previous call
        // rather than adding another.
        manager.notify(1, builder.build());
    }


   
    /**
     * 设置别名
     *
     * @param alias  别名
     */
    public static void setAlias(final String alias) {
        // Message 1019 is sent before the empty check. It goes out even when no alias is set, and
        // again on every timeout retry.
        ZooerApp.getAppSelf().getEventDispatcher().sendEmptyMessage(1019);
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        resumePush();
        String md5Alias = SecureUtils.md5Encode(alias);
        ZLog.e("JPush", "alias=" + md5Alias);
        // Only the MD5 hash of the alias is registered with JPush.
        JPushInterface.setAlias(ZooerApp.getAppSelf(), md5Alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String resultAlias, Set<String> tags) {
                switch (code) {
                    case 0:
                        ZLog.e("Jpush", "设备id=" + JPushInterface.getRegistrationID(ZooerApp.getAppSelf()));
                        ZLog.d(TAG, "Set tag and alias success");
                        break;
                    // A timeout schedules a full setAlias call 60000 ms later on the main handler.
                    // Each further timeout schedules another, with no limit, while other non-zero
                    // codes are only logged.
                    case 6002:
                        ZLog.d(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
                        HandlerUtils.getMainZooerHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 用未加密的原别名重试，避免重复 md5
                                setAlias(alias);
                            }
                        }, 1000 * 60);
                        break;
                    default:
                        ZLog.d(TAG, "Failed with errorCode = " + code);
                }
            }
        });
    }


    /**
     * 推送已停止时恢复推送
     */
    public static void resumePush() {
        // Resumes only when push is stopped, so calling this while push is running does nothing.
        if (JPushInterface.isPushStopped(ZooerApp.getAppSelf())) {
            JPushInterface.resumePush(ZooerApp.getAppSelf());
        }
    }

    /**
     * 关闭Jpush
     */
    public static void stopJPush() {
        JPushInterface.stopPush(ZooerApp.getAppSelf());
    }


}
