/*
 * Models a named website link and parses lists of them from a JSON array. getLinks calls getLink
 * for each element. Both fields also travel through a Parcel, name first and then website.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Link extends BaseEntity {

    private String name;
    private String website;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeString(this.getName());
        desc.writeString(this.getWebsite());
    }

    public Link(Parcel in) {
        this.setName(in.readString());
        this.setWebsite(in.readString());
    }

    public Link() {

    }

    /**
     * Takes the array itself, not an enclosing object. Null input gives an empty list, and an
     * element that is not an object is skipped without stopping the loop.
     */
    public static ListArray<Link> getLinks(JSONArray list) {
        ListArray<Link> items = new ListArray<Link>();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                try {
                    items.add(Link.getLink(list.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    /**
     * Both keys are required and Name is read first. If Name is missing, the exception leaves both
     * fields null. If only Website is missing, just website stays null.
     */
    public static Link getLink(JSONObject object) {

        Link item = new Link();
        try {
            item.setName(object.getString("Name"));
            item.setWebsite(object.getString("Website"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
