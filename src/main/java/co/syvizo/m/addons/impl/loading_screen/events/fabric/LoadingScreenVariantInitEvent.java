/*
 * Analytics event naming which LoadingScreenVariant was initialised. A null variant is reported
 * through ExceptionHandler and leaves the event without attributes.
 */
package co.syvizo.m.addons.impl.loading_screen.events.fabric;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenVariant;
import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public class LoadingScreenVariantInitEvent extends AnswersEventBase {

    public LoadingScreenVariantInitEvent(LoadingScreenVariant loadingScreenVariant) {
        super(LoadingScreenVariantInitEvent.class);

        if (loadingScreenVariant == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        } else {
            // name() returns the declared enum constant name, so renaming a constant changes the
            // reported value.
            this.putCustomAttribute("variant", loadingScreenVariant.name());
        }
    }
}
