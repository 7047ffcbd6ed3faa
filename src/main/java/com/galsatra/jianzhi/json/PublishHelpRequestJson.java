package com.galsatra.jianzhi.json;

/**
 * @Describe 发布帮助json参数
 */

public class PublishHelpRequestJson extends BaseRequestJson {

    /**
     * Sends both the type ID and type_name, and sends price as a string.
     */
    public String   token;
    public String   school_id; // 学校 ID
    public String   school_name; // 学校名称
    public String   type; // 帮助类别ID
    public String   type_name; // 类别名称
    public String   name; // 名字
    public String   tel; // 手机号
    public String   price; // 报酬
    public String   desc; // 描述
}
