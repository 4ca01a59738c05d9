/*
 * Exposes a switch's commands by index, split into local-device and global lists, and builds
 * clickable views for them. createButtonList first triggers the switch's async init, then collects
 * device-specific commands followed by global ones, and wraps each in a vertical panel showing its
 * type and label. createOnClickListener turns a tap into an activity start or a background task
 * run, and shows any error message as a short toast.
 */
package co.syvizo.m.application.dev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

import java.util.ArrayList;

public interface DevSwitchExecutableProvider extends DevSwitchCore {

    public DevSwitchExecuteable getDeviceSpecificExecuteable(int index, Context context);
    public int getDeviceSpecificExecuteableCount(Context context);

    public DevSwitchExecuteable getGlobalExecuteable(int index, Context context);
    public int getGlobalExecuteableCount();

    class Tools {
        private static final LLog LOG = LLogImpl.getLogger(Tools.class);

        public static ArrayList<View> createButtonList(final DevSwitchExecutableProvider provider, final Activity activity) {
            // Init runs here with a no-op callback so the lists are filled before they are
            // counted. The build does not wait for any asynchronous completion.
            provider.initAsync(activity, WaitFinishedCallback.Factory.empty());

            ArrayList<View> viewPerCmd = new ArrayList<>();
            ArrayList<DevSwitchExecuteable> executeables = new ArrayList<>();
            // Device-specific commands come first, so they appear above global ones in the
            // returned list.
            for (int index = 0; index < provider.getDeviceSpecificExecuteableCount(activity); index++) {
                executeables.add(provider.getDeviceSpecificExecuteable(index, activity));
            }

            for (int index = 0; index < provider.getGlobalExecuteableCount(); index++) {
                executeables.add(provider.getGlobalExecuteable(index, activity));
            }

            for (final DevSwitchExecuteable executeable : executeables) {
                TextView type = new TextView(activity);
                LinearLayout.LayoutParams labelLayoutParameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                type.setLayoutParams(labelLayoutParameter);
                type.setText(executeable.getType().name());
                type.setTextColor(activity.getResources().getColor(R.color.white_v4));
                type.setBackgroundColor(activity.getResources().getColor(R.color.teal_medium_v4));

                TextView label = new TextView(activity);
                LinearLayout.LayoutParams typeLayoutParameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                label.setLayoutParams(typeLayoutParameter);
                label.setText(executeable.getLabel());
                label.setTextColor(activity.getResources().getColor(R.color.white_v4));
                label.setBackgroundColor(activity.getResources().getColor(R.color.black_v4));

                final LinearLayout container = new LinearLayout(activity);
                container.setOnClickListener(createOnClickListener(executeable, activity));
                // Only ActivityIntent and AsyncTask get a distinct panel colour. Other types, such
                // as PreferenceToggle, keep the default background.
                switch (executeable.getType()) {
                    case ActivityIntent:
                        container.setBackgroundColor(activity.getResources().getColor(R.color.teal_medium_v4));
                        break;
                    case AsyncTask:
                        container.setBackgroundColor(activity.getResources().getColor(R.color.red_dev));
                        break;
                }
                // These values are raw pixels, not density-scaled units.
                container.setPadding(20, 20, 20, 20);
                container.setOrientation(LinearLayout.VERTICAL);
                container.addView(type);
                container.addView(label);

                // One panel per command, in the same order as the collected list.
                viewPerCmd.add(container);
            }

            return viewPerCmd;
        }


        public static View.OnClickListener createOnClickListener(final DevSwitchExecuteable executeable, final Context context) {
            return new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View view) {
                    // Types other than ActivityIntent and AsyncTask have no case, so tapping them
                    // does nothing.
                    switch (executeable.getType()) {
                        case ActivityIntent:
                            try {
                                Intent intent = executeable.getIntent(context);
                                // Required because the activity is started from the application
                                // context rather than from an Activity. The stored Intent itself
                                // gains the flag, which is harmless on repeated taps.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                view.getContext().getApplicationContext().startActivity(intent);
                            } catch (Exception e) {
                                ToastCreator.showShortToast(context, e.getMessage());
                            }
                            break;

                        case AsyncTask:
                            try {
                                // For runnable commands, getTask builds a fresh AsyncTask on each
                                // call, so repeated taps each start a new run.
                                executeable.getTask(context).execute();
                            } catch (Exception e) {
                                ToastCreator.showShortToast(context, e.getMessage());
                            }
                            break;
                    }

                }
            };
        }


        /**
         * Lets callers holding only the core interface build buttons. A switch that is not a
         * provider gets an empty list after an error log.
         */
        public static ArrayList<View> fromInterfaceWithCast(final DevSwitchCore devSwitch, final Activity activity) {
            if (devSwitch instanceof DevSwitchExecutableProvider) {
                return Tools.createButtonList((DevSwitchExecutableProvider) devSwitch, activity);
            } else {
                LOG.e("For real? You got to at least check, dont pass any object in here. Gosh :-)");
                return new ArrayList<>();
            }
        }

    }
}
