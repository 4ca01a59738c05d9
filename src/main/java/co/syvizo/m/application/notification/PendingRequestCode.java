/*
 * Lists every PendingIntent request code that notifications use and ties each one to its
 * NotificationId. It also carries the code through intents under the key "PendingRequestCode".
 * Each code both keeps its PendingIntent distinct and tells the handler which action fired.
 */
package co.syvizo.m.application.notification;

import android.content.Intent;

public enum PendingRequestCode {

    /**
     * None is the only constant with a null notificationId. It marks an intent that carries no
     * code.
     */
    None(0, null),

    PaymentCountDown_Click(1001, NotificationId.PaymentCountDown),
    PaymentCountDown_Cancel(1002, NotificationId.PaymentCountDown),

    GetPremium_Click(1003, NotificationId.GetPremium),
    GetPremium_StopReminder(1004, NotificationId.GetPremium),
    GetPremium_Dismiss(1005, NotificationId.GetPremium),

    FeatureLsTrial_Click(1006, NotificationId.FeatureLsTrial),
    FeatureLsTrial_StopReminder(1007, NotificationId.FeatureLsTrial),
    FeatureLsTrial_Dismiss(1008, NotificationId.FeatureLsTrial);

    public final int requestCode;
    public final NotificationId notificationId;

    PendingRequestCode(int requestCode, NotificationId notificationId) {
        this.requestCode = requestCode;
        this.notificationId = notificationId;
    }

    /**
     * An absent extra, or a code that matches no constant, returns None.
     */
    public static PendingRequestCode fromIntent(Intent intent) {
        String key = PendingRequestCode.class.getSimpleName();
        if (intent.hasExtra(key)) {
            int byId = intent.getIntExtra(key, None.requestCode);
            for (PendingRequestCode id:values()) {
                if (id.requestCode == byId) {
                    return id;
                }
            }
        }

        return None;
    }

    public void toIntent(Intent intent) {
        intent.putExtra(PendingRequestCode.class.getSimpleName(), this.requestCode);
    }

    static {
        // A duplicate requestCode throws when the enum initialises, because two actions sharing a
        // code would overwrite each other's PendingIntent.
        for (PendingRequestCode each:PendingRequestCode.values()) {
            for (PendingRequestCode compare:PendingRequestCode.values()) {
                if (! each.equals(compare)) {
                    if (each.requestCode == compare.requestCode) {
                        throw new IllegalStateException("More than one PendingRequestCode with same requestCode: " +
                                each.name() + " and " + compare.name());
                    }
                }
            }
        }
    }
}
