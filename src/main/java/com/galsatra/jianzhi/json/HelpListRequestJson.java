/*
 * Request object with a school_id string plus page and pagesize integers.
 */
package com.galsatra.jianzhi.json;

public class HelpListRequestJson extends BaseRequestJson {

    public String school_id;

    public int page;

    public int pagesize;
}
