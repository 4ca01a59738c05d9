/*
 * Base for started services that registers each instance with UYBComponentInit and delegates
 * readiness checks and reschedule requests to it, reporting its type as Service.
 */
package co.syvizo;

import android.app.Service;
import android.content.Intent;
import android.support.annotation.NonNull;

public abstract class UYBService extends Service implements IComponent
{
    protected final String componentName;
    private final UYBComponentInit componentInit;

    protected UYBService(@NonNull final String componentName)
    {
        // Assigned before UYBComponentInit is created, since that constructor calls getName() for
        // its log line, first-component event and name validation.
        this.componentName = componentName;
        this.componentInit = new UYBComponentInit(this);
    }

    @Override
    public String getName()
    {
        return this.componentName;
    }

    @Override
    public ComponentType getType()
    {
        return ComponentType.Service;
    }

    @Override
    public boolean isApplicationReady()
    {
        return this.componentInit.isApplicationReady();
    }

    @Override
    public void reschedule(@NonNull Intent intent)
    {
        this.componentInit.reschedule(intent);
    }

}
