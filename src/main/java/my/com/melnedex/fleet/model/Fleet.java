/*
 * Alert rows and fuel report rows both use this type, each reading different fields of it. Nothing
 * here validates, converts or copies values, so a Fleet is a shared mutable record: whoever holds
 * it can change what an adapter shows on its next bind. Implementing Serializable lets the runtime
 * write a row, movementlist included, as a byte stream. No serialVersionUID is declared, so the
 * runtime derives one from the class's shape, and adding or removing a field makes rows written
 * earlier fail to read back with InvalidClassException.
 */
package my.com.melnedex.fleet.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The app-wide row object: every table class reads its rows into Fleets and every screen binds them.
 */
public class Fleet implements Serializable {

    /**
     * Fields are kept in alphabetical order, and each one is private and reached only through its
     * accessors. Everything except movementlist is a String, so an unset value reads as null, not
     * zero or false.
     */
    private String accPer;
    private String address;
    private String alarm;
    /**
     * A type code, not a display name; AlertsAdapter turns it into the shown name through
     * AlertTypeDatabase.
     */
    private String alertType;
    private String alert_name;
    private String alert_value;
    private String avgSpeed;
    private String battery;
    private String bearing;
    private String cost;
    private String dataform;
    private String description;
    private String diffPer;
    private String diffRM;
    private String distance;
    private String duration;
    private String endDateTime;
    private String endLocation;
    private String externalBatteryStatus;
    private String externalBatteryVoltage;
    private String fcm_token;
    private String fromtimestamp;
    private String fuel;
    private String fuelUsage;
    private String geofence;
    private String geofence_id;
    private String geofence_name;
    private String gps_av;
    private String group;
    private String groupId;
    private String groupName;
    private String gsmSignal;
    private String id;
    private String idling;
    private String idlingSum;
    private String idlingTime;
    private String ignition;
    private String immoStatus;
    private String immobilizer;
    private String inTime;
    private String kmliter;
    /**
     * Latitude and longitude stay text here. AlertsAdapter hands them to
     * MainActivity.mAlert_History as strings, so any conversion to numbers is left to the
     * receiver.
     */
    private String latitude;
    private String liters;
    private String location;
    private String locationType;
    private String longitude;
    private String ltype;
    private String maindate;
    private String maxSpeed;
    private String message;
    private String mileage100;
    /**
     * The only non-String field. It is serialized along with the row, which requires
     * MovementListFleet to be Serializable as well; otherwise writing the row throws
     * NotSerializableException.
     */
    private ArrayList<MovementListFleet> movementlist;
    private String odometer;
    private String odometer2;
    private String outTime;
    private String overspeed;
    private String panic;
    private String password;
    private String poi;
    private String powercut;
    private String pto;
    private String ptoStatus;
    private String receipt;
    private String refreshtoken;
    private String refuel;
    private String remarks;
    private String roadGeofence;
    private String share;
    private String sortOrder;
    private String speed;
    private String startDateTime;
    private String startLocation;
    private String status;
    private String status_notification;
    private String sumMileage;
    private String temperature;
    private String tempstatus;
    private String timestamp;
    private String token;
    private String totalIdling;
    private String totalMileage;
    private String totalStop;
    private String totalTravelling;
    private String totaltrips;
    private String traffic;
    private String travellingSum;
    private String travellingTime;
    private String tripDuration;
    private String tripMileage;
    private String type;
    private String unitID;
    private String usage;
    private String username;
    private String util;
    private String vehicleNO;
    private String volume1;
    private String volume2;
    private String zoomLevel;

    public String getAccPer() {
        return accPer;
    }

    public void setAccPer(String accPer) {
        this.accPer = accPer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    /**
     * AlertsAdapter reads this at bind time and again on tap, each time as the key for
     * AlertTypeDatabase.getAlertName.
     */
    public String getAlertType() {
        return alertType;
    }

    /**
     * No check against the known alert types happens here; whatever getAlertName returns for an
     * unknown code is what the alert row shows.
     */
    public void setAlertType(String alertType) {
        this.alertType = alertType;
    }

    public String getAlert_name() {
        return alert_name;
    }

    public void setAlert_name(String alert_name) {
        this.alert_name = alert_name;
    }

    public String getAlert_value() {
        return alert_value;
    }

    public void setAlert_value(String alert_value) {
        this.alert_value = alert_value;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getBearing() {
        return bearing;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    /**
     * Shown as-is in the fuel report row, with no currency, unit or number formatting added.
     */
    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getDataform() {
        return dataform;
    }

    public void setDataform(String dataform) {
        this.dataform = dataform;
    }

    /**
     * description has a setter but no getter, so a value stored here cannot be read back through
     * Fleet.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiffPer() {
        return diffPer;
    }

    public void setDiffPer(String diffPer) {
        this.diffPer = diffPer;
    }

    public String getDiffRM() {
        return diffRM;
    }

    public void setDiffRM(String diffRM) {
        this.diffRM = diffRM;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public String getExternalBatteryStatus() {
        return externalBatteryStatus;
    }

    public void setExternalBatteryStatus(String externalBatteryStatus) {
        this.externalBatteryStatus = externalBatteryStatus;
    }

    public String getExternalBatteryVoltage() {
        return externalBatteryVoltage;
    }

    public void setExternalBatteryVoltage(String externalBatteryVoltage) {
        this.externalBatteryVoltage = externalBatteryVoltage;
    }

    public String getFcm_token() {
        return fcm_token;
    }

    public void setFcm_token(String fcm_token) {
        this.fcm_token = fcm_token;
    }

    public String getFromtimestamp() {
        return fromtimestamp;
    }

    public void setFromtimestamp(String fromtimestamp) {
        this.fromtimestamp = fromtimestamp;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public String getFuelUsage() {
        return fuelUsage;
    }

    public void setFuelUsage(String fuelUsage) {
        this.fuelUsage = fuelUsage;
    }

    public String getGeofence() {
        return geofence;
    }

    public void setGeofence(String geofence) {
        this.geofence = geofence;
    }

    public String getGeofence_id() {
        return geofence_id;
    }

    public void setGeofence_id(String geofence_id) {
        this.geofence_id = geofence_id;
    }

    public String getGeofence_name() {
        return geofence_name;
    }

    public void setGeofence_name(String geofence_name) {
        this.geofence_name = geofence_name;
    }

    public String getGps_av() {
        return gps_av;
    }

    public void setGps_av(String gps_av) {
        this.gps_av = gps_av;
    }

    /**
     * group has a getter but no setter, and nothing in this class assigns it, so through this
     * class it reads null.
     */
    public String getGroup() {
        return group;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGsmSignal() {
        return gsmSignal;
    }

    public void setGsmSignal(String gsmSignal) {
        this.gsmSignal = gsmSignal;
    }

    /**
     * The id is text, so comparing two rows' ids needs equals(), not ==.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Shown unchanged in the idling column of the fuel report row.
     */
    public String getIdling() {
        return idling;
    }

    public void setIdling(String idling) {
        this.idling = idling;
    }

    public String getIdlingSum() {
        return idlingSum;
    }

    public void setIdlingSum(String idlingSum) {
        this.idlingSum = idlingSum;
    }

    public String getIdlingTime() {
        return idlingTime;
    }

    public void setIdlingTime(String idlingTime) {
        this.idlingTime = idlingTime;
    }

    /**
     * Passed to mAlert_History when an alert row is tapped, although the alert row itself never
     * displays it.
     */
    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public String getImmoStatus() {
        return immoStatus;
    }

    public void setImmoStatus(String immoStatus) {
        this.immoStatus = immoStatus;
    }

    public String getImmobilizer() {
        return immobilizer;
    }

    public void setImmobilizer(String immobilizer) {
        this.immobilizer = immobilizer;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    /**
     * Shown unchanged in the fuel report row; no division or rounding happens here.
     */
    public String getKmliter() {
        return kmliter;
    }

    public void setKmliter(String kmliter) {
        this.kmliter = kmliter;
    }

    /**
     * Returned as stored, so an unset value reaches mAlert_History as null.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLiters() {
        return liters;
    }

    public void setLiters(String liters) {
        this.liters = liters;
    }

    /**
     * Shown in alert rows and passed on unchanged with a tapped alert.
     */
    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    /**
     * Paired with getLatitude; both go to mAlert_History as its first two arguments, latitude
     * first.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLtype() {
        return ltype;
    }

    public void setLtype(String ltype) {
        this.ltype = ltype;
    }

    public String getMaindate() {
        return maindate;
    }

    public void setMaindate(String maindate) {
        this.maindate = maindate;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMileage100() {
        return mileage100;
    }

    public void setMileage100(String mileage100) {
        this.mileage100 = mileage100;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes items also changes this
     * row's list.
     */
    public ArrayList<MovementListFleet> getMovementlist() {
        return movementlist;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getMovementlist.
     */
    public void setMovementlist(ArrayList<MovementListFleet> movementlist) {
        this.movementlist = movementlist;
    }

    /**
     * FuelReportAdapter appends " km": "1200" shows as "1200 km", and null shows as "null km".
     */
    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getOdometer2() {
        return odometer2;
    }

    public void setOdometer2(String odometer2) {
        this.odometer2 = odometer2;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getOverspeed() {
        return overspeed;
    }

    public void setOverspeed(String overspeed) {
        this.overspeed = overspeed;
    }

    public String getPanic() {
        return panic;
    }

    public void setPanic(String panic) {
        this.panic = panic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getPowercut() {
        return powercut;
    }

    public void setPowercut(String powercut) {
        this.powercut = powercut;
    }

    public String getPto() {
        return pto;
    }

    public void setPto(String pto) {
        this.pto = pto;
    }

    public String getPtoStatus() {
        return ptoStatus;
    }

    public void setPtoStatus(String ptoStatus) {
        this.ptoStatus = ptoStatus;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    /**
     * Shown with " L" appended in the fuel report row.
     */
    public String getRefuel() {
        return refuel;
    }

    public void setRefuel(String refuel) {
        this.refuel = refuel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRoadGeofence() {
        return roadGeofence;
    }

    public void setRoadGeofence(String roadGeofence) {
        this.roadGeofence = roadGeofence;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    /**
     * sortOrder has only a setter, so a value stored here cannot be read back through Fleet.
     */
    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * AlertsAdapter shows this with " km/h" appended but passes the bare string to mAlert_History:
     * "60" shows as "60 km/h" and is passed on as "60".
     */
    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_notification() {
        return status_notification;
    }

    public void setStatus_notification(String status_notification) {
        this.status_notification = status_notification;
    }

    public String getSumMileage() {
        return sumMileage;
    }

    public void setSumMileage(String sumMileage) {
        this.sumMileage = sumMileage;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTempstatus() {
        return tempstatus;
    }

    public void setTempstatus(String tempstatus) {
        this.tempstatus = tempstatus;
    }

    /**
     * Shown as given in an alert row's date-time field and passed on unchanged on tap; no parsing
     * or time-zone change happens here.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * totalIdling, totalMileage, totalStop and totalTravelling all have setters only, so values
     * stored in them cannot be read back through Fleet.
     */
    public void setTotalIdling(String totalIdling) {
        this.totalIdling = totalIdling;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setTotalStop(String totalStop) {
        this.totalStop = totalStop;
    }

    public void setTotalTravelling(String totalTravelling) {
        this.totalTravelling = totalTravelling;
    }

    public String getTotaltrips() {
        return totaltrips;
    }

    public void setTotaltrips(String totaltrips) {
        this.totaltrips = totaltrips;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getTravellingSum() {
        return travellingSum;
    }

    public void setTravellingSum(String travellingSum) {
        this.travellingSum = travellingSum;
    }

    public String getTravellingTime() {
        return travellingTime;
    }

    public void setTravellingTime(String travellingTime) {
        this.travellingTime = travellingTime;
    }

    public String getTripDuration() {
        return tripDuration;
    }

    public void setTripDuration(String tripDuration) {
        this.tripDuration = tripDuration;
    }

    public String getTripMileage() {
        return tripMileage;
    }

    public void setTripMileage(String tripMileage) {
        this.tripMileage = tripMileage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnitID() {
        return unitID;
    }

    public void setUnitID(String unitID) {
        this.unitID = unitID;
    }

    /**
     * Shown with " L" appended in the fuel report row.
     */
    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUtil() {
        return util;
    }

    public void setUtil(String util) {
        this.util = util;
    }

    /**
     * The vehicle label shown in both alert rows and fuel report rows, and passed on with a tapped
     * alert.
     */
    public String getVehicleNO() {
        return vehicleNO;
    }

    public void setVehicleNO(String vehicleNO) {
        this.vehicleNO = vehicleNO;
    }

    public String getVolume1() {
        return volume1;
    }

    public void setVolume1(String volume1) {
        this.volume1 = volume1;
    }

    public String getVolume2() {
        return volume2;
    }

    public void setVolume2(String volume2) {
        this.volume2 = volume2;
    }

    public String getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Like every setter here, this stores the value without checking or converting it; an empty
     * string and null are both kept as given.
     */
    public void setZoomLevel(String zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
