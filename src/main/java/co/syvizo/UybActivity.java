/*
 * Base for plain activities that registers each instance with UYBComponentInit and hands readiness
 * checks and reschedule requests to it, reporting its type as Activity.
 */
package co.syvizo;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

public abstract class UybActivity extends Activity implements IComponent
{
    protected final String subClassName;
    private final UYBComponentInit componentInit;

    public UybActivity(@NonNull String subClassName)
    {
        // Must precede the UYBComponentInit construction, whose constructor reads getName() for
        // logging, the first-component event and name validation.
        this.subClassName = subClassName;
        this.componentInit = new UYBComponentInit(this);
    }

    @Override
    public String getName()
    {
        return this.subClassName;
    }

    @Override
    public ComponentType getType()
    {
        return ComponentType.Activity;
    }

    @Override
    public boolean isApplicationReady()
    {
        return componentInit.isApplicationReady();
    }

    @Override
    public void reschedule(@NonNull Intent intent)
    {
        componentInit.reschedule(intent);
    }
}
