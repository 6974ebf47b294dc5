/*
 * Holds one team's entry within a pool: its number, place, the Team itself and its rules.
 * getPoolTeam builds the entry from JSON, and the Parcel constructor and writeToParcel carry it in
 * the fixed order number, team, place, rules. Every JSON field is optional, so a sparse object
 * still yields an entry.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PoolTeam extends BaseEntity {

    private String number;
    private Team team;
    private String place;
    private List<PoolRule> poolRules = new ArrayList<PoolRule>();

    public PoolTeam() {
        // "-" is the place kept when the JSON has no usable "Place"; the Parcel constructor
        // bypasses this default and takes whatever was written.
        place = "-";
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public PoolTeam createFromParcel(Parcel in) {
            return new PoolTeam(in);
        }

        @Override
        public PoolTeam[] newArray(int size) {
            return new PoolTeam[size];
        }
    };

    public PoolTeam(Parcel in) {
        this.setNumber(in.readString());
        // writeValue and readValue tag the value's type, so a null team round-trips as null and a
        // Team is rebuilt through its CREATOR.
        this.setTeam((Team) in.readValue(Team.class.getClassLoader()));
        this.setPlace(in.readString());
        in.readList(poolRules, PoolRule.class.getClassLoader());
    }

    public List<PoolRule> getPoolRules() {
        return poolRules;
    }

    public void setPoolRules(List<PoolRule> poolRules) {
        this.poolRules = poolRules;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    @Override
    public void writeToParcel(Parcel desc, int flag) {

        desc.writeString(this.getNumber());
        desc.writeValue(this.getTeam());
        desc.writeString(this.getPlace());
        desc.writeList(this.getPoolRules());

    }

    /**
     * isNull is true for both a missing key and JSON null, so each field keeps its default in
     * either case. A JSONException from a Team or a rule element jumps to the catch, and the
     * partly filled item is still returned.
     */
    public static PoolTeam getPoolTeam(JSONObject object) {

        PoolTeam item = new PoolTeam();

        try {
            if (!object.isNull("Number"))
                item.setNumber(object.getString("Number"));
            if (!object.isNull("Place"))
                item.setPlace(object.getString("Place"));
            if (!object.isNull("Team"))
                item.setTeam(Team.getTeam(object.getJSONObject("Team")));
            if (!object.isNull("Rules")) {
                // The array starts empty so that a "Rules" value which is not an array gives zero
                // iterations after the stack trace.
                JSONArray rules = new JSONArray();
                try {
                    rules = object.getJSONArray("Rules");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < rules.length(); i++) {
                    item.getPoolRules().add(PoolRule.getPoolRule(rules.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
