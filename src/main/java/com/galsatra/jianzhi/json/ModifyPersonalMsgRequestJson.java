/*
 * Request object of profile strings: token, nickname, sex, portrait, floor_number, room_number and
 * student_number.
 */
package com.galsatra.jianzhi.json;

public class ModifyPersonalMsgRequestJson extends BaseRequestJson {

    public String token;

    public String nickname;

    public String sex;

    public String portrait;

    public String floor_number;

    public String room_number;

    public String student_number;
}
