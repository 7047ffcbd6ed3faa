/*
 * Request object holding only a school_id as a public string field.
 */
package com.galsatra.jianzhi.json;

public class GetFloorListRequestJson extends BaseRequestJson {

    public String school_id;
}
