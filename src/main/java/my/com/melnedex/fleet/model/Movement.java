/*
 * Movement summary: travelling, idling, stop and mileage totals as Strings, plus the per-entry
 * movementlist, all filled by Gson under the keys named in @SerializedName.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Movement {

    /**
     * Totals arrive as text, so any sum or comparison requires parsing them first.
     */
    @SerializedName("totalTravelling")
    @Expose
    private String totalTravelling;
    @SerializedName("totalIdling")
    @Expose
    private String totalIdling;
    @SerializedName("totalStop")
    @Expose
    private String totalStop;
    @SerializedName("totalMileage")
    @Expose
    private String totalMileage;
    /**
     * This field is public and initialised to null, and it remains null when the response has no
     * movementlist key, so check it before looping. The public field and the getter reach the same
     * list.
     */
    @SerializedName("movementlist")
    @Expose
    public List<MovementList> movementlist = null;

    public String getTotalTravelling() {
        return totalTravelling;
    }

    public void setTotalTravelling(String totalTravelling) {
        this.totalTravelling = totalTravelling;
    }

    public String getTotalIdling() {
        return totalIdling;
    }

    public void setTotalIdling(String totalIdling) {
        this.totalIdling = totalIdling;
    }

    public String getTotalStop() {
        return totalStop;
    }

    public void setTotalStop(String totalStop) {
        this.totalStop = totalStop;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public List<MovementList> getMovementlist() {
        return movementlist;
    }

    public void setMovementlist(List<MovementList> movementlist) {
        this.movementlist = movementlist;
    }

}
