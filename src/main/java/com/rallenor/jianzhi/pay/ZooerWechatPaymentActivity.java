/*
 * Receives WeChat SDK callback intents after a payment, shows the outcome as a short toast, and
 * forwards the raw response to the app's event dispatcher before closing. onCreate creates and
 * registers an IWXAPI client and hands it the launching intent, with this activity as handler.
 * onNewIntent routes later intents through the same client. The SDK then calls onResp or onReq.
 * Setup exceptions are only logged.
 */
package com.rallenor.jianzhi.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.galsatra.jianzhi.application.ZooerApp;
import com.galsatra.jianzhi.utils.ZLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ZooerWechatPaymentActivity extends Activity implements IWXAPIEventHandler {

    private final static String TAG = "ZooerWechatPaymentActivity";

    /**
     * Assigned only in onCreate; it stays null if client creation throws, and onNewIntent then
     * skips handling.
     */
    private IWXAPI wxAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZLog.d("WXPAY onCreate into weixin return activity");

        try{

            wxAPI = WXAPIFactory.createWXAPI(ZooerApp.getAppSelf(), "YOUR_WECHAT_APP_ID", false);
            wxAPI.registerApp("YOUR_WECHAT_APP_ID");
            wxAPI.handleIntent(getIntent(), this);
        }catch(Exception e){
            ZLog.d("WXPAY exception " + e.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZLog.d("WXPAY onNewIntent ");
        try{
            // Replaces the stored intent so that later getIntent calls see this intent rather than
            // the launching one.
            this.setIntent(intent);
            if(wxAPI != null){
                wxAPI.handleIntent(intent, this);
            }

        }catch(Exception e){
            ZLog.d("WXPAY onNewIntent exception " + e.toString());
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        ZLog.d("WXPAY onReq " + baseReq.toString());

    }

    @Override
    public void onResp(BaseResp resp) {

        ZLog.d("WXPAY onPayFinish, result code = " + resp.errCode);
        // Each errCode falls into exactly one branch, so result ends up holding one message; any
        // code not listed gets the generic failure text.
        String result = "";

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result += "用户支付已成功";
                break;
            case BaseResp.ErrCode.ERR_COMM :
                result += "一般错误";
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED :
                result += "发送被拒绝";
                break;

            case BaseResp.ErrCode.ERR_SENT_FAILED :
                result += "发送失败";
                break;

            case BaseResp.ErrCode.ERR_UNSUPPORT :
                result += "不支持错误";
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL :
                result += "用户取消";
                break;

            default :
                result += "支付失败";
                break;
        }
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        // forward the payment result to the app's event dispatcher
        Message msg = new Message();
        // Consumers identify this message by what = 1004; obj carries the whole BaseResp so they
        // can read errCode and its other fields themselves.
        msg.what = 1004;
        msg.obj = resp;
        ZooerApp.getAppSelf().getEventDispatcher().sendMessage(msg);
        // Closes the activity after every response so it does not remain on the back stack.
        finish();
    }
}
