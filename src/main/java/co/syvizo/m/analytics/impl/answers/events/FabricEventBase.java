/*
 * Custom Answers event base that stamps a fixed VersionName attribute on every instance and lets
 * subclasses veto sending through shouldSend.
 */
package co.syvizo.m.analytics.impl.answers.events;

import com.crashlytics.android.answers.CustomEvent;

public class FabricEventBase extends CustomEvent {


    public FabricEventBase(String eventName) {
        super(eventName);
        putCustomAttribute("VersionName", "4.7.770");
    }

    public boolean shouldSend() {
        return true;
    }
}
