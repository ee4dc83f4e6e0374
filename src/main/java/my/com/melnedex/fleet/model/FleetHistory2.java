package my.com.melnedex.fleet.model;

/**
 * One recorded point of a route as the history panel shows it; its address is the location the
 * point was recorded at.
 */
public class FleetHistory2 extends Fleet {

    public void addFleetToFleetHistory(Fleet fleet) {
        setTimestamp(fleet.getTimestamp());
        setSpeed(fleet.getSpeed());
        setOdometer(fleet.getOdometer());
        setLocation(fleet.getLocation());
    }

    @Override
    public String getAddress() {
        return getLocation();
    }
}
