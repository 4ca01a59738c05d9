package co.syvizo.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: runs the app in Robolectric as a phone would. Not a test of its own
 * (its name keeps it out of the default test run); the README's start command runs it:
 * <pre>mvn -B -q test -Dtest=StartApp [-Dapp.activity=CLASS] [-Dapp.extras=k=v,...] [-Dapp.steps="step;step"]</pre>
 * Steps: tap:ID_NAME, tap:"TEXT", type:ID_NAME=TEXT, back, broadcast:ACTION, wait:MILLIS.
 * After the start and each step it prints the activity in front and its visible texts, and writes
 * a PNG of the screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    @Test
    public void run() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        idle();
        Intent start = new Intent(Intent.ACTION_MAIN);
        String activity = System.getProperty("app.activity", "");
        if (activity.isEmpty())
        {
            start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        else
        {
            start.setClassName(app, activity.startsWith(".") ? app.getPackageName() + activity : activity);
        }
        for (String extra : System.getProperty("app.extras", "").split(","))
        {
            int eq = extra.indexOf('=');
            if (eq > 0)
            {
                start.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        launch(start);
        show("start");
        for (String step : System.getProperty("app.steps", "").split(";"))
        {
            step = step.trim();
            if (!step.isEmpty())
            {
                step(step);
                show(step);
            }
        }
    }

    private void step(String step) throws InterruptedException
    {
        Activity front = front();
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:"))
        {
            View view = find(front, arg);
            if (view == null)
            {
                System.out.println("   no view " + arg);
                return;
            }
            while (!view.isClickable() && view.getParent() instanceof View)
            {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        else if (step.startsWith("type:"))
        {
            View view = find(front, arg.substring(0, arg.indexOf('=')));
            if (view instanceof EditText)
            {
                ((EditText) view).setText(arg.substring(arg.indexOf('=') + 1));
            }
        }
        else if (step.equals("back"))
        {
            front.onBackPressed();
        }
        else if (step.startsWith("broadcast:"))
        {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(arg));
        }
        else if (step.startsWith("wait:"))
        {
            // the clock and real time both move, so the app's background threads (network) run too
            for (long waited = 0; waited < Long.parseLong(arg); waited += 20)
            {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
        idle();
    }

    /** Runs what is due, starts what the app started, and drops finished activities. */
    private void idle()
    {
        for (int round = 0; round < 20; round++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && front() != null)
            {
                next = shadowOf(front()).getNextStartedActivity();
            }
            if (next != null)
            {
                launch(next);
                continue;
            }
            if (front() != null && front().isFinishing())
            {
                stack.pop().pause().stop().destroy();
                if (front() != null)
                {
                    stack.peek().restart().start().resume();
                }
                continue;
            }
            return;
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent)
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
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name.getClassName());
            if (front() != null)
            {
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            idle();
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

    private View find(Activity activity, String what)
    {
        View root = activity.getWindow().getDecorView();
        if (what.startsWith("\""))
        {
            return findText(root, what.replace("\"", ""));
        }
        int id = activity.getResources().getIdentifier(what, "id", activity.getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private View findText(View view, String text)
    {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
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
        System.out.println("== after " + step + ": " + (activity == null ? "no activity" : activity.getClass().getName()));
        if (activity == null)
        {
            return;
        }
        View root = activity.getWindow().getDecorView();
        List<String> out = new ArrayList<>();
        texts(root, out);
        System.out.println("   texts: " + out);
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName()));
        try (FileOutputStream stream = new FileOutputStream(file))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screen: " + file.getPath());
    }
}
