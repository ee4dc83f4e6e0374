/*
 * Part of the fleet server's stand-in: the recorded points of each vehicle, and what the server
 * derives from them. Every day each vehicle keeps one plan: parked at its place until 08:00, idles,
 * drives to a customer site and back, parked again, then runs its engine a while without moving.
 * Points lie 5 minutes apart.
 */
package fleetserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class Tracks {

    static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    /** Movements and trips give their times with a space. */
    static final DateTimeFormatter SPACED = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Minutes of the day at which each leg of the plan starts, and what the vehicle does then. */
    private static final int[][] PLAN = {
            // from, to, status (0 parked, 1 idling, 2 driving), direction (0 at home, 1 out, 2 at site, 3 back)
            {420, 480, 0, 0}, {480, 490, 1, 0}, {490, 540, 2, 1}, {540, 560, 0, 2},
            {560, 570, 1, 2}, {570, 620, 2, 3}, {620, 640, 0, 0}, {640, 650, 1, 0}, {650, 660, 0, 0}};

    /** A moment and its state, before it is written as a History2 row. */
    static class Point {
        LocalDateTime time;
        double lat, lon, speed, odometer, fuel, bearing;
        int status;
        String location;
    }

    /**
     * The range a request means: a bare date (yyyy/MM/dd) stands for its whole day; a date with a
     * time, written with slashes (the pickers' form) or dashes (a stored trip), for that moment.
     * Screens start both dates at the same moment, which stands for that moment's day.
     */
    static LocalDateTime[] range(String begin, String end) {
        LocalDateTime from = moment(begin, false), to = moment(end, true);
        return from.equals(to) ? new LocalDateTime[]{from.toLocalDate().atStartOfDay(), from.toLocalDate().atTime(LocalTime.MAX)}
                : new LocalDateTime[]{from, to};
    }

    private static LocalDateTime moment(String text, boolean endOfDay) {
        if (text.trim().length() == 10) {
            LocalDate day = LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("yyyy/MM/dd"));
            return endOfDay ? day.atTime(LocalTime.MAX) : day.atStartOfDay();
        }
        return LocalDateTime.parse(text.replace('T', ' ').replace('/', '-').substring(0, 19), SPACED);
    }

    /** The points of a vehicle from one moment to another. */
    static List<Point> points(JsonObject vehicle, LocalDateTime from, LocalDateTime to) {
        List<Point> points = new ArrayList<>();
        for (LocalDate day = from.toLocalDate(); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
            for (Point point : day(vehicle, day)) {
                if (!point.time.isBefore(from) && !point.time.isAfter(to)) {
                    points.add(point);
                }
            }
        }
        return points;
    }

    /** One day's plan of a vehicle; the odometer goes on from day to day. */
    static List<Point> day(JsonObject vehicle, LocalDate day) {
        double homeLat = vehicle.get("latitude").getAsDouble(), homeLon = vehicle.get("longitude").getAsDouble();
        double siteLat = homeLat + 0.04, siteLon = homeLon + 0.06;
        double legKm = Math.hypot(0.04 * 111, 0.06 * 111 * Math.cos(Math.toRadians(homeLat)));
        double odometer = vehicle.get("odometer").getAsDouble() + day.toEpochDay() % 1000 * 2 * legKm;
        boolean fuelSensor = !vehicle.get("fuel").getAsString().equals("-2.0");
        List<Point> points = new ArrayList<>();
        for (int[] leg : PLAN) {
            for (int minute = leg[0]; minute < leg[1] || (leg == PLAN[PLAN.length - 1] && minute == leg[1]); minute += 5) {
                double done = leg[2] == 2 ? (minute - leg[0]) / (double) (leg[1] - leg[0]) : 0;
                double along = leg[3] == 1 ? done : leg[3] == 3 ? 1 - done : leg[3] == 2 ? 1 : 0;
                // legs driven so far today: 0 at home in the morning, 1 at the site, 2 back home
                double driven = leg[3] == 1 ? done : leg[3] == 2 ? 1 : leg[3] == 3 ? 1 + done : leg[0] >= 620 ? 2 : 0;
                Point point = new Point();
                point.time = day.atStartOfDay().plusMinutes(minute);
                point.status = leg[2];
                point.lat = homeLat + (siteLat - homeLat) * along;
                point.lon = homeLon + (siteLon - homeLon) * along;
                point.speed = leg[2] == 2 ? 48 + (minute / 5 % 3) * 6 : 0;
                point.bearing = leg[3] == 3 ? 236 : 56;
                point.odometer = odometer + driven * legKm;
                // the fuel sensor reads -1 while the ignition is off; -2 where no sensor is fitted
                point.fuel = !fuelSensor ? -2 : leg[2] == 0 ? -1 : 60 - driven * legKm * 0.3;
                point.location = along == 1 ? "Customer site, " + vehicle.get("location").getAsString() : vehicle.get("location").getAsString();
                points.add(point);
            }
        }
        return points;
    }

    static JsonObject history2(Point point) {
        JsonObject row = new JsonObject();
        row.addProperty("timestamp", point.time.format(SERVER));
        row.addProperty("latitude", String.format(Locale.ROOT, "%.6f", point.lat));
        row.addProperty("longitude", String.format(Locale.ROOT, "%.6f", point.lon));
        row.addProperty("speed", String.valueOf(point.speed));
        row.addProperty("bearing", String.valueOf(point.bearing));
        row.addProperty("odometer", String.format(Locale.ROOT, "%.1f", point.odometer));
        row.addProperty("odometer2", String.format(Locale.ROOT, "%.1f", point.odometer));
        row.addProperty("gpsAV", "A");
        row.addProperty("ignition", String.valueOf(point.status != 0));
        for (String flag : new String[]{"alarm", "immobilizer", "overspeed", "panic", "powercut"}) {
            row.addProperty(flag, "false");
        }
        row.addProperty("volume1", "0");
        row.addProperty("volume2", "0");
        row.addProperty("fuel", String.format(Locale.ROOT, "%.1f", point.fuel));
        row.addProperty("location", point.location);
        row.addProperty("locationType", "0");
        return row;
    }

    /** Runs of points in one state: [first index, last index] each, a run ending where the next begins. */
    static List<int[]> runs(List<Point> points) {
        List<int[]> runs = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0 || points.get(i).status != points.get(i - 1).status) {
                runs.add(new int[]{i, i});
            }
            runs.get(runs.size() - 1)[1] = Math.min(i + 1, points.size() - 1);
        }
        return runs;
    }

    static long seconds(Point from, Point to) {
        return java.time.Duration.between(from.time, to.time).getSeconds();
    }

    static String hoursMinutes(long seconds) {
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 3600, seconds / 60 % 60);
    }

    /** A day's stops, idles and travels with their totals, as the Movement reply gives them. */
    static JsonArray movement(JsonObject vehicle, LocalDate day) {
        List<Point> points = day(vehicle, day);
        long[] totals = new long[3];
        double mileage = 0;
        JsonArray list = new JsonArray();
        for (int[] run : runs(points)) {
            Point first = points.get(run[0]), last = points.get(run[1]);
            Point start = points.get(run[0]);
            totals[start.status] += seconds(first, last);
            mileage += last.odometer - first.odometer;
            JsonObject row = new JsonObject();
            row.addProperty("vehicleNo", vehicle.get("vehicleNO").getAsString());
            row.addProperty("startDateTime", first.time.format(SPACED));
            row.addProperty("endDateTime", last.time.format(SPACED));
            row.addProperty("duration", String.valueOf(seconds(first, last)));
            row.addProperty("mileage", String.format(Locale.ROOT, "%.1f", last.odometer - first.odometer));
            row.addProperty("type", String.valueOf(start.status));
            row.addProperty("fromLat", String.valueOf(first.lat));
            row.addProperty("fromLon", String.valueOf(first.lon));
            row.addProperty("toLat", String.valueOf(last.lat));
            row.addProperty("toLon", String.valueOf(last.lon));
            row.addProperty("location", start.location);
            list.add(row);
        }
        JsonObject movement = new JsonObject();
        movement.addProperty("totalStop", hoursMinutes(totals[0]));
        movement.addProperty("totalIdling", hoursMinutes(totals[1]));
        movement.addProperty("totalTravelling", hoursMinutes(totals[2]));
        movement.addProperty("totalMileage", String.format(Locale.ROOT, "%.1f", mileage));
        movement.add("movementlist", list);
        JsonArray reply = new JsonArray();
        reply.add(movement);
        return reply;
    }

    /**
     * The trips in a list of points: each time the ignition is on, from its first point to the
     * point where it goes off again.
     */
    static List<JsonObject> trips(JsonObject vehicle, List<Point> points) {
        List<JsonObject> trips = new ArrayList<>();
        for (int start = 0; start < points.size(); start++) {
            if (points.get(start).status == 0 || (start > 0 && points.get(start - 1).status != 0)) {
                continue;
            }
            int end = start;
            long[] time = new long[3];
            double maxSpeed = 0;
            while (end + 1 < points.size() && points.get(end).status != 0) {
                time[points.get(end).status] += seconds(points.get(end), points.get(end + 1));
                maxSpeed = Math.max(maxSpeed, points.get(end).speed);
                end++;
            }
            Point first = points.get(start), last = points.get(end);
            double distance = last.odometer - first.odometer;
            JsonObject trip = new JsonObject();
            trip.addProperty("vehicleNO", vehicle.get("vehicleNO").getAsString());
            trip.addProperty("startDateTime", first.time.format(SERVER));
            trip.addProperty("endDateTime", last.time.format(SERVER));
            trip.addProperty("duration", hoursMinutes(seconds(first, last)));
            trip.addProperty("startLocation", first.location);
            trip.addProperty("endLocation", last.location);
            trip.addProperty("distance", String.format(Locale.ROOT, "%.1f", distance));
            trip.addProperty("avgSpeed", String.format(Locale.ROOT, "%.1f", time[2] == 0 ? 0 : distance / (time[2] / 3600.0)));
            trip.addProperty("maxSpeed", String.format(Locale.ROOT, "%.1f", maxSpeed));
            trip.addProperty("travellingTime", hoursMinutes(time[2]));
            trip.addProperty("idlingTime", hoursMinutes(time[1]));
            trips.add(trip);
        }
        return trips;
    }

    /** The trips of each day of a range that has any, with the day's totals. */
    static JsonArray tripsByDay(JsonObject vehicle, LocalDateTime from, LocalDateTime to) {
        JsonArray days = new JsonArray();
        for (LocalDate day = from.toLocalDate(); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
            List<JsonObject> trips = trips(vehicle, points(vehicle, day.atStartOfDay().isBefore(from) ? from : day.atStartOfDay(),
                    day.atTime(LocalTime.MAX).isAfter(to) ? to : day.atTime(LocalTime.MAX)));
            if (trips.isEmpty()) {
                continue;
            }
            long minutes = 0;
            double mileage = 0;
            JsonArray list = new JsonArray();
            for (JsonObject trip : trips) {
                LocalDateTime start = LocalDateTime.parse(trip.get("startDateTime").getAsString(), SERVER);
                minutes += java.time.Duration.between(start, LocalDateTime.parse(trip.get("endDateTime").getAsString(), SERVER)).toMinutes();
                mileage += trip.get("distance").getAsDouble();
                list.add(trip);
            }
            JsonObject row = new JsonObject();
            row.addProperty("timestamp", day.toString());
            row.addProperty("totaltrips", String.valueOf(trips.size()));
            row.addProperty("tripDuration", String.valueOf(minutes));
            row.addProperty("tripMileage", String.format(Locale.ROOT, "%.1f", mileage));
            row.add("tripslist", list);
            days.add(row);
        }
        return days;
    }
}
