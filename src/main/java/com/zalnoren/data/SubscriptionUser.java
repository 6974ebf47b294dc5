/*
 * Pairs an integer Id with a name, read from a JSON array or carried in a Parcel; its string form
 * is just the name.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionUser extends BaseEntity {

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

    @Override
    public String toString() {
        // Returns the name alone, so anything that renders this object through toString shows the
        // name, or null if none was parsed.
        return name;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public SubscriptionUser createFromParcel(Parcel in) {
            return new SubscriptionUser(in);
        }

        @Override
        public SubscriptionUser[] newArray(int size) {
            return new SubscriptionUser[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        // Id is written before name, matching the read order in the Parcel constructor.
        desc.writeInt(this.getId());
        desc.writeString(this.getName());
    }

    public SubscriptionUser(Parcel in) {
        this.setId(in.readInt());
        this.setName(in.readString());
    }

    public SubscriptionUser() {

    }

    /**
     * A null array gives an empty list.
     */
    public static ListArray<SubscriptionUser> getSubscriptionUsers(JSONArray list) {
        ListArray<SubscriptionUser> items = new ListArray<SubscriptionUser>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    items.add(SubscriptionUser.getSubscriptionUser(list.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    public static SubscriptionUser getSubscriptionUser(JSONObject object) {

        SubscriptionUser item = new SubscriptionUser();
        try {
            // Both keys are required; a missing Id throws before Name is read, leaving id 0 and
            // name null, and the item is still returned rather than dropped.
            item.setId(object.getInt("Id"));
            item.setName(object.getString("Name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
