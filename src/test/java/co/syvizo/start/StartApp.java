package co.syvizo.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityThread;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.util.DisplayMetrics;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.view.WindowCallbackWrapper;

import co.syvizo.TestUYBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplayEventReceiver;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.LockSupport;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: runs the app in Robolectric as a phone would. Not a test of its own
 * (its name keeps it out of the default test run); the README's start command runs it:
 * <pre>mvn -B -q test -Dtest=StartApp [-Dapp.activity=CLASS] [-Dapp.data=URI] [-Dapp.extra.KEY=VALUE ...]
 *     [-Dapp.extras=k=v,...] [-Dapp.installed=PACKAGE:Label,...] [-Dapp.database=FILE] [-Dapp.steps="step;step"]</pre>
 * Steps: tap:ID_NAME, tap:"TEXT", type:ID_NAME=TEXT, ime:ID_NAME, drag:ID_NAME=DX,DY, pinch:ID_NAME=in|out,
 * back, broadcast:ACTION|data:URI|KEY=VALUE (push messages ordered), view:URI, launch, launch:"SHORTCUT NAME",
 * uninstall:PACKAGE, notification:"TEXT", wait:MILLIS, pass:DURATION (e.g. 6h).
 * Like a phone, it shows every window the app shows (dialogs, popups, its own system windows) over the
 * activity in front, draws frames while time passes, runs the services the app starts, hands activity
 * results back, connects the speech engine and fires the alarms that fall due; its home screen takes the
 * shortcuts the app installs (and drops those it removes), and other apps have the system's default icon.
 * The app's classes are instrumented, so System.currentTimeMillis() in them reads Robolectric's clock (set
 * to the real time at the start by TestUYBApplication), which wait: and pass: move; java.util.Date and
 * Calendar read the JVM's real clock. After the start and each step it prints the activity in front, the
 * texts of each window (topmost first), new toasts, notifications and home-screen shortcuts, and writes a
 * PNG of the screen (360 x 640 dp, a plain wallpaper behind windows that show it) to target/screens/. When
 * the app ends its process (System.exit) the run stops there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.TaskStarts.class, StartApp.AffinityFinish.class, StartApp.EngineBinds.class}, instrumentedPackages = "co.syvizo.")
public class StartApp
{
    private static final int WALLPAPER = Color.rgb(38, 50, 56);

    /**
     * A TaskStackBuilder's starts (SDK 35 sends them through execStartActivitiesAsUser, which
     * Robolectric drops): each intent is recorded as a start, in order, as the system starts them.
     */
    @Implements(Instrumentation.class)
    public static class TaskStarts extends ShadowInstrumentation
    {
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                Intent[] intents, Bundle options, int userId)
        {
            execStartActivities(who, contextThread, token, target, intents, options);
            return ActivityManager.START_SUCCESS;
        }
    }

    /** The activities that called finishAffinity: the system finishes those below them in the task too. */
    private static final Set<Activity> affinityFinished = Collections.newSetFromMap(new IdentityHashMap<>());

    @Implements(Activity.class)
    public static class AffinityFinish extends ShadowActivity
    {
        @Implementation
        @Override
        protected void finishAffinity()
        {
            super.finishAffinity();
            affinityFinished.add(realActivity);
        }
    }

    /**
     * The speech engine: a phone's binds to its service after the call that created it has returned
     * (the app creates it off the main thread and sets up around that call), so it connects only then.
     */
    @Implements(TextToSpeech.class)
    public static class EngineBinds extends ShadowTextToSpeech
    {
        private volatile Thread creator;
        /** The call that created the engine (the frame that called its constructor). */
        private volatile StackTraceElement call;

        @Implementation
        @Override
        protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine, String packageName, boolean useFallback)
        {
            // known before the engine can be seen (the constructor makes it the last instance)
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            int caller = stack.length - 1;
            while (!stack[caller - 1].getClassName().equals(TextToSpeech.class.getName()))
            {
                caller--;
            }
            call = stack[caller];
            creator = Thread.currentThread();
            super.__constructor__(context, listener, engine, packageName, useFallback);
        }

        /** Whether the creating thread is still in the call that created the engine. */
        boolean creating()
        {
            return creator == null || Arrays.stream(creator.getStackTrace()).anyMatch(frame -> frame.getClassName().equals(call.getClassName())
                    && frame.getMethodName().equals(call.getMethodName()));
        }
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The activities started for a result, with the request that started them. */
    private final Map<Activity, Intent> forResult = new IdentityHashMap<>();
    /** The activity that started each of those. */
    private final Map<Activity, Activity> requesters = new IdentityHashMap<>();
    /** The running services by class, the ones the app binds among them. */
    private final Map<String, Service> services = new HashMap<>();
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    private TextToSpeech speaking;
    private int spoken;
    private int shot;
    /** Each running service's starts: its start ids count from 1, as on a phone. */
    private final Map<Service, Integer> startIds = new IdentityHashMap<>();
    private int toasts;
    private volatile Integer exitStatus;
    /** Another app's activity the app opened: it lies over the app's until back or the launcher icon. */
    private ComponentName other;
    /** What frames are drawn into between the screens. */
    private Bitmap frame;
    /** The home screen's shortcuts the app put there, by name, each with the intent it opens. */
    private final Map<String, Intent> shortcuts = new LinkedHashMap<>();
    /** The phone's launcher: its home screen lies over the app's after a shortcut is tapped, until what it opens starts. */
    private static final ComponentName HOME = new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");

    @Test
    public void run() throws Exception
    {
        catchExit();
        // frames come as time passes (wait:, a finger's moves), as on a phone: unpaused, Robolectric moves the clock a
        // frame on for each frame asked for, so an animation (and what waits for its end) ran to its end inside a step
        ShadowChoreographer.setPaused(true);
        services.putAll(TestUYBApplication.services);
        for (Locale locale : new Locale[] {Locale.US, Locale.UK, Locale.GERMANY, Locale.FRANCE, Locale.ITALY,
                new Locale("es", "ES"), new Locale("pt", "BR"), new Locale("nl", "NL"), new Locale("ru", "RU"),
                new Locale("pl", "PL"), new Locale("tr", "TR"), Locale.JAPAN, Locale.KOREA, Locale.CHINA})
        {
            // the engine a phone brings, with a voice for each language it speaks
            ShadowTextToSpeech.addLanguageAvailability(locale);
            ShadowTextToSpeech.addVoice(new Voice(locale.toLanguageTag() + "-voice", locale, Voice.QUALITY_HIGH,
                    Voice.LATENCY_NORMAL, false, Collections.emptySet()));
        }
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        receiversGetData(app);
        installApps(app);
        homeScreen(app);
        String activity = System.getProperty("app.activity", "");
        String data = System.getProperty("app.data", "");
        Intent start = new Intent(data.isEmpty() ? Intent.ACTION_MAIN : Intent.ACTION_VIEW);
        if (!activity.isEmpty())
        {
            start.setClassName(app, activity.startsWith(".") ? app.getPackageName() + activity : activity);
        }
        else if (data.isEmpty())
        {
            start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        if (!data.isEmpty())
        {
            start.setData(Uri.parse(data));
        }
        for (String extra : System.getProperty("app.extras", "").split(","))
        {
            int eq = extra.indexOf('=');
            if (eq > 0)
            {
                start.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        for (String name : System.getProperties().stringPropertyNames())
        {
            if (name.startsWith("app.extra."))
            {
                start.putExtra(name.substring("app.extra.".length()), System.getProperty(name));
            }
        }
        String last = "start";
        try
        {
            idle();
            launch(start, -1);
            idle();
            show(last);
            for (String step : System.getProperty("app.steps", "").split("(?<!\\\\);"))
            {
                if (exitStatus != null)
                {
                    break;
                }
                last = step.trim().replace("\\;", ";");
                if (!last.isEmpty())
                {
                    step(last);
                    if (exitStatus == null)
                    {
                        show(last);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            if (exitStatus == null)
            {
                throw e;
            }
        }
        if (exitStatus != null)
        {
            show(last);
            System.out.println("== the app ended its process (System.exit(" + exitStatus + ")); the run stops here");
        }
    }

    /**
     * On a phone System.exit ends the app's process and the system shows what lies behind; here it
     * would end the host. Exits called from the app's code are stopped and noted instead.
     */
    private void catchExit()
    {
        try
        {
            System.setSecurityManager(new ExitCatcher());
        }
        catch (UnsupportedOperationException e)
        {
            System.out.println("   this JVM lets no one catch System.exit (run it with -Djava.security.manager=allow)");
        }
    }

    /** Not instrumented (the app's packages are): Robolectric's calls into an instrumented class check permissions. */
    @DoNotInstrument
    private class ExitCatcher extends SecurityManager
    {
        @Override
        public void checkPermission(Permission permission)
        {
        }

        @Override
        public void checkPermission(Permission permission, Object context)
        {
        }

        @Override
        public void checkExit(int status)
        {
            if (StackWalker.getInstance().walk(frames -> frames.anyMatch(frame -> frame.getClassName().startsWith("co.syvizo.")
                    && !frame.getClassName().startsWith("co.syvizo.start."))))
            {
                exitStatus = status;
                throw new SecurityException("the app ended its process");
            }
        }
    }

    private void step(String step) throws Exception
    {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.substring(name.length() + (arg.contains("=") ? 1 : 0));
        View view = step.matches("(tap|type|ime|drag|pinch):.*") ? find(name) : null;
        if (view == null && step.matches("(tap|type|ime|drag|pinch):.*"))
        {
            System.out.println("   no view " + name);
            return;
        }
        if (step.startsWith("tap:"))
        {
            // a finger on the view's middle, brought on the screen first: what lies over it there takes
            // the touch, a disabled view takes it and does nothing, a list hands its row's tap on
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            if (x < 0 || y < 0 || x >= view.getRootView().getWidth() || y >= view.getRootView().getHeight())
            {
                // e.g. on a pager's other page
                System.out.println("   not on the screen: " + name);
                return;
            }
            long down = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            {
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
                view.getRootView().dispatchTouchEvent(event);
                event.recycle();
                // a finger rests a moment; a list shows the row pressed before it hands the tap on
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(action == MotionEvent.ACTION_DOWN ? 50
                        : ViewConfiguration.getPressedStateDuration() + 16));
            }
        }
        else if (step.startsWith("type:"))
        {
            if (view instanceof EditText)
            {
                ((EditText) view).setText(value);
            }
        }
        else if (step.startsWith("ime:"))
        {
            // the keyboard's action key sends the field's action, or next/done as a keyboard picks it
            TextView field = (TextView) view;
            int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            if (action == EditorInfo.IME_ACTION_UNSPECIFIED)
            {
                action = field.focusSearch(View.FOCUS_DOWN) != null ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
            }
            field.onEditorAction(action);
        }
        else if (step.startsWith("drag:"))
        {
            drag(view, Float.parseFloat(value.split(",")[0]), Float.parseFloat(value.split(",")[1]));
        }
        else if (step.equals("back") && other != null)
        {
            // the other app closes; the app's activity comes back, if one is left, else the home screen shows
            other = front() == null ? HOME : null;
            if (front() != null)
            {
                stack.peek().restart().resume().topActivityResumed(true);
            }
        }
        else if (step.equals("back"))
        {
            View top = windows().isEmpty() ? null : windows().get(0);
            if (top == null && front() == null)
            {
                // no activity is left: the home screen shows
                other = HOME;
            }
            else if (front() != null && (top == null || top == front().getWindow().getDecorView()))
            {
                front().onBackPressed();
            }
            else
            {
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        }
        else if (step.startsWith("broadcast:"))
        {
            String[] parts = arg.split("(?<!\\\\)\\|");
            Intent intent = new Intent(parts[0]);
            for (int i = 1; i < parts.length; i++)
            {
                String part = parts[i].replace("\\|", "|");
                if (part.startsWith("data:"))
                {
                    intent.setData(Uri.parse(part.substring(5)));
                }
                else if (part.contains("="))
                {
                    intent.putExtra(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
                }
            }
            if (parts[0].equals(Intent.ACTION_SCREEN_OFF) || parts[0].equals(Intent.ACTION_SCREEN_ON))
            {
                // the screen goes off or on, then the system tells so
                shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE))
                        .setIsInteractive(parts[0].equals(Intent.ACTION_SCREEN_ON));
            }
            if (parts[0].startsWith("com.google.android.c2dm.intent."))
            {
                // push messages come as ordered broadcasts, whose result the receiver sets
                RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null);
            }
            else
            {
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
            }
        }
        else if (step.startsWith("view:"))
        {
            // a link tapped elsewhere: the system opens it as a browser does
            launch(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addCategory(Intent.CATEGORY_BROWSABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
        }
        else if (step.equals("launch"))
        {
            launcherTap();
        }
        else if (step.startsWith("launch:"))
        {
            shortcutTap(arg.replace("\"", ""));
        }
        else if (step.startsWith("uninstall:"))
        {
            uninstall(arg);
        }
        else if (step.startsWith("notification:"))
        {
            tapNotification(arg.replace("\"", ""));
        }
        else if (step.startsWith("pinch:"))
        {
            pinch(view, value.equals("out"));
        }
        else if (step.startsWith("wait:"))
        {
            // the clock and real time both move, so the app's background threads (network) run too; frames are drawn
            for (long waited = 0; waited < Long.parseLong(arg); waited += 20)
            {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                frame();
                Thread.sleep(20);
            }
        }
        else if (step.startsWith("pass:"))
        {
            pass(Duration.parse("PT" + arg));
        }
        idle();
    }

    /**
     * Robolectric registers each manifest receiver with its actions only, so a broadcast with data
     * reaches none: the receivers whose filters name data schemes get them, as on a phone.
     */
    private static void receiversGetData(Application app)
    {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers())
        {
            for (IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(new ComponentName(app, wrapper.broadcastReceiver.getClass())))
            {
                for (int i = 0; i < filter.countDataSchemes(); i++)
                {
                    wrapper.intentFilter.addDataScheme(filter.getDataScheme(i));
                }
            }
        }
    }

    /** The other apps on the phone (-Dapp.installed=PACKAGE:Label,...), each with a launcher activity. */
    private static void installApps(Application app)
    {
        for (String installed : System.getProperty("app.installed", "").split(","))
        {
            if (installed.contains(":"))
            {
                PackageInfo info = new PackageInfo();
                info.packageName = installed.substring(0, installed.indexOf(':'));
                info.applicationInfo = new ApplicationInfo();
                info.applicationInfo.packageName = info.packageName;
                info.applicationInfo.processName = info.packageName;
                info.applicationInfo.nonLocalizedLabel = installed.substring(installed.indexOf(':') + 1);
                shadowOf(app.getPackageManager()).installPackage(info);
                // an app without its own art shows the system's default icon, as on a phone
                shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, app.getPackageManager().getDefaultActivityIcon());
                ComponentName main = new ComponentName(info.packageName, info.packageName + ".MainActivity");
                shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
                IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
                launcher.addCategory(Intent.CATEGORY_LAUNCHER);
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
            }
        }
    }

    /** An app removed from the phone: it leaves the package manager, then the system tells so, as for an uninstall. */
    private static void uninstall(String packageName)
    {
        Application app = RuntimeEnvironment.getApplication();
        int uid;
        try
        {
            uid = app.getPackageManager().getApplicationInfo(packageName, 0).uid;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            System.out.println("   no app " + packageName);
            return;
        }
        shadowOf(app.getPackageManager()).deletePackage(packageName);
        System.out.println("   uninstalled: " + packageName);
        for (String action : new String[] {Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_FULLY_REMOVED})
        {
            app.sendBroadcast(new Intent(action, Uri.fromParts("package", packageName, null)).putExtra(Intent.EXTRA_UID, uid)
                    .putExtra(Intent.EXTRA_DATA_REMOVED, true));
        }
    }

    /**
     * The phone's home screen, as a launcher keeps it: it adds the shortcuts the app installs
     * (INSTALL_SHORTCUT, a name and the intent it opens) and drops the ones it removes
     * (UNINSTALL_SHORTCUT, the same name and an intent that equals the shortcut's). So a phone up to
     * Android 7.1 does; from Android 8 the system no longer delivers INSTALL_SHORTCUT.
     */
    private void homeScreen(Application app)
    {
        IntentFilter filter = new IntentFilter("com.android.launcher.action.INSTALL_SHORTCUT");
        filter.addAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        app.registerReceiver(new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent data)
            {
                String name = String.valueOf(data.getCharSequenceExtra(Intent.EXTRA_SHORTCUT_NAME));
                Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                if (data.getAction().endsWith(".INSTALL_SHORTCUT") && intent != null)
                {
                    System.out.println("   shortcut: " + name);
                    shortcuts.put(name, intent);
                }
                else if (intent != null && shortcuts.containsKey(name) && shortcuts.get(name).filterEquals(intent))
                {
                    System.out.println("   shortcut removed: " + name);
                    shortcuts.remove(name);
                }
            }
        }, filter);
    }

    /** A home-screen shortcut tapped (home, then the shortcut): the launcher sends its intent in a new task. */
    private void shortcutTap(String name)
    {
        Intent shortcut = shortcuts.get(name);
        if (shortcut == null)
        {
            System.out.println("   no shortcut " + name);
            return;
        }
        if (other == null && !stack.isEmpty())
        {
            stack.peek().pause().stop();
        }
        other = HOME;
        launch(new Intent(shortcut).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
    }

    /** The launcher icon tapped: the app's task comes back as it was (home, then the icon), or its launcher activity starts. */
    private void launcherTap()
    {
        if (stack.isEmpty())
        {
            Application app = RuntimeEnvironment.getApplication();
            launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED), -1);
            return;
        }
        if (other == null)
        {
            stack.peek().pause().stop();
        }
        other = null;
        stack.peek().restart().resume().topActivityResumed(true);
    }

    /** A tap on the notification whose title or text holds the text: its content intent is sent. */
    private void tapNotification(String text) throws PendingIntent.CanceledException
    {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : shadowOf(manager).getActiveNotifications())
        {
            Notification notification = posted.getNotification();
            if (String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(text)
                    || String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text))
            {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                {
                    manager.cancel(posted.getTag(), posted.getId());
                }
                if (notification.contentIntent != null)
                {
                    notification.contentIntent.send();
                }
                return;
            }
        }
        System.out.println("   no notification " + text);
    }

    /**
     * Two fingers on the view, near two opposite corners (in) or near its middle (out), moved
     * together or apart in ten moves, then lifted.
     */
    private void pinch(View view, boolean out)
    {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 13; i++)
        {
            float part = Math.min(Math.max(i - 1, 0), 10) / 10f;
            // each finger's distance from the middle, in parts of the view's size
            float spread = out ? 0.05f + 0.43f * part : 0.48f - 0.43f * part;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 13 ? MotionEvent.ACTION_UP : i == 1 ? MotionEvent.ACTION_POINTER_DOWN
                    | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : i == 12 ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : MotionEvent.ACTION_MOVE;
            int fingers = i == 0 || i == 13 ? 1 : 2;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
            for (int finger = 0; finger < fingers; finger++)
            {
                properties[finger] = new MotionEvent.PointerProperties();
                properties[finger].id = finger;
                properties[finger].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[finger] = new MotionEvent.PointerCoords();
                coords[finger].x = at[0] + view.getWidth() * (0.5f + (finger == 0 ? -spread : spread));
                coords[finger].y = at[1] + view.getHeight() * (0.5f + (finger == 0 ? -spread : spread));
                coords[finger].pressure = 1;
                coords[finger].size = 1;
            }
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, properties, coords, 0, 0, 1, 1, 0, 0,
                    InputDevice.SOURCE_TOUCHSCREEN, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A finger on the view's middle, moved by dx, dy pixels in ten moves, then lifted. */
    private void drag(View view, float dx, float dy)
    {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++)
        {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float part = Math.min(i, 10) / 10f;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * part, y + dy * part, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            frame();
        }
    }

    /** Hours go by without sleeping: the clock moves, what was due runs, and the alarms that fell due fire. */
    private void pass(Duration span)
    {
        ShadowSystemClock.advanceBy(span);
        idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
        {
            boolean wallClock = alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP;
            // the app's clock: System.currentTimeMillis() in the app's (instrumented) classes reads ShadowSystem's
            long now = wallClock ? ShadowSystem.currentTimeMillis() : SystemClock.elapsedRealtime();
            if (alarm.triggerAtTime <= now && alarms.getScheduledAlarms().contains(alarm))
            {
                System.out.println("   alarm: " + (alarm.operation == null ? alarm.onAlarmListener : shadowOf(alarm.operation).getSavedIntent()));
                alarms.fireAlarm(alarm);
                idle();
            }
        }
    }

    /**
     * Runs what is due and does the system's part: starts the activities and services the app
     * started, connects its speech engines, hands results back and drops finished activities.
     */
    private void idle()
    {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 50 && exitStatus == null; round++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
            if (speech != null && !seen.contains(speech) && shadowOf(speech).getOnInitListener() != null)
            {
                if (((EngineBinds) shadowOf(speech)).creating())
                {
                    // not before the app's creating call has returned
                    LockSupport.parkNanos(10_000_000L);
                    continue;
                }
                seen.add(speech);
                // the engine connects, as a phone's does
                shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                continue;
            }
            List<IntentForResult> started = new ArrayList<>();
            Object instrumentation = Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            for (IntentForResult next; (next = ReflectionHelpers.callInstanceMethod(instrumentation, "getNextStartedActivityForResult")) != null; )
            {
                started.add(0, next);
            }
            for (IntentForResult next : started)
            {
                // a phone creates the activity a frame or more after it was asked for
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                launch(next.intent, next.requestCode);
            }
            if (!started.isEmpty())
            {
                continue;
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null)
            {
                startService(service);
                continue;
            }
            Intent stopped = shadowOf(app).getNextStoppedService();
            if (stopped != null)
            {
                Service gone = stopped.getComponent() == null ? null : services.remove(stopped.getComponent().getClassName());
                if (gone != null)
                {
                    gone.onDestroy();
                }
                continue;
            }
            if (services.values().removeIf(running -> shadowOf(running).isStoppedBySelf() && destroyed(running)))
            {
                continue;
            }
            if (finishAffinity())
            {
                continue;
            }
            if (front() != null && front().isFinishing())
            {
                finish(stack.pop());
                if (front() != null && other == null && !front().isFinishing())
                {
                    back(stack.peek().restart());
                }
                continue;
            }
            if (stack.removeIf(controller -> controller.get().isFinishing() && finish(controller)))
            {
                continue;
            }
            if (layoutFrame())
            {
                continue;
            }
            frame();
            return;
        }
    }

    /**
     * A window waits for its layout (the system's traversal, due at the next frame): a frame comes at once, the
     * clock staying where it is, so it is laid out and what its traversal holds back runs; animations don't move.
     */
    private static boolean layoutFrame()
    {
        for (Object root : ReflectionHelpers.<List<Object>>getField(WindowManagerGlobal.getInstance(), "mRoots"))
        {
            if (ReflectionHelpers.<Boolean>getField(root, "mTraversalScheduled"))
            {
                Object receiver = ReflectionHelpers.getField(Choreographer.getInstance(), "mDisplayEventReceiver");
                Object vsync = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getStaticField(ShadowDisplayEventReceiver.class, "nativeObjRegistry"),
                        "getNativeObject", ClassParameter.from(long.class, ReflectionHelpers.<Long>getField(receiver, "mReceiverPtr")));
                ReflectionHelpers.callInstanceMethod(vsync, "doVsync");
                return true;
            }
        }
        return false;
    }

    /** The activities below one that called finishAffinity finish with it (all of the app's share one task). */
    private boolean finishAffinity()
    {
        List<ActivityController<? extends Activity>> below = new ArrayList<>();
        for (Activity caller : affinityFinished)
        {
            // one that finished in onCreate is no longer here: all are below it
            boolean under = stack.stream().noneMatch(controller -> controller.get() == caller);
            for (ActivityController<? extends Activity> controller : stack)
            {
                if (under && !below.contains(controller))
                {
                    below.add(controller);
                }
                under |= controller.get() == caller;
            }
        }
        affinityFinished.clear();
        for (ActivityController<? extends Activity> controller : below)
        {
            finish(controller);
        }
        stack.removeAll(below);
        return !below.isEmpty();
    }

    /**
     * Draws the windows that asked for a frame, as a phone does each frame (Robolectric's windows draw
     * nothing): scrolls and animations that move on drawing (a ViewPager settling after a swipe) go on.
     */
    private void frame()
    {
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        if (frame == null || frame.getWidth() != metrics.widthPixels || frame.getHeight() != metrics.heightPixels)
        {
            frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        }
        for (View root : windows())
        {
            if (root.isDirty())
            {
                root.draw(new Canvas(frame));
            }
        }
    }

    private boolean destroyed(Service service)
    {
        service.onDestroy();
        return true;
    }

    /**
     * Destroys a finished activity and closes the windows it left open, as the system does; one started
     * for a result hands it to the activity that started it, wherever the two stand in the stack.
     */
    private boolean finish(ActivityController<? extends Activity> controller)
    {
        Activity activity = controller.get();
        Intent request = forResult.remove(activity);
        Activity requester = requesters.remove(activity);
        if (request != null && requester != null && !requester.isDestroyed())
        {
            shadowOf(requester).receiveResult(request, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        if (activity == front() && other == null)
        {
            controller.pause().stop();
        }
        controller.destroy();
        WindowManagerGlobal.getInstance().closeAll(ReflectionHelpers.getField(activity, "mToken"), activity.getClass().getName(), "Activity");
        return true;
    }

    /** The activity below comes back (a result for it was handed over when the one above finished). */
    private void back(ActivityController<? extends Activity> below)
    {
        below.resume().topActivityResumed(true);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent)
    {
        ComponentName name = intent.getComponent();
        try
        {
            if (name == null)
            {
                System.out.println("   started, no service here: " + intent);
                return;
            }
            Service service = services.get(name.getClassName());
            if (service == null)
            {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent).create().get();
                services.put(name.getClassName(), service);
            }
            System.out.println("   service: " + name.getClassName() + (intent.getAction() == null ? "" : " " + intent.getAction()));
            service.onStartCommand(intent, 0, startIds.merge(service, 1, Integer::sum));
            if (service instanceof IntentService)
            {
                // its worker thread handles the intent
                shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
            }
        }
        catch (ClassNotFoundException e)
        {
            System.out.println("   class not in the build: " + e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode)
    {
        try
        {
            ComponentName name = intent.getComponent();
            if (name == null)
            {
                name = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
            }
            if (name == null)
            {
                System.out.println("   started, no activity here: " + intent);
                return;
            }
            if (!name.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
            {
                // another app's activity: it opens over the app's, which stops
                System.out.println("   opens another app: " + name.flattenToShortString() + " " + intent);
                if (stack.peek() != null && other == null)
                {
                    stack.peek().pause().stop();
                }
                other = name;
                return;
            }
            // an activity-alias starts its target activity, as on a phone
            ActivityInfo info = intent.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
            if (RuntimeEnvironment.getApplication().getPackageManager().getComponentEnabledSetting(name) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
            {
                // a disabled activity (an alias the app switched off) can't be started: the system finds none
                System.out.println("   started, no activity here: " + intent);
                return;
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info != null && info.targetActivity != null
                    ? info.targetActivity : name.getClassName());
            // the system finishes the task's activities (NEW_TASK with CLEAR_TASK), or those over an older copy of the
            // activity and, unless SINGLE_TOP hands it the intent, that copy too (CLEAR_TOP); they are dropped once it is up
            int flags = intent.getFlags();
            boolean clearTask = (flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityController<? extends Activity> older = clearTask || (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 ? null
                    : stack.stream().filter(controller -> controller.get().getClass() == type && !controller.get().isFinishing()).findFirst().orElse(null);
            boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            for (ActivityController<? extends Activity> controller : stack)
            {
                if (!clearTask && (older == null || controller == older && singleTop))
                {
                    break;
                }
                ReflectionHelpers.setField(controller.get(), "mFinished", true);
                if (controller == older)
                {
                    break;
                }
            }
            if (older != null && singleTop)
            {
                // the older copy takes the intent and comes back, over another app at once, else once those over it are dropped
                older.newIntent(intent);
                if (other != null && older == stack.peek())
                {
                    back(older.restart());
                }
                other = null;
                return;
            }
            // over another app the app's own activity below is stopped already
            ActivityController<? extends Activity> below = other == null ? stack.peek() : null;
            if (below != null)
            {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
            if (requestCode >= 0)
            {
                forResult.put(controller.get(), intent);
                requesters.put(controller.get(), below == null ? null : below.get());
            }
            if (controller.get().isFinishing())
            {
                // finished in onCreate: it never shows; the one below comes back, unless it has finished too
                finish(controller);
                if (below != null && !below.get().isFinishing())
                {
                    back(below);
                }
                return;
            }
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            if (below != null)
            {
                below.stop();
            }
            other = null;
            stack.push(controller);
        }
        catch (ClassNotFoundException e)
        {
            System.out.println("   class not in the build: " + e.getMessage());
        }
    }

    private Activity front()
    {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * The windows on the screen, topmost first: the app's own system windows, then what is shown
     * over the activity in front (dialogs, popups, menus), then that activity's window.
     */
    private List<View> windows()
    {
        List<View> all = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        View decor = front() == null ? null : front().getWindow().getDecorView();
        List<View> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--)
        {
            View root = all.get(i);
            int type = params(root).type;
            if (root.getVisibility() == View.VISIBLE && (root == decor || type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW
                    || (i > all.indexOf(decor) || params(root).token == params(decor).token) && type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION))
            {
                out.add(root);
            }
        }
        // a dialog shown in onCreate is added before its activity's window, yet lies over it
        out.sort(Comparator.<View, Boolean>comparing(root -> params(root).type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW).thenComparing(root -> root == decor));
        return out;
    }

    private static WindowManager.LayoutParams params(View root)
    {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /** The dialog or activity a window belongs to, or null for other windows (popups, the app's own). */
    private static Object owner(View root)
    {
        Object window = root.getClass().getName().endsWith(".DecorView") ? ReflectionHelpers.getField(root, "mWindow") : null;
        Object owner = window == null ? null : ((Window) window).getCallback();
        while (owner != null && !(owner instanceof Activity || owner instanceof Dialog))
        {
            // the support library wraps the callback
            owner = owner instanceof WindowCallbackWrapper ? ReflectionHelpers.getField(owner, "mWrapped") : null;
        }
        return owner;
    }

    /** The view a finger reaches: in the topmost window that holds it, above any window that takes every touch (a dialog). */
    private View find(String what)
    {
        for (View root : windows())
        {
            int flags = params(root).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0)
            {
                continue;
            }
            View found;
            if (what.startsWith("\""))
            {
                found = findText(root, what.replace("\"", ""));
            }
            else
            {
                int id = root.getResources().getIdentifier(what, "id", root.getContext().getPackageName());
                found = id == 0 ? null : root.findViewById(id);
                // a hidden view (or one in a hidden parent) is not on the screen
                found = found != null && found.isShown() ? found : null;
            }
            if (found != null || (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0)
            {
                return found;
            }
        }
        return null;
    }

    private View findText(View view, String text)
    {
        if (view.isShown() && (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(view.getContentDescription()))))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    private void texts(View view, List<String> out)
    {
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void show(String step) throws Exception
    {
        Activity activity = front();
        System.out.println("== after " + step + ": " + (other != null ? "another app, " + other.flattenToShortString() + (activity == null ? ""
                : ", over " + activity.getClass().getName()) : activity == null ? "no activity" : activity.getClass().getName()));
        List<View> windows = windows();
        for (View root : windows)
        {
            List<String> out = new ArrayList<>();
            texts(root, out);
            Object owner = owner(root);
            String title = String.valueOf(params(root).getTitle());
            System.out.println(activity != null && root == activity.getWindow().getDecorView() ? "   texts: " + out
                    : "   window " + (owner != null ? owner.getClass().getName() : title.isEmpty() ? root.getClass().getSimpleName()
                    : title.replaceAll(":.*", "")) + ": " + out);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++)
        {
            Toast toast = shown.get(toasts);
            List<String> out = new ArrayList<>();
            if (toast.getView() != null)
            {
                texts(toast.getView(), out);
            }
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("   toast: " + (text != null ? text : String.join(" ", out)));
        }
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications())
        {
            if (seen.add(notification))
            {
                System.out.println("   notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (speech != speaking)
        {
            speaking = speech;
            spoken = 0;
        }
        for (; speech != null && spoken < shadowOf(speech).getSpokenTextList().size(); spoken++)
        {
            // what the engine said, in the language it was set to
            System.out.println("   speech: " + shadowOf(speech).getSpokenTextList().get(spoken) + " (" + shadowOf(speech).getCurrentLanguage() + ")");
        }
        if (windows.isEmpty())
        {
            return;
        }
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = windows.size() - 1; i >= 0; i--)
        {
            // each window at its place, the lowest first, dimming what lies behind where it asks to
            View root = windows.get(i);
            WindowManager.LayoutParams params = params(root);
            if ((params.flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0)
            {
                // a phone's plain wallpaper, behind the windows that show it
                canvas.drawColor(WALLPAPER);
            }
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0)
            {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect frame = new Rect();
            Gravity.apply(params.gravity, root.getWidth(), root.getHeight(), new Rect(0, 0, width, height), params.x, params.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", shot++, activity == null ? "screen" : activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screen: " + file.getPath());
    }
}
