package my.com.melnedex.fleet.model;

/**
 * A row of ReminderDatabase: one armed refresh alarm, keyed by its id.
 */
public class Reminder {

    private int mID;
    private String mTitle;

    public Reminder(int ID, String title) {
        mID = ID;
        mTitle = title;
    }

    public int getID() {
        return mID;
    }

    public String getTitle() {
        return mTitle;
    }
}
