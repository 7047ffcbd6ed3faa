/*
 * A plain field holder with no behaviour; callers set its strings, the attached FileInfo and the
 * int id directly.
 */
package com.galsatra.jianzhi.entity;

public class AddTakeOrderInfo {
    public String shopName;
    public String school_id;//":"aa",
    public String room;//":"bbb",
    public String building;//":"ccc",
    public String receiver_tel;//":"ddd",
    public String shop_id;//":"ddd",
    public String from;//":"ddd",
    public FileInfo file;
    public int id;//":5
    public String from_sn;
    public String image;

}
