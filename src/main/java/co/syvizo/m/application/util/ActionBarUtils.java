/*
 * Attaches a Toolbar found by id as the activity's support action bar and sets its title and
 * up-navigation. Every public method resolves the title and calls the private setActionBarTitle,
 * which does the work. It reports a missing toolbar or action bar through ExceptionHandler instead
 * of throwing.
 */
package co.syvizo.m.application.util;

import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.NoActionBarFoundException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.attic.meta.UtilsClass;

public class ActionBarUtils implements UtilsClass
{

    private static final LLog LOG = LLogImpl.getLogger(ActionBarUtils.class, true);

    private ActionBarUtils() { }

    public static void initActionBarNoHomeAsUp(final AppCompatActivity activity, int barId, int titlePackageId)
    {
        // The parameter named titlePackageId is passed to getString as a string resource id;
        // up-navigation is turned off here and the result is discarded.
        setActionBarTitle(activity, barId, activity.getString(titlePackageId), false);
    }

    public static ActionBar setActionBarTitle(final AppCompatActivity activity, int barId, int titlePackageId)
    {
        return setActionBarTitle(activity, barId, activity.getString(titlePackageId), true);
    }

    /**
     * Returns null when no Toolbar has the given id, and also when no support action bar exists
     * after setting it.
     */
    @Nullable
    private static ActionBar setActionBarTitle(final AppCompatActivity activity, int barId, final String title, final boolean isHomeAsUp)
    {
        Toolbar bar = (Toolbar) activity.findViewById(barId);
        if (bar == null)
        {
            LOG.e("bar == null");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("bar == null in " + activity));
            return null;
        }

        // The listener covers the whole toolbar, so a tap anywhere on it, not just the up arrow,
        // calls onBackPressed.
        bar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                activity.onBackPressed();
            }
        });

        activity.setSupportActionBar(bar);
        ActionBar actionBar = activity.getSupportActionBar();

        // A missing action bar is reported and null falls through to the return below.
        if (actionBar == null)
        {
            ExceptionHandler.logAndSendException(new NoActionBarFoundException(activity.getClass()));
        }
        else
        {
            actionBar.setDisplayHomeAsUpEnabled(isHomeAsUp);

            // A null title leaves the existing action bar title unchanged.
            if (title != null)
            {
                actionBar.setTitle(title);
            }
            else
            {
                LOG.v("title == null, not setting");
            }
        }

        return actionBar;
    }

    public static void setActionBarTitle(final AppCompatActivity activity, int barId, final String title)
    {
        setActionBarTitle(activity, barId, title, true);
    }

}
