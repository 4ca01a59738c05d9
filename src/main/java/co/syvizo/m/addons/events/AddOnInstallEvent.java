/*
 * Builds an analytics event that records which add-on was installed, storing the identifier's enum
 * name under the "addOn" attribute.
 */
package co.syvizo.m.addons.events;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AddOnInstallEvent extends AnswersEventBase {

    public AddOnInstallEvent(AddOnIdentifier addOnIdentifier) {
        super(AddOnInstallEvent.class);
        putCustomAttribute("addOn", addOnIdentifier.name());
    }
}
