/*
 * Models a player with identity fields, a list of Meta pairs and a Statistics object, and parses
 * players from server JSON. getTeamRoster converts a flat "List" array, and getGameRoster converts
 * a "Groups" array of named lists. Both go through getPlayer, which builds Meta entries via
 * Meta.getMeta and statistics via Statistics.getStatistics. The same fields travel through a
 * Parcel, written and read in one fixed order. JSON errors are printed and swallowed, leaving
 * partly filled players or shorter lists.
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

public class Player extends BaseEntity {

    private int Id;
    private String number;
    private String firstName;
    private String lastName;
    private String name;
    private String profileImage;
    private String team;
    private String division;
    /**
     * Created empty so that getPlayer can append parsed entries and the Parcel constructor can
     * read into it.
     */
    private List<Meta> metas = new ArrayList<Meta>();
    private Statistics statistics;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Falls back to first and last name joined by a space when no explicit name is set. For
     * example, first name A and last name B give "A B".
     */
    public String getName() {
        if (name == null)
            return firstName + " " + lastName;
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public List<Meta> getMetas() {
        return metas;
    }

    public void setMetas(List<Meta> metas) {
        this.metas = metas;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    /**
     * Writes fields in the order the Parcel constructor reads them. The metas go as a list and the
     * statistics through writeValue.
     */
    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeInt(this.getId());
        desc.writeString(this.getNumber());
        desc.writeString(this.getFirstName());
        desc.writeString(this.getLastName());
        // Writes the raw field rather than getName. An unset name therefore stays null after
        // unparceling, and the fallback is still computed from first and last name.
        desc.writeString(this.name);
        desc.writeString(this.getProfileImage());
        desc.writeString(this.getTeam());
        desc.writeString(this.getDivision());
        desc.writeList(this.getMetas());
        desc.writeValue(this.getStatistics());
    }

    public Player(Parcel in) {
        this.setId(in.readInt());
        this.setNumber(in.readString());
        this.setFirstName(in.readString());
        this.setLastName(in.readString());
        this.setName(in.readString());
        this.setProfileImage(in.readString());
        this.setTeam(in.readString());
        this.setDivision(in.readString());
        // readList appends into the list made by the field initializer. Meta's class loader is
        // needed to rebuild its elements.
        in.readList(metas, Meta.class.getClassLoader());
        this.setStatistics((Statistics) in.readValue(Statistics.class.getClassLoader()));
    }

    public Player() {

    }

    /**
     * Null input or a missing "List" gives an empty list. An element that is not an object is
     * skipped, and the rest are still added.
     */
    public static ListArray<BaseEntity> getTeamRoster(JSONObject json) {
        ListArray<BaseEntity> items = new ListArray<BaseEntity>();
        if (json != null) {
            JSONArray list = new JSONArray();
            try {
                list = json.getJSONArray("List");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.length(); i++) {
                try {
                    items.add(Player.getPlayer(list.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    /**
     * Follows the same walk as Game.getGames. A missing "Groups" gives an empty list, and a group
     * without "List" keeps no players. A group without "Name" is dropped, because getString throws
     * before setList and add.
     */
    public static ListArray<GroupList> getGameRoster(JSONObject json) {
        ListArray<GroupList> rosters = new ListArray<GroupList>();
        if (json != null) {
            JSONArray groups = new JSONArray();
            try {
                groups = json.getJSONArray("Groups");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int j = 0; j < groups.length(); j++) {
                ListArray<BaseEntity> players = new ListArray<BaseEntity>();
                JSONObject group = new JSONObject();
                JSONArray list = new JSONArray();
                try {
                    group = groups.getJSONObject(j);
                    list = group.getJSONArray("List");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < list.length(); i++) {
                    try {
                        players.add(Player.getPlayer(list.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                GroupList groupList = new GroupList();
                try {
                    groupList.setName(group.getString("Name"));
                    groupList.setList(players);
                    rosters.add(groupList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return rosters;
    }

    /**
     * Id, FirstName and LastName are required and read in that order. A missing one stops the
     * rest, leaving later fields at their defaults. Optional keys are set only when present and
     * not JSON null.
     */
    public static Player getPlayer(JSONObject object) {

        Player item = new Player();
        try {
            item.setId(object.getInt("Id"));
            item.setFirstName(object.getString("FirstName"));
            item.setLastName(object.getString("LastName"));
            if (!object.isNull("Number"))
                item.setNumber(object.getString("Number"));
            if (!object.isNull("Name"))
                item.setName(object.getString("Name"));
            if (!object.isNull("ProfileImage"))
                item.setProfileImage(object.getString("ProfileImage"));
            if (!object.isNull("Team"))
                item.setTeam(object.getString("Team"));
            if (!object.isNull("Division"))
                item.setDivision(object.getString("Division"));
            // Entries are appended to the existing metas list in array order. A non-object entry
            // throws, which ends the loop and also skips Statistics.
            if (!object.isNull("Metas")) {
                JSONArray metas = object.getJSONArray("Metas");
                for (int i = 0; i < metas.length(); i++) {
                    item.getMetas().add(Meta.getMeta(metas.getJSONObject(i)));
                }
            }
            // Statistics stays null when the key is absent or JSON null.
            if (!object.isNull("Statistics"))
                item.setStatistics(Statistics.getStatistics(object.getJSONObject("Statistics")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
