/*
 * Holds an area's id, parent id and name, filled from JSON by parse and passed between Android
 * components as a Parcelable; parse ignores a null object.
 */
package com.galsatra.jianzhi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SelectAreaInfo implements Parcelable {
    public String parent_id;
    public String id;
    public String name;
    public void parse(JSONObject json){
        if(json==null){
            return;
        }
        id=json.optString("id");
        parent_id=json.optString("parent_id");
        name=json.optString("name");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes parent_id first, then id and name, and the Parcel constructor reads in that same
     * order. This differs from the declaration order, so keep both methods in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(parent_id);
        dest.writeString(id);
        dest.writeString(name);
    }

    public SelectAreaInfo(){

    }
    protected SelectAreaInfo(Parcel in) {
        parent_id = in.readString();
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<SelectAreaInfo> CREATOR = new Creator<SelectAreaInfo>() {
        @Override
        public SelectAreaInfo createFromParcel(Parcel in) {
            return new SelectAreaInfo(in);
        }

        @Override
        public SelectAreaInfo[] newArray(int size) {
            return new SelectAreaInfo[size];
        }
    };
}
