/*
 * Handles JPush SDK broadcasts by branching on the intent action. Registration, custom-message,
 * rich-push and connection broadcasts are only logged. Received and opened notifications first
 * pass through checkPushMsg, which needs a stored token and parseable extra JSON with a "types"
 * key. Type "200" then lights a message dot, or on a tap opens MessageActivity. Any other type
 * plays a throttled ring and forwards the extra to the app event dispatcher, or on a tap opens
 * GrapOrderActivity.
 */
package com.galsatra.jianzhi.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galsatra.jianzhi.activity.GrapOrderActivity;
import com.galsatra.jianzhi.activity.MessageActivity;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.manager.MessageManager;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.manager.UserInfoManager;
import com.galsatra.jianzhi.utils.SoundPoolUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    private boolean isPlay;

    /**
     * Time in milliseconds of the last ring played. It is static, so every instance of this
     * receiver in the process shares it. It starts at 0, so the first qualifying notification
     * always rings.
     */
    private static long time;

    private SoundPoolUtil soundPoolUtil = new SoundPoolUtil();


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[JPushReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            String jsonstr = bundle.getString("cn.jpush.android.EXTRA");
            ZLog.d(TAG, "[MyReceiver] 接收到推送下来的通知 extra:" + jsonstr);
            // A null result covers three cases: an empty stored token, unparseable JSON or a
            // missing "types" key. In each case the notification is dropped.
            JSONObject jsonObject = checkPushMsg(jsonstr);
            if (jsonObject == null) {
                return;
            }
            String type = jsonObject.optString("types");
            Log.e("Jpush", "type=" + type);
            // Type "200" only lights the message dot, and every other type rings and is
            // dispatched.
            if ("200".equals(type)) {
                MessageManager.getInstanse().showDot(1);
            } else {
                if (SettingManager.getInstance().getIsOpenSpeacher()) {
                    ZLog.d("JpushReceiver", "one" + System.currentTimeMillis());
                    ZLog.d("JpushReceiver", time + " time");
                    // Rings at most once per 5000 ms. With the last ring at 10000 and a
                    // notification at 13000, the gap is 3000 and nothing plays. One at 15001 plays
                    // and moves time to 15001.
                    if (System.currentTimeMillis() - time > 5000) {
                        time = System.currentTimeMillis();
                        soundPoolUtil.stop(R.raw.ring);
                        soundPoolUtil.playVoice(R.raw.ring, 0);
                        ZLog.d("JpushReceiver", "two" + System.currentTimeMillis());
                    }
                }
                // Message 1006 carries the raw extra string, not the parsed object, and reaches
                // the dispatcher 1500 ms later.
                Message msg = new Message();
                msg.what = 1006;
                msg.obj = bundle.getString("cn.jpush.android.EXTRA");
                ZLog.d("Jpush", "通知json=" + bundle.getString("cn.jpush.android.EXTRA").toString());
                ZooerApp.getAppSelf().getEventDispatcher().sendMessageDelayed(msg, 1500);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 用户点击打开了通知");
            String jsonstr = bundle.getString("cn.jpush.android.EXTRA");
            // The same check as for received notifications applies, so a tap opens nothing without
            // a stored token or a "types" key.
            JSONObject jsonObject = checkPushMsg(jsonstr);
            if (jsonObject == null) {
                return;
            }
            String type = jsonObject.optString("types");
            Log.e("Jpush", "type=" + type);
            if ("200".equals(type)) {
                Intent tostring = new Intent(context, MessageActivity.class);
                // The whole JPush bundle, extra included, goes to the activity. NEW_TASK is needed
                // to start an activity from a receiver context, and CLEAR_TOP removes activities
                // stacked above an existing instance.
                tostring.putExtras(bundle);
                tostring.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(tostring);
            } else {
                Intent tostring = new Intent(context, GrapOrderActivity.class);
                tostring.putExtras(bundle);
                tostring.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(tostring);
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the broadcast has no connection extra.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "key:..., value:..." line per entry. The notification id is read as an int,
        // the connection flag as a boolean and other keys as strings. The extra gets one line per
        // JSON key, so {"types":"200"} yields "key:cn.jpush.android.EXTRA, value: [types - 200]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is logged and left out. Malformed JSON is logged below, and the
                // remaining keys are still printed.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    public JSONObject checkPushMsg(String jsonstr) {
        if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {
            return null;
        }
        JSONObject jsonObject = null;
        // Any exception from parsing, not only JSONException, gives a null result.
        try {
            jsonObject = new JSONObject(jsonstr);
            Log.e(TAG, "jsonstr=" + jsonstr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (!jsonObject.has("types")) {
            return null;
        }
        return jsonObject;
    }

}
