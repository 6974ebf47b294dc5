/*
 * Holds a label and a value, built from a JSON object or restored from a Parcel; the Parcel is
 * read back in the same order it was written, label then value.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolRule extends BaseEntity {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public PoolRule createFromParcel(Parcel in) {
            return new PoolRule(in);
        }

        @Override
        public PoolRule[] newArray(int size) {
            return new PoolRule[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        // Label goes first and value second; the Parcel constructor reads them in that order, so
        // both must change together.
        desc.writeString(this.getLabel());
        desc.writeString(this.getValue());
    }

    public PoolRule(Parcel in) {
        this.setLabel(in.readString());
        this.setValue(in.readString());
    }

    public PoolRule() {

    }

    // optional keys: Label, Value
    public static PoolRule getPoolRule(JSONObject object) {

        PoolRule item = new PoolRule();
        try {
            // Each key is checked with isNull first, so a missing or JSON-null key leaves its
            // field null instead of throwing.
            if (!object.isNull("Label"))
                item.setLabel(object.getString("Label"));
            if (!object.isNull("Value"))
                item.setValue(object.getString("Value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
