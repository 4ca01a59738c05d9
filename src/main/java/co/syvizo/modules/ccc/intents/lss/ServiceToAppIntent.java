/*
 * Base for the broadcasts the lock-screen service sends to the app. Every instance carries a
 * marker extra, plus optional timing values stored as long extras. tryParseAs recognises any
 * intent with that marker, whatever its action, and the getters return -1 for values that were
 * never set.
 */
package co.syvizo.modules.ccc.intents.lss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ServiceToAppIntent extends Intent {

    private static final String ServiceToAppIntent_IDENT_EXTRA = "ServiceToAppIntent_IDENT_EXTRA";
    private static final String LOCKSCREEN_LIFETIME_EXTRA = "LOCKSCREEN_LIFETIME_EXTRA";
    private static final String LOCKSCREEN_LAST_SCREEN_OFF_EXTRA = "LOCKSCREEN_LAST_SC__EXTRA";
    private static final String LOCKSCREEN_LAST_BROADCAST_EXTRA = "LOCKSCREEN_LAST_BR_EXTRA";

    @Deprecated
    private ServiceToAppIntent(){

    }

    @Deprecated
    private ServiceToAppIntent(Intent o) {

    }

    @Deprecated
    private ServiceToAppIntent(String action, Uri uri) {

    }

    @Deprecated
    private ServiceToAppIntent(String action, Uri uri, Context packageContext, Class<?> cls) {

    }

    /**
     * This is the only non-private constructor, so every subclass instance gets the marker extra
     * that tryParseAs looks for.
     */
    public ServiceToAppIntent(String action) {
        super(action);
        putExtra(ServiceToAppIntent_IDENT_EXTRA, true);
    }

    /**
     * Returns this so the lifetime can be chained after construction.
     */
    public ServiceToAppIntent setServiceLifetime(long value) {
        putExtra(LOCKSCREEN_LIFETIME_EXTRA, value);
        return this;
    }

    public long getServiceLifetime() {
        return this.getLongExtra(LOCKSCREEN_LIFETIME_EXTRA, -1);
    }

    public static ServiceToAppIntent tryParseAs(Intent intent) {
        ServiceToAppIntent typedIntent = null;

        if (intent != null && intent.hasExtra(ServiceToAppIntent_IDENT_EXTRA)) {
            // Built with the private no-argument constructor, so the copy has the source's extras
            // but no action.
            typedIntent = new ServiceToAppIntent();
            typedIntent.putExtras(intent.getExtras());
        }

        return typedIntent;
    }

    public void setLastScreenOffTime(long debug_lastScreenOffTime) {
        putExtra(LOCKSCREEN_LAST_SCREEN_OFF_EXTRA, debug_lastScreenOffTime);
    }

    public void setLastSendBroadcast(long lastSendBroadcast) {
        putExtra(LOCKSCREEN_LAST_BROADCAST_EXTRA, lastSendBroadcast);
    }

    public long getLastScreenOffTime() {
        return getLongExtra(LOCKSCREEN_LAST_SCREEN_OFF_EXTRA, -1);
    }

    public long getLastSendBroadcast() {
        return getLongExtra(LOCKSCREEN_LAST_BROADCAST_EXTRA, -1);
    }
}
