package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Models a division with an id, a name and two integer values, pools and brackets. It can be built
 * from JSON or passed between Android components as a Parcel. getDivisions reads the "List" array
 * of a JSON object and builds one Division per element, all inside one method. writeToParcel and
 * the Parcel constructor must handle the fields in the same order. JSON errors are printed instead
 * of thrown.
 */
public class Division extends BaseEntity {

    private int Id;
    private String name;
    private int pools;
    private int brackets;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getPools() { return pools; }

    public void setPools(int pools) { this.pools = pools; }

    public int getBrackets() { return brackets; }

    public void setBrackets(int brackets) { this.brackets = brackets; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order id, name, pools, brackets must match the reads in Division(Parcel in), because
        // a Parcel stores values by position, not by name.
        out.writeInt(getId());
        out.writeString(getName());
        out.writeInt(getPools());
        out.writeInt(getBrackets());
    }

    public Division(Parcel in) {
        setId(in.readInt());
        setName(in.readString());
        setPools(in.readInt());
        setBrackets(in.readInt());
    }

    public Division() {}

    /**
     * Android uses this creator to rebuild Division objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Division createFromParcel(Parcel in) {
            return new Division(in);
        }

        @Override
        public Division[] newArray(int size) {
            return new Division[size];
        }
    };

    public static ListArray<BaseEntity> getDivisions(JSONObject list) {
        ListArray<BaseEntity> divisions = new ListArray<>();

        if (list != null) {
            // The empty default means a missing "List" key yields an empty result instead of an
            // exception.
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

                // Unlike Bracket.getBracket, a division is only added once all four keys are read.
                // For example, three elements where one lacks "Pools" give a list of two
                // divisions.
                try {
                    Division division = new Division();
                    division.setId(obj.getInt("Id"));
                    division.setName(obj.getString("Name"));
                    division.setPools(obj.getInt("Pools"));
                    division.setBrackets(obj.getInt("Brackets"));

                    divisions.add(division);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return divisions;
    }
}
