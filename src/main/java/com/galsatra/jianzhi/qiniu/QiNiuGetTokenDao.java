/*
 * Fetches an upload token. sendRequest encodes an empty request body and posts it to the token
 * path with the caller's request code, using the OnResponseCall that the constructor passes to
 * BaseModel.
 */
package com.galsatra.jianzhi.qiniu;

import com.galsatra.jianzhi.json.EmptyRequestJson;
import com.galsatra.jianzhi.retrofit.BaseModel;
import com.galsatra.jianzhi.retrofit.callback.OnResponseCall;

public class QiNiuGetTokenDao extends BaseModel {
    private final static String QINIUTOKEN = "v3/shop/qiniu/getToken";

    public QiNiuGetTokenDao(OnResponseCall call) {
        super(call);

    }

    @Override
    protected void sendRequest(int requestCode) {
        EmptyRequestJson entity = new EmptyRequestJson();
        postRequest(QINIUTOKEN, entity.encodeRequest(), requestCode);
    }


}
