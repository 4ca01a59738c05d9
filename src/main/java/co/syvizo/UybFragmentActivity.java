/*
 * Base for support-library fragment activities that registers each instance with UYBComponentInit
 * and passes readiness checks and reschedule requests to it, reporting its type as Activity.
 */
package co.syvizo;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

public abstract class UybFragmentActivity extends FragmentActivity implements IComponent
{
    protected final String subClassName;
    private final UYBComponentInit componentInit;

    public UybFragmentActivity(@NonNull String subClassName)
    {
        // Set first because the UYBComponentInit constructor reads getName() for its log line,
        // first-component analytics event and name validation.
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
        return this.componentInit.isApplicationReady();
    }

    @Override
    public void reschedule(@NonNull Intent intent)
    {
        this.componentInit.reschedule(intent);
    }

}
