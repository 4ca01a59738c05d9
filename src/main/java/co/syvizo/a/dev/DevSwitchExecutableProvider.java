/*
 * Interface that exposes device-specific and global entries by count and index. Its Tools class
 * turns a provider into tappable views. It first triggers async init with a no-op callback. It
 * then collects the device entries followed by the global ones, builds one bordered block per
 * entry showing the entry type and label, and attaches a click listener that starts an activity or
 * runs a background task according to the entry type.
 */
package co.syvizo.a.dev;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.notification.ToastCreator;

import java.util.ArrayList;

public interface DevSwitchExecutableProvider extends DevSwitchCore {

    int getDeviceSpecificExecuteableCount(Context activity);
    int getGlobalExecuteableCount();

    DevSwitchExecuteable getDeviceSpecificExecuteable(final int index, Context activity);
    DevSwitchExecuteable getGlobalExecuteable(final int index, Context activity);

    public static class Tools {

        private static final LLog LOG = LLogImpl.getLogger(Tools.class);

        /**
         * If the object is not a provider, this logs an error and returns an empty list instead of
         * failing.
         */
        public static ArrayList<View> fromInterfaceWithCast(DevSwitchCore iface, Activity context) {
            final ArrayList<View> result;

            if (iface instanceof DevSwitchExecutableProvider) {
                DevSwitchExecutableProvider castedIface = (DevSwitchExecutableProvider) iface;
                result = Tools.createButtonList(castedIface, context);
            } else {
                LOG.e("For real? You got to at least check, dont pass any object in here. Gosh :-)");
                result = new ArrayList<View>();
            }

            return result;
        }

        /**
         * This static timestamp is shared by all calls and all providers, so the success log below
         * is written at most once per 1000 ms across the whole app.
         */
        private static long lastParsingLog = 0;
        public static ArrayList<View> createButtonList(DevSwitchExecutableProvider iface, final Activity context) {

            // if needed init async
            iface.initAsync(context, DevSwitchCore.WaitFinishedCallback.Factory.empty());

            ArrayList<View> result = new ArrayList<View>();
            ArrayList<DevSwitchExecuteable> commandEntries = new ArrayList<DevSwitchExecuteable>();

            // fill commandEntry list
            for (int i = 0; i < iface.getDeviceSpecificExecuteableCount(context); i++) {
                commandEntries.add(iface.getDeviceSpecificExecuteable(i, context));
            }

            for (int i = 0; i < iface.getGlobalExecuteableCount(); i++) {
                commandEntries.add(iface.getGlobalExecuteable(i, context));
            }

            // create an TextView for each command
            for (final DevSwitchExecuteable entry : commandEntries) {

                final TextView infoText = new TextView(context);
                infoText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The header shows the enum name of the entry type; a runnable entry, for example,
                // shows AsyncTask.
                infoText.setText(entry.getType().name());
                infoText.setTextColor(context.getResources().getColor(R.color.white_v4));
                infoText.setBackgroundColor(context.getResources().getColor(R.color.teal_medium_v4));

                final TextView clickableText = new TextView(context);
                clickableText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                clickableText.setText(entry.getLabel());
                clickableText.setTextColor(context.getResources().getColor(R.color.white_v4));
                clickableText.setBackgroundColor(context.getResources().getColor(R.color.black_v4));

                final LinearLayout border = new LinearLayout(context);
                // The listener sits on the outer layout, so the whole bordered block is the tap
                // target.
                border.setOnClickListener(createOnClickListener(entry, context));
                border.setBackgroundColor(context.getResources().getColor(R.color.teal_medium_v4));
                // The 20-pixel padding over the teal background forms the visible frame around the
                // black label.
                border.setPadding(20, 20, 20, 20);
                border.setOrientation(LinearLayout.VERTICAL);
                border.addView(infoText);
                border.addView(clickableText);

                // Throttles the log: it writes only if more than 1000 ms have passed since the
                // last write, then resets the timestamp.
                if ((DevSwitchExecutableProvider.Tools.lastParsingLog + 1000) < System.currentTimeMillis()) {
                    LOG.v("Parsing command successful for: " + iface.getLabel());
                    DevSwitchExecutableProvider.Tools.lastParsingLog = System.currentTimeMillis();
                }

                result.add(border);
            }

            return result;
        }

        public static View.OnClickListener createOnClickListener(final DevSwitchExecuteable entry, final Context context) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // PreferenceToggle has no case, so a tap on it does nothing, just like
                    // ServiceIntent and AlarmIntent.
                    switch (entry.getType()) {
                        case ActivityIntent:
                            try {
                                Intent startActivity = entry.getIntent(context);
                                // NEW_TASK is needed because the activity is started from the
                                // application context rather than from an Activity.
                                startActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                v.getContext().getApplicationContext().startActivity(startActivity);
                            } catch (Exception e) {
                                // Any failure here, including a null intent, is shown to the user
                                // as a short toast carrying the exception message.
                                ToastCreator.showShortToast(e.getMessage(), context);
                            }
                            break;

                        case AsyncTask:
                            try {
                                // For runnable entries getTask builds a fresh AsyncTask on every
                                // tap, so the same entry can be tapped repeatedly.
                                AsyncTask task = entry.getTask(context);
                                task.execute();
                            } catch (Exception e) {
                                ToastCreator.showShortToast(e.getMessage(), context);
                            }
                            break;

                        case ServiceIntent:
                        case AlarmIntent: // dont do that
                            break;
                    }
                }
            };
        }
    }
}
