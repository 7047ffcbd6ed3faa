/*
 * Entry point for app links. URIs with the washclothes scheme go to BaseIntentUtils for routing,
 * while a missing or different scheme is ignored. The routing result is not returned to the
 * caller.
 */
package com.galsatra.jianzhi.link;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class IntentUtils {
    public static final void forward(Context context, Uri uri, Bundle bundle) {
        String scheme = uri.getScheme();
        if (scheme == null) {
            return;
        }
        if (scheme.equals(BaseIntentUtils.SCHEME_MAST)) {
            IntentUtils.onMast(context, uri, bundle);
        }
    }

    private static boolean onMast(Context context, Uri uri, Bundle bundle) {
        return BaseIntentUtils.onMast(context, uri, bundle);
    }
}
