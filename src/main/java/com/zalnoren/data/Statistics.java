/*
 * Six integer counters for one record. Each starts at -1, which stays in place for any key the
 * JSON omits or sets to null and survives a round trip through a Parcel, so -1 can tell an absent
 * figure apart from a real zero.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Statistics extends BaseEntity {

    /**
     * -1 marks a count that was never supplied; 0 is a valid value, so code reading these has to
     * test for -1 rather than for zero.
     */
    private int points = -1;
    private int rebounds = -1;
    private int assists = -1;
    private int steals = -1;
    private int blocks = -1;
    private int turnovers = -1;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getRebounds() {
        return rebounds;
    }

    public void setRebounds(int rebounds) {
        this.rebounds = rebounds;
    }

    public int getAssists() {
        return assists;
    }

    public void setAssists(int assists) {
        this.assists = assists;
    }

    public int getSteals() {
        return steals;
    }

    public void setSteals(int steals) {
        this.steals = steals;
    }

    public int getBlocks() {
        return blocks;
    }

    public void setBlocks(int blocks) {
        this.blocks = blocks;
    }

    public int getTurnovers() {
        return turnovers;
    }

    public void setTurnovers(int turnovers) {
        this.turnovers = turnovers;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Statistics createFromParcel(Parcel in) {
            return new Statistics(in);
        }

        @Override
        public Statistics[] newArray(int size) {
            return new Statistics[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        // All six ints are written in a fixed order that the Parcel constructor reads back one to
        // one; a new field has to be added at the same place in both.
        desc.writeInt(this.getPoints());
        desc.writeInt(this.getRebounds());
        desc.writeInt(this.getAssists());
        desc.writeInt(this.getSteals());
        desc.writeInt(this.getBlocks());
        desc.writeInt(this.getTurnovers());
    }

    public Statistics(Parcel in) {
        this.setPoints(in.readInt());
        this.setRebounds(in.readInt());
        this.setAssists(in.readInt());
        this.setSteals(in.readInt());
        this.setBlocks(in.readInt());
        this.setTurnovers(in.readInt());
    }

    public Statistics() {

    }

    // optional keys: Points, Rebounds, Assists, Steals, Blocks, Turnovers
    public static Statistics getStatistics(JSONObject object) {

        Statistics item = new Statistics();
        try {
            // Only present, non-null keys overwrite the -1 default. Example:
            // {"Points":12,"Assists":null} gives points 12 and assists -1, as for the four others;
            // a value getInt cannot turn into an int jumps to the catch and skips every later key.
            if (!object.isNull("Points"))
                item.setPoints(object.getInt("Points"));
            if (!object.isNull("Rebounds"))
                item.setRebounds(object.getInt("Rebounds"));
            if (!object.isNull("Assists"))
                item.setAssists(object.getInt("Assists"));
            if (!object.isNull("Steals"))
                item.setSteals(object.getInt("Steals"));
            if (!object.isNull("Blocks"))
                item.setBlocks(object.getInt("Blocks"));
            if (!object.isNull("Turnovers"))
                item.setTurnovers(object.getInt("Turnovers"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
