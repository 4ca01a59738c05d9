package co.syvizo;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import co.syvizo.m.application.async.UybOfflineSpiceService;
import co.syvizo.m.application.async.UybOnlineSpiceService;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.m.application.database.DatabaseUpdateManager;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.services.GetPacksQueryService;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.octo.android.robospice.request.RequestRunner;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: Robolectric creates this in place of UYBApplication (the "Test" prefix of its
 * lookup). A phone starts each run in a new process; Robolectric keeps static state between tests,
 * so this drops the database holder, the DAOs cached on it, the started spice managers and the
 * known preferences first. Robolectric hands a bound service no binder of its own: this creates the
 * three RoboSpice services the app binds and hands each one's binder to the binds of its own intent, as
 * the system would. It gives the app a phone's defaults (Android ID, media volume, a keyboard with
 * languages), and the start command's clock and database (-Dapp.database). The app's classes that keep a
 * DAO in a static field (set when a test before this one first used them) get a DAO on the new database:
 * on a restart in the same sandbox before the app's start, which then finds its database open.
 */
public class TestUYBApplication extends UYBApplication
{
    @Override
    public void onCreate()
    {
        phoneClock();
        try
        {
            // the first start in a sandbox finds the app's classes fresh (and, where they are instrumented, their
            // static final fields no longer marked final)
            boolean restart = started;
            if (restart)
            {
                newProcess();
            }
            started = true;
            installedDatabase();
            if (restart && !DatabaseUpdateManager.lastUpdatedFailed())
            {
                // the app's classes that keep a DAO in a static field would, in a new process, take it from this
                // start's database: it is opened as the start opens it, and they get DAOs on it before the start reads
                DbSingleton.init(this);
                renewStaticDaos();
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        phoneDefaults();
        bindable(UybOnlineSpiceService.class);
        bindable(UybOfflineSpiceService.class);
        bindable(GetPacksQueryService.class);
        for (NetworkInfo info : ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getAllNetworkInfo())
        {
            // a phone's network infos carry their type names (Robolectric's have none)
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        super.onCreate();
        try
        {
            renewStaticDaos();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Where the app's classes are instrumented (the start command's runs), System.currentTimeMillis() in them
     * reads Robolectric's clock, which starts near 0: it is set to the real time here, as a phone's clock is,
     * and moves on with the run's steps (pass: lets hours go by).
     */
    private static void phoneClock()
    {
        if (System.currentTimeMillis() == SystemClock.uptimeMillis())
        {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - SystemClock.uptimeMillis()));
        }
    }

    /**
     * -Dapp.database=FILE: the app's database is put in place before the app opens it, as after an app update,
     * so a database of an older version is upgraded (and migrated) at the start.
     */
    private void installedDatabase()
    {
        String file = System.getProperty("app.database", "");
        if (!file.isEmpty())
        {
            try
            {
                File database = getDatabasePath(DatabaseHelper.DATABASE_NAME);
                database.getParentFile().mkdirs();
                Files.copy(Paths.get(file), database.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * What a phone has and Robolectric doesn't: an Android ID, a media volume above zero, and a keyboard with
     * subtypes for the languages of the server stand-in's packs and sets (stubs/server/data).
     */
    private void phoneDefaults()
    {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8e41d07a9b36");
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        List<InputMethodSubtype> subtypes = new ArrayList<>();
        for (String locale : new String[] {"en_US", "es_ES", "de_DE", "fr_FR"})
        {
            subtypes.add(new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale(locale).setSubtypeMode("keyboard").build());
        }
        ResolveInfo keyboard = new ResolveInfo();
        keyboard.serviceInfo = new ServiceInfo();
        keyboard.serviceInfo.packageName = "com.android.inputmethod.latin";
        keyboard.serviceInfo.name = "com.android.inputmethod.latin.LatinIME";
        keyboard.serviceInfo.applicationInfo = new ApplicationInfo();
        keyboard.serviceInfo.applicationInfo.packageName = keyboard.serviceInfo.packageName;
        shadowOf((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(keyboard, false, null, subtypes, 0, true)));
    }

    /** A phone's input methods have their subtypes enabled (Robolectric's InputMethodManager asks no service for them). */
    @Implements(InputMethodManager.class)
    public static class PhoneInputMethodManager extends ShadowInputMethodManager
    {
        @Implementation
        protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(InputMethodInfo info, boolean allowsImplicitlySelectedSubtypes)
        {
            List<InputMethodSubtype> subtypes = new ArrayList<>();
            for (int i = 0; info != null && i < info.getSubtypeCount(); i++)
            {
                subtypes.add(info.getSubtypeAt(i));
            }
            return subtypes;
        }
    }

    /** Whether an application was created before in this sandbox, leaving static state behind. */
    private static boolean started;

    /** Names of the app's classes whose code names SemperDao: the ones that may keep one. */
    private static List<String> daoHolders;

    private void renewStaticDaos() throws Exception
    {
        Field helperField = DaoManager.class.getDeclaredField("connectionSourceStatic");
        helperField.setAccessible(true);
        OrmLiteSqliteOpenHelper helper = (OrmLiteSqliteOpenHelper) helperField.get(null);
        if (helper == null)
        {
            return;
        }
        ClassLoader loader = getClass().getClassLoader();
        if (daoHolders == null)
        {
            daoHolders = new ArrayList<>();
            String marker = "Lco/syvizo/m/application/database/dao/SemperDao;";
            Path root = Paths.get(loader.getResource("co/syvizo/UYBApplication.class").toURI()).getParent().getParent().getParent();
            try (Stream<Path> files = Files.walk(root))
            {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                {
                    if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(marker))
                    {
                        String name = root.relativize(file).toString();
                        daoHolders.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Method notInitialized = unsafe.getClass().getMethod("shouldBeInitialized", Class.class);
        for (String name : daoHolders)
        {
            Class<?> holder;
            try
            {
                holder = Class.forName(name, false, loader);
            }
            catch (Throwable notLoadable)
            {
                continue;
            }
            if ((Boolean) notInitialized.invoke(unsafe, holder))
            {
                continue;
            }
            for (Field field : holder.getDeclaredFields())
            {
                if (Modifier.isStatic(field.getModifiers()) && SemperDao.class.isAssignableFrom(field.getType()))
                {
                    field.setAccessible(true);
                    SemperDao<?> dao = (SemperDao<?>) field.get(null);
                    if (dao != null && dao.getConnectionSource() != helper.getConnectionSource())
                    {
                        Object renewed = DaoManager.createUYBModelIntegerDao((Class) dao.getDataClass());
                        if (Modifier.isFinal(field.getModifiers()))
                        {
                            // a static final DAO (e.g. Scope's) can only be replaced this way
                            Object base = unsafe.getClass().getMethod("staticFieldBase", Field.class).invoke(unsafe, field);
                            long offset = (Long) unsafe.getClass().getMethod("staticFieldOffset", Field.class).invoke(unsafe, field);
                            unsafe.getClass().getMethod("putObject", Object.class, long.class, Object.class).invoke(unsafe, base, offset, renewed);
                        }
                        else
                        {
                            field.set(null, renewed);
                        }
                    }
                }
            }
        }
    }

    /**
     * Robolectric ends each test with onTerminate and then drops the application; on a phone the
     * process ends with its threads. The shared spice managers are stopped here, so their threads hand
     * no request to a service after the test (the app's handler for uncaught errors exits the JVM).
     * The request runners of the spice services created in onCreate are stopped and their workers ended
     * too, as the process would end them: a request still running when the next test's newProcess drops the database holder fails
     * inside its transaction and leaves that database's connection taken.
     */
    @Override
    public void onTerminate()
    {
        try
        {
            for (Field field : UybSpiceManager.class.getDeclaredFields())
            {
                if (Modifier.isStatic(field.getModifiers()) && UybSpiceManager.class.isAssignableFrom(field.getType()))
                {
                    field.setAccessible(true);
                    UybSpiceManager manager = (UybSpiceManager) field.get(null);
                    if (manager.isStarted())
                    {
                        manager.shouldStopAndJoin(1000);
                    }
                }
            }
            for (Service service : services.values())
            {
                RequestRunner runner = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "requestProcessor"), "requestRunner");
                // stopped first: a request still waiting to be retried then hands the ended workers nothing
                runner.shouldStop();
                ExecutorService workers = ReflectionHelpers.getField(runner, "executorService");
                workers.shutdownNow();
                workers.awaitTermination(10, TimeUnit.SECONDS);
            }
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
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

    /** The services created here, by class name (the start command starts the same ones). */
    public static final Map<String, Service> services = new HashMap<>();

    private void bindable(Class<? extends Service> serviceClass)
    {
        Service service = Robolectric.setupService(serviceClass);
        services.put(serviceClass.getName(), service);
        // each bind intent gets its own service's binder, as on a phone (one default would answer them all)
        Intent intent = new Intent(this, serviceClass);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(this, serviceClass),
                service.onBind(intent));
    }
}
