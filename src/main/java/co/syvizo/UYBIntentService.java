/*
 * Base for intent services that registers each instance with UYBComponentInit and forwards
 * readiness checks and reschedule requests to it, reporting its type as IntentService.
 */
package co.syvizo;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.NonNull;

public abstract class UYBIntentService extends IntentService implements IComponent
{
    protected final String componentName;
    private UYBComponentInit componentInit;

    public UYBIntentService(String name)
    {
        super(name);
        // The name must be set before UYBComponentInit is built, because its constructor reads
        // getName() for logging, analytics and validation.
        this.componentName = name;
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
        return ComponentType.IntentService;
    }

    @Override
    public boolean isApplicationReady()
    {
        return componentInit.isApplicationReady();
    }

    @Override
    public void reschedule(@NonNull Intent intent)
    {
        this.componentInit.reschedule(intent);
    }

}
