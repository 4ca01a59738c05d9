// Stand-in for Fabric Answers, which no package registry serves: records logged events in memory
// and writes them to the device log; no event leaves the device.
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Answers extends Kit {

    private static final String TAG = "Answers";

    /**
     * Only the most recent events are kept, so a long-running app does not grow without bound.
     */
    private static final int MAX_RECORDED_EVENTS = 200;

    private static Answers instance;

    /**
     * One line per logged event, as it was when logged, oldest first.
     */
    private final List<String> recordedEvents = new ArrayList<>();

    /**
     * The first instance made (normally the one handed to Fabric.with) is the one getInstance
     * returns.
     */
    public Answers() {
        synchronized (Answers.class) {
            if (instance == null) {
                instance = this;
            }
        }
    }

    public static Answers getInstance() {
        synchronized (Answers.class) {
            if (instance == null) {
                instance = new Answers();
            }
            return instance;
        }
    }

    public void logCustom(CustomEvent event) {
        if (event == null) {
            Log.w(TAG, "logCustom: event must not be null, ignored");
            return;
        }
        record("logCustom " + event.describe());
    }

    public void logContentView(ContentViewEvent event) {
        if (event == null) {
            Log.w(TAG, "logContentView: event must not be null, ignored");
            return;
        }
        record("logContentView " + event.describe());
    }

    public void logPurchase(PurchaseEvent event) {
        if (event == null) {
            Log.w(TAG, "logPurchase: event must not be null, ignored");
            return;
        }
        record("logPurchase " + event.describe());
    }

    private void record(String line) {
        synchronized (recordedEvents) {
            recordedEvents.add(line);
            if (recordedEvents.size() > MAX_RECORDED_EVENTS) {
                recordedEvents.remove(0);
            }
        }
        Log.d(TAG, line);
    }
}
