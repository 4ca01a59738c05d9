/*
 * One command entry with a fixed type and label. Each static factory sets exactly one payload: an
 * intent for activity entries, a runnable for AsyncTask entries, or a preference for
 * PreferenceToggle entries. The click handler reads the payload through getIntent and getTask,
 * while auto-execution calls execute.
 */
package co.syvizo.a.dev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import co.syvizo.R;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class DevSwitchExecuteable {

    private final DevSwitchExecuteable.Type type;
    private final String label;
    private Intent intent;
    private AsyncTask task;
    private Runnable runnable;
    private APP_PREFERENCE preference;

    private DevSwitchExecuteable(Type type, String label) {
        this.type = type;
        this.label = label;
    }

    public static DevSwitchExecuteable forActivity(Class<? extends Activity> activity, Context context) {
        // The label is the activity's simple class name.
        final DevSwitchExecuteable cmdEntry = new DevSwitchExecuteable(Type.ActivityIntent, activity.getSimpleName());
        cmdEntry.intent = new Intent(context, activity);
        return cmdEntry;
    }

    public static DevSwitchExecuteable forRunnable(Runnable runnable, String label) {
        // Runnable entries use the AsyncTask type because both the click path and auto-execution
        // run them inside a background AsyncTask.
        final DevSwitchExecuteable cmdEntry = new DevSwitchExecuteable(Type.AsyncTask, label);
        cmdEntry.runnable = runnable;
        return cmdEntry;
    }

    public static DevSwitchExecuteable forPreference(APP_PREFERENCE preference) {
        // The label is the name of the preference enum constant.
        final DevSwitchExecuteable cmdEntry = new DevSwitchExecuteable(Type.PreferenceToggle, preference.name());
        cmdEntry.preference = preference;
        return cmdEntry;
    }

    public static DevSwitchExecuteable forActivityIntent(Intent intent, String label) {
        final DevSwitchExecuteable cmdEntry = new DevSwitchExecuteable(Type.ActivityIntent, label);
        cmdEntry.intent = intent;
        return cmdEntry;
    }

    public Type getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public Intent getIntent(Context activity) {
        return intent;
    }

    public AsyncTask getTask(Context context) {
        // When there is neither a task nor a runnable this returns null, and the caller's catch
        // turns the resulting failure into a toast.
        if (task == null && runnable != null) {
            // a fresh task each time, an AsyncTask can only be executed once
            return new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    runnable.run();
                    return null;
                }
            };
        }

        return task;
    }

    /**
     * Builds a full-width spinner over the given enum values, using the support dropdown layout,
     * and appends it to the parent.
     */
    private void addSpinner(Enum[] list, AdapterView.OnItemSelectedListener listner, ViewGroup parent) {
        final Spinner spinn = new Spinner(parent.getContext());
        spinn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        spinn.setAdapter(new ArrayAdapter(parent.getContext(), R.layout.support_simple_spinner_dropdown_item, list));
        spinn.setOnItemSelectedListener(listner);
        parent.addView(spinn);
    }

    /**
     * Called by auto-execution. Intent and preference entries do nothing here, while a runnable is
     * wrapped in a new AsyncTask on each call.
     */
    protected void execute(Context activity) {
        if (task != null)
            task.execute();

        if (runnable != null) {
            (new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    runnable.run();
                    return null;
                }
            }).execute();
        }
    }

    /**
     * Package-private, so only code in this package, such as the click handler in Tools, can
     * switch on it.
     */
    enum Type {
        ActivityIntent,
        ServiceIntent,
        AlarmIntent,
        AsyncTask,
        PreferenceToggle
    }
}
