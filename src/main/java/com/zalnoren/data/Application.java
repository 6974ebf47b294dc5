/*
 * Holds one application's settings, built from a server JSON object or rebuilt from an Android
 * Parcel. getApplication fills the fields from required keys, from optional keys guarded by
 * isNull, and from an events array where a failing entry is skipped. writeToParcel and the Parcel
 * constructor must write and read the fields in exactly the same order. The list fields start as
 * empty ListArrays so that the Parcel constructor can read straight into them.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data class containing data related to an application
 *
 */
public class Application extends BaseEntity {

    int id;
    Event event;
    Event upgrade;
    String logo;
    ListArray<Event> events;
    String color;
    String name;
    String licenseKey;
    private String exposureWebsite;
    private String website;
    /**
     * Starts empty rather than null. The Parcel constructor appends into this instance with
     * readList, and getApplication leaves it empty when "Links" is null or absent.
     */
    private ListArray<Link> links = new ListArray<>();
    private ListArray<Carrier> carriers = new ListArray<>();
    private ListArray<SubscriptionUser> subscriptionUsers = new ListArray<>();
    private ListArray<Sport> sports = new ListArray<>();
    /**
     * Stays 0 when "SportType" is null or absent. getSelectedSport compares it with each Sport's
     * getType().
     */
    private int sportType;
    private String facebookPage;
    private String twitterPage;
    private String instagramPage;
    private boolean showMessages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Event getEvent() {
        return event;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(String key) {
        licenseKey = key;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Event getUpgrade(){
        return upgrade;
    }
    public void setUpgrade(Event upgrade){
        this.upgrade=upgrade;
    }
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ListArray<Event> getEvents() {
        return events;
    }

    public void setEvents(ListArray<Event> events) {
        this.events = events;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExposureWebsite(){ return exposureWebsite; }
    public void setExposureWebsite(String website){ exposureWebsite = website; }

    public String getWebsite(){ return website; }
    public void setWebsite(String website){ this.website = website; }

    public ListArray<Link> getLinks() { return links; }
    public void setLinks(ListArray<Link> links) { this.links = links; }

    public ListArray<Carrier> getCarriers() { return carriers; }
    public void setCarriers(ListArray<Carrier> carriers) { this.carriers = carriers; }

    public ListArray<SubscriptionUser> getSubscriptionUsers() { return subscriptionUsers; }
    public void setSubscriptionUsers(ListArray<SubscriptionUser> users) { this.subscriptionUsers = users; }

    public ListArray<Sport> getSports() { return sports; }
    public void setSports(ListArray<Sport> sports) { this.sports = sports; }

    public int getSportType() { return this.sportType; }
    public void setSportType(int type) { this.sportType = type; }

    public String getFacebookPage() { return facebookPage; }
    public void setFacebookPage(String page) { this.facebookPage = page; }

    public String getTwitterPage() { return twitterPage; }
    public void setTwitterPage(String page) { this.twitterPage = page; }

    public String getInstagramPage() { return instagramPage; }
    public void setInstagramPage(String page) { this.instagramPage= page; }

    public boolean isShowMessages() { return this.showMessages; }
    public void setShowMessages(boolean show) { this.showMessages = show; }

    /**
     * Returns the first sport in list order whose isDefault() is true, or null when none is
     * flagged or the list is empty.
     */
    public Sport getDefaultSport() {
        for (Sport s : getSports())
            if (s.isDefault())
                return s;

        return null;
    }

    /**
     * Returns the first sport whose type equals sportType, or null if none matches. When sportType
     * was never set it is 0, so a sport of type 0 is returned.
     */
    public Sport getSelectedSport() {
        for (Sport s : getSports())
            if (s.getType() == getSportType())
                return s;

        return null;
    }

    /**
     * Returns null when obj is null or when any required key is missing or of the wrong type. The
     * org.json getters throw JSONException in those cases, which the outer catch turns into null.
     */
    public static Application getApplication(JSONObject obj) {
        Application app = null;

        if (obj == null)
            return app;

        try {
            ListArray<Event> events = new ListArray<>();
            app = new Application();
            app.setId(obj.getInt("Id"));
            app.setLogo(obj.getString("Logo"));
            app.setColor(obj.getString("Color"));
            app.setName(obj.getString("Name"));
            // Both "Event" and "EventUpgrade" must be present as JSON objects; otherwise
            // getJSONObject throws and the whole parse fails.
            app.setEvent(Event.getEvent(obj.getJSONObject("Event")));
            app.setUpgrade(Event.getEvent(obj.getJSONObject("EventUpgrade")));
            app.setLicenseKey(obj.getString("AndroidLicenseKey"));
            app.setExposureWebsite(obj.getString("ExposureWebsite"));
            app.setWebsite(obj.getString("Website"));
            // Among the lists, only "Links" may be null or absent. "Carriers",
            // "SubscriptionUsers", "Sports" and "Events" are read unconditionally, so a missing
            // one fails the parse.
            if (!obj.isNull("Links"))
                app.setLinks(Link.getLinks(obj.getJSONArray("Links")));
            app.setCarriers(Carrier.getCarriers(obj.getJSONArray("Carriers")));
            app.setSubscriptionUsers(SubscriptionUser.getSubscriptionUsers(obj.getJSONArray("SubscriptionUsers")));
            app.setSports(Sport.getSports(obj.getJSONArray("Sports")));
            // isNull is true for both a missing key and a JSON null, so these optional values keep
            // their defaults, 0 or null, in either case.
            if (!obj.isNull("SportType")) app.setSportType(obj.getInt("SportType"));
            if (!obj.isNull("FacebookPage")) app.setFacebookPage(obj.getString("FacebookPage"));
            if (!obj.isNull("TwitterPage")) app.setTwitterPage(obj.getString("TwitterPage"));
            if (!obj.isNull("InstagramPage")) app.setInstagramPage(obj.getString("InstagramPage"));
            // "ShowMessages" is required; a missing or non-boolean value fails the parse.
            app.setShowMessages(obj.getBoolean("ShowMessages"));

            JSONArray eventArray = obj.getJSONArray("Events");
            for (int count=0;count < eventArray.length(); count++) {
                // The try sits inside the loop, so a JSONException raised while reading one event
                // is logged and only that entry is dropped. The remaining events still load.
                try {
                    JSONObject event = (JSONObject) eventArray.get(count);
                    events.add(Event.getApplicationEvent(event));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            app.setEvents(events);
        } catch (JSONException e) {
            e.printStackTrace();
            app = null;
        }

        return app;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(getId());
        // writeValue records the value's type along with it and accepts null, so an absent event
        // or upgrade survives the round trip.
        out.writeValue(getEvent());
        out.writeValue(getUpgrade());
        out.writeString(getLogo());
        out.writeString(getColor());
        out.writeString(getName());
        out.writeString(getLicenseKey());
        out.writeString(getExposureWebsite());
        out.writeString(getWebsite());
        out.writeList(getLinks());
        out.writeList(getCarriers());
        out.writeList(getSubscriptionUsers());
        out.writeList(getSports());
        out.writeInt(getSportType());
        out.writeString(getFacebookPage());
        out.writeString(getTwitterPage());
        out.writeString(getInstagramPage());
        // The boolean is written as byte 1 or 0; the constructor treats only 1 as true.
        out.writeByte((byte)(isShowMessages() ? 1 : 0));
        // Events are written last, matching the final readList in the constructor.
        out.writeList(getEvents());
    }

    public Application() {}

    /**
     * Reads each field in the order writeToParcel wrote it.
     */
    public Application(Parcel in) {
        setId(in.readInt());
        setEvent((Event) in.readValue(Event.class.getClassLoader()));
        setUpgrade((Event) in.readValue(Event.class.getClassLoader()));
        setLogo(in.readString());
        setColor(in.readString());
        setName(in.readString());
        setLicenseKey(in.readString());
        setExposureWebsite(in.readString());
        setWebsite(in.readString());
        // readList appends into the existing lists created by the field initializers rather than
        // replacing them.
        in.readList(links, ListArray.class.getClassLoader());
        in.readList(carriers, ListArray.class.getClassLoader());
        in.readList(subscriptionUsers, ListArray.class.getClassLoader());
        in.readList(sports, ListArray.class.getClassLoader());
        setSportType(in.readInt());
        setFacebookPage(in.readString());
        setTwitterPage(in.readString());
        setInstagramPage(in.readString());
        setShowMessages(in.readByte() == 1);
        // events has no initializer, so it is null at this point. A new list must be set before
        // readList fills it.
        setEvents(new ListArray<Event>());
        in.readList(events, Event.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild an Application from a Parcel, while newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Application createFromParcel(Parcel in) {
            return new Application(in);
        }

        @Override
        public Application[] newArray(int size) {
            return new Application[size];
        }
    };
}
