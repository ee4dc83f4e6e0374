/*
 * Keeps a movement entry as plain settable fields, filled one value at a time through setters
 * rather than parsed from JSON, which is why no field carries a serialized name. It has the same
 * eleven fields as MovementList under the same names. Implementing Serializable lets Java
 * serialization write the whole object, since each field is a String.
 */
package my.com.melnedex.fleet.model;

import java.io.Serializable;

/**
 * A stop, idle or travel of a day as the history screen keeps it: a MovementList copied into a Fleet row.
 */
public class MovementListFleet implements Serializable {

    /**
     * All fields start null and each stays null until its setter runs, so an entry copied only in
     * part returns null from the getters of the skipped fields.
     */
    private String vehicleNo;
    private String startDateTime;
    private String endDateTime;
    private String duration;
    private String mileage;
    /**
     * type is stored as given, with no check against the stop, idle or travel kinds.
     */
    private String type;
    private String fromLat;
    private String fromLon;
    private String toLat;
    private String toLon;
    private String location;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFromLat() {
        return fromLat;
    }

    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public String getFromLon() {
        return fromLon;
    }

    public void setFromLon(String fromLon) {
        this.fromLon = fromLon;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public void setToLon(String toLon) {
        this.toLon = toLon;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
