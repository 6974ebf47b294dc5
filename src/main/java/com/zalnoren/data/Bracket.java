/*
 * Models a bracket with an id, name and URL that can be built from JSON or passed between Android
 * components as a Parcel. getBrackets reads the "List" array from a JSON object and turns each
 * element into a Bracket through getBracket. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. JSON errors are printed and never thrown, so callers always get an
 * object or list back.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bracket extends BaseEntity {

    private int Id;
    private String name;
    private String url;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order id, name, URL must match the reads in Bracket(Parcel in), or values land in
        // the wrong fields.
        out.writeInt(getId());
        out.writeString(getName());
        out.writeString(getUrl());
    }

    public Bracket(Parcel in) {
        setId(in.readInt());
        setName(in.readString());
        setUrl(in.readString());
    }

    public Bracket() {}

    /**
     * Android uses this creator to rebuild Bracket objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Bracket createFromParcel(Parcel in) {
            return new Bracket(in);
        }

        @Override
        public Bracket[] newArray(int size) {
            return new Bracket[size];
        }
    };

    public static ListArray<BaseEntity> getBrackets(JSONObject list) {
        ListArray<BaseEntity> brackets = new ListArray<>();

        if (list != null) {
            // If "List" is missing, this empty array is kept, so the loop is skipped and an empty
            // list is returned.
            JSONArray array = new JSONArray();
            try {
                array = list.getJSONArray("List");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = null;
                try {
                    obj = array.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                brackets.add(getBracket(obj));
            }
        }

        return brackets;
    }

    public static Bracket getBracket(JSONObject obj) {
        Bracket bracket = new Bracket();
        // Fields are set in order until the first missing key: an object lacking "Url" keeps its
        // id and name, leaves url null, and is still returned.
        try {
            bracket.setId(obj.getInt("Id"));
            bracket.setName(obj.getString("Name"));
            bracket.setUrl(obj.getString("Url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bracket;
    }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
