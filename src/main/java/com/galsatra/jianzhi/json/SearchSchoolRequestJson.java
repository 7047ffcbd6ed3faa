/*
 * Request object with city_id, city_name and school_name strings plus an integer search_type.
 */
package com.galsatra.jianzhi.json;

public class SearchSchoolRequestJson extends BaseRequestJson {

    public String city_id;

    public String city_name;

    public String school_name;

    public int search_type;
}
