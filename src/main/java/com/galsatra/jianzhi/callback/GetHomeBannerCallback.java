package com.galsatra.jianzhi.callback;

import com.galsatra.jianzhi.json.GetBannerResponseJson;

public interface GetHomeBannerCallback extends ActionCallback {

    /**
     * Home banners and recommended shops.
     * Code 1 is success, -1001 a failed request.
     */
    void sendGetBanner(int code, String msg, GetBannerResponseJson json);
}
