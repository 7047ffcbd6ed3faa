package com.rallenor.jianzhi.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.utils.ZLog;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Starts a payment in the WeChat or Alipay app with the parameters that trd_pay returned. The
 * WeChat result comes back through ZooerWechatPaymentActivity as event 1004; the Alipay result
 * is sent here as event 1005 with the SDK's result string as obj.
 */
public class ZooerPay {

    private static final String TAG = "ZooerPay";

    private static ZooerPay instance;

    private static IWXAPI wxAPI;

    private WeakReference<Context> mContext;

    private ZooerPay() {
    }

    /**
     * The context given last is the one used; Alipay needs it to be an Activity.
     */
    public static synchronized ZooerPay getInstance(Context context) {
        if (instance == null) {
            instance = new ZooerPay();
        }
        instance.mContext = new WeakReference<Context>(context);
        return instance;
    }

    /**
     * Checks that WeChat can pay and returns "SUCCESS", otherwise the text to show the user. The
     * server signs the request, so payKey is not needed for signing here.
     */
    public static String initWechatPay(Context context, String payKey) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        if (!api.isWXAppInstalled()) {
            return "请先安装微信";
        }
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            return "当前微信版本不支持支付";
        }
        wxAPI = api;
        return "SUCCESS";
    }

    /**
     * 微信支付: payInfo holds WeChat's APP pay parameters (appid, partnerid, prepayid, package,
     * noncestr, timestamp, sign). Call initWechatPay first.
     */
    public void reqWXPaymentViaAPP(JSONObject payInfo) {
        if (wxAPI == null || payInfo == null) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = payInfo.optString("appid");
        req.partnerId = payInfo.optString("partnerid");
        req.prepayId = payInfo.optString("prepayid");
        req.packageValue = payInfo.optString("package");
        req.nonceStr = payInfo.optString("noncestr");
        req.timeStamp = payInfo.optString("timestamp");
        req.sign = payInfo.optString("sign");
        wxAPI.registerApp(req.appId);
        boolean sent = wxAPI.sendReq(req);
        ZLog.d(TAG, "wechat pay request sent=" + sent);
    }

    /**
     * 支付宝支付: orderInfo is the signed order string (alipay_param). PayTask blocks, so it runs
     * on its own thread; its result string is sent as event 1005.
     */
    public void reqAliPaymentViaAPP(final String orderInfo) {
        Context context = mContext == null ? null : mContext.get();
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                ZLog.d(TAG, "alipay result " + result);
                Message msg = new Message();
                msg.what = 1005;
                msg.obj = result;
                ZooerApp.getAppSelf().getEventDispatcher().sendMessage(msg);
            }
        }, "alipay").start();
    }
}
