/*
 * Named url, built from a JSON response whose List array holds objects with Name and Url, or
 * rebuilt from a Parcel holding the two strings in that order.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Document extends BaseEntity {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        // The write order is the Parcel layout and must match the Parcel constructor.
        desc.writeString(this.getName());
        desc.writeString(this.getUrl());
    }

    public Document(Parcel in) {
        this.setName(in.readString());
        this.setUrl(in.readString());
    }

    public Document() {

    }

    public static ListArray<BaseEntity> getDocuments(JSONObject json) {
        ListArray<BaseEntity> items = new ListArray<BaseEntity>();
        // A null response gives an empty list.
        if (json != null) {
            // Fallback when List is missing or not an array. The loop then runs zero times and the
            // result is empty instead of an exception.
            JSONArray list = new JSONArray();
            try {
                list = json.getJSONArray("List");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.length(); i++) {
                try {
                    // Elements that are not JSON objects are printed and skipped; the rest are
                    // added in array order.
                    items.add(Document.getDocument(list.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    public static Document getDocument(JSONObject object) {

        Document item = new Document();
        try {
            // Name is read first. If it is missing, Url is never read and both stay null; a
            // missing Url still keeps the name.
            item.setName(object.getString("Name"));
            item.setUrl(object.getString("Url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
