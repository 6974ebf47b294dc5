/*
 * Venue with a name, an address and a list of courts. getVenues reads the "List" array of a
 * response and getVenue builds each venue, nesting Address.getAddress and Court.getCourt for the
 * sub-objects. In a Parcel the courts go as a list and the address as a single value.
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

public class Venue extends BaseEntity {

    private String name;
    /**
     * Both start non-null, so a venue parsed without Courts or Address still has an empty list and
     * a new Address object.
     */
    private List<Court> courts = new ArrayList<Court>();
    private Address address = new Address();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Court> getCourts() {
        return courts;
    }

    public void setCourts(List<Court> courts) {
        this.courts = courts;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Venue createFromParcel(Parcel in) {
            return new Venue(in);
        }

        @Override
        public Venue[] newArray(int size) {
            return new Venue[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        desc.writeString(this.getName());
        desc.writeList(this.getCourts());
        desc.writeValue(this.getAddress());
    }

    public Venue(Parcel in) {
        this.setName(in.readString());
        // Reads into the list the field already holds; the class loader lets the Parcel rebuild
        // Court objects, and the three reads follow the write order of name, courts, address.
        in.readList(courts, Court.class.getClassLoader());
        this.setAddress((Address) in.readValue(Address.class.getClassLoader()));
    }

    public Venue() {

    }

    public static ListArray<BaseEntity> getVenues(JSONObject json) {
        ListArray<BaseEntity> items = new ListArray<BaseEntity>();
        if (json != null) {
            // Empty by default, so a missing "List" key yields an empty result after the exception
            // is printed.
            JSONArray list = new JSONArray();
            try {
                list = json.getJSONArray("List");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < list.length(); i++) {
                try {
                    items.add(Venue.getVenue(list.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    public static Venue getVenue(JSONObject object) {

        Venue item = new Venue();
        try {
            item.setName(object.getString("Name"));
            if (!object.isNull("Address"))
                item.setAddress(Address.getAddress(object.getJSONObject("Address")));
            if (!object.isNull("Courts")) {
                JSONArray courts = object.getJSONArray("Courts");
                for (int i = 0; i < courts.length(); i++) {
                    // Appends to the list created with the object; a court element that fails to
                    // parse throws out of the loop, so courts after it are dropped while those
                    // before it remain.
                    item.getCourts().add(Court.getCourt(courts.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }
}
