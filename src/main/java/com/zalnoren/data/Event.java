/*
 * Event description, built from JSON in two forms or carried through a Parcel. getEvent reads
 * every field, each only when its key is present and non-null. getApplicationEvent reads a short
 * subset, requires Name and defaults Location to empty. writeToParcel and the Parcel constructor
 * share one fixed order of ints, strings, a link list and six booleans stored as bytes, so both
 * must change together. The label fields start as Team, Division, Pool, Venue and Court until JSON
 * or a Parcel replaces them.
 */
package com.zalnoren.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalnoren.utilities.ListArray;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends BaseEntity {

    /**
     * getEvent reads Id without a guard, so a missing Id stops all parsing.
     */
    private int Id;
    private String name;
    /**
     * Kept as the string from JSON; nothing here parses it as a date.
     */
    private String date;
    private String location;
    private int type;
    private String logo;
    private String website;
    private String registrationWebsite;
    private String twitterPage;
    private String facebookPage;
    private String instagramPage;
    private String pitchingLogUrl;
    /**
     * Starts as an empty list so the Parcel constructor can read links into it; setLinks replaces
     * the instance.
     */
    private ListArray<Link> links = new ListArray<Link>();
    /**
     * Visibility flags are false unless JSON sets them. In a Parcel each is one byte, 1 for true.
     */
    private boolean showSubscriptions;
    private boolean showSponsors;
    private boolean showPitchingLog;
    private boolean showPools;
    private boolean showBrackets;
    private boolean showSchedule;
    /**
     * These defaults survive an explicit JSON null, because getEvent checks isNull before reading.
     */
    private String participantType = "Team";
    private String divisionType = "Division";
    private String subdivisionType = "Pool";
    private String venueType = "Venue";
    private String locationType = "Court";
    private String contactEmail;
    private String adMobUnitId;
    private int gameDuration;
    private String timeZone;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getRegistrationWebsite() {
        return registrationWebsite;
    }

    public void setRegistrationWebsite(String registrationWebsite) {
        this.registrationWebsite = registrationWebsite;
    }

    public String getTwitterPage() {
        return twitterPage;
    }

    public void setTwitterPage(String twitterPage) {
        this.twitterPage = twitterPage;
    }

    public String getFacebookPage() {
        return facebookPage;
    }

    public void setFacebookPage(String facebookPage) {
        this.facebookPage = facebookPage;
    }

    public String getInstagramPage() {
        return instagramPage;
    }

    public void setInstagramPage(String instagramPage) {
        this.instagramPage = instagramPage;
    }

    public String getPitchingLogUrl() {
        return pitchingLogUrl;
    }

    public void setPitchingLogUrl(String pitchingLogUrl) {
        this.pitchingLogUrl = pitchingLogUrl;
    }

    /**
     * Returns the live list rather than a copy, so changes through it alter this event.
     */
    public ListArray<Link> getLinks() {
        return links;
    }

    /**
     * Replaces the list object, so a caller holding the list from an earlier getLinks no longer
     * sees this event's links.
     */
    public void setLinks(ListArray<Link> links) {
        this.links = links;
    }

    public boolean isShowSubscriptions() {
        return showSubscriptions;
    }

    public void setShowSubscriptions(boolean showSubscriptions) {
        this.showSubscriptions = showSubscriptions;
    }

    public boolean isShowSponsors() {
        return showSponsors;
    }

    public void setShowSponsors(boolean showSponsors) {
        this.showSponsors = showSponsors;
    }

    public boolean isShowPitchingLog() {
        return showPitchingLog;
    }

    public void setShowPitchingLog(boolean showPitchingLog) {
        this.showPitchingLog = showPitchingLog;
    }

    public boolean isShowPools() {
        return showPools;
    }

    public void setShowPools(boolean showPools) {
        this.showPools = showPools;
    }

    public boolean isShowBrackets() {
        return showBrackets;
    }

    public void setShowBrackets(boolean showBrackets) {
        this.showBrackets = showBrackets;
    }

    public boolean isShowSchedule() {
        return showSchedule;
    }

    public void setShowSchedule(boolean showSchedule) {
        this.showSchedule = showSchedule;
    }

    public String getParticipantType() {
        return participantType;
    }

    public void setParticipantType(String participantType) {
        this.participantType = participantType;
    }

    public String getDivisionType() {
        return divisionType;
    }

    public void setDivisionType(String divisionType) {
        this.divisionType = divisionType;
    }

    public String getSubdivisionType() {
        return subdivisionType;
    }

    public void setSubdivisionType(String subdivisionType) {
        this.subdivisionType = subdivisionType;
    }

    public String getVenueType() {
        return venueType;
    }

    public void setVenueType(String venueType) {
        this.venueType = venueType;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getAdMobUnitId() {
        return adMobUnitId;
    }

    public void setAdMobUnitId(String adMobUnitId) {
        this.adMobUnitId = adMobUnitId;
    }

    public int getGameDuration() {
        return gameDuration;
    }

    public void setGameDuration(int gameDuration) {
        this.gameDuration = gameDuration;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Creator the platform uses to rebuild an Event through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public void writeToParcel(Parcel desc, int flag) {
        // Each write has a matching read at the same position in the Parcel constructor; adding a
        // field in one place only shifts all later values.
        desc.writeInt(this.getId());
        desc.writeString(this.getName());
        desc.writeString(this.getDate());
        desc.writeString(this.getLocation());
        desc.writeInt(this.getType());
        desc.writeString(this.getLogo());
        desc.writeString(this.getWebsite());
        desc.writeString(this.getRegistrationWebsite());
        desc.writeString(this.getTwitterPage());
        desc.writeString(this.getFacebookPage());
        desc.writeString(this.getInstagramPage());
        desc.writeString(this.getPitchingLogUrl());
        desc.writeList(this.getLinks());
        // Booleans are written as 1 or 0, and the reader treats only 1 as true.
        desc.writeByte((byte) (this.isShowSubscriptions() ? 1 : 0));
        desc.writeByte((byte) (this.isShowSponsors() ? 1 : 0));
        desc.writeByte((byte) (this.isShowPitchingLog() ? 1 : 0));
        desc.writeByte((byte) (this.isShowPools() ? 1 : 0));
        desc.writeByte((byte) (this.isShowBrackets() ? 1 : 0));
        desc.writeByte((byte) (this.isShowSchedule() ? 1 : 0));
        desc.writeString(this.getParticipantType());
        desc.writeString(this.getDivisionType());
        desc.writeString(this.getSubdivisionType());
        desc.writeString(this.getVenueType());
        desc.writeString(this.getLocationType());
        desc.writeString(this.getContactEmail());
        desc.writeString(this.getAdMobUnitId());
        desc.writeInt(this.getGameDuration());
        desc.writeString(this.getTimeZone());
    }

    public Event(Parcel in) {
        this.setId(in.readInt());
        this.setName(in.readString());
        this.setDate(in.readString());
        this.setLocation(in.readString());
        this.setType(in.readInt());
        this.setLogo(in.readString());
        this.setWebsite(in.readString());
        this.setRegistrationWebsite(in.readString());
        this.setTwitterPage(in.readString());
        this.setFacebookPage(in.readString());
        this.setInstagramPage(in.readString());
        this.setPitchingLogUrl(in.readString());
        // readList appends into the list the field initializer created, using Link's class loader
        // to rebuild the elements.
        in.readList(links, Link.class.getClassLoader());
        this.setShowSubscriptions(in.readByte() == 1);
        this.setShowSponsors(in.readByte() == 1);
        this.setShowPitchingLog(in.readByte() == 1);
        this.setShowPools(in.readByte() == 1);
        this.setShowBrackets(in.readByte() == 1);
        this.setShowSchedule(in.readByte() == 1);
        this.setParticipantType(in.readString());
        this.setDivisionType(in.readString());
        this.setSubdivisionType(in.readString());
        this.setVenueType(in.readString());
        this.setLocationType(in.readString());
        this.setContactEmail(in.readString());
        this.setAdMobUnitId(in.readString());
        this.setGameDuration(in.readInt());
        this.setTimeZone(in.readString());
    }

    /**
     * Leaves every field at its declared default: labels set, links empty, flags false, numbers 0.
     */
    public Event() {

    }

    public static Event getEvent(JSONObject object) {

        // Parsing fills a fresh Event, so omitted keys keep the declared defaults.
        Event item = new Event();
        try {
            // If Id is missing or not an integer, JSONException skips every other field and the
            // returned Event holds only defaults.
            item.setId(object.getInt("Id"));
            if (!object.isNull("Name"))
                item.setName(object.getString("Name"));
            if (!object.isNull("Date"))
                item.setDate(object.getString("Date"));
            if (!object.isNull("Location"))
                item.setLocation(object.getString("Location"));
            // A Type that cannot be read as an int ends parsing. Name, Date and Location are kept,
            // and Logo onward stays at defaults.
            if (!object.isNull("Type"))
                item.setType(object.getInt("Type"));
            if (!object.isNull("Logo"))
                item.setLogo(object.getString("Logo"));
            if (!object.isNull("Website"))
                item.setWebsite(object.getString("Website"));
            if (!object.isNull("RegistrationWebsite"))
                item.setRegistrationWebsite(object.getString("RegistrationWebsite"));
            if (!object.isNull("TwitterPage"))
                item.setTwitterPage(object.getString("TwitterPage"));
            if (!object.isNull("FacebookPage"))
                item.setFacebookPage(object.getString("FacebookPage"));
            if (!object.isNull("InstagramPage"))
                item.setInstagramPage(object.getString("InstagramPage"));
            if (!object.isNull("PitchingLogUrl"))
                item.setPitchingLogUrl(object.getString("PitchingLogUrl"));
            // Replaced by what Link.getLinks returns for the array. When the key is absent, the
            // initializer's empty list stays.
            if (!object.isNull("Links"))
                item.setLinks(Link.getLinks(object.getJSONArray("Links")));
            // A value getBoolean cannot read stops parsing at this flag, leaving the later flags
            // and labels at defaults.
            if (!object.isNull("ShowSubscriptions"))
                item.setShowSubscriptions(object.getBoolean("ShowSubscriptions"));
            if (!object.isNull("ShowSponsors"))
                item.setShowSponsors(object.getBoolean("ShowSponsors"));
            if (!object.isNull("ShowPitchingLog"))
                item.setShowPitchingLog(object.getBoolean("ShowPitchingLog"));
            if (!object.isNull("ShowPools"))
                item.setShowPools(object.getBoolean("ShowPools"));
            if (!object.isNull("ShowBrackets"))
                item.setShowBrackets(object.getBoolean("ShowBrackets"));
            if (!object.isNull("ShowSchedule"))
                item.setShowSchedule(object.getBoolean("ShowSchedule"));
            // Each label overrides its default only when its key is present and non-null.
            if (!object.isNull("ParticipantType"))
                item.setParticipantType(object.getString("ParticipantType"));
            if (!object.isNull("DivisionType"))
                item.setDivisionType(object.getString("DivisionType"));
            if (!object.isNull("SubdivisionType"))
                item.setSubdivisionType(object.getString("SubdivisionType"));
            if (!object.isNull("VenueType"))
                item.setVenueType(object.getString("VenueType"));
            if (!object.isNull("LocationType"))
                item.setLocationType(object.getString("LocationType"));
            if (!object.isNull("ContactEmail"))
                item.setContactEmail(object.getString("ContactEmail"));
            if (!object.isNull("AdMobUnitId"))
                item.setAdMobUnitId(object.getString("AdMobUnitId"));
            // getInt truncates a fractional number, so 90.7 becomes 90; a value that is not
            // numeric throws and ends parsing.
            if (!object.isNull("GameDuration"))
                item.setGameDuration(object.getInt("GameDuration"));
            if (!object.isNull("TimeZone"))
                item.setTimeZone(object.getString("TimeZone"));
        } catch (JSONException e) {
            // The error is only printed, and the partly filled Event is returned.
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Reads only Id, Name, Date, Location, Type, Website and RegistrationWebsite. Everything else
     * keeps its default, so flags stay false and links empty.
     */
    public static Event getApplicationEvent(JSONObject object) {

        Event item = new Event();
        try {
            item.setId(object.getInt("Id"));
            // Unlike getEvent, Name is required. A missing Name throws after Id is set and leaves
            // the rest at defaults.
            item.setName(object.getString("Name"));
            if (!object.isNull("Date"))
                item.setDate(object.getString("Date"));
            // Location becomes an empty string when absent or null, so it is non-null unless
            // parsing stopped earlier.
            item.setLocation(object.isNull("Location") ? "" : object.getString("Location"));
            if (!object.isNull("Type"))
                item.setType(object.getInt("Type"));
            if (!object.isNull("Website"))
                item.setWebsite(object.getString("Website"));
            if (!object.isNull("RegistrationWebsite"))
                item.setRegistrationWebsite(object.getString("RegistrationWebsite"));
        } catch (JSONException e) {
            // As in getEvent, the error is printed and the partly filled Event is returned.
            e.printStackTrace();
        }

        return item;
    }
}
