/*
 * Reported by App2AppReceiver when a broadcast arrives without extras; its message names the
 * receiver class and includes the intent.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.handler;

import android.content.Intent;

class MissingBundleException extends IllegalArgumentException {
    MissingBundleException(Intent intent) {
        super("Missing extras in intent for receiver " + App2AppReceiver.class.getSimpleName() + ". Intent: " + intent);
    }
}
