/*
 * Builds an analytics event that records which add-on was uninstalled, storing the identifier's
 * enum name under the "addOn" attribute.
 */
package co.syvizo.m.addons.events;

import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class AddOnUninstallEvent extends AnswersEventBase {

    public AddOnUninstallEvent(AddOnIdentifier addOnIdentifier) {
        super(AddOnUninstallEvent.class);
        putCustomAttribute("addOn", addOnIdentifier.name());
    }
}
