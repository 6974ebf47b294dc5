package eventsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the events web API that the app reads (utilities/Urls.java, shared/api.md): answers
 * every path under /api from stubs/eventsapi/application.json (or another data file), selecting in
 * it per request, keeps subscriptions in memory, and serves image.png (a plain green square) under
 * /images/ and a small page under /brackets/ for the URLs of the data ("${base}" in the data
 * becomes http://localhost:port).
 * On its own: java -cp target/classes:<android-all jar> eventsapi.EventsApiServer [dataFile] [port]
 */
public class EventsApiServer implements HttpHandler {
    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_DATA = "stubs/eventsapi/application.json";
    private static final String API = "/api/";
    private static final String IMAGE = "stubs/eventsapi/image.png";

    private final HttpServer server;
    private final String baseUrl;
    private JSONObject data;
    private final List<JSONObject> subscriptions = new ArrayList<JSONObject>();
    private int nextSubscriptionId = 1;

    /** An answer that is not 200: {"Errors": [{"Message": ...}]} (RestClient hands error bodies to the app too). */
    static class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private EventsApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        baseUrl = "http://localhost:" + server.getAddress().getPort();
    }

    /** Starts it on localhost:port (0: any free port) with the data of dataFile (relative to the working directory, or absolute). */
    public static EventsApiServer start(int port, String dataFile) throws IOException {
        EventsApiServer stub = new EventsApiServer(port);
        stub.load(dataFile);
        stub.server.start();
        return stub;
    }

    public static EventsApiServer start() throws IOException {
        return start(DEFAULT_PORT, DEFAULT_DATA);
    }

    public void stop() {
        server.stop(0);
    }

    /** Swaps the data for that of dataFile; the subscriptions are kept. */
    public synchronized void load(String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        try {
            data = new JSONObject(text.replace("${base}", baseUrl));
        } catch (JSONException e) {
            throw new IOException(dataFile + ": " + e.getMessage(), e);
        }
    }

    /** Forgets every subscription. */
    public synchronized void clearSubscriptions() {
        subscriptions.clear();
        nextSubscriptionId = 1;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://localhost:port, what the app's baseUrl resource names. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public static void main(String[] args) throws IOException {
        String dataFile = args.length > 0 ? args[0] : DEFAULT_DATA;
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        EventsApiServer stub = start(port, dataFile);
        System.out.println("Events API stand-in on " + stub.getBaseUrl() + "/api with " + dataFile + " (Ctrl-C stops it)");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("/images/")) {
                type = "image/png";
                body = Files.readAllBytes(Paths.get(IMAGE));
            } else if (path.startsWith("/brackets/")) {
                type = "text/html; charset=utf-8";
                body = bracketPage(path).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith(API)) {
                Map<String, String> parameters = parameters(exchange);
                Object answer;
                synchronized (this) {
                    answer = answer(exchange.getRequestMethod(), path.substring(API.length()), parameters);
                }
                body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            } else {
                throw new ApiError(404, "No such path: " + path);
            }
        } catch (ApiError e) {
            status = e.status;
            body = errors(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = errors(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String errors(String message) {
        try {
            JSONObject error = new JSONObject();
            error.put("Message", message);
            JSONObject o = new JSONObject();
            o.put("Errors", new JSONArray().put(error));
            return o.toString();
        } catch (JSONException e) {
            return "{\"Errors\":[]}";
        }
    }

    /** The query parameters (the app sends every parameter in the URL, POST too), names in lower case. */
    private static Map<String, String> parameters(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query != null ? query.split("&") : new String[0]) {
            int equals = pair.indexOf('=');
            if (pair.isEmpty() || equals == 0) {
                continue;
            }
            String name = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8").toLowerCase(Locale.ROOT);
            if (!parameters.containsKey(name)) {
                parameters.put(name, equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return parameters;
    }

    /** A parameter's text, null when it is missing, empty or "null". */
    private static String text(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty() || value.trim().equals("null")) {
            return null;
        }
        return value.trim();
    }

    /** A parameter's number, 0 when it is missing. */
    private static int number(Map<String, String> p, String name) throws ApiError {
        String value = text(p, name);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "The parameter " + name + " must be a number.");
        }
    }

    private static int required(Map<String, String> p, String name) throws ApiError {
        int value = number(p, name);
        if (value <= 0) {
            throw new ApiError(400, "The parameter " + name + " is missing.");
        }
        return value;
    }

    private Object answer(String method, String path, Map<String, String> p) throws ApiError, JSONException {
        if (path.equals("subscriptions")) {
            return subscriptions(method, p);
        }
        if (!method.equals("GET")) {
            throw new ApiError(405, method + " is not allowed on " + path + ".");
        }
        switch (path) {
            case "applications":
                return application(p);
            case "events":
                JSONObject event = event(required(p, "eventid"));
                return new JSONObject().put("Event", event).put("EventUpgrade", upgrade(event));
            case "divisions":
                return list(select("Divisions", "EventId", required(p, "eventid")), "division");
            case "divisionteams":
                return list(select("Teams", "DivisionId", required(p, "divisionid")), "team");
            case "eventteams":
                return eventTeams(p);
            case "pools":
                return pools(required(p, "divisionid"), number(p, "teamid"));
            case "divisionbrackets":
                return list(select("Brackets", "DivisionId", required(p, "divisionid")), null);
            case "eventbrackets":
                return eventBrackets(required(p, "eventid"));
            case "dates":
                return dates(p);
            case "games":
                return games(p);
            case "venues":
                return list(select("Venues", "EventId", required(p, "eventid")), null);
            case "messages":
                if (number(p, "messageid") > 0) {
                    return new JSONObject().put("Message", copy(find("Messages", number(p, "messageid"), "message")));
                }
                return list(select("Messages", "EventId", number(p, "eventid")), null);
            case "sponsors":
                return list(select("Sponsors", "EventId", required(p, "eventid")), null);
            case "documents":
                return list(select("Documents", "EventId", required(p, "eventid")), null);
            case "gamedocuments":
                return list(select("GameDocuments", "GameId", find("Games", required(p, "gameid"), "game").getInt("Id")), null);
            case "teamroster":
                return list(select("Players", "TeamId", find("Teams", required(p, "teamid"), "team").getInt("Id")), "player");
            case "gamerosters":
                return gameRosters(find("Games", required(p, "gameid"), "game"));
            default:
                throw new ApiError(404, "No such path: " + path);
        }
    }

    // ---- selecting in the data

    private JSONArray all(String kind) {
        JSONArray array = data.optJSONArray(kind);
        return array != null ? array : new JSONArray();
    }

    /** The items of a kind whose field equals value, in the order of the data. */
    private List<JSONObject> select(String kind, String field, int value) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        JSONArray array = all(kind);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (item.optInt(field) == value) {
                items.add(item);
            }
        }
        return items;
    }

    private JSONObject find(String kind, int id, String what) throws ApiError, JSONException {
        List<JSONObject> found = select(kind, "Id", id);
        if (found.isEmpty()) {
            throw new ApiError(404, "No " + what + " " + id + ".");
        }
        return found.get(0);
    }

    private static JSONObject copy(JSONObject o) throws JSONException {
        return new JSONObject(o.toString());
    }

    /** {"List": [...]}, each item made by the maker named (null: as in the data). */
    private JSONObject list(List<JSONObject> items, String maker) throws ApiError, JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            if ("division".equals(maker)) {
                array.put(division(item));
            } else if ("team".equals(maker)) {
                array.put(team(item));
            } else if ("player".equals(maker)) {
                array.put(player(item, null));
            } else {
                array.put(copy(item));
            }
        }
        return new JSONObject().put("List", array);
    }

    /** {"Groups": [{"Name": ..., "List": [...]}]} from names to lists, in their order. */
    private static JSONObject groups(Map<String, JSONArray> groups) throws JSONException {
        JSONArray array = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            array.put(new JSONObject().put("Name", group.getKey()).put("List", group.getValue()));
        }
        return new JSONObject().put("Groups", array);
    }

    private static void addToGroup(Map<String, JSONArray> groups, String name, JSONObject item) {
        if (!groups.containsKey(name)) {
            groups.put(name, new JSONArray());
        }
        groups.get(name).put(item);
    }

    // ---- applications and events

    private JSONObject application(Map<String, String> p) throws ApiError, JSONException {
        JSONObject application = copy(data.getJSONObject("Application"));
        int eventId = application.optInt("EventId");
        application.remove("EventId");
        JSONObject event = eventId > 0 ? event(eventId) : none();
        application.put("Event", event);
        application.put("EventUpgrade", upgrade(event));
        int sportType = number(p, "sporttype");
        if (sportType == 0) {
            JSONArray sports = application.getJSONArray("Sports");
            for (int i = 0; i < sports.length(); i++) {
                if (sports.getJSONObject(i).optBoolean("Default")) {
                    sportType = sports.getJSONObject(i).getInt("Type");
                }
            }
        }
        application.put("SportType", sportType);
        JSONArray events = new JSONArray();
        for (JSONObject e : select("Events", "SportType", sportType)) {
            events.put(copy(e));
        }
        application.put("Events", events);
        return application;
    }

    private JSONObject event(int id) throws ApiError, JSONException {
        return copy(find("Events", id, "event"));
    }

    /** The paid upgrade of an event (its UpgradeEventId), or the event of Id 0. */
    private JSONObject upgrade(JSONObject event) throws ApiError, JSONException {
        int id = event.optInt("UpgradeEventId");
        return id > 0 ? event(id) : none();
    }

    /** The event the API answers when there is none: Id 0. */
    private static JSONObject none() throws JSONException {
        return new JSONObject().put("Id", 0);
    }

    // ---- divisions, teams, pools, brackets

    private JSONObject division(JSONObject d) throws JSONException {
        JSONObject o = copy(d);
        o.put("Pools", select("Pools", "DivisionId", d.getInt("Id")).size());
        o.put("Brackets", select("Brackets", "DivisionId", d.getInt("Id")).size());
        return o;
    }

    private JSONObject team(JSONObject t) throws ApiError, JSONException {
        JSONObject division = division(find("Divisions", t.getInt("DivisionId"), "division"));
        JSONObject o = copy(t);
        o.put("EventId", division.getInt("EventId"));
        o.put("Division", division.getString("Name"));
        o.put("Pools", division.getInt("Pools"));
        o.put("Brackets", division.getInt("Brackets"));
        return o;
    }

    private String teamName(int id) throws ApiError, JSONException {
        return find("Teams", id, "team").getString("Name");
    }

    /** The event's teams by division (with searchtoken, those whose name holds it), or with teamid {"Team": ...}. */
    private JSONObject eventTeams(Map<String, String> p) throws ApiError, JSONException {
        int teamId = number(p, "teamid");
        if (teamId > 0) {
            JSONObject team = find("Teams", teamId, "team");
            int divisionId = number(p, "divisionid");
            if (divisionId > 0 && team.getInt("DivisionId") != divisionId) {
                throw new ApiError(404, "No team " + teamId + " in division " + divisionId + ".");
            }
            return new JSONObject().put("Team", team(team));
        }
        String search = text(p, "searchtoken");
        Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
        for (JSONObject division : select("Divisions", "EventId", required(p, "eventid"))) {
            for (JSONObject team : select("Teams", "DivisionId", division.getInt("Id"))) {
                if (search == null || team.getString("Name").toLowerCase(Locale.ROOT).contains(search.toLowerCase(Locale.ROOT))) {
                    addToGroup(groups, division.getString("Name"), team(team));
                }
            }
        }
        return groups(groups);
    }

    /** The division's pools, each team in full; with teamId only the pool that team is in. */
    private JSONObject pools(int divisionId, int teamId) throws ApiError, JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject pool : select("Pools", "DivisionId", divisionId)) {
            JSONObject o = copy(pool);
            JSONArray teams = o.getJSONArray("Teams");
            boolean hasTeam = false;
            for (int i = 0; i < teams.length(); i++) {
                JSONObject poolTeam = teams.getJSONObject(i);
                int id = poolTeam.getInt("TeamId");
                hasTeam |= id == teamId;
                poolTeam.remove("TeamId");
                poolTeam.put("Team", team(find("Teams", id, "team")));
            }
            if (teamId <= 0 || hasTeam) {
                list.put(o);
            }
        }
        return new JSONObject().put("List", list);
    }

    private JSONObject eventBrackets(int eventId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject division : select("Divisions", "EventId", eventId)) {
            for (JSONObject bracket : select("Brackets", "DivisionId", division.getInt("Id"))) {
                list.put(copy(bracket));
            }
        }
        return new JSONObject().put("List", list);
    }

    private String bracketPage(String path) throws ApiError, JSONException {
        String name = path.substring("/brackets/".length()).replace(".html", "");
        int id;
        try {
            id = Integer.parseInt(name);
        } catch (NumberFormatException e) {
            throw new ApiError(404, "No bracket " + name + ".");
        }
        JSONObject bracket;
        synchronized (this) {
            bracket = find("Brackets", id, "bracket");
        }
        return "<!DOCTYPE html><html><head><title>" + bracket.getString("Name") + "</title></head><body><h1>"
                + bracket.getString("Name") + "</h1><p>Bracket of the events API stand-in.</p></body></html>";
    }

    // ---- games

    /** A game as the app reads it: the data's game with its event, division, venue, court, address, team names, winner and upload count. */
    private JSONObject game(JSONObject g) throws ApiError, JSONException {
        JSONObject o = copy(g);
        JSONObject division = find("Divisions", g.getInt("DivisionId"), "division");
        o.put("EventId", division.getInt("EventId"));
        o.put("Division", division.getString("Name"));
        JSONObject venue = venueOfCourt(g.getInt("CourtId"));
        o.put("VenueId", venue.getInt("Id"));
        o.put("Venue", venue.getString("Name"));
        o.put("Court", court(venue, g.getInt("CourtId")).getString("Name"));
        o.put("Address", copy(venue.getJSONObject("Address")));
        LocalDate date = LocalDate.parse(g.getString("Date"));
        o.put("DateTime", date + "T" + time(g).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        o.put("Date", date.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)));
        o.put("Time", time(g).format(DateTimeFormatter.ofPattern("h:mm a", Locale.US)));
        for (String side : new String[] {"AwayTeam", "HomeTeam"}) {
            if (g.optInt(side + "Id") > 0) {
                o.put(side + "Name", teamName(g.getInt(side + "Id")));
            }
        }
        boolean scored = !g.isNull("AwayTeamScore") && !g.isNull("HomeTeamScore");
        o.put("AwayTeamWinner", scored && g.getInt("AwayTeamScore") > g.getInt("HomeTeamScore"));
        o.put("HomeTeamWinner", scored && g.getInt("HomeTeamScore") > g.getInt("AwayTeamScore"));
        o.put("Assets", select("GameDocuments", "GameId", g.getInt("Id")).size());
        return o;
    }

    private static LocalTime time(JSONObject g) throws JSONException {
        return LocalTime.parse(g.getString("Time"));
    }

    private static String dateName(String date) {
        return LocalDate.parse(date).format(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.US));
    }

    private JSONObject venueOfCourt(int courtId) throws ApiError, JSONException {
        JSONArray venues = all("Venues");
        for (int i = 0; i < venues.length(); i++) {
            JSONArray courts = venues.getJSONObject(i).getJSONArray("Courts");
            for (int j = 0; j < courts.length(); j++) {
                if (courts.getJSONObject(j).getInt("Id") == courtId) {
                    return venues.getJSONObject(i);
                }
            }
        }
        throw new ApiError(404, "No court " + courtId + ".");
    }

    private static JSONObject court(JSONObject venue, int courtId) throws JSONException {
        JSONArray courts = venue.getJSONArray("Courts");
        for (int j = 0; j < courts.length(); j++) {
            if (courts.getJSONObject(j).getInt("Id") == courtId) {
                return courts.getJSONObject(j);
            }
        }
        return null;
    }

    /** The data's games that pass the filters of the request (0 or null: no filter), by date and time. */
    private List<JSONObject> selectGames(int eventId, int divisionId, int teamId, String date, int courtId) throws ApiError, JSONException {
        List<JSONObject> games = new ArrayList<JSONObject>();
        JSONArray array = all("Games");
        for (int i = 0; i < array.length(); i++) {
            JSONObject g = array.getJSONObject(i);
            if ((eventId == 0 || find("Divisions", g.getInt("DivisionId"), "division").getInt("EventId") == eventId)
                    && (divisionId == 0 || g.getInt("DivisionId") == divisionId)
                    && (teamId == 0 || g.optInt("AwayTeamId") == teamId || g.optInt("HomeTeamId") == teamId)
                    && (date == null || g.getString("Date").equals(date))
                    && (courtId == 0 || g.getInt("CourtId") == courtId)) {
                games.add(g);
            }
        }
        Collections.sort(games, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = a.optString("Date").compareTo(b.optString("Date"));
                if (c == 0) {
                    c = LocalTime.parse(a.optString("Time")).compareTo(LocalTime.parse(b.optString("Time")));
                }
                return c != 0 ? c : Integer.compare(a.optInt("Id"), b.optInt("Id"));
            }
        });
        return games;
    }

    /** With gameid {"Game": ...}; else the event's games that pass the filters, grouped after sort: Date, Location or DateTime. */
    private JSONObject games(Map<String, String> p) throws ApiError, JSONException {
        int gameId = number(p, "gameid");
        if (gameId > 0) {
            JSONObject game = find("Games", gameId, "game");
            return new JSONObject().put("Game", game(game));
        }
        List<JSONObject> games = selectGames(required(p, "eventid"), number(p, "divisionid"),
                number(p, "divisionteamid"), text(p, "date"), number(p, "venuelocationid"));
        String sort = text(p, "sort") != null ? text(p, "sort") : "DateTime";
        Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
        if (sort.equalsIgnoreCase("Location")) {
            // venues and courts in the order of the data, each court's games by date and time
            JSONArray venues = all("Venues");
            for (int i = 0; i < venues.length(); i++) {
                JSONArray courts = venues.getJSONObject(i).getJSONArray("Courts");
                for (int j = 0; j < courts.length(); j++) {
                    for (JSONObject g : games) {
                        if (g.getInt("CourtId") == courts.getJSONObject(j).getInt("Id")) {
                            addToGroup(groups, venues.getJSONObject(i).getString("Name") + " - " + courts.getJSONObject(j).getString("Name"), game(g));
                        }
                    }
                }
            }
        } else {
            boolean byDate = sort.equalsIgnoreCase("Date");
            for (JSONObject g : games) {
                String name = dateName(g.getString("Date"));
                if (!byDate) {
                    name += " - " + time(g).format(DateTimeFormatter.ofPattern("h:mm a", Locale.US));
                }
                addToGroup(groups, name, game(g));
            }
        }
        return groups(groups);
    }

    /** The dates that have games of the event (and division): {"List": [{"Date": "2026-06-13", "Name": "Saturday, June 13"}]}. */
    private JSONObject dates(Map<String, String> p) throws ApiError, JSONException {
        JSONArray list = new JSONArray();
        String last = null;
        for (JSONObject g : selectGames(required(p, "eventid"), number(p, "divisionid"), 0, null, 0)) {
            String date = g.getString("Date");
            if (!date.equals(last)) {
                list.put(new JSONObject().put("Date", date).put("Name", dateName(date)));
                last = date;
            }
        }
        return new JSONObject().put("List", list);
    }

    // ---- players

    /** A player with its name, team and division, and its Statistics in the game (null when none). */
    private JSONObject player(JSONObject pl, JSONObject game) throws ApiError, JSONException {
        JSONObject o = copy(pl);
        JSONObject team = team(find("Teams", pl.getInt("TeamId"), "team"));
        o.put("Name", pl.getString("FirstName") + " " + pl.getString("LastName"));
        o.put("Team", team.getString("Name"));
        o.put("Division", team.getString("Division"));
        Object statistics = JSONObject.NULL;
        if (game != null) {
            for (JSONObject s : select("GameStatistics", "PlayerId", pl.getInt("Id"))) {
                if (s.getInt("GameId") == game.getInt("Id")) {
                    statistics = copy(s);
                    ((JSONObject) statistics).remove("GameId");
                    ((JSONObject) statistics).remove("PlayerId");
                }
            }
        }
        o.put("Statistics", statistics);
        return o;
    }

    /** The box score: a group per team of the game (away first) with its players and their statistics. */
    private JSONObject gameRosters(JSONObject game) throws ApiError, JSONException {
        Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
        for (String side : new String[] {"AwayTeam", "HomeTeam"}) {
            int teamId = game.optInt(side + "Id");
            if (teamId > 0) {
                JSONArray players = new JSONArray();
                for (JSONObject pl : select("Players", "TeamId", teamId)) {
                    players.put(player(pl, game));
                }
                groups.put(teamName(teamId), players);
            }
        }
        return groups(groups);
    }

    // ---- subscriptions

    /**
     * POST saves (teamid optional) for a number or an e-mail; GET with teamid answers the team's
     * subscription or null; DELETE removes it; GET without teamid answers the followed teams by division.
     */
    private Object subscriptions(String method, Map<String, String> p) throws ApiError, JSONException {
        int teamId = number(p, "teamid");
        int eventId = number(p, "eventid");
        String phone = text(p, "number");
        String email = text(p, "email");
        if (method.equals("POST")) {
            if (phone == null && email == null) {
                throw new ApiError(400, "A phone number or an e-mail address is needed to subscribe.");
            }
            if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new ApiError(400, "The e-mail address " + email + " is not valid.");
            }
            if (teamId > 0) {
                eventId = team(find("Teams", teamId, "team")).getInt("EventId");
            }
            JSONObject subscription = subscription(teamId, phone, email);
            if (subscription == null) {
                subscription = new JSONObject().put("Id", nextSubscriptionId++);
                subscriptions.add(subscription);
            }
            subscription.put("TeamId", teamId).put("EventId", eventId);
            subscription.put("Number", phone != null ? phone : JSONObject.NULL);
            subscription.put("Carrier", text(p, "carrier") != null ? text(p, "carrier") : JSONObject.NULL);
            subscription.put("Email", email != null ? email : JSONObject.NULL);
            subscription.put("Type", number(p, "type"));
            subscription.put("Active", !"false".equalsIgnoreCase(text(p, "active")));
            return new JSONObject().put("Subscription", copy(subscription));
        }
        if (method.equals("DELETE")) {
            JSONObject removed = null;
            for (Iterator<JSONObject> it = subscriptions.iterator(); it.hasNext(); ) {
                JSONObject s = it.next();
                if ((teamId == 0 || s.getInt("TeamId") == teamId) && matches(s, phone, email)) {
                    removed = s;
                    it.remove();
                }
            }
            return removed != null ? new JSONObject().put("Subscription", removed) : JSONObject.NULL;
        }
        if (!method.equals("GET")) {
            throw new ApiError(405, method + " is not allowed on subscriptions.");
        }
        if (teamId > 0) {
            JSONObject subscription = subscription(teamId, phone, email);
            return subscription != null ? new JSONObject().put("Subscription", copy(subscription)) : JSONObject.NULL;
        }
        Map<String, JSONArray> groups = new LinkedHashMap<String, JSONArray>();
        JSONArray divisions = all("Divisions");
        for (int i = 0; i < divisions.length(); i++) {
            JSONObject division = divisions.getJSONObject(i);
            if (eventId > 0 && division.getInt("EventId") != eventId) {
                continue;
            }
            for (JSONObject team : select("Teams", "DivisionId", division.getInt("Id"))) {
                if (subscription(team.getInt("Id"), phone, email) != null) {
                    addToGroup(groups, division.getString("Name"), team(team));
                }
            }
        }
        return groups(groups);
    }

    private JSONObject subscription(int teamId, String phone, String email) throws JSONException {
        for (JSONObject s : subscriptions) {
            if (s.getInt("TeamId") == teamId && matches(s, phone, email)) {
                return s;
            }
        }
        return null;
    }

    /** Whether the subscription is that of the number or of the e-mail address. */
    private static boolean matches(JSONObject s, String phone, String email) {
        return (phone != null && phone.equals(s.optString("Number")))
                || (email != null && email.equalsIgnoreCase(s.optString("Email")));
    }
}
