/*
 * Holds one name/value pair, parsed from JSON by getMeta and passed through a Parcel with the name
 * first and the value second.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Meta extends BaseEntity {

    private String name;
    /**
     * Starts as an empty string rather than null. getMeta keeps it when "Value" is absent or JSON
     * null, so callers reading a parsed Meta get a non-null value.
     */
    private String value = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Meta createFromParcel(Parcel in) {
            return new Meta(in);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeString(this.getName());
        desc.writeString(this.getValue());
    }

    public Meta(Parcel in) {
        this.setName(in.readString());
        this.setValue(in.readString());
    }

    public Meta() {

    }

    /**
     * Name is required and read first. If it is missing, name stays null, value stays empty, and
     * the item is still returned.
     */
    public static Meta getMeta(JSONObject object) {

        Meta item = new Meta();
        try {
            item.setName(object.getString("Name"));
            if (!object.isNull("Value"))
                item.setValue(object.getString("Value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
