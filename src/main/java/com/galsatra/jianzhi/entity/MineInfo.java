/*
 * Holds a user profile of twenty fields that parse fills from one JSON object and that is passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must visit
 * the fields in exactly the same order and with matching read and write types, because a Parcel
 * stores values without names. A null JSON object leaves the current values unchanged.
 */
package com.galsatra.jianzhi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MineInfo implements Parcelable {
    public String username;
    public String portrait;
    public String nickname;
    public String school_name;
    public String school_id;
    public String city_id;
    public String sex;
    public String room_number;
    public String student_number;
    /**
     * Read with optInt, so a missing or non-numeric value becomes 0.
     */
    public int verify_status;
    public String status_name;
    public String card_id;
    public String real_name;
    public String floor_number;
    public String total_acc;
    public String points;
    public int sign_status;
    public String study_school_name;
    public int pay_pwd_status;
    /**
     * Starts at 0, but parse overwrites it with optInt, which also yields 0 when the key is
     * absent.
     */
    public int is_agent=0;//0:不是代理 1:推广员 2:城市代理

    public MineInfo(){

    }
    /**
     * Reads sixteen strings and four ints in the order writeToParcel writes them. A new field has
     * to be added at the same position in both methods, or every later value shifts into the wrong
     * field.
     */
    protected MineInfo(Parcel in) {
        username = in.readString();
        portrait = in.readString();
        nickname = in.readString();
        school_name=in.readString();
        school_id=in.readString();
        city_id=in.readString();
        sex=in.readString();
        room_number=in.readString();
        student_number=in.readString();
        verify_status=in.readInt();
        status_name=in.readString();
        card_id=in.readString();
        real_name=in.readString();
        floor_number=in.readString();
        total_acc=in.readString();
        points=in.readString();
        sign_status=in.readInt();
        study_school_name=in.readString();
        pay_pwd_status=in.readInt();
        is_agent=in.readInt();
    }

    public static final Creator<MineInfo> CREATOR = new Creator<MineInfo>() {
        @Override
        public MineInfo createFromParcel(Parcel in) {
            return new MineInfo(in);
        }

        @Override
        public MineInfo[] newArray(int size) {
            return new MineInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads; the ints go through writeInt so the
     * constructor's readInt calls stay aligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
        dest.writeString(portrait);
        dest.writeString(nickname);
        dest.writeString(school_name);
        dest.writeString(school_id);
        dest.writeString(city_id);
        dest.writeString(sex);
        dest.writeString(room_number);
        dest.writeString(student_number);
        dest.writeInt(verify_status);
        dest.writeString(status_name);
        dest.writeString(card_id);
        dest.writeString(real_name);
        dest.writeString(floor_number);
        dest.writeString(total_acc);
        dest.writeString(points);
        dest.writeInt(sign_status);
        dest.writeString(study_school_name);
        dest.writeInt(pay_pwd_status);
        dest.writeInt(is_agent);
    }

    /**
     * Fills every field and replaces any earlier values; strings missing from the JSON become
     * empty strings and ints become 0.
     */
    public void     parse(JSONObject json){
        if(json==null){
            return;
        }
        real_name=json.optString("real_name");
        portrait=json.optString("portrait");
        username=json.optString("username");
        nickname=json.optString("nickname");
        school_name=json.optString("school_name");
        school_id=json.optString("school_id");
        city_id=json.optString("city_id");
        sex=json.optString("sex");
        room_number=json.optString("room_number");
        student_number=json.optString("student_number");
        verify_status=json.optInt("verify_status");
        sex=json.optString("sex");
        status_name=json.optString("status_name");
        card_id=json.optString("card_id");
        floor_number=json.optString("floor_number");
        total_acc=json.optString("total_acc");
        points=json.optString("points");
        sign_status=json.optInt("sign_status");
        study_school_name=json.optString("study_school_name");
        pay_pwd_status=json.optInt("pay_pwd_status");
        is_agent=json.optInt("is_agent");
    }
}
