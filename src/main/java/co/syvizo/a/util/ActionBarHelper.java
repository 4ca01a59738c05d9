/*
 * Installs a Toolbar found by view id as an AppCompatActivity's support action bar, sets its title
 * and whether the home-as-up arrow shows, and makes a tap anywhere on the toolbar call
 * onBackPressed. The public overloads all delegate to the private four-argument method, and the
 * int variants first resolve the title from a string resource. A missing toolbar or a null support
 * action bar is reported through ExceptionHandler instead of thrown, and the call then yields
 * null.
 */
package co.syvizo.a.util;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.bugtracking.exceptions.NoActionBarFoundException;

public class ActionBarHelper
{
    private static final LLog LOG = LLogImpl.getLogger(ActionBarHelper.class);


    public static void initActionBar(final AppCompatActivity activity, int actionBarId, String title) { initActionBar(activity, actionBarId, title, true); }

    private static ActionBar initActionBar(final AppCompatActivity activity, int actionBarId, String title, boolean displayHomeAsUp) {
        ActionBar actionBar;

        // get Toolbar view
        Toolbar bar = (Toolbar) activity.findViewById(actionBarId);

        //Customizing ActionBar
        if (bar == null) {
            LOG.e("bar == null");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("bar == null in " + activity));
            actionBar = null;
        } else {
            // The listener sits on the whole Toolbar view, so any tap on it, not only the up
            // arrow, navigates back.
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            activity.setSupportActionBar(bar);
            // Read after setSupportActionBar so that it returns the action bar backed by this
            // toolbar.
            actionBar = activity.getSupportActionBar();

            if (actionBar == null) {
                ExceptionHandler.logAndSendException(new NoActionBarFoundException(activity.getClass()));
            } else {
                actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
                actionBar.setTitle(title);
            }
        }
        return actionBar;
    }

    public static ActionBar initActionBar(final AppCompatActivity activity, int actionBarId, int titleResId) { return initActionBar(activity, actionBarId, activity.getString(titleResId), true); }
    public static void initActionBarNoHomeAsUp(final AppCompatActivity activity, int actionBarId, int titleResId) { initActionBar(activity, actionBarId, activity.getString(titleResId), false); }


}
