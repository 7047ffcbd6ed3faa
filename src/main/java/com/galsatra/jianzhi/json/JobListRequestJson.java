/*
 * Request object with search_val, school_id, settlement_type, type and top strings plus page and
 * pagesize integers.
 */
package com.galsatra.jianzhi.json;

public class JobListRequestJson extends BaseRequestJson {

    public String search_val;

    public String school_id;

    public String settlement_type;

    public String type;

    public String top;

    public int pagesize;

    public int page;
}
