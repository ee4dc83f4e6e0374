package my.com.melnedex.fleet.model;

/**
 * A trip inside a day of the trip log: a child row of the expandable list.
 */
public class TripSummaryChild {

    private final String vehicleNO;
    private final String startDateTime;
    private final String endDateTime;
    private final String duration;
    private final String startLocation;
    private final String endLocation;
    private final String distance;
    private final String avgSpeed;
    private final String maxSpeed;
    private final String travellingTime;
    private final String idlingTime;

    public TripSummaryChild(String vehicleNO, String startDateTime, String endDateTime, String duration, String startLocation, String endLocation, String distance, String avgSpeed, String maxSpeed, String travellingTime, String idlingTime) {
        this.vehicleNO = vehicleNO;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.duration = duration;
        this.startLocation = startLocation;
        this.endLocation = endLocation;
        this.distance = distance;
        this.avgSpeed = avgSpeed;
        this.maxSpeed = maxSpeed;
        this.travellingTime = travellingTime;
        this.idlingTime = idlingTime;
    }

    public String getVehicleNO() {
        return vehicleNO;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getDistance() {
        return distance;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public String getTravellingTime() {
        return travellingTime;
    }

    public String getIdlingTime() {
        return idlingTime;
    }
}
