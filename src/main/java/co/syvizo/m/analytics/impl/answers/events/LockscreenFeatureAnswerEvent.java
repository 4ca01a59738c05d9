/*
 * Builds a LockscreenFeature Answers event keyed by the action name, with the label as its value.
 * Only LS_quicklaunch adds a second attribute, keyed by the label and holding value.
 */
package co.syvizo.m.analytics.impl.answers.events;

import co.syvizo.m.analytics.tracers.misc.actions.LockscreenFeatureAction;

public class LockscreenFeatureAnswerEvent extends FabricEventBase {

    public LockscreenFeatureAnswerEvent(LockscreenFeatureAction action, String label, String value) {
        super("LockscreenFeature");
        putCustomAttribute(action.name(), label);
        if (action.equals(LockscreenFeatureAction.LS_quicklaunch)) {
            putCustomAttribute(label, value);
        }

    }
}
