/*
 * Sport with a name, a numeric type and a default flag, parsed from a JSON array through getSports
 * and getSport or passed in a Parcel.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sport extends BaseEntity {

    private String name;
    private int type;
    private boolean isDefault;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Sport createFromParcel(Parcel in) {
            return new Sport(in);
        }

        @Override
        public Sport[] newArray(int size) {
            return new Sport[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeString(this.getName());
        desc.writeInt(this.getType());
        // The boolean goes out as one byte, 1 for true and 0 for false; the Parcel constructor
        // treats only 1 as true.
        desc.writeByte((byte) (this.isDefault() ? 1 : 0));
    }

    public Sport(Parcel in) {
        this.setName(in.readString());
        this.setType(in.readInt());
        this.setDefault(in.readByte() == 1);
    }

    public Sport() {

    }

    public static ListArray<Sport> getSports(JSONArray list) {
        ListArray<Sport> items = new ListArray<Sport>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    // Elements that are not objects are skipped after the error is printed, so the
                    // list keeps the readable ones in array order.
                    items.add(Sport.getSport(list.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    public static Sport getSport(JSONObject object) {

        Sport item = new Sport();
        try {
            // Name and Type are required: if either is absent the catch fires and later fields
            // keep their defaults; a missing Type, for example, leaves type 0 and isDefault false
            // while name is already set.
            item.setName(object.getString("Name"));
            item.setType(object.getInt("Type"));
            if (!object.isNull("Default"))
                item.setDefault(object.getBoolean("Default"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
