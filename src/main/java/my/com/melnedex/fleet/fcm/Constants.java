package my.com.melnedex.fleet.fcm;

/**
 * Shared constants; CHANNEL_ID is the channel MyNotificationManager posts its notifications to.
 */
public class Constants {

    //default notification channel id
    public final static String CHANNEL_ID = "my_channel_01";

}
