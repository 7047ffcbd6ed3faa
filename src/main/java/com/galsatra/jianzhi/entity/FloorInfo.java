/*
 * Holds a floor's id and name, filled from JSON by parse or rebuilt from a Parcel through CREATOR,
 * so it can be passed between Android components.
 */
package com.galsatra.jianzhi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FloorInfo implements Parcelable {
    public String id;//":"1",
    public String name;//":"10楼"
    /**
     * Must read in the order writeToParcel writes, id then name.
     */
    protected FloorInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public FloorInfo(){

    }
    public static final Creator<FloorInfo> CREATOR = new Creator<FloorInfo>() {
        @Override
        public FloorInfo createFromParcel(Parcel in) {
            return new FloorInfo(in);
        }

        @Override
        public FloorInfo[] newArray(int size) {
            return new FloorInfo[size];
        }
    };


    /**
     * A null object leaves both fields as they were; missing keys become empty strings.
     */
    public void parse(JSONObject json){
        if(json==null){
            return;
        }
        id=json.optString("id");
        name=json.optString("name");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
