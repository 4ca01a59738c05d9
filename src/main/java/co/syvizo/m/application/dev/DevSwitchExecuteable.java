/*
 * One developer command: a display label, a type, and that type's payload, which is an Intent, a
 * Runnable or a preference. Static factories set the type and payload together. Callers then
 * either start the command through execute, which runs any task or runnable in the background, or
 * read the intent or task and launch it themselves.
 */
package co.syvizo.m.application.dev;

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

@SuppressWarnings("rawtypes")
public class DevSwitchExecuteable {

    private final Type type;
    private final String label;

    // Type dependent execute data
    private AsyncTask task;
    private Intent intent;
    private Runnable runnable;
    private APP_PREFERENCE preference;

    private DevSwitchExecuteable(Type type, String label) {
        this.type = type;
        this.label = label;
    }

    private void addSpinner(Enum[] enumArray, AdapterView.OnItemSelectedListener listener, ViewGroup container) {
        Spinner spinner = new Spinner(container.getContext());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spinner.setLayoutParams(layoutParams);

        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(container.getContext(), R.layout.support_simple_spinner_dropdown_item, enumArray);
        spinner.setAdapter(spinnerArrayAdapter);
        spinner.setOnItemSelectedListener(listener);
        container.addView(spinner);
    }

    public static DevSwitchExecuteable forActivity(Class<? extends Activity> activity, Context context) {
        DevSwitchExecuteable executeable = new DevSwitchExecuteable(Type.ActivityIntent, activity.getSimpleName());
        executeable.intent = new Intent(context, activity);
        return executeable;
    }

    public static DevSwitchExecuteable forActivityIntent(Intent intent, String label) {
        DevSwitchExecuteable executeable = new DevSwitchExecuteable(Type.ActivityIntent, label);
        executeable.intent = intent;
        return executeable;
    }

    public static DevSwitchExecuteable forPreference(APP_PREFERENCE preference) {
        DevSwitchExecuteable executeable = new DevSwitchExecuteable(Type.PreferenceToggle, preference.name());
        executeable.preference = preference;
        return executeable;
    }

    public static DevSwitchExecuteable forRunnable(Runnable runnable, String label) {
        // Runnable commands are typed AsyncTask because they are run on a background AsyncTask.
        DevSwitchExecuteable executeable = new DevSwitchExecuteable(Type.AsyncTask, label);
        executeable.runnable = runnable;
        return executeable;
    }

    /**
     * Intent and preference commands do nothing here. A runnable is wrapped in a new AsyncTask on
     * each call, because an AsyncTask instance can be executed only once.
     */
    protected void execute(Context context) {
        if (task != null) {
            task.execute();
        }

        if (runnable != null) {
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    runnable.run();
                    return null;
                }
            };
            asyncTask.execute();
        }
    }

    /**
     * Returns the stored Intent itself and ignores the context argument, so flags added by a
     * caller remain on it for later calls.
     */
    public Intent getIntent(Context context) {
        return intent;
    }

    public String getLabel() {
        return label;
    }


    /**
     * Building a new wrapper on each call lets the same runnable command be started repeatedly.
     * Intent and preference commands return null.
     */
    public AsyncTask getTask(Context context) {
        if (task == null && runnable != null) {
            return new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    runnable.run();
                    return null;
                }
            };
        } else {
            return task;
        }
    }

    public Type getType() {
        return type;
    }

    /**
     * Package-private. Of these values, the factories here produce only ActivityIntent, AsyncTask
     * and PreferenceToggle.
     */
    enum Type {
        ActivityIntent,
        ServiceIntent,
        AlarmIntent,
        AsyncTask,
        PreferenceToggle,
    }


}
