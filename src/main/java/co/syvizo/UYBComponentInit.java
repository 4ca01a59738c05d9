/*
 * Per-component helper built in each base component's constructor: it records the component in a
 * static history of weak references, sends a one-time analytics event for the first component, and
 * reports a missing name. It also answers readiness (no pending migration and no failed database
 * update) and holds at most one static pending reschedule job. A component that finds the app not
 * ready passes its intent to reschedule; later, rescheduleLastComponent restarts that intent
 * through UYBApplication.get() according to the component type, then clears the job. Access to the
 * job goes through synchronized static methods, so it is guarded by the class lock.
 */
package co.syvizo;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DatabaseUpdateManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.MigrationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Intermediate class that is injected between components and IComponent to inject code logic.
 */
public final class UYBComponentInit
{

    /**Logger*/
    private static final LLog LOG = LLogImpl.getLogger(UYBComponentInit.class, false);
    /**
     * Weak references let recorded components still be collected; entries are never removed, so
     * the list's size counts every component constructed since the class loaded.
     */
    private static List<WeakReference<IComponent>> componentHistory = new ArrayList<>();

    /**Instance field*/
    private final IComponent component;

    /**
     * Single pending job; set only by the first valid reschedule request and cleared by
     * rescheduleLastComponent.
     */
    private static RescheduleJob rescheduleJob = null;

    UYBComponentInit(@NonNull IComponent component)
    {
        LOG.d(component.getType().name() + " started:" + component.getName());
        this.component = component;

        // Order matters: the component is added before checkFirstComponent, which relies on the
        // list holding exactly one entry for the first component. Validation runs last, so a
        // component with a null or empty name is still recorded and may still fire the
        // first-component event.
        this.addComponentToHistory();
        this.checkFirstComponent();
        this.validateComponent();
    }

    private void addComponentToHistory()
    {
        componentHistory.add(new WeakReference<>(this.component));
    }

    private void checkFirstComponent()
    {
        // Because the list never shrinks, this is true only for the first component constructed
        // after class load; a second component makes the size 2 and just logs.
        if (componentHistory.size() == 1)
        {
            LOG.i("is first component!");
            new FirstComponentEvent(this.component).send();
        }
        else
        {
            LOG.v("is not first component.");
        }
    }

    public static List<IComponent> getComponentHistory()
    {
        // Returns a copy, so callers cannot change the shared history. Collected components are skipped.
        List<IComponent> result = new ArrayList<>();
        for (WeakReference<IComponent> ref : componentHistory)
        {
            IComponent c = ref.get();
            if (c != null) result.add(c);
        }
        return result;
    }

    public static synchronized boolean hasRescheduleJob()
    {
        boolean result = false;
        if (rescheduleJob != null)
        {
            // setToReschedule only stores valid jobs, so in practice this reduces to the null
            // check above.
            result = rescheduleJob.isValidJob();
        }

        LOG.d("hasRescheduleJob == " + result);
        return result;
    }

    /**
     * This method will fire start the first valid last component + intent.
     * If there is no rescheduleJob, this call will be ignored.
     */
    public static synchronized void rescheduleLastComponent()
    {
        LOG.i("rescheduleLastComponent()");
        if (hasRescheduleJob() == true)
        {
            // The same event was already sent when the job was stored, so each job produces two
            // events with the same attributes.
            new RescheduleComponentEvent(rescheduleJob).send();

            Intent intent = rescheduleJob.intent;
            switch (rescheduleJob.component.getType())
            {
                case Activity:
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // non-Activity context; the flag is added to the stored intent object itself.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UYBApplication.get().startActivity(intent);
                    break;

                case BroadcastReceiver:
                    UYBApplication.get().sendBroadcast(intent);
                    break;

                case Service:
                    UYBApplication.get().startService(intent);
                    break;

                // IntentService components are started with startService, just like plain
                // services.
                case IntentService:
                    UYBApplication.get().startService(intent);
                    break;
            }

            LOG.i("component re-started: " + rescheduleJob.component.getName() + " for type: " + rescheduleJob.component.getType().name());
        }

        // Cleared in both branches, so a job is restarted at most once and a call without a job
        // leaves nothing pending.
        rescheduleJob = null;
    }

    private static synchronized void setToReschedule(IComponent component, @Nullable Intent intent)
    {
        RescheduleJob newJob = new RescheduleJob(component, intent);
        if (newJob.isValidJob())
        {
            // First request wins: while a job is pending, later valid requests are dropped without
            // logging, so the earliest component's intent is the one restarted.
            if (rescheduleJob == null)
            {
                LOG.i("First component called with reschedule: " + component.getName());
                rescheduleJob = newJob;
                new RescheduleComponentEvent(rescheduleJob).send();
            }
        }
        else
        {
            // The component comes from a constructor that already dereferenced it, so an invalid
            // job here means a null intent; it is reported and not stored.
            ExceptionHandler.logAndSendException(new RescheduleJob.InvalidException(newJob));
        }
    }

    private void validateComponent()
    {
        String name = this.component.getName();
        if (name == null || name.isEmpty())
        {
            ExceptionHandler.logAndSendException(new InvalidComponentInitException(this.component));
        }
    }

    /**
     * Ready means no migration is pending and the last database update did not fail; the broadcast
     * receiver and AppCompat activity bases skip their work when this is false.
     */
    boolean isApplicationReady()
    {
        if (MigrationManager.isMigrationNeeded() == true) return false;
        if (DatabaseUpdateManager.lastUpdatedFailed() == true) return false;

        return true;
    }

    /**
     * This method can be used to reschedule threads that would be executed if the application was not ~not ready~.
     * @param intent The latest intent to use for the component which is asked to start the thread.
     */
    void reschedule(@NonNull Intent intent)
    {
        LOG.d("reschedule() for " + this.component.getName());
        setToReschedule(this.component, intent);
    }

    /**
     * Analytics Event, triggered when a component requests a rescheduling.
     */
    private static class RescheduleComponentEvent extends AnswersEventBase
    {
        private RescheduleComponentEvent(RescheduleJob rescheduleJob)
        {
            super(RescheduleComponentEvent.class);
            super.putCustomAttribute("component", rescheduleJob.component.getName());
            super.putCustomAttribute("type", rescheduleJob.component.getType().name());
        }
    }

    /**
     * This event will be triggered, whenever a component is started for the first time.
     * This event will only be fired once per start of the application.
     */
    private static class FirstComponentEvent extends AnswersEventBase
    {
        private FirstComponentEvent(IComponent component)
        {
            super(FirstComponentEvent.class);
            super.putCustomAttribute("component", component.getName());
            super.putCustomAttribute("type", component.getType().name());
        }
    }

    /**
     * Immutable pair of the component and the intent to restart; validity requires both to be
     * non-null.
     */
    private static class RescheduleJob
    {
        private final IComponent component;
        private final Intent intent;

        private RescheduleJob(IComponent component, Intent intent)
        {
            this.component = component;
            this.intent = intent;
        }

        private boolean isValidJob()
        {
            return (this.component != null && this.intent != null);
        }

        private static class InvalidException extends IllegalArgumentException
        {
            private InvalidException(RescheduleJob rescheduleJob)
            {
                // Message shows which field was null, for example "component != null: true, intent
                // != null: false" for a missing intent.
                super("Can't reschedule job! component != null: " + (rescheduleJob.component != null) +
                        ", intent != null: " + (rescheduleJob.intent != null));
            }
        }


    }
}
