package my.com.melnedex.fleet.model;

/**
 * A trip inside a day of the trip log, as the expandable list shows it: a TripSummary trip built
 * from the stored rows.
 */
public class TripSummaryChild extends TripSummary {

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
}
