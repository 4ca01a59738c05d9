package co.syvizo.a.comm.broadcast;

/**
 * All system to app (us) receivers should be listed here.
 */
public enum UybBroadcastReceiverIdent
{
    // Internal
    APPLICATION_REPLACED,
    /**
     * One constant per receiver passed to the UybBroadcastReceiver constructor. The group headings
     * are informal, and the enum is one flat list.
     */
    HOME_BUTTON,
    LOCKSCREEN_SERVICE,
    SERVICE_TO_APP,

    // Tracing
    UTM_RECEIVER,

    APP_DETECTION,
    APP_CHANGED,
    NOTIFICATIONS_TRIGGER,
    NOTIFICATIONS,

    // Checkpoints
    CHECKPOINTS_ACTIVATION_RECEIVER,
    CHECKPOINTS_NOTIFICATION,
    CHECKPOINTS_DISMISS,


    CONNECTIVITY_CHANGED,

    REFERRAL_TODO,

    REMAD_DEVICE_CHANGED,


    // Malu Lockscreen
    LOCKSCREEN_SCREEN_OFF,
    MALU_SCREEN_OFF,

    APP_DETECTION_SCREEN_RECEIVER,


    // Cam Lock
    CAMERA_START_UNLOCK,
    USER_PRESENT,



    // Malu Lockscreen
    LOCKSCREEN_TELEPHONY_STATE,

    BOOT_COMPLETED,

    // Misc
    SHARE_APP_NOTIFICATION_DISMISS,
    SHARE_APP_NOTIFICATION_NO_THANKS,
    SHARE_APP_NOTIFICATION_SHARE,

    RATE_APP_NOTIFICATION_RATE,
    RATE_APP_NOTIFICATION_FEEDBACK,
    RATE_APP_NOTIFICATION_DISMISS

}
