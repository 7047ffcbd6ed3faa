/*
 * Request object with token, school_id and school_name strings.
 */
package com.galsatra.jianzhi.json;

public class SetSchoolIdRequestJson extends BaseRequestJson {

    public String token;

    public String school_id;

    public String school_name;
}
