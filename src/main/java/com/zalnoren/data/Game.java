/*
 * Models one scheduled game and builds grouped lists of games from server JSON. getGames walks a
 * "Groups" array, turns each entry of every group's "List" into a Game through getGame, and wraps
 * each group in a GroupList under its "Name". A Game can also pass through a Parcel, where
 * writeToParcel and the Parcel constructor must visit the fields in the same order. Parse errors
 * are printed and swallowed rather than thrown, so a malformed response yields partly filled games
 * or shorter lists instead of an exception.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Game extends BaseEntity {

    private int Id;
    private String date;
    private String time;
    private String dateTime;
    private String venue;
    /**
     * Defaults to an empty string, and getGame keeps that default when "Court" is absent or JSON
     * null.
     */
    private String court = "";
    private String division;
    private int divisionId;
    private String gameName;
    private String status;
    private String note;
    private String liveScoresUrl;
    private boolean showBoxScores;
    private int assets;
    private int awayTeamId;
    private String awayTeamName;
    private String awayTeamScore;
    private boolean awayTeamWinner;
    private int homeTeamId;
    private String homeTeamName;
    private String homeTeamScore;
    private boolean homeTeamWinner;
    /**
     * Starts as an empty Address, so getAddress is non-null until setAddress or the Parcel
     * constructor replaces it. getGame keeps this default when "Address" is absent or JSON null.
     */
    private Address address = new Address();

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getCourt() {
        return court;
    }

    public void setCourt(String court) {
        this.court = court;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLiveScoresUrl() {
        return liveScoresUrl;
    }

    public void setLiveScoresUrl(String liveScoresUrl) {
        this.liveScoresUrl = liveScoresUrl;
    }

    public boolean isShowBoxScores() {
        return showBoxScores;
    }

    public void setShowBoxScores(boolean showBoxScores) {
        this.showBoxScores = showBoxScores;
    }

    public int getAssets() {
        return assets;
    }

    public void setAssets(int assets) {
        this.assets = assets;
    }

    public int getAwayTeamId() {
        return awayTeamId;
    }

    public void setAwayTeamId(int awayTeamId) {
        this.awayTeamId = awayTeamId;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getAwayTeamScore() {
        return awayTeamScore;
    }

    public void setAwayTeamScore(String awayTeamScore) {
        this.awayTeamScore = awayTeamScore;
    }

    public boolean getAwayTeamWinner() {
        return awayTeamWinner;
    }

    public void setAwayTeamWinner(boolean awayTeamWinner) {
        this.awayTeamWinner = awayTeamWinner;
    }

    public int getHomeTeamId() {
        return homeTeamId;
    }

    public void setHomeTeamId(int homeTeamId) {
        this.homeTeamId = homeTeamId;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getHomeTeamScore() {
        return homeTeamScore;
    }

    public void setHomeTeamScore(String homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
    }

    public boolean getHomeTeamWinner() {
        return homeTeamWinner;
    }

    public void setHomeTeamWinner(boolean homeTeamWinner) {
        this.homeTeamWinner = homeTeamWinner;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Lets Android rebuild a Game, or an array of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back positionally. Adding,
     * removing or reordering a field here needs the same change there. Booleans go as byte 1 or 0,
     * and the address goes through writeValue.
     */
    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeInt(this.getId());
        desc.writeString(this.getDate());
        desc.writeString(this.getTime());
        desc.writeString(this.getDateTime());
        desc.writeString(this.getVenue());
        desc.writeString(this.getCourt());
        desc.writeString(this.getDivision());
        desc.writeInt(this.getDivisionId());
        desc.writeString(this.getGameName());
        desc.writeString(this.getStatus());
        desc.writeString(this.getNote());
        desc.writeString(this.getLiveScoresUrl());
        desc.writeByte((byte) (this.isShowBoxScores() ? 1 : 0));
        desc.writeInt(this.getAssets());
        desc.writeInt(this.getAwayTeamId());
        desc.writeString(this.getAwayTeamName());
        desc.writeString(this.getAwayTeamScore());
        desc.writeByte((byte) (this.getAwayTeamWinner() ? 1 : 0));
        desc.writeInt(this.getHomeTeamId());
        desc.writeString(this.getHomeTeamName());
        desc.writeString(this.getHomeTeamScore());
        desc.writeByte((byte) (this.getHomeTeamWinner() ? 1 : 0));
        desc.writeValue(this.getAddress());
    }

    /**
     * Reads in exactly the order writeToParcel wrote, and a byte counts as true only when it
     * equals 1. The address is read with Address's class loader so that readValue can rebuild it.
     */
    public Game(Parcel in) {
        this.setId(in.readInt());
        this.setDate(in.readString());
        this.setTime(in.readString());
        this.setDateTime(in.readString());
        this.setVenue(in.readString());
        this.setCourt(in.readString());
        this.setDivision(in.readString());
        this.setDivisionId(in.readInt());
        this.setGameName(in.readString());
        this.setStatus(in.readString());
        this.setNote(in.readString());
        this.setLiveScoresUrl(in.readString());
        this.setShowBoxScores(in.readByte() == 1);
        this.setAssets(in.readInt());
        this.setAwayTeamId(in.readInt());
        this.setAwayTeamName(in.readString());
        this.setAwayTeamScore(in.readString());
        this.setAwayTeamWinner(in.readByte() == 1);
        this.setHomeTeamId(in.readInt());
        this.setHomeTeamName(in.readString());
        this.setHomeTeamScore(in.readString());
        this.setHomeTeamWinner(in.readByte() == 1);
        this.setAddress((Address) in.readValue(Address.class.getClassLoader()));
    }

    /**
     * Used by getGame; fields start at their declared defaults, such as an empty court and an
     * empty Address.
     */
    public Game() {

    }

    /**
     * Returns an empty list for null input. It also returns an empty list when "Groups" is
     * missing, because groups then stays an empty JSONArray and the loop never runs.
     */
    public static ListArray<GroupList> getGames(JSONObject json) {
        ListArray<GroupList> gameGroups = new ListArray<GroupList>();
        if (json != null) {
            JSONArray groups = new JSONArray();
            try {
                groups = json.getJSONArray("Groups");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int j = 0; j < groups.length(); j++) {
                ListArray<BaseEntity> games = new ListArray<BaseEntity>();
                // These empty defaults let a bad group fall through. A missing "List" gives a
                // group with no games. A group entry that is not an object leaves this empty
                // object, whose missing "Name" then drops the group.
                JSONObject group = new JSONObject();
                JSONArray list = new JSONArray();
                try {
                    group = groups.getJSONObject(j);
                    list = group.getJSONArray("List");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A list entry that is not an object is skipped on its own, and the remaining
                // games in the group still load.
                for (int i = 0; i < list.length(); i++) {
                    try {
                        games.add(Game.getGame(list.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                GroupList groupList = new GroupList();
                // setList and add come after getString, so a group without "Name" throws first and
                // is left out entirely, along with its parsed games. Example: with two groups
                // where the second lacks "Name", the result has one element.
                try {
                    groupList.setName(group.getString("Name"));
                    groupList.setList(games);
                    gameGroups.add(groupList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return gameGroups;
    }

    /**
     * Id and DateTime are required and read first. If either is missing, the exception skips every
     * optional field, and the Game keeps its defaults: id 0, court "" and an empty Address. Each
     * optional key is read only when isNull is false, meaning it is present and not JSON null. A
     * present value of the wrong type also throws and stops all later fields.
     */
    public static Game getGame(JSONObject object) {

        Game item = new Game();
        try {
            item.setId(object.getInt("Id"));
            // Every "T" is removed and the result is capped at 18 characters. A 19-character value
            // with one T becomes 18 characters and is kept whole. A 23-character value with one T
            // becomes 22 characters, and only its first 18 are kept.
            String dateTime = object.getString("DateTime").replace("T", "");
            if (dateTime.length() > 18)
                dateTime = dateTime.substring(0, 18);
            item.setDateTime(dateTime);
            if (!object.isNull("Date"))
                item.setDate(object.getString("Date"));
            if (!object.isNull("Time"))
                item.setTime(object.getString("Time"));
            if (!object.isNull("Venue"))
                item.setVenue(object.getString("Venue"));
            if (!object.isNull("Court"))
                item.setCourt(object.getString("Court"));
            if (!object.isNull("Division"))
                item.setDivision(object.getString("Division"));
            if (!object.isNull("DivisionId"))
                item.setDivisionId(object.getInt("DivisionId"));
            if (!object.isNull("GameName"))
                item.setGameName(object.getString("GameName"));
            if (!object.isNull("Status"))
                item.setStatus(object.getString("Status"));
            if (!object.isNull("Note"))
                item.setNote(object.getString("Note"));
            if (!object.isNull("LiveScoresUrl"))
                item.setLiveScoresUrl(object.getString("LiveScoresUrl"));
            if (!object.isNull("ShowBoxScores"))
                item.setShowBoxScores(object.getBoolean("ShowBoxScores"));
            if (!object.isNull("Assets"))
                item.setAssets(object.getInt("Assets"));
            if (!object.isNull("AwayTeamId"))
                item.setAwayTeamId(object.getInt("AwayTeamId"));
            if (!object.isNull("AwayTeamName"))
                item.setAwayTeamName(object.getString("AwayTeamName"));
            if (!object.isNull("AwayTeamScore"))
                item.setAwayTeamScore(object.getString("AwayTeamScore"));
            if (!object.isNull("AwayTeamWinner"))
                item.setAwayTeamWinner(object.getBoolean("AwayTeamWinner"));
            if (!object.isNull("HomeTeamId"))
                item.setHomeTeamId(object.getInt("HomeTeamId"));
            if (!object.isNull("HomeTeamName"))
                item.setHomeTeamName(object.getString("HomeTeamName"));
            if (!object.isNull("HomeTeamScore"))
                item.setHomeTeamScore(object.getString("HomeTeamScore"));
            if (!object.isNull("HomeTeamWinner"))
                item.setHomeTeamWinner(object.getBoolean("HomeTeamWinner"));
            // Delegates to Address.getAddress, replacing the default empty Address only when the
            // key holds a non-null value.
            if (!object.isNull("Address"))
                item.setAddress(Address.getAddress(object.getJSONObject("Address")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
