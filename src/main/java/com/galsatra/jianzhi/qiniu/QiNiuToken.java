package com.galsatra.jianzhi.qiniu;

/**
 * Upload token from v3/shop/qiniu/getToken, read with Gson. url is the public base of the
 * uploaded files. token is "" when the reply has none, which QiNiuManager retries.
 */
public class QiNiuToken {
    private String token = "";
    private String url;

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
