/*
 * Models a team record: ids, name, division, location, a roster flag and counts of pools and
 * brackets. Three JSON entry points share getTeam. getTeams reads a flat "List".
 * getTeamsByDivision reads "Groups", each holding a "Name" and a "List", and wraps each group in a
 * GroupList. PoolTeam and TournamentTeam also call getTeam. writeToParcel and Team(Parcel) use one
 * fixed order that differs from the field declarations: id, name, division, city, state,
 * divisionId, pools, brackets, eventId, then the roster byte.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Team extends BaseEntity {

    private int Id;
    private int divisionId;
    private int eventId;
    private String name;
    private String division;
    private String city;
    private String state;
    private boolean showRoster;
    /**
     * pools and brackets stay 0 when the JSON omits them or gives null.
     */
    private int pools;
    private int brackets;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getDivisionId() {
        return divisionId;
    }

    public void setDivisionId(int divisionId) {
        this.divisionId = divisionId;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDivision() {
        return division;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isShowRoster() {
        return showRoster;
    }

    public void setShowRoster(boolean showRoster) {
        this.showRoster = showRoster;
    }

    public int getPools() {
        return pools;
    }

    public void setPools(int pools) {
        this.pools = pools;
    }

    public int getBrackets() {
        return brackets;
    }

    public void setBrackets(int brackets) {
        this.brackets = brackets;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {

        // Team(Parcel) must read these in exactly this order; inserting a field here needs the
        // matching read at the same position.
        desc.writeInt(this.getId());
        desc.writeString(this.getName());
        desc.writeString(this.getDivision());
        desc.writeString(this.getCity());
        desc.writeString(this.getState());
        desc.writeInt(this.getDivisionId());
        desc.writeInt(this.getPools());
        desc.writeInt(this.getBrackets());
        desc.writeInt(this.getEventId());
        // The boolean travels as one byte, 1 for true and 0 for false; the constructor treats only
        // 1 as true.
        desc.writeByte((byte) (this.isShowRoster() ? 1 : 0));

    }

    public Team(Parcel in) {
        this.setId(in.readInt());
        this.setName(in.readString());
        this.setDivision(in.readString());
        this.setCity(in.readString());
        this.setState(in.readString());
        this.setDivisionId(in.readInt());
        this.setPools(in.readInt());
        this.setBrackets(in.readInt());
        this.setEventId(in.readInt());
        this.setShowRoster(in.readByte() == 1);
    }

    public Team() {

    }

    /**
     * Follows the same pattern as Pool.getPools: a null json or a missing "List" gives an empty
     * result, and a non-object element passes null to getTeam.
     */
    public static ListArray<BaseEntity> getTeams(JSONObject json) {
        ListArray<BaseEntity> items = new ListArray<BaseEntity>();
        if (json != null) {
            JSONArray list = new JSONArray();
            try {
                list = json.getJSONArray("List");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = null;
                try {
                    object = list.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                items.add(Team.getTeam(object));
            }
        }
        return items;
    }

    /**
     * Example: {"Groups":[{"Name":"A","List":[{...},{...}]}]} gives one GroupList named "A" with
     * two teams. If group j is not an object, group stays an empty JSONObject, so
     * getString("Name") throws and the group is dropped. If only "List" is missing, the group is
     * still added with no teams.
     */
    public static ListArray<GroupList> getTeamsByDivision(JSONObject json) {
        ListArray<GroupList> divisionTeams = new ListArray<GroupList>();
        if (json != null) {
            JSONArray groups = new JSONArray();
            try {
                groups = json.getJSONArray("Groups");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int j = 0; j < groups.length(); j++) {
                ListArray<BaseEntity> teams = new ListArray<BaseEntity>();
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
                        // Only the failing element is skipped; the group's other teams are kept.
                        teams.add(Team.getTeam(list.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                GroupList groupList = new GroupList();
                try {
                    // "Name" is required. The add comes after it in the same try, so a group
                    // without a name is left out of the result entirely.
                    groupList.setName(group.getString("Name"));
                    groupList.setList(teams);
                    divisionTeams.add(groupList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return divisionTeams;
    }

    /**
     * "Id", "Name", "Division", "DivisionId", "EventId" and "ShowRoster" are required and are read
     * in this order. The first missing one throws, leaving every later field at its default. For
     * example, a missing "Division" keeps the id and name but leaves city, state and the ids
     * unset. "City", "StateRegion", "Pools" and "Brackets" are optional; the JSON key
     * "StateRegion" fills state.
     */
    public static Team getTeam(JSONObject object) {

        Team item = new Team();
        try {
            item.setId(object.getInt("Id"));
            item.setName(object.getString("Name"));
            item.setDivision(object.getString("Division"));
            if (!object.isNull("City"))
                item.setCity(object.getString("City"));
            if (!object.isNull("StateRegion"))
                item.setState(object.getString("StateRegion"));
            item.setDivisionId(object.getInt("DivisionId"));
            item.setEventId(object.getInt("EventId"));
            item.setShowRoster(object.getBoolean("ShowRoster"));
            if (!object.isNull("Pools"))
                item.setPools(object.getInt("Pools"));
            if (!object.isNull("Brackets"))
                item.setBrackets(object.getInt("Brackets"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;

    }
}
