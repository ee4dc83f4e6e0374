/*
 * Map marker model for the Maps clustering library: getPosition tells the library where the item
 * sits, and getTitle and getSnippet supply its text. Three constructors fill different subsets of
 * fields, so which getters return null depends on how the item was built.
 */
package my.com.melnedex.fleet.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyItem implements ClusterItem {

    /**
     * This field is final and set by every constructor, so an item never moves; a new position
     * needs a new MyItem.
     */
    private final LatLng mPosition;
    private String mTitle;
    private String mSnippet;

    private float angle;

    private String ignition;
    private String speed;
    private String vehicleno;
    private String timestamp;
    private String status;
    private String odometer;
    private String fuel1;
    private String fuel2;
    private String fuel;
    private String address;
    private String vehiclestatus;

    /**
     * Sets position and angle only; the title, snippet and all vehicle fields stay null.
     */
    public MyItem(double lat, double lng, float angle){
        mPosition = new LatLng(lat, lng);
        this.angle = angle;
    }

    /**
     * Builds a full vehicle marker. Title and snippet are left null, so getTitle and getSnippet
     * return null for these items.
     */
    public MyItem(double lat, double lng, float angle, String ignition, String speed, String vehicleno, String timestamp, String status, String odometer, String fuel1, String fuel2, String fuel, String address, String vehiclestatus) {
        mPosition = new LatLng(lat, lng);
        this.angle = angle;

        this.ignition = ignition;
        this.speed = speed;
        this.vehicleno = vehicleno;
        this.timestamp = timestamp;
        this.status = status;
        this.odometer = odometer;
        this.fuel1 = fuel1;
        this.fuel2 = fuel2;
        this.fuel = fuel;
        this.address = address;
        this.vehiclestatus = vehiclestatus;
    }

    /**
     * Sets title and snippet only. The angle keeps its default of 0.0f, and the vehicle fields
     * stay null.
     */
    public MyItem(double lat, double lng, String title, String snippet) {
        mPosition = new LatLng(lat, lng);
        mTitle = title;
        mSnippet = snippet;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getSpeed() {
        return speed;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getStatus() {
        return status;
    }

    public String getOdometer() {
        return odometer;
    }

    public String getFuel1() {
        return fuel1;
    }

    public String getFuel2() {
        return fuel2;
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Only address, fuel and vehiclestatus have setters, so they are the only values that can
     * change after construction.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getVehiclestatus() {
        return vehiclestatus;
    }

    public void setVehiclestatus(String vehiclestatus) {
        this.vehiclestatus = vehiclestatus;
    }

}
