/*
 * Builds the request URLs for the app's web API. Every public builder apart from the two base-URL
 * getters starts from CreateUrl, which joins the base URL, the API path and an endpoint name, then
 * adds the shared query parameters: application id, source=2, and the Firebase token when one
 * exists. Each builder then appends its own "&name=value" pairs. Optional ids are usually left out
 * when they are 0 or less, and optional strings when they are null. Free text is encoded with
 * URLEncoder or Uri.encode, while numbers go in as they are. Some endpoints, such as messages,
 * subscriptions, eventteams and games, are used by several builders that differ only in their
 * parameters.
 */
package com.zalnoren.utilities;

import android.content.Context;
import android.net.Uri;

import com.zalnoren.activities.IEventActivity;
import com.zalnoren.adapters.GameRowListAdapter;
import com.zalnoren.library.R;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class Urls {
    public static String getBaseUrl(Context context){
        return context.getString(R.string.baseUrl);
    }

    /**
     * The two resource strings are joined with no separator, so any slash between them has to be
     * part of the resources themselves.
     */
    public static String getBaseApiUrl(Context context){
        return getBaseUrl(context) + context.getString(R.string.baseApiUrl);
    }

    /**
     * Returns the builder instead of a String so callers can keep appending. Because "?" is
     * already present, every caller adds its parameters with "&". For example, "events" yields
     * <base><api>/events?applicationid=<id>&source=2&token=<t>.
     */
    private static StringBuilder CreateUrl(String url, Context context){
        StringBuilder builder = new StringBuilder();
        builder.append(getBaseApiUrl(context));
        builder.append("/" + url);
        builder.append("?applicationid=" + Config.getApplicationId(context));
        builder.append("&source=2");
        // getToken returns null until Firebase has generated a token, and in that case the token
        // parameter is left out entirely. When present, the token is appended without encoding.
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null)
            builder.append("&token=" + token);

        return builder;
    }

    /**
     * A null sportType leaves the filter out; a non-null value is appended without encoding.
     */
    public static String getApplicationsUrl(String sportType, Context context){
        StringBuilder builder = CreateUrl("applications", context);

        if (sportType != null) {
            builder.append("&sporttype=");
            builder.append(sportType);
        }

        return builder.toString();
    }

    public static String getEventUrl(int id, Context context){
        StringBuilder builder = CreateUrl("events", context);

        builder.append("&eventId=");
        builder.append(id);

        return builder.toString();
    }

    public static String getGameRostersUrl(int gameid, Context context){
        StringBuilder builder = CreateUrl("gamerosters", context);

        builder.append("&gameid=");
        builder.append(gameid);

        return builder.toString();
    }

    public static String getTeamRosterUrl(int teamid, Context context){
        StringBuilder builder = CreateUrl("teamroster", context);

        builder.append("&teamid=");
        builder.append(teamid);

        return builder.toString();
    }

    /**
     * The search text is URL-encoded as UTF-8, so "a b" is sent as "a+b". UTF-8 is supported on
     * every Java platform, so the catch only satisfies the checked exception, and if it did run,
     * searchtoken would be left with no value.
     */
    public static String getEventTeamsUrl(String filter, int eventId, Context context){
        StringBuilder builder = CreateUrl("eventteams", context);

        if (filter != null){
            builder.append("&searchtoken=");
            try {
                builder.append(URLEncoder.encode(filter, "utf-8"));
            }catch(UnsupportedEncodingException e){
                e.printStackTrace();
            }
        }

        builder.append("&eventid=");
        builder.append(eventId);

        return builder.toString();
    }

    public static String getEventDivisionsUrl(int eventId, Context context){
        StringBuilder builder = CreateUrl("divisions", context);

        builder.append("&eventid=");
        builder.append(eventId);

        return builder.toString();
    }

    public static String getEventDocumentsUrl(int eventId, Context context){
        StringBuilder builder = CreateUrl("documents", context);

        builder.append("&eventid=");
        builder.append(eventId);

        return builder.toString();
    }

    /**
     * When eventId is 0 or less, the request has no event filter. The same "messages" endpoint is
     * also used by getEventMessageUrl, which selects a single message by messageid.
     */
    public static String getEventMessagesUrl(int eventId, Context context){
        StringBuilder builder = CreateUrl("messages", context);

        if (eventId > 0){
            builder.append("&eventid=");
            builder.append(eventId);
        }

        return builder.toString();
    }

    public static String getEventMessageUrl(int messageId, Context context){
        StringBuilder builder = CreateUrl("messages", context);

        builder.append("&messageid=");
        builder.append(messageId);

        return builder.toString();
    }

    public static String getEventSponsorsUrl(int eventId, Context context){
        StringBuilder builder = CreateUrl("sponsors", context);

        builder.append("&eventid=");
        builder.append(eventId);

        return builder.toString();
    }

    public static String getGameDocuments(int gameid, Context context){
        StringBuilder builder = CreateUrl("gamedocuments", context);
        builder.append("&gameid=");
        builder.append(gameid);

        return builder.toString();
    }

    /**
     * The phone number and email are always appended, each escaped with Uri.encode; only the event
     * id is optional.
     */
    public static String getEventSubscriptionsUrl(int eventId, String phoneNumber, String email, Context context){
        StringBuilder builder = CreateUrl("subscriptions", context);

        if (eventId > 0) {
            builder.append("&eventid=");
            builder.append(eventId);
        }

        builder.append("&number=");
        builder.append(Uri.encode(phoneNumber));

        builder.append("&email=");
        builder.append(Uri.encode(email));

        return builder.toString();
    }

    /**
     * Uses the same "subscriptions" endpoint as getEventSubscriptionsUrl. The ids are left out
     * when they are 0 or less, and the strings when null. subTypeId uses -1 as "not set", so type
     * 0 is still sent. active is always written as "true" or "false". oldtoken carries the
     * registration token stored in user preferences, alongside the current token that CreateUrl
     * adds.
     */
    public static String getSubscriptionUrl(int teamid, int eventid, String number, String carrier,
                                            String email, boolean active, int subTypeId, Context context){
        StringBuilder builder = CreateUrl("subscriptions", context);

        if (teamid > 0) {
            builder.append("&teamid=");
            builder.append(teamid);
        }

        if (eventid > 0) {
            builder.append("&eventid=");
            builder.append(eventid);
        }

        if (number != null) {
            builder.append("&number=");
            builder.append(Uri.encode(number));
        }

        if (carrier != null) {
            builder.append("&carrier=");
            builder.append(Uri.encode(carrier));
        }

        if (email != null){
            builder.append("&email=");
            builder.append(Uri.encode(email));
        }

        if (subTypeId > -1) {
            builder.append("&type=");
            builder.append(subTypeId);
        }

        builder.append("&active=");
        builder.append(active);

        builder.append("&oldtoken=");
        builder.append(Utility.getUserPreference(Config.Preferences.SubscriptionsRegistrationToken, context));

        return builder.toString();
    }

    /**
     * The division id is always sent, while the team id narrows the result only when it is
     * positive.
     */
    public static String getDivisionPoolsUrl(int eventDivisionId, int divisionTeamId, Context context){
        StringBuilder builder = CreateUrl("pools", context);

        builder.append("&divisionid=");
        builder.append(eventDivisionId);

        if (divisionTeamId > 0){
            builder.append("&teamid=");
            builder.append(divisionTeamId);
        }

        return builder.toString();
    }

    public static String getDivisionTeamsUrl(int eventDivisionId, Context context){
        StringBuilder builder = CreateUrl("divisionteams", context);

        builder.append("&divisionId=");
        builder.append(eventDivisionId);

        return builder.toString();
    }

    /**
     * Uses the same "eventteams" endpoint as getEventTeamsUrl, but selects by division and team
     * instead of by event and search text.
     */
    public static String getTeamUrl(int eventDivisionId, int divisionTeamId, Context context){
        StringBuilder builder = CreateUrl("eventteams", context);

        builder.append("&divisionId=");
        builder.append(eventDivisionId);

        builder.append("&teamId=");
        builder.append(divisionTeamId);

        return builder.toString();
    }

    public static String getVenuesUrl(int eventId, Context context){
        StringBuilder builder = CreateUrl("venues", context);

        builder.append("&eventid=");
        builder.append(eventId);

        return builder.toString();
    }

    /**
     * The event id is always sent; the division filter is added only for a positive id.
     */
    public static String getDatesUrl(int eventId, int eventDivisionId, Context context){
        StringBuilder builder = CreateUrl("dates", context);

        builder.append("&eventid=");
        builder.append(eventId);

        if (eventDivisionId > 0){
            builder.append("&divisionId=");
            builder.append(eventDivisionId);
        }

        return builder.toString();
    }

    public static String getEventBracketsUrl(int eventId, Context context){
        StringBuilder builder = CreateUrl("eventbrackets", context);

        builder.append("&eventid=");
        builder.append(eventId);

        return builder.toString();
    }

    public static String getDivisionBracketsUrl(int eventDivisionId, Context context){
        StringBuilder builder = CreateUrl("divisionbrackets", context);

        builder.append("&divisionId=");
        builder.append(eventDivisionId);

        return builder.toString();
    }

    /**
     * The sort is mapped to a server keyword: Location gives "Location", Date gives "Date", and
     * any other value, including null, gives "DateTime". The remaining filters are optional, and
     * venueCourtId is sent as venuelocationid.
     */
    public static String getGamesUrl(int eventId, int eventDivisionId,
                                     String dateFilter, int divisionTeamId, int venueCourtId,
                                     GameRowListAdapter.SortOrder sort, Context context){
        String order = "DateTime";

        if (sort == GameRowListAdapter.SortOrder.Location)
            order = "Location";

        if (sort == GameRowListAdapter.SortOrder.Date)
            order = "Date";

        StringBuilder builder = CreateUrl("games", context);

        builder.append("&eventid=");
        builder.append(eventId);

        builder.append("&sort=");
        builder.append(order);

        if (eventDivisionId > 0) {
            builder.append("&divisionid=");
            builder.append(eventDivisionId);
        }

        if (divisionTeamId > 0){
            builder.append("&divisionteamid=");
            builder.append(divisionTeamId);
        }

        if (dateFilter != null){
            String s = null;
            try {
                s = URLEncoder.encode(dateFilter, "utf-8");
            }catch (UnsupportedEncodingException e){
                e.printStackTrace();
            }

            builder.append("&date=");
            builder.append(s);
        }

        if (venueCourtId > 0){
            builder.append("&venuelocationid=");
            builder.append(venueCourtId);
        }

        return builder.toString();
    }

    public static String getGameUrl(int gameId, Context context){
        StringBuilder builder = CreateUrl("games", context);

        builder.append("&gameId=");
        builder.append(gameId);

        // Adds a random number from 0 to 999, so two calls for the same game usually produce
        // different URLs.
        builder.append("&r=");
        builder.append(new Random().nextInt(1000));

        builder.append("&eventid=");
        // The context must implement IEventActivity, or this cast throws ClassCastException. The
        // event id is read from that activity's current event.
        builder.append(((IEventActivity)context).getEvent().getId());

        return builder.toString();
    }
}
