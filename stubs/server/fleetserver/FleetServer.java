/*
 * Stand-in for the fleet server, which can't be had here: a small HTTP server (JDK HttpServer +
 * Gson) on 127.0.0.1 and a free port, seeded from fleet-data.json beside it. Each reply is
 * computed from the request and that data. Sign-in issues a token pair; every other call but
 * RefreshToken needs "Bearer <token>" of a live pair, else it answers 401.
 */
package fleetserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class FleetServer {

    /** A signed-in user's token pair; an expired one is refused but can still be refreshed. */
    static class Session {
        String username, refreshToken, device;
        boolean expired;
    }

    /** Ends a request with an HTTP status other than 200. */
    static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            this.code = code;
        }
    }

    private final HttpServer server;
    public final JsonObject data;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Reports reports;
    /** The live-tracking links handed out: the request that asked for each, by its token. */
    public final Map<String, JsonObject> shares = new HashMap<>();
    /** Registration ids of the devices subscribed to push notifications. */
    public final Set<String> registrations = new HashSet<>();
    /** The path of every request, in order. */
    public final java.util.List<String> requests = new java.util.ArrayList<>();
    /** When each vehicle was last asked to poll, by plate. */
    public final Map<String, Long> polls = new HashMap<>();

    public FleetServer(Path dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(dataFile)).getAsJsonObject();
        reports = new Reports(data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on the data file that ships beside this one. */
    public static FleetServer start() throws IOException {
        return new FleetServer(Paths.get("stubs/server/fleet-data.json"));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The push registration ids of the devices signed in now. */
    public synchronized Set<String> devices() {
        Set<String> devices = new HashSet<>();
        for (Session session : sessions.values()) {
            devices.add(session.device);
        }
        return devices;
    }

    /** Lets every access token issued so far run out, as time would. */
    public synchronized void expireTokens() {
        for (Session session : sessions.values()) {
            session.expired = true;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        JsonElement reply;
        try {
            JsonObject body = new JsonObject();
            if ("POST".equals(exchange.getRequestMethod())) {
                body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
            String path = exchange.getRequestURI().getPath().substring(1);
            requests.add(path);
            if (path.startsWith("images/")) {
                image(exchange, path.substring(7));
                return;
            }
            if (path.equals("LoginAndroid")) {
                reply = login(body);
            } else if (path.equals("RefreshToken")) {
                reply = refresh(body);
            } else {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                Session session = auth == null || !auth.startsWith("Bearer ") ? null : sessions.get(auth.substring(7));
                if (session == null || session.expired) {
                    throw new Status(401);
                }
                reply = route(path, body, user(session.username));
            }
        } catch (Status status) {
            code = status.code;
            reply = new JsonObject();
        } catch (RuntimeException malformed) {
            code = 400;
            reply = new JsonObject();
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The pictures that pushed notifications show: a banner of one colour, by its hex name. */
    private static void image(HttpExchange exchange, String name) throws IOException {
        if (!name.matches("[0-9a-f]{6}\\.png")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        java.awt.image.BufferedImage banner = new java.awt.image.BufferedImage(315, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = banner.getGraphics();
        graphics.setColor(new java.awt.Color(Integer.parseInt(name.substring(0, 6), 16)));
        graphics.fillRect(0, 0, 315, 100);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(banner, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private JsonElement route(String path, JsonObject body, JsonObject user) {
        switch (path) {
            case "MapSettings":
                return data.get("mapSettings");
            case "Group":
                return data.get("groups");
            case "SmartFleetIOS":
                return located(vehicles(body.get("groupid").getAsString()));
            case "Dashboard":
                return dashboard();
            case "Notifications":
                return data.get("notifications");
            case "Geofences":
                return geofences();
            case "ResetPassword":
                return resetPassword(body, user);
            case "Vehicles":
                return vehicleList();
            case "History2":
                return history2(body);
            case "Movement":
                return Tracks.movement(vehicle(body.get("vehicleNo").getAsString()),
                        Tracks.range(body.get("beginDate").getAsString(), body.get("beginDate").getAsString())[0].toLocalDate());
            case "TripSummary":
            case "TripSummaryAndroid":
                return trips(path, body);
            case "AlertTypes":
                return data.get("alertTypes");
            case "Alerts":
                return reports.alerts(body);
            case "Fuel":
                return reports.fuel(body);
            case "RefuelReceiptAndroid":
                return reports.refuelReceipts(body);
            case "PTOSummary":
                return reports.pto(body, vehicle(body.get("vehicleNo").getAsString()), user.get("username").getAsString());
            case "GeofenceSummary":
                return reports.geofenceSummary(body, vehicle(body.get("vehicleNo").getAsString()), user.get("username").getAsString());
            case "UsageChart":
                return reports.usage(body, vehicle(body.get("vehicleNo").getAsString()));
            case "Utilization":
                return reports.utilization();
            case "VehicleImmo":
                return vehicleImmo();
            case "Immobilization":
                return immobilization(body, user);
            case "LiveShare":
                return liveShare(body);
            case "GeoJson":
                return geoJson(body);
            case "Subscribe2":
                registrations.add(body.get("registrationID").getAsString());
                return status("OK");
            case "Unsubscribe2":
                registrations.remove(body.get("registrationID").getAsString());
                return status("OK");
            default:
                if (path.startsWith("Poll/") && !vehicles(path.substring(5)).isEmpty()) {
                    polls.put(path.substring(5), System.currentTimeMillis());
                    return status("OK");
                }
                throw new Status(404);
        }
    }

    private JsonObject login(JsonObject body) {
        JsonObject user = user(body.get("username").getAsString());
        if (user == null || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
            throw new Status(401);
        }
        return issue(user.get("username").getAsString(), body.get("registrationID").getAsString());
    }

    private JsonObject refresh(JsonObject body) {
        Session session = sessions.get(body.get("token").getAsString());
        if (session == null || !session.refreshToken.equals(body.get("refreshToken").getAsString())) {
            throw new Status(401);
        }
        sessions.remove(body.get("token").getAsString());
        return issue(session.username, session.device);
    }

    /** A new token pair for a user signed in from a device (its push registration id). */
    private JsonObject issue(String username, String device) {
        Session session = new Session();
        session.username = username;
        session.device = device;
        session.refreshToken = UUID.randomUUID().toString();
        String token = UUID.randomUUID().toString();
        sessions.put(token, session);
        JsonObject pair = new JsonObject();
        pair.addProperty("token", token);
        pair.addProperty("refreshToken", session.refreshToken);
        return pair;
    }

    private JsonObject user(String username) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals(username)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** The vehicles of a group ("0" for all), or the one of a plate. */
    JsonArray vehicles(String groupOrPlate) {
        JsonArray vehicles = new JsonArray();
        for (JsonElement vehicle : data.getAsJsonArray("vehicles")) {
            JsonObject v = vehicle.getAsJsonObject();
            if (groupOrPlate.equals("0") || v.get("groupid").getAsString().equals(groupOrPlate) || v.get("vehicleNO").getAsString().equals(groupOrPlate)) {
                vehicles.add(vehicle);
            }
        }
        return vehicles;
    }

    /** The vehicles, each with the text that shares where it is: plate, place and a map link. */
    private JsonArray located(JsonArray vehicles) {
        for (JsonElement element : vehicles) {
            JsonObject v = element.getAsJsonObject();
            v.addProperty("share", v.get("vehicleNO").getAsString() + ", " + v.get("location").getAsString()
                    + ": https://maps.google.com/?q=" + v.get("latitude").getAsString() + "," + v.get("longitude").getAsString());
        }
        return vehicles;
    }

    /** The vehicle of a plate; an unknown plate ends the request with 400. */
    JsonObject vehicle(String plate) {
        JsonArray found = vehicles(plate);
        if (found.isEmpty()) {
            throw new Status(400);
        }
        return found.get(0).getAsJsonObject();
    }

    private JsonArray vehicleList() {
        JsonArray list = new JsonArray();
        for (JsonElement element : vehicles("0")) {
            JsonObject vehicle = element.getAsJsonObject(), row = new JsonObject();
            for (String key : new String[]{"vehicleNO", "type", "immobilizer", "pto", "unitID", "timestamp", "gsmSignal", "battery"}) {
                row.add(key, vehicle.get(key));
            }
            row.add("groupName", vehicle.get("groupname"));
            list.add(row);
        }
        return list;
    }

    private JsonArray vehicleImmo() {
        JsonArray list = vehicleList();
        for (int i = 0; i < list.size(); i++) {
            JsonObject vehicle = vehicles("0").get(i).getAsJsonObject(), row = list.get(i).getAsJsonObject();
            for (String key : new String[]{"immoStatus", "ptoStatus", "ignition", "speed"}) {
                row.add(key, vehicle.get(key));
            }
            row.add("address", vehicle.get("location"));
        }
        return list;
    }

    /** Switches a fitted vehicle's engine on ("true") or off, given the user's immobilizer password. */
    private JsonObject immobilization(JsonObject body, JsonObject user) {
        JsonObject vehicle = vehicle(body.get("vehicleNO").getAsString());
        String error = !user.get("immobilizerPassword").getAsString().equals(body.get("password").getAsString()) ? "Wrong immobilizer password"
                : !vehicle.get("immobilizer").getAsBoolean() ? "No immobilizer fitted" : null;
        if (error != null) {
            JsonObject reply = status("ERROR");
            reply.addProperty("errorMessage", error);
            return reply;
        }
        vehicle.addProperty("immoStatus", body.get("engine").getAsString());
        return status("OK");
    }

    private JsonArray history2(JsonObject body) {
        java.time.LocalDateTime[] range = Tracks.range(body.get("beginDate").getAsString(), body.get("endDate").getAsString());
        JsonArray rows = new JsonArray();
        for (Tracks.Point point : Tracks.points(vehicle(body.get("vehicleNo").getAsString()), range[0], range[1])) {
            rows.add(Tracks.history2(point));
        }
        return rows;
    }

    private JsonArray trips(String path, JsonObject body) {
        JsonObject vehicle = vehicle(body.get("vehicleNo").getAsString());
        java.time.LocalDateTime[] range = Tracks.range(body.get("beginDate").getAsString(), body.get("endDate").getAsString());
        if (path.equals("TripSummaryAndroid")) {
            return Tracks.tripsByDay(vehicle, range[0], range[1]);
        }
        JsonArray trips = new JsonArray();
        for (JsonObject trip : Tracks.trips(vehicle, Tracks.points(vehicle, range[0], range[1]))) {
            trips.add(trip);
        }
        return trips;
    }

    /** A link to follow the named vehicles live in the range, or a message for a plate it doesn't know. */
    private JsonObject liveShare(JsonObject body) {
        for (String plate : body.get("plateno").getAsString().split(",")) {
            if (!plate.isEmpty() && vehicles(plate).isEmpty()) {
                JsonObject reply = status("ERROR");
                reply.addProperty("errorMessage", "Unknown vehicle " + plate);
                return reply;
            }
        }
        String token = UUID.randomUUID().toString();
        shares.put(token, body);
        JsonObject reply = status(url() + "live/" + token);
        reply.addProperty("errorMessage", "");
        return reply;
    }

    private JsonObject dashboard() {
        JsonObject dashboard = data.getAsJsonObject("dashboard").deepCopy();
        int[] byStatus = new int[3];
        int powercut = 0;
        JsonArray vehicles = vehicles("0");
        for (JsonElement vehicle : vehicles) {
            byStatus[vehicle.getAsJsonObject().get("status").getAsInt()]++;
            powercut += vehicle.getAsJsonObject().get("powercut").getAsBoolean() ? 1 : 0;
        }
        dashboard.addProperty("totalVehicles", String.valueOf(vehicles.size()));
        dashboard.addProperty("stopped", String.valueOf(byStatus[0]));
        dashboard.addProperty("idling", String.valueOf(byStatus[1]));
        dashboard.addProperty("travelling", String.valueOf(byStatus[2]));
        dashboard.addProperty("powercut", String.valueOf(powercut));
        reports.dashboard(dashboard, java.time.LocalDate.now());
        return dashboard;
    }

    private JsonArray geofences() {
        JsonArray geofences = new JsonArray();
        for (JsonElement geofence : data.getAsJsonArray("geofences")) {
            JsonObject row = new JsonObject();
            row.add("id", geofence.getAsJsonObject().get("id"));
            row.add("name", geofence.getAsJsonObject().get("name"));
            geofences.add(row);
        }
        return geofences;
    }

    /** A FeatureCollection of the areas, road geofences and points of interest that the flags ask for. */
    private JsonObject geoJson(JsonObject body) {
        JsonArray features = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("geofences")) {
            JsonObject geofence = element.getAsJsonObject();
            String flag = geofence.get("kind").getAsString().equals("road") ? "roadGeofence" : "geofence";
            if (body.get(flag).getAsBoolean()) {
                JsonArray ring = new JsonArray();
                for (JsonElement corner : geofence.getAsJsonArray("polygon")) {
                    ring.add(position(corner.getAsJsonArray().get(0).getAsDouble(), corner.getAsJsonArray().get(1).getAsDouble()));
                }
                ring.add(ring.get(0));
                JsonArray rings = new JsonArray();
                rings.add(ring);
                features.add(feature("Polygon", rings, geofence.get("name").getAsString(), geofence.get("zone").getAsString()));
            }
        }
        for (JsonElement element : data.getAsJsonArray("pois")) {
            JsonObject poi = element.getAsJsonObject();
            if (body.get("poi").getAsBoolean()) {
                features.add(feature("Point", position(poi.get("lat").getAsDouble(), poi.get("lon").getAsDouble()), poi.get("name").getAsString(), null));
            }
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("type", "FeatureCollection");
        collection.add("features", features);
        return collection;
    }

    private static JsonArray position(double lat, double lon) {
        JsonArray position = new JsonArray();
        position.add(lon);
        position.add(lat);
        return position;
    }

    private static JsonObject feature(String type, JsonArray coordinates, String name, String zone) {
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", type);
        geometry.add("coordinates", coordinates);
        JsonObject properties = new JsonObject();
        properties.addProperty("name", name);
        if (zone != null) {
            properties.addProperty("zone", zone);
        }
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("geometry", geometry);
        feature.add("properties", properties);
        return feature;
    }

    private JsonObject resetPassword(JsonObject body, JsonObject user) {
        String newPassword = body.get("newPassword").getAsString();
        if (!user.get("password").getAsString().equals(body.get("currentPassword").getAsString())
                || !newPassword.equals(body.get("confirmPassword").getAsString())) {
            return status("ERROR");
        }
        user.addProperty("password", newPassword);
        return status("OK");
    }

    static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }
}
