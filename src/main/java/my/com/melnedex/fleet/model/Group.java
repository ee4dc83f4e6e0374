/*
 * Holds one group entry as Gson reads it from JSON; every value, even sortOrder, stays a string
 * that a caller must parse if it needs a number.
 */
package my.com.melnedex.fleet.model;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle group of the Group reply.
 */
public class Group {

    @SerializedName("groupName")
    private String groupName;

    @SerializedName("groupId")
    private String groupId;

    @SerializedName("description")
    private String description;

    /**
     * Ordering by this text compares characters, so "10" sorts before "9" unless the value is
     * parsed first.
     */
    @SerializedName("sortOrder")
    private String sortOrder;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getDescription() {
        return description;
    }

    public String getSortOrder() {
        return sortOrder;
    }
}
