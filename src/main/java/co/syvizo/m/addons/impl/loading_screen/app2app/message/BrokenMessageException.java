package co.syvizo.m.addons.impl.loading_screen.app2app.message;

import android.content.Intent;

/**
 * Checked exception thrown when a received message fails validation. It keeps the partly filled
 * message and the source intent, so a handler can log or inspect what actually arrived.
 */
public class BrokenMessageException extends Exception {


    /**
     * The message's fields were filled before validation, so some of them may be null or invalid.
     */
    private final App2AppMessage brokenMessage;
    private final Intent brokenIntent;

    public BrokenMessageException(String message, App2AppMessage brokenMessage, Intent intent) {
        super(message);

        this.brokenMessage = brokenMessage;
        this.brokenIntent = intent;
    }

    public Intent getBrokenIntent() {
        return brokenIntent;
    }

    public App2AppMessage getBrokenMessage() {
        return brokenMessage;
    }
}
