package co.syvizo.m.application.init;

import android.app.Application;

import co.syvizo.m.application.database.DatabaseUpdateManager;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.api.UybSpiceManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps static state between tests while each test gets new files and preferences:
 * drops the process-wide database helper, the DAOs cached on it and the started spice managers,
 * then runs the Application's onCreate again, as a new process would on the test's files (a fresh
 * install the first time, a restart with the same data the second time).
 */
public final class FreshStart {

    private FreshStart() {
    }

    public static Application run() throws Exception {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        app.onCreate();
        return app;
    }

    /** Drops the static state a new process would not have, without starting the app. */
    public static void newProcess() throws Exception {
        DbSingleton.completeResetOfAllDatabaseFunctionality();
        for (Field field : DaoManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == SemperDao.class) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        DatabaseUpdateManager.reset();
        for (Field field : UybSpiceManager.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && UybSpiceManager.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                UybSpiceManager old = (UybSpiceManager) field.get(null);
                if (old.isStarted()) {
                    old.shouldStop();
                }
                Constructor<?> constructor = old.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                field.set(null, constructor.newInstance());
            }
        }
    }
}
