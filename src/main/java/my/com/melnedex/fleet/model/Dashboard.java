/*
 * Holds dashboard figures such as totalVehicles, stopped, idling, travelling, trips, fuel and
 * driving metrics as plain String values, each reached through a matching getter and setter pair.
 */
package my.com.melnedex.fleet.model;

public class Dashboard {

    /**
     * Every figure is kept as text, so a caller doing arithmetic must parse it and handle null,
     * since a field stays null until its setter runs.
     */
    private String totalVehicles;
    private String stopped,idling,travelling,powercut,fuelConsumption;
    private String trips;
    private String kiloMetersPerLiter;
    /**
     * The spellings avarageSpeed and harshBreak also fix the accessor names below, so change a
     * field and its accessors together.
     */
    private String avarageSpeed,rapidAccels,harshBreak,harshCorner,topSpeed;


    public String getTotalVehicles() {
        return totalVehicles;
    }
    public void setTotalVehicles(String totalVehicles) {
        this.totalVehicles = totalVehicles;
    }
    public String getStopped() {
        return stopped;
    }
    public void setStopped(String stopped) {
        this.stopped = stopped;
    }
    public String getIdling() {
        return idling;
    }
    public void setIdling(String idling) {
        this.idling = idling;
    }
    public String getTravelling() {
        return travelling;
    }
    public void setTravelling(String travelling) {
        this.travelling = travelling;
    }
    public String getPowercut() {
        return powercut;
    }
    public void setPowercut(String powercut) {
        this.powercut = powercut;
    }
    public String getFuelConsumption() {
        return fuelConsumption;
    }
    public void setFuelConsumption(String fuelConsumption) {
        this.fuelConsumption = fuelConsumption;
    }
    public String getTrips() {
        return trips;
    }
    public void setTrips(String trips) {
        this.trips = trips;
    }
    public String getKiloMetersPerLiter() {
        return kiloMetersPerLiter;
    }
    public void setKiloMetersPerLiter(String kiloMetersPerLiter) {
        this.kiloMetersPerLiter = kiloMetersPerLiter;
    }
    public String getAvarageSpeed() {
        return avarageSpeed;
    }
    public void setAvarageSpeed(String avarageSpeed) {
        this.avarageSpeed = avarageSpeed;
    }
    public String getRapidAccels() {
        return rapidAccels;
    }
    public void setRapidAccels(String rapidAccels) {
        this.rapidAccels = rapidAccels;
    }
    public String getHarshBreak() {
        return harshBreak;
    }
    public void setHarshBreak(String harshBreak) {
        this.harshBreak = harshBreak;
    }
    public String getHarshCorner() {
        return harshCorner;
    }
    public void setHarshCorner(String harshCorner) {
        this.harshCorner = harshCorner;
    }
    public String getTopSpeed() {
        return topSpeed;
    }
    public void setTopSpeed(String topSpeed) {
        this.topSpeed = topSpeed;
    }


}
