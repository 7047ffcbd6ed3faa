/*
 * Receives a link intent and forwards its data URI and any extras to IntentUtils. It then finishes
 * itself at once, whether or not a URI was present.
 */
package com.galsatra.jianzhi.link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class LinkProxyActivity extends Activity {

    private Uri forwardUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        forwardUri = intent.getData();
        if (forwardUri != null) {
            forward();
        }
        finish();
    }

    private void forward() {
        Bundle extras = null;
        // A failure while reading extras is logged, and routing goes on with no extras.
        try {
            extras = getIntent().getExtras();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        IntentUtils.forward(LinkProxyActivity.this, forwardUri, extras);
    }
}
