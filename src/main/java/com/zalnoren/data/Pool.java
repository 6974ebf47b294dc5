/*
 * Turns JSON pool data into Pool objects and carries them between Android components through a
 * Parcel. getPools walks the "List" array and hands each element to getPool. getPool fills the id,
 * name and label, then the rules through PoolRule.getPoolRule and the teams through
 * PoolTeam.getPoolTeam. getPool never reads a place, so place stays null unless setPlace is
 * called. The Parcel constructor must read fields in the same order that writeToParcel writes
 * them: id, name, label, teams, place, rules.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pool extends BaseEntity {
    /**
     * Capitalised name, so setId can assign it without "this." because its parameter differs only
     * in case.
     */
    private int Id;
    private String name;
    private String label;
    private String place;
    /**
     * Both lists start empty rather than null, because the Parcel constructor and getPool append
     * into them in place; the setters replace them with the reference the caller passes.
     */
    private List<PoolTeam> poolTeams = new ArrayList<PoolTeam>();
    private List<PoolRule> poolRules = new ArrayList<PoolRule>();

    public Pool() {

    }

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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * Android rebuilds a parcelled Pool through this static CREATOR, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Pool createFromParcel(Parcel in) {
            return new Pool(in);
        }

        @Override
        public Pool[] newArray(int size) {
            return new Pool[size];
        }
    };

    /**
     * Each read must match the matching write in writeToParcel by position; swapping two reads
     * would put one field's data into another or misread the stream.
     */
    public Pool(Parcel in) {
        this.setId(in.readInt());
        this.setName(in.readString());
        this.setLabel(in.readString());
        // readList appends to the existing poolTeams list, using PoolTeam's class loader so each
        // element can be recreated.
        in.readList(poolTeams, PoolTeam.class.getClassLoader());
        this.setPlace(in.readString());
        in.readList(poolRules, PoolRule.class.getClassLoader());
    }

    public List<PoolTeam> getPoolTeams() {
        return poolTeams;
    }

    public void setPoolTeams(List<PoolTeam> poolTeams) {
        this.poolTeams = poolTeams;
    }

    public List<PoolRule> getPoolRules() {
        return poolRules;
    }

    public void setPoolRules(List<PoolRule> poolRules) {
        this.poolRules = poolRules;
    }

    @Override
    public void writeToParcel(Parcel desc, int flag) {

        desc.writeInt(this.getId());
        desc.writeString(this.getName());
        desc.writeString(this.getLabel());
        desc.writeList(this.getPoolTeams());
        desc.writeString(this.getPlace());
        desc.writeList(this.getPoolRules());

    }

    /**
     * A null json gives an empty list. If "List" is missing, the stack trace is printed and list
     * stays an empty array, so the loop runs zero times. Example: {"List":[{...},{...}]} yields
     * two Pools.
     */
    public static ListArray<BaseEntity> getPools(JSONObject json) {
        ListArray<BaseEntity> items = new ListArray<>();
        if (json != null) {
            JSONArray list = new JSONArray();
            try {
                list = json.getJSONArray("List");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.length(); i++) {
                // If element i is not an object, the exception is printed and null is passed on to
                // getPool.
                JSONObject object = null;
                try {
                    object = list.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                items.add(Pool.getPool(object));
            }
        }
        return items;
    }

    /**
     * "Id" is read first and is required. If it is missing, the outer catch returns a Pool with id
     * 0 and no other fields filled. "Name", "Label" and "Rules" are skipped when absent or JSON
     * null.
     */
    public static Pool getPool(JSONObject object) {

        Pool item = new Pool();

        try {
            item.setId(object.getInt("Id"));
            if (!object.isNull("Name"))
                item.setName(object.getString("Name"));
            if (!object.isNull("Label"))
                item.setLabel(object.getString("Label"));
            if (!object.isNull("Rules")) {
                JSONArray rules = new JSONArray();
                try {
                    rules = object.getJSONArray("Rules");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < rules.length(); i++) {
                    // A non-object rule element throws to the outer catch, which ends parsing
                    // there: the rules added so far are kept and the teams are never read.
                    item.getPoolRules().add(PoolRule.getPoolRule(rules.getJSONObject(i)));
                }
            }

            JSONArray list = new JSONArray();
            try {
                // "Teams" has no isNull check, so a missing or null value prints a stack trace and
                // leaves the pool with no teams.
                list = object.getJSONArray("Teams");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.length(); i++) {
                item.poolTeams.add(PoolTeam.getPoolTeam(list.getJSONObject(i)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

}
