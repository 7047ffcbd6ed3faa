/*
 * Upload request that carries the user token and an upload type string.
 */
package com.galsatra.jianzhi.json;

public class FileUploadRequstJson extends BaseRequestJson {
    public String token;
    public String type;
}
