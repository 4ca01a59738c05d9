package co.syvizo;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import co.syvizo.m.application.async.UybOfflineSpiceService;
import co.syvizo.m.application.async.UybOnlineSpiceService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric creates this in place of UYBApplication (the "Test" prefix of its lookup). Robolectric
 * hands a bound service no binder of its own: this creates the two RoboSpice services the start
 * binds and hands their binders to the bind calls, as the system would, then starts the app.
 */
public class TestUYBApplication extends UYBApplication
{
    @Override
    public void onCreate()
    {
        bindable(UybOnlineSpiceService.class);
        bindable(UybOfflineSpiceService.class);
        super.onCreate();
    }

    private void bindable(Class<? extends Service> serviceClass)
    {
        Service service = Robolectric.setupService(serviceClass);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, serviceClass),
                service.onBind(new Intent(this, serviceClass)));
    }
}
