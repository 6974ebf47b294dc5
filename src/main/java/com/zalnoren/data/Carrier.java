/*
 * Carrier with a name and an email suffix. It is parsed from JSON singly or as an array, and
 * passed through a Parcel as two strings in a fixed order. toString returns the name.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Carrier extends BaseEntity {

    private String name;
    private String emailSuffix;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailSuffix() {
        return emailSuffix;
    }

    public void setEmailSuffix(String emailSuffix) {
        this.emailSuffix = emailSuffix;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Carrier createFromParcel(Parcel in) {
            return new Carrier(in);
        }

        @Override
        public Carrier[] newArray(int size) {
            return new Carrier[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        // Order must match the Parcel constructor: name, then email suffix.
        desc.writeString(this.getName());
        desc.writeString(this.getEmailSuffix());
    }

    public Carrier(Parcel in) {
        this.setName(in.readString());
        this.setEmailSuffix(in.readString());
    }

    public Carrier() {

    }

    /**
     * A null array yields an empty list. An element that is not a JSON object is printed and
     * skipped, so the list can be shorter than the array.
     */
    public static ListArray<Carrier> getCarriers(JSONArray list) {
        ListArray<Carrier> items = new ListArray<Carrier>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    items.add(Carrier.getCarrier(list.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    /**
     * Name is read first. If it is missing, parsing stops and both fields stay null; a missing
     * EmailSuffix still keeps the name.
     */
    public static Carrier getCarrier(JSONObject object) {

        Carrier item = new Carrier();
        try {
            item.setName(object.getString("Name"));
            item.setEmailSuffix(object.getString("EmailSuffix"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
