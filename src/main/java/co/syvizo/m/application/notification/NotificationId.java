/*
 * Names each notification the service can show and gives it a numeric id. The id travels through
 * intents under the extra key "NotificationId". A static check at class load rejects duplicate
 * ids.
 */
package co.syvizo.m.application.notification;

import android.content.Intent;

public enum NotificationId {

    /** Dummy no notification */
    None(0),

    /** Count down below 24 h reminder */
    PaymentCountDown(10000105),

    /** Get premium message after app usage threshold */
    GetPremium(10000104),

    /** Feature lockscreen trial notification */
    FeatureLsTrial(10000103);

    public final int id;

    NotificationId(int id) {
        this.id = id;
    }

    /**
     * A missing extra, or an id that matches no constant, both yield None, which callers treat as
     * unknown.
     */
    public static NotificationId fromIntent(Intent intent) {
        String key = NotificationId.class.getSimpleName();
        if (intent.hasExtra(key)) {
            int byId = intent.getIntExtra(key, None.id);
            for (NotificationId id:values()) {
                if (id.id == byId) {
                    return id;
                }
            }
        }

        return None;
    }

    public void toIntent(Intent intent) {
        intent.putExtra(NotificationId.class.getSimpleName(), this.id);
    }

    static {
        // This compares every pair of constants. A shared id throws during class initialisation,
        // so the enum fails to load instead of resolving ambiguously.
        for (NotificationId each:NotificationId.values()) {
            for (NotificationId compare:NotificationId.values()) {
                if (! each.equals(compare)) {
                    if (each.id == compare.id) {
                        throw new IllegalStateException("More than one NotificationId with same id: " +
                                each.name() + " and " + compare.name());
                    }
                }
            }
        }
    }
}
