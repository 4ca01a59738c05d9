package co.syvizo;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import co.syvizo.m.application.async.UybOfflineSpiceService;
import co.syvizo.m.application.async.UybOnlineSpiceService;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.getpacks.api.UybSpiceManager;

import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: Robolectric creates this in place of UYBApplication (the "Test" prefix of its
 * lookup). A phone starts each run in a new process; Robolectric keeps static state between tests,
 * so this drops the database holder, the DAOs cached on it, the started spice managers and the
 * known preferences first. Robolectric hands a bound service no binder of its own: this creates the
 * two RoboSpice services the start binds and hands their binders to the bind calls, as the system
 * would. Then it starts the app.
 */
public class TestUYBApplication extends UYBApplication
{
    @Override
    public void onCreate()
    {
        try
        {
            newProcess();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        bindable(UybOnlineSpiceService.class);
        bindable(UybOfflineSpiceService.class);
        super.onCreate();
    }

    private static void newProcess() throws Exception
    {
        DbSingleton.completeResetOfAllDatabaseFunctionality();
        com.j256.ormlite.dao.DaoManager.clearCache();
        for (Field field : DaoManager.class.getDeclaredFields())
        {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive())
            {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        for (Field field : UybSpiceManager.class.getDeclaredFields())
        {
            if (Modifier.isStatic(field.getModifiers()) && UybSpiceManager.class.isAssignableFrom(field.getType()))
            {
                field.setAccessible(true);
                Constructor<?> constructor = field.get(null).getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                field.set(null, constructor.newInstance());
            }
        }
        Field present = PreferenceDao.class.getDeclaredField("preferencesPresent");
        present.setAccessible(true);
        ((Collection<?>) present.get(null)).clear();
    }

    private void bindable(Class<? extends Service> serviceClass)
    {
        Service service = Robolectric.setupService(serviceClass);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, serviceClass),
                service.onBind(new Intent(this, serviceClass)));
    }
}
