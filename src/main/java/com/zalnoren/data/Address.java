/*
 * Postal address with coordinates, built from a JSON object or passed through a Parcel.
 * writeToParcel and the Parcel constructor use one field order, five strings then two doubles, and
 * must stay in step. getAddress fills only fields whose keys are present and non-null, leaving the
 * others null or 0.0.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Address extends BaseEntity {

    private String streetAddress;
    private String extendedAddress;
    private String city;
    private String state;
    private String postalCode;
    /**
     * Coordinates default to 0.0 when JSON omits them, so a real 0.0 cannot be told apart from a
     * missing value.
     */
    private double latitude;
    private double longitude;

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getExtendedAddress() {
        return extendedAddress;
    }

    public void setExtendedAddress(String extendedAddress) {
        this.extendedAddress = extendedAddress;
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

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Creator the platform uses to rebuild an Address through the Parcel constructor; newArray
     * only allocates.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        // The write order here is the Parcel layout, so a new field must be added at the same
        // place in the Parcel constructor.
        desc.writeString(this.getStreetAddress());
        desc.writeString(this.getExtendedAddress());
        desc.writeString(this.getCity());
        desc.writeString(this.getState());
        desc.writeString(this.getPostalCode());
        desc.writeDouble(this.getLatitude());
        desc.writeDouble(this.getLongitude());
    }

    public Address(Parcel in) {
        // Reads back in exactly the order writeToParcel wrote; any mismatch would shift every
        // later value.
        this.setStreetAddress(in.readString());
        this.setExtendedAddress(in.readString());
        this.setCity(in.readString());
        this.setState(in.readString());
        this.setPostalCode(in.readString());
        this.setLatitude(in.readDouble());
        this.setLongitude(in.readDouble());
    }

    /**
     * Leaves strings null and coordinates 0.0. getAddress fills them through the setters.
     */
    public Address() {

    }

    // optional keys: StreetAddress, ExtendedAddress, City, StateRegion, PostalCode, Latitude, Longitude
    public static Address getAddress(JSONObject object) {

        // Starting from an empty address lets each missing key keep its default.
        Address item = new Address();
        try {
            if (!object.isNull("StreetAddress"))
                item.setStreetAddress(object.getString("StreetAddress"));
            if (!object.isNull("ExtendedAddress"))
                item.setExtendedAddress(object.getString("ExtendedAddress"));
            if (!object.isNull("City"))
                item.setCity(object.getString("City"));
            // The JSON key StateRegion fills the state field.
            if (!object.isNull("StateRegion"))
                item.setState(object.getString("StateRegion"));
            if (!object.isNull("PostalCode"))
                item.setPostalCode(object.getString("PostalCode"));
            // A Latitude or Longitude that getDouble cannot read throws JSONException. Parsing
            // stops, and the fields set earlier are kept.
            if (!object.isNull("Latitude"))
                item.setLatitude(object.getDouble("Latitude"));
            if (!object.isNull("Longitude"))
                item.setLongitude(object.getDouble("Longitude"));
        } catch (JSONException e) {
            // The error is only printed and the partly filled address is still returned.
            e.printStackTrace();
        }

        return item;
    }
}
