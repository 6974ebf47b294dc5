/*
 * Holds a player the user has marked as a favorite. Id, name and number are copied from a Player
 * by setPlayer, while notes and the subscribed flag are set separately. The same five fields
 * travel two ways. Through a Parcel, writeToParcel and the Parcel constructor handle them in one
 * fixed order. Through JSON, toJSON and getFavoritePlayer use the same key names in both
 * directions.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritePlayer extends BaseEntity {

    private int playerId;
    private String name;
    private String number;
    private String notes;
    private boolean subscribed;

    public int getPlayerId() {
        return playerId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * Copies only id, name and number. When Player's own name is null, Player.getName returns
     * first and last name joined by a space, so that composed value is what gets stored here.
     */
    public void setPlayer(Player player) {
        this.playerId = player.getId();
        this.name = player.getName();
        this.number = player.getNumber();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public FavoritePlayer createFromParcel(Parcel in) {
            return new FavoritePlayer(in);
        }

        @Override
        public FavoritePlayer[] newArray(int size) {
            return new FavoritePlayer[size];
        }
    };

    /**
     * Field order here must match the Parcel constructor exactly, because Parcel reads are
     * positional. Subscribed is stored as byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeInt(this.playerId);
        desc.writeString(this.name);
        desc.writeString(this.number);
        desc.writeString(this.notes);
        desc.writeByte((byte) (this.subscribed ? 1 : 0));
    }

    /**
     * Reads in the order writeToParcel wrote. Only a byte equal to 1 counts as subscribed.
     */
    public FavoritePlayer(Parcel in) {
        this.playerId = in.readInt();
        this.name = in.readString();
        this.number = in.readString();
        this.notes = in.readString();
        this.subscribed = in.readByte() == 1;
    }

    public FavoritePlayer() {

    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("PlayerId", playerId);
            object.put("Name", name);
            object.put("Number", number);
            object.put("Notes", notes);
            object.put("Subscribed", subscribed);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * PlayerId is required and read first. If it is missing or not an int, the JSONException skips
     * every later field, and the item comes back with id 0 and null strings. The other keys are
     * optional: isNull is true for both an absent key and JSON null, and in either case the field
     * keeps its default.
     */
    public static FavoritePlayer getFavoritePlayer(JSONObject object) {

        FavoritePlayer item = new FavoritePlayer();
        try {
            item.playerId = object.getInt("PlayerId");
            if (!object.isNull("Name"))
                item.name = object.getString("Name");
            if (!object.isNull("Number"))
                item.number = object.getString("Number");
            if (!object.isNull("Notes"))
                item.setNotes(object.getString("Notes"));
            if (!object.isNull("Subscribed"))
                item.setSubscribed(object.getBoolean("Subscribed"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
