/*
 * Analytics event for a failed migration step, named after this class and carrying the step's
 * update version as the migrationVersion attribute.
 */
package co.syvizo.m.application.migration.answers_event;

import android.support.annotation.NonNull;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.migration.updatehelper.MigrationStep;

public class MigrationFailedEvent extends AnswersEventBase {
    public MigrationFailedEvent(@NonNull MigrationStep mFailedStep) {
        super(MigrationFailedEvent.class.getSimpleName());

        putCustomAttribute("migrationVersion", mFailedStep.getUpdateVersion());
    }
}
