/*
 * Rates one help_id with a score string, desc text, an integer type and the token.
 */
package com.galsatra.jianzhi.json;

/**
 * 评价
 */

public class EvaluationRequestJson extends BaseRequestJson {
    public String token;
    public String help_id;
    public String score;
    public String desc;
    public int type;

}
