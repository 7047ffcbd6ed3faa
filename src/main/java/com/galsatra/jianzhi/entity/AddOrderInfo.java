/*
 * Carries an id and a name read from a JSON object, plus an int index that parse never sets, and
 * passes all three between Android components as a Parcelable.
 */
package com.galsatra.jianzhi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsatra.jianzhi.IndexBar.bean.BaseIndexPinyinBean;

import org.json.JSONObject;

public class AddOrderInfo extends BaseIndexPinyinBean implements Parcelable {
    public String id;//":"23",
    public String name;

    /**
     * Not touched by parse; it stays 0 until calling code sets it, and it survives parceling.
     */
    public int radioGroupIndex;

    public void parse(JSONObject json){
        id=json.optString("id");
        name=json.optString("name");
    }

    public AddOrderInfo(){

    }
    /**
     * Reads in the same order writeToParcel writes: id, name, radioGroupIndex. Changing one order
     * without the other puts values into the wrong fields.
     */
    protected AddOrderInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        radioGroupIndex=in.readInt();

    }

    public static final Creator<AddOrderInfo> CREATOR = new Creator<AddOrderInfo>() {
        @Override
        public AddOrderInfo createFromParcel(Parcel in) {
            return new AddOrderInfo(in);
        }

        @Override
        public AddOrderInfo[] newArray(int size) {
            return new AddOrderInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(radioGroupIndex);
    }

    @Override
    public String getTarget() {
        return name;
    }
}
