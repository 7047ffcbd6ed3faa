/*
 * Request object carrying a token and a help_id as public string fields.
 */
package com.galsatra.jianzhi.json;

public class GetEvaluationInfoRequestJson extends BaseRequestJson {

    public String   token;
    public String   help_id; // 帮助 ID
}
