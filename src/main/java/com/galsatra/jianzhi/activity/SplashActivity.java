/*
 * Acts as the launch screen. On a first launch it hands off to the guide screen. Otherwise it
 * paints the splash image as the window background and asks for five runtime permissions through
 * EasyPermissions. The system's result is forwarded to EasyPermissions, which calls back
 * onPermissionsGranted or onPermissionsDenied. A grant of all five leads to the delayed
 * navigation, or first to a non-cancelable privacy dialog while the stored agreement flag is
 * false. Denials re-request unless one is permanently denied. Separately, onResume starts location
 * lookup while no city id is stored.
 */
package com.galsatra.jianzhi.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galsatra.baselibs.utils.ValuesUtil;
import com.galsatra.jianzhi.manager.BaiduLBSManager;
import com.galsatra.jianzhi.manager.SettingManager;
import com.galsatra.jianzhi.utils.HandlerUtils;
import com.galsatra.jianzhi.utils.TextUtil;
import com.galsatra.jianzhi.utils.ZLog;
import com.rallenor.jianzhi.R;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{
    /**
     * Address opened through an ACTION_VIEW intent when the highlighted span of the privacy text
     * is tapped.
     */
    private static final String webLinkText = "http://data.example/yinsi.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guide path finishes at once, so on a first launch neither the permission request nor
        // the splash background is set up.
        if (SettingManager.getInstance().IsFirstLaunch()) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
        } else {
            // Requesting permissions here starts the chain that ends in navigation; nothing else
            // in this class leaves the splash screen.
            initData();
            // The splash is drawn as the window background rather than through a content view, so
            // no layout is inflated for this screen.
            BitmapDrawable b = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.splash));
            getWindow().setBackgroundDrawable(b);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZLog.e("SplashActivity", "当前的city_id为" + SettingManager.getInstance().getCurCityId());
        // Runs on every resume, so location lookup starts again each time the screen returns while
        // the city id is still empty.
        if (TextUtil.isEmpty(SettingManager.getInstance().getCurCityId())) {
            BaiduLBSManager.getInstance().start();
        }
    }

    private void showYINSIDialog() {
        View viewChanPin;
        TextView tv_xy_text;
        viewChanPin = LayoutInflater.from(this).inflate(R.layout.yinsi, null);
        tv_xy_text = viewChanPin.findViewById(R.id.tv_xy_text);
        tv_xy_text.setText(getClickableSpan());
        tv_xy_text.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.galsatra.baselibs.R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("用户隐私政策");
        builder.setView(viewChanPin);
        // Back presses and outside taps cannot dismiss the dialog, so the user must pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Persisting the flag lets onPermissionsGranted skip this dialog on later
                // launches.
                SettingManager.getInstance().setXYStatus(true);
                jumpNextActivity();
            }
        });
        builder.setNegativeButton("不同意退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Killing the own process comes first and System.exit follows as a second
                    // attempt; any throwable is only printed.
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        builder.show();
    }

    private void jumpNextActivity() {
        // Navigation waits 2000 ms on the main handler so the splash stays visible. The target
        // depends on whether a school id is stored, and finish() takes the splash off the back
        // stack.
        HandlerUtils.getMainZooerHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtil.isEmpty(SettingManager.getInstance().getCurSchoolId())) {
                    startActivity(new Intent(SplashActivity.this, SearchSchoolActivity.class));
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                finish();
            }
        }, 2000);
    }

    protected void initData() {
        // onPermissionsGranted checks the same five permissions, so adding or removing one here
        // needs the matching change there.
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 0 is the value onPermissionsGranted tests for; the rationale is prefixed
        // with the app name read from a library string resource.
        EasyPermissions.requestPermissions(this, ValuesUtil.getStringResources(this, com.chad.library.R.string.app_name) + "应用需要以下权限，请允许", 0, perms);
    }

    private SpannableString getClickableSpan() {
        SpannableString spanableInfo = new SpannableString("欢迎您使用校邦邦APP,请您先阅读并了解《隐私政策》,我们将严格按照上述协议为您提供服务，保护您的信息安全，点击同意即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");
        // The spans cover characters 20 to 25, because the end index is exclusive. Editing the
        // sentence shifts which characters get underlined, coloured and made clickable.
        int start = 20;
        int end = 26;
        spanableInfo.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable span reacts to taps only because showYINSIDialog sets LinkMovementMethod
        // on the TextView.
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse(webLinkText);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {
        if (i == 0) {
            // Proceeds only when this single callback lists all five permissions; a partial grant
            // does nothing here.
            if (list.size() > 0 && list.contains(Manifest.permission.READ_PHONE_STATE) && list.contains(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    list.contains(Manifest.permission.CAMERA) && list.contains(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    list.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (SettingManager.getInstance().getXYStatus()) {
                    jumpNextActivity();
                } else {
                    showYINSIDialog();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @io.reactivex.annotations.NonNull String[] permissions, @io.reactivex.annotations.NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what produces the onPermissionsGranted and
        // onPermissionsDenied calls for this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {
        StringBuffer sb = new StringBuffer();
        for (String str : list) {
            sb.append(str);
            sb.append("\n");
        }
        // Drops the trailing newline so the joined permission names do not end with a blank line.
        sb.replace(sb.length() - 1, sb.length(), "");
        // The settings dialog appears only when some permission is permanently denied; otherwise
        // the permissions are requested again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            Toast.makeText(this, "已拒绝权限" + sb + "并不再询问", Toast.LENGTH_SHORT).show();
            new AppSettingsDialog.Builder(this).setRationale("此功能需要" + sb + "权限，否则无法正常使用，是否打开设置")
                    .setPositiveButton("好")
                    .setNegativeButton("不行")
                    .build().show();
        } else {
            // Asks again, so this repeats until every permission is granted or one is permanently
            // denied.
            initData();
        }
    }
}
