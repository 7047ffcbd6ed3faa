/*
 * Hands the app intents shaped like WeChat's open SDK callbacks and checks the results. fromWeChat
 * wraps a request or response bundle in the SDK's message extras and checksum. payResult sends a
 * PayResp through the WXPayEntryActivity alias, and WXEntryActivity receives ShowMessageFromWX and
 * GetMessageFromWX requests. A paid result also closes the open pay-selection screen, while a
 * cancelled one only toasts. An intent without the message extras changes nothing.
 */
package com.galsatra.jianzhi.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.galsatra.jianzhi.AppTestBase;
import com.galsatra.jianzhi.activity.PaySelectActivity;
import com.galsatra.jianzhi.activity.SplashActivity;
import com.rallenor.jianzhi.pay.ZooerWechatPaymentActivity;
import com.rallenor.jianzhi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** WeChat hands the app its callbacks (pay result, app messages) as intents. */
public class WeChatTest extends OutsideTestBase {

  /**
   * The package written into _mmessage_appPackage and fed to the checksum.
   */
  private static final String WECHAT = "com.tencent.mm";
  /**
   * Sent as _mmessage_sdkVersion and used in the checksum, so the two agree.
   */
  private static final int SDK_VERSION = 638058496;

  /** The intent WeChat starts the app's class with (the open SDK's message format). */
  private static Intent fromWeChat(String className, Bundle payload) {
    // The same content goes into the extras and into the checksum input.
    String content = "weixin://sendresp";
    Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(), className);
    intent.putExtras(payload);
    intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    intent.putExtra("_mmessage_sdkVersion", SDK_VERSION);
    intent.putExtra("_mmessage_appPackage", WECHAT);
    intent.putExtra("_mmessage_content", content);
    // The checksum is computed by the open SDK's a.a.a from the same content, version and package
    // that are put in the extras above.
    intent.putExtra("_mmessage_checksum",
        com.tencent.mm.opensdk.channel.a.a.a(content, SDK_VERSION, WECHAT));
    // The activity is started from outside the app's task, hence NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  /** WeChat's pay result goes to the wxapi.WXPayEntryActivity alias the system resolves. */
  private Activity payResult(int errCode) {
    PayResp resp = new PayResp();
    resp.errCode = errCode;
    resp.prepayId = "wx_prepay_1";
    Bundle bundle = new Bundle();
    // toBundle writes the response fields under the SDK's bundle keys, which the receiving
    // activity reads back.
    resp.toBundle(bundle);
    Intent intent = fromWeChat("com.rallenor.jianzhi.wxapi.WXPayEntryActivity", bundle);
    // Resolving the alias name checks the manifest: its targetActivity must be
    // ZooerWechatPaymentActivity, which is then opened with this same intent.
    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    assertEquals(ZooerWechatPaymentActivity.class.getName(), target.activityInfo.targetActivity);
    return open(ZooerWechatPaymentActivity.class, intent);
  }

  @Test
  public void payResultIsToastedAndClosesThePaySelectionOnlyWhenPaid() {
    login("13800000001", "123456");
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySelectActivity.class);
    intent.putExtra("help_id", "2");
    PaySelectActivity pay = open(PaySelectActivity.class, intent);
    settle();

    // A cancelled payment finishes the callback screen and toasts, but the pay selection behind it
    // stays open.
    assertTrue(payResult(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
    assertEquals("用户取消", lastToast());
    assertFalse(pay.isFinishing());

    assertTrue(payResult(BaseResp.ErrCode.ERR_OK).isFinishing());
    assertEquals("用户支付已成功", lastToast());
    // Of the two codes tried, only ERR_OK also finishes the pay selection screen.
    assertTrue(pay.isFinishing());
  }

  @Test
  public void appMessagesFromWeChatAreShownOrOpenTheApp() {
    WXAppExtendObject ext = new WXAppExtendObject();
    // extInfo is the text that is toasted once the entry screen handles the show request.
    ext.extInfo = "来自微信的消息";
    ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
    show.message = new WXMediaMessage(ext);
    Bundle bundle = new Bundle();
    show.toBundle(bundle);
    Activity entry = open(WXEntryActivity.class, fromWeChat(WXEntryActivity.class.getName(), bundle));
    assertTrue(entry.isFinishing());
    assertEquals("来自微信的消息", lastToast());

    Bundle ask = new Bundle();
    new GetMessageFromWX.Req().toBundle(ask);
    // A GetMessageFromWX request starts the splash screen instead.
    open(WXEntryActivity.class, fromWeChat(WXEntryActivity.class.getName(), ask));
    Intent launched = nextStarted();
    assertEquals(SplashActivity.class.getName(), launched.getComponent().getClassName());
  }

  @Test
  public void intentsNotFromWeChatAreIgnored() {
    PayResp resp = new PayResp();
    resp.errCode = BaseResp.ErrCode.ERR_OK;
    Bundle bundle = new Bundle();
    resp.toBundle(bundle);
    // The PayResp bundle is the same, but none of the _mmessage extras or the checksum are added.
    Intent forged = new Intent().setClassName(RuntimeEnvironment.getApplication().getPackageName(),
        ZooerWechatPaymentActivity.class.getName()).putExtras(bundle);
    Activity activity = open(ZooerWechatPaymentActivity.class, forged);
    // Without them the payment screen neither finishes nor toasts.
    assertFalse(activity.isFinishing());
    assertEquals(null, lastToast());
  }
}
