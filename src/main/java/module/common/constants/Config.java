package module.common.constants;

public class Config {
    // global topic to receive app wide push notifications
    public static final String TOPIC_GLOBAL = "global";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // id to handle the notification in the notification tray
    public static final int NOTIFICATION_ID = 111;
    /**
     * Notifications that share an id replace each other, so the two kinds use different ids.
     */
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * Renaming this file name loses the values already stored under it.
     */
    public static final String SHARED_PREF = "ah_firebase";
}
