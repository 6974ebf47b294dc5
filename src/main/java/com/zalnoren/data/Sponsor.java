/*
 * Sponsor record with name, logo, website, description and comments, created from the server's
 * JSON or carried across a Parcel. getSponsors walks the "List" array of a response object and
 * hands each element to getSponsor. Both catch JSONException and only print it, so a caller gets a
 * list, possibly empty or short, rather than a parse exception.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sponsor extends BaseEntity {

    private String name;
    private String logo;
    private String website;
    private String description;
    private String comments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Sponsor createFromParcel(Parcel in) {
            return new Sponsor(in);
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        // Five strings go out in a fixed order that the Parcel constructor mirrors field for
        // field.
        desc.writeString(this.getName());
        desc.writeString(this.getLogo());
        desc.writeString(this.getWebsite());
        desc.writeString(this.getDescription());
        desc.writeString(this.getComments());
    }

    public Sponsor(Parcel in) {
        this.setName(in.readString());
        this.setLogo(in.readString());
        this.setWebsite(in.readString());
        this.setDescription(in.readString());
        this.setComments(in.readString());
    }

    public Sponsor() {

    }

    public static ListArray<BaseEntity> getSponsors(JSONObject json) {
        ListArray<BaseEntity> items = new ListArray<BaseEntity>();
        if (json != null) {
            // Starts as an empty array, so a missing or non-array "List" key, whose exception is
            // only printed, leaves the loop with nothing to do and returns an empty list.
            JSONArray list = new JSONArray();
            try {
                list = json.getJSONArray("List");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.length(); i++) {
                try {
                    // An element that is not an object is skipped and the others are still added,
                    // so the result can be shorter than the array.
                    items.add(Sponsor.getSponsor(list.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    public static Sponsor getSponsor(JSONObject object) {

        Sponsor item = new Sponsor();
        try {
            // Name is read without an isNull check, so a missing Name jumps to the catch and the
            // item is returned with every field still null, even when Logo or the others are
            // present.
            item.setName(object.getString("Name"));
            if (!object.isNull("Logo"))
                item.setLogo(object.getString("Logo"));
            if (!object.isNull("Website"))
                item.setWebsite(object.getString("Website"));
            if (!object.isNull("Description"))
                item.setDescription(object.getString("Description"));
            if (!object.isNull("Comments"))
                item.setComments(object.getString("Comments"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
