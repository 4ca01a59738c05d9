/*
 * Request for a skip, posted to the default bus through one of three raise overloads. Each
 * overload fills at most one of receivedIntent and skipSource and leaves the other null, and the
 * no-argument form leaves both null, so receivers must null-check both fields.
 */
package co.syvizo.m.alg.events;

import android.content.Intent;

import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;

public class SkipRequestEvent extends UybBusEventBase {

    public final Intent receivedIntent;
    public final SkipSource skipSource;


    // ------------------------------------------------------
    // Static Access
    // ------------------------------------------------------

    public static void raise(SkipSource skipSource) {
        // Source only; receivedIntent stays null.
        UybEventBus.getDefault().post(new SkipRequestEvent(skipSource));
    }

    public static void raise(Intent receivedIntent) {
        // Intent only; skipSource stays null.
        UybEventBus.getDefault().post(new SkipRequestEvent(receivedIntent));
    }

    public static void raise() {
        // Both fields stay null, so the request names no origin.
        UybEventBus.getDefault().post(new SkipRequestEvent());
    }


    // ------------------------------------------------------
    // Constructors
    // ------------------------------------------------------

    private SkipRequestEvent(Intent intent) {
        // The intent is kept as given; a null argument leaves the event with both fields null.
        this.receivedIntent = intent;
        this.skipSource = null;
    }

    private SkipRequestEvent() {
        this.receivedIntent = null;
        this.skipSource = null;
    }

    private SkipRequestEvent(SkipSource skipSource) {
        this.receivedIntent = null;
        this.skipSource = skipSource;
    }


    // ------------------------------------------------------
    // Receiver
    // ------------------------------------------------------

    public interface Receiver {
        /**
         * This interface does not extend EventReceiver.
         */
        void onEvent(SkipRequestEvent skipRequestEvent);
    }
}
