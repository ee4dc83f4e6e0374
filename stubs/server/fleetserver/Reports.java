/*
 * Part of the fleet server's stand-in: the reports, each computed from the vehicles' points
 * (Tracks) and the data file. Each morning at 07:00, parked at home, a vehicle with a fuel sensor
 * is filled up with what it burnt the day before, and the receipt is matched to that refuel.
 */
package fleetserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;

class Reports {

    private final JsonObject data;

    Reports(JsonObject data) {
        this.data = data;
    }

    private JsonArray vehicles() {
        return data.getAsJsonArray("vehicles");
    }

    private static String number(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** Overspeed points and ignition-on moments of every vehicle in the range, of one type or ("0") all. */
    JsonArray alerts(JsonObject body) {
        LocalDateTime[] range = Tracks.range(body.get("beginDate").getAsString(), body.get("endDate").getAsString());
        String type = body.get("alertType").getAsString();
        double limit = data.get("overspeedLimit").getAsDouble();
        JsonArray alerts = new JsonArray();
        for (JsonElement element : vehicles()) {
            JsonObject vehicle = element.getAsJsonObject();
            List<Tracks.Point> points = Tracks.points(vehicle, range[0], range[1]);
            for (int i = 0; i < points.size(); i++) {
                Tracks.Point point = points.get(i);
                String alertType = point.speed > limit ? "1" : i > 0 && point.status != 0 && points.get(i - 1).status == 0 ? "2" : null;
                if (alertType == null || !(type.equals("0") || type.equals(alertType))) {
                    continue;
                }
                JsonObject row = Tracks.history2(point);
                row.addProperty("vehicleNO", vehicle.get("vehicleNO").getAsString());
                row.addProperty("alertType", alertType);
                row.addProperty("remarks", alertType.equals("1") ? point.speed + " km/h over " + limit + " km/h" : "Ignition on");
                row.addProperty("fromTimestamp", (alertType.equals("1") ? point.time : points.get(i - 1).time).format(Tracks.SERVER));
                alerts.add(row);
            }
        }
        return alerts;
    }

    /** Kilometres driven from the first of the points to the last. */
    private static double distance(List<Tracks.Point> points) {
        return points.get(points.size() - 1).odometer - points.get(0).odometer;
    }

    /** Litres burnt over the points. */
    private static double usage(List<Tracks.Point> points) {
        return distance(points) * 0.3;
    }

    private static boolean fuelSensor(JsonObject vehicle) {
        return !vehicle.get("fuel").getAsString().equals("-2.0");
    }

    /**
     * The fleet's figures of a day from its points: fuel as the fuel report counts it, trips as
     * the trip reports do, speeds from the driving points.
     */
    void dashboard(JsonObject dashboard, LocalDate day) {
        double fuel = 0, fuelDistance = 0, distance = 0, topSpeed = 0;
        long driving = 0;
        int trips = 0;
        for (JsonElement element : vehicles()) {
            JsonObject vehicle = element.getAsJsonObject();
            List<Tracks.Point> points = Tracks.day(vehicle, day);
            double vehicleDistance = distance(points);
            distance += vehicleDistance;
            if (fuelSensor(vehicle)) {
                fuel += usage(points);
                fuelDistance += vehicleDistance;
            }
            trips += Tracks.trips(vehicle, points).size();
            for (int i = 0; i + 1 < points.size(); i++) {
                driving += points.get(i).status == 2 ? Tracks.seconds(points.get(i), points.get(i + 1)) : 0;
                topSpeed = Math.max(topSpeed, points.get(i).speed);
            }
        }
        dashboard.addProperty("fuelConsumption", number(fuel));
        dashboard.addProperty("trips", String.valueOf(trips));
        dashboard.addProperty("kiloMetersPerLiter", number(fuelDistance / fuel));
        dashboard.addProperty("avarageSpeed", String.valueOf(Math.round(distance / (driving / 3600.0))));
        dashboard.addProperty("topSpeed", String.valueOf(Math.round(topSpeed)));
    }

    /** Each vehicle's fuel figures for one day; km per litre is distance over usage as it falls. */
    JsonArray fuel(JsonObject body) {
        LocalDate day = Tracks.range(body.get("beginDate").getAsString(), body.get("beginDate").getAsString())[0].toLocalDate();
        double price = data.get("fuelPrice").getAsDouble();
        JsonArray rows = new JsonArray();
        for (JsonElement element : vehicles()) {
            JsonObject vehicle = element.getAsJsonObject();
            List<Tracks.Point> points = Tracks.day(vehicle, day);
            double distance = distance(points);
            double usage = fuelSensor(vehicle) ? usage(points) : 0;
            double refuel = fuelSensor(vehicle) ? usage(Tracks.day(vehicle, day.minusDays(1))) : 0;
            long idling = 0;
            for (int i = 0; i + 1 < points.size(); i++) {
                idling += points.get(i).status == 1 ? Tracks.seconds(points.get(i), points.get(i + 1)) : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("vehicleNO", vehicle.get("vehicleNO").getAsString());
            row.addProperty("cost", number(refuel * price));
            row.addProperty("odometer", String.format(Locale.ROOT, "%.1f", points.get(points.size() - 1).odometer));
            row.addProperty("usage", number(usage));
            row.addProperty("refuel", number(refuel));
            row.addProperty("idling", Tracks.hoursMinutes(idling));
            row.addProperty("kmLiter", number(distance / usage));
            rows.add(row);
        }
        return rows;
    }

    /** The morning refuels of one day, each with its receipt and how far the two differ. */
    JsonArray refuelReceipts(JsonObject body) {
        LocalDate day = Tracks.range(body.get("beginDate").getAsString(), body.get("beginDate").getAsString())[0].toLocalDate();
        double price = data.get("fuelPrice").getAsDouble();
        JsonArray rows = new JsonArray();
        JsonArray vehicles = vehicles();
        for (int i = 0; i < vehicles.size(); i++) {
            JsonObject vehicle = vehicles.get(i).getAsJsonObject();
            if (!fuelSensor(vehicle)) {
                continue;
            }
            double liters = usage(Tracks.day(vehicle, day.minusDays(1))), cost = liters * price;
            // the receipt of each vehicle is written by its driver: some round up
            double receipt = cost * (1 + (i % 3) * 0.02);
            double diffPer = (receipt - cost) / cost * 100;
            JsonObject row = new JsonObject();
            row.addProperty("vehicleNO", vehicle.get("vehicleNO").getAsString());
            row.addProperty("endDatetime", day.atTime(7, 0).format(Tracks.SERVER));
            row.addProperty("diffRM", number(receipt - cost));
            row.addProperty("diffPer", number(diffPer));
            row.addProperty("accPer", number(100 - Math.abs(diffPer)));
            row.addProperty("cost", number(cost));
            row.addProperty("liters", number(liters));
            row.addProperty("receipt", number(receipt));
            row.addProperty("address", vehicle.get("location").getAsString());
            row.addProperty("ltype", "0");
            row.addProperty("lat", vehicle.get("latitude").getAsString());
            row.addProperty("lon", vehicle.get("longitude").getAsString());
            rows.add(row);
        }
        return rows;
    }

    /**
     * PTO sessions of a PTO-fitted vehicle: engaged while it stands at the customer site. A
     * duration other than "All" keeps the sessions of at least that many minutes.
     */
    JsonArray pto(JsonObject body, JsonObject vehicle, String username) {
        LocalDateTime[] range = Tracks.range(body.get("beginDate").getAsString(), body.get("endDate").getAsString());
        String duration = body.get("duration").getAsString();
        JsonArray sessions = new JsonArray();
        if (!vehicle.get("pto").getAsBoolean()) {
            return sessions;
        }
        List<Tracks.Point> points = Tracks.points(vehicle, range[0], range[1]);
        for (int[] run : Tracks.runs(points)) {
            Tracks.Point in = points.get(run[0]), out = points.get(run[1]);
            long minutes = Tracks.seconds(in, out) / 60;
            if (in.status != 0 || !in.location.startsWith("Customer site") || (!duration.equals("All") && minutes < Long.parseLong(duration))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("vehicleNo", vehicle.get("vehicleNO").getAsString());
            row.addProperty("username", username);
            row.addProperty("lat", String.format(Locale.ROOT, "%.6f", in.lat));
            row.addProperty("lon", String.format(Locale.ROOT, "%.6f", in.lon));
            row.addProperty("location", in.location);
            row.addProperty("locationType", "1");
            row.addProperty("inTime", in.time.format(Tracks.SERVER));
            row.addProperty("outTime", out.time.format(Tracks.SERVER));
            row.addProperty("duration", String.valueOf(minutes));
            sessions.add(row);
        }
        return sessions;
    }

    /** Each stay of a vehicle inside a geofence: the points in its polygon, one run after another. */
    JsonArray geofenceSummary(JsonObject body, JsonObject vehicle, String username) {
        LocalDateTime[] range = Tracks.range(body.get("beginDate").getAsString(), body.get("endDate").getAsString());
        JsonObject geofence = null;
        for (JsonElement element : data.getAsJsonArray("geofences")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(body.get("geofenceID").getAsString())) {
                geofence = element.getAsJsonObject();
            }
        }
        if (geofence == null) {
            throw new FleetServer.Status(400);
        }
        JsonArray stays = new JsonArray();
        List<Tracks.Point> points = Tracks.points(vehicle, range[0], range[1]);
        for (int i = 0; i < points.size(); i++) {
            if (!inside(geofence.getAsJsonArray("polygon"), points.get(i)) || (i > 0 && inside(geofence.getAsJsonArray("polygon"), points.get(i - 1)))) {
                continue;
            }
            int out = i;
            while (out + 1 < points.size() && inside(geofence.getAsJsonArray("polygon"), points.get(out + 1))) {
                out++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("vehicleNO", vehicle.get("vehicleNO").getAsString());
            row.addProperty("username", username);
            row.addProperty("geofenceName", geofence.get("name").getAsString());
            row.addProperty("inTime", points.get(i).time.format(Tracks.SERVER));
            row.addProperty("outTime", points.get(out).time.format(Tracks.SERVER));
            row.addProperty("duration", Tracks.hoursMinutes(Tracks.seconds(points.get(i), points.get(out))));
            stays.add(row);
        }
        return stays;
    }

    /** Whether a point lies in a polygon of [lat, lon] corners (ray casting). */
    private static boolean inside(JsonArray polygon, Tracks.Point point) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double yi = polygon.get(i).getAsJsonArray().get(0).getAsDouble(), xi = polygon.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = polygon.get(j).getAsJsonArray().get(0).getAsDouble(), xj = polygon.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > point.lat) != (yj > point.lat) && point.lon < (xj - xi) * (point.lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    /** How a vehicle's time in the range splits into stopped, idling and travelling. */
    JsonObject usage(JsonObject body, JsonObject vehicle) {
        LocalDateTime[] range = Tracks.range(body.get("beginDate").getAsString(), body.get("endDate").getAsString());
        long[] time = new long[3];
        List<Tracks.Point> points = Tracks.points(vehicle, range[0], range[1]);
        for (int i = 0; i + 1 < points.size(); i++) {
            time[points.get(i).status] += Tracks.seconds(points.get(i), points.get(i + 1));
        }
        long total = java.time.Duration.between(range[0], range[1]).getSeconds() + 1;
        time[0] = total - time[1] - time[2];
        JsonObject usage = new JsonObject();
        String[] names = {"stopped", "idling", "travelling"};
        for (int i = 0; i < 3; i++) {
            usage.addProperty(names[i] + "Percentage", String.format(Locale.ROOT, "%.1f", time[i] * 100.0 / total));
            usage.addProperty(names[i] + "Time", Tracks.hoursMinutes(time[i]));
        }
        return usage;
    }

    /** The fleet's figures for each of the last 30 days, then the same summed over them. */
    JsonArray utilization() {
        JsonArray rows = new JsonArray();
        double[] all = new double[5];
        for (int back = 30; back >= 1; back--) {
            LocalDate day = LocalDate.now().minusDays(back);
            double mileage = 0, travelling = 0, idling = 0, fuel = 0, used = 0;
            for (JsonElement element : vehicles()) {
                JsonObject vehicle = element.getAsJsonObject();
                List<Tracks.Point> points = Tracks.day(vehicle, day);
                double distance = distance(points);
                mileage += distance;
                used += distance > 0 ? 1 : 0;
                fuel += fuelSensor(vehicle) ? usage(points) : 0;
                for (int i = 0; i + 1 < points.size(); i++) {
                    double minutes = Tracks.seconds(points.get(i), points.get(i + 1)) / 60.0;
                    travelling += points.get(i).status == 2 ? minutes : 0;
                    idling += points.get(i).status == 1 ? minutes : 0;
                }
            }
            double util = used * 100 / vehicles().size();
            rows.add(utilizationRow("last30days", day.toString(), mileage, travelling, idling, util, fuel));
            double[] day_ = {mileage, travelling, idling, util / 30, fuel};
            for (int i = 0; i < 5; i++) {
                all[i] += day_[i];
            }
        }
        rows.add(utilizationRow("all", LocalDate.now().toString(), all[0], all[1], all[2], all[3], all[4]));
        return rows;
    }

    private static JsonObject utilizationRow(String dataform, String timestamp, double mileage, double travelling, double idling, double util, double fuel) {
        JsonObject row = new JsonObject();
        row.addProperty("dataform", dataform);
        row.addProperty("timestamp", timestamp);
        row.addProperty("sumMileage", number(mileage));
        row.addProperty("travellingSum", number(travelling));
        row.addProperty("idlingSum", number(idling));
        row.addProperty("util", number(util));
        row.addProperty("mileage100", number(fuel / mileage * 100));
        row.addProperty("fuelUsage", number(fuel));
        return row;
    }
}
