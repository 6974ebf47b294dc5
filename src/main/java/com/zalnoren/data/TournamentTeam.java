/*
 * Groups teams under a tournament name and carries them through a Parcel as the name followed by
 * the team list. getTournamentTeams treats each top-level key of the JSON object as a tournament
 * name. The key's value must be an array of team objects, each parsed by Team.getTeam.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TournamentTeam extends BaseEntity {

    private String tournament;
    private List<Team> teams = new ArrayList<Team>();

    public String getTournament() {
        return tournament;
    }

    public void setTournament(String tournament) {
        this.tournament = tournament;
    }

    public List<Team> getTeams() {
        return teams;
    }

    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public TournamentTeam createFromParcel(Parcel in) {
            return new TournamentTeam(in);
        }

        @Override
        public TournamentTeam[] newArray(int size) {
            return new TournamentTeam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {

        desc.writeString(this.getTournament());
        desc.writeList(this.getTeams());

    }

    public TournamentTeam(Parcel in) {
        this.setTournament(in.readString());
        // readList appends into the list already created by the field initialiser, using Team's
        // class loader to rebuild each element.
        in.readList(teams, Team.class.getClassLoader());
    }

    public TournamentTeam() {

    }

    public static ListArray<BaseEntity> getTournamentTeams(JSONObject json) {
        ListArray<BaseEntity> items = new ListArray<BaseEntity>();
        // names() is null for an object with no keys, so the check gives an empty result instead
        // of entering the loop. Example: {"X":[{...},{...}],"Y":[{...}]} gives two items holding
        // two teams and one team.
        if (json != null && json.names() != null) {
            for (int i = 0; i < json.names().length(); i++) {
                try {
                    TournamentTeam item = new TournamentTeam();
                    item.setTournament(json.names().get(i).toString());
                    // The array is looked up by key again on each pass. If the value is not an
                    // array, or an element is not an object, the catch drops the whole tournament,
                    // including teams already added, because items.add comes last in the try.
                    for (int g = 0; g < json.getJSONArray(item.getTournament()).length(); g++) {
                        item.getTeams().add(Team.getTeam(json.getJSONArray(item.getTournament()).getJSONObject(g)));
                    }
                    items.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }
}
