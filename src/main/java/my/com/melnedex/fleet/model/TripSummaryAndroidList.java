package my.com.melnedex.fleet.model;

/**
 * A trip inside a day of the TripSummaryAndroid reply: the same fields as a TripSummary trip.
 */
public class TripSummaryAndroidList extends TripSummary {
}
