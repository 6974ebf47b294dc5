/*
 * Court identified by an integer id and a name, built from JSON or a Parcel. The Parcel layout is
 * an int then a string, read back in that order.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Court extends BaseEntity {

    private int Id;
    private String name;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Court createFromParcel(Parcel in) {
            return new Court(in);
        }

        @Override
        public Court[] newArray(int size) {
            return new Court[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeInt(this.getId());
        desc.writeString(this.getName());
    }

    public Court(Parcel in) {
        this.setId(in.readInt());
        this.setName(in.readString());
    }

    /**
     * Used by getCourt, which then fills the id and name.
     */
    public Court() {

    }

    public static Court getCourt(JSONObject object) {

        Court item = new Court();
        try {
            // Id is read first, so a missing or non-integer Id leaves both fields at 0 and null.
            // The object is still returned.
            item.setId(object.getInt("Id"));
            item.setName(object.getString("Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
