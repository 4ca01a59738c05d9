/*
 * Contract letting shared init code name, classify, readiness-check and reschedule a tracked
 * component.
 */
package co.syvizo;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface IComponent
{
    boolean isApplicationReady();
    String getName();
    ComponentType getType();
    void reschedule(@NonNull Intent intent);
}
