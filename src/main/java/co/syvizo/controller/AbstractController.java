/*
 * Base controller with shared helpers for activities and subclasses. It creates DAOs on the
 * application's database helper, writes lists as JSON arrays and chooses REST clients. It also
 * switches activities behind a one-shot closing flag, defers Facebook feed and request actions
 * until the user is authenticated, inspects preferred launchers and resets all data. Instance
 * state is the context, closingStarted and the pending Facebook fields. Static methods clear
 * process-wide caches and singletons.
 */
package co.syvizo.controller;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.activity.OnBoardingActivity;
import co.syvizo.activity.RegisterFacebookActivity;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.database.UYBPreference;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.AbstractModelParent;
import co.syvizo.database.model.UYBFeedbackMessage;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.NoPrivateKeyException;
import co.syvizo.medals.MedalController;
import co.syvizo.network.RestClient;
import co.syvizo.preferences.UYBPreferenceHelper;
import co.syvizo.puzzle.PuzzleRoundQueue;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.view.ShareGraphViewTypeHolder;
import co.syvizo.view.SlidingPanel;

import com.facebook.Session;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class AbstractController {
    private static final LLog LOG = LLogImpl.getLogger(AbstractController.class);

    /**
     * Held only so checkIfUserIsPendingFacebookFeed can replay the feed; that method clears it
     * afterwards.
     */
    private Bitmap pendingFacebookFeedGraph;
    private ShareGraphViewTypeHolder pendingFacebookGraphViewType;
    /**
     * Once true, switchActivity ignores further calls until setClosingStarted(false), so a second
     * switch during the slider animation is dropped.
     */
    protected boolean closingStarted = false;
    protected Context context;

    private boolean pendingFacebookFeed;
    /**
     * Set when facebookRequest sends the user to Facebook registration first, and consumed by
     * checkIfUserPendingFacebookRequest.
     */
    private boolean pendingFacebookRequest;

    public AbstractController(Context context) {
        this.context = context;
    }

    /**
     * Clears the settings cache, the Facebook token and the preference cache, then reinitialises
     * the advertisement and medal singletons. It is static, so it needs no controller instance.
     */
    public static void clearCaches() {
        PuzzleSettingsController.clearSettingsCache();
        clearFacebookCache();
        UYBPreference.clearPreferenceCache();
        AdvertisementSystem.reinitInstance();
        MedalController.reinitInstance();
    }

    public static void clearFacebookCache() {
        Session session = Session.getActiveSession();
        if(session != null) {
            LOG.d("clearCaches -> Facebook");
            // Clearing the token information leaves nothing for a later openActiveSessionFromCache
            // to restore.
            session.closeAndClearTokenInformation();
        }
    }

    @SuppressWarnings("rawtypes")
	protected String convertObjectsToJSON(List objects, ObjectMapper mapper)
            throws JsonGenerationException, JsonMappingException, IOException {
        // Builds the array by hand: "[", each element serialised by the mapper, then "]". Two
        // objects give "[{..},{..}]" and an empty list gives "[]".
        StringWriter writer = new StringWriter();
        writer.write("[");
        // The first flag puts commas only between elements, never before the first one.
        boolean first = true;
        for (Object o : objects) {
            if (first) {
                first = false;
            } else {
                writer.write(",");
            }
            mapper.writeValue(writer, o);
        }
        writer.write("]");
        return writer.toString();
    }


    /**
     * @param modelClass Any Class extending from {@link AbstractModelParent}
     */
    protected static<T extends AbstractModelParent> UYBRuntimeExceptionDao<T, Integer> createDao(Class<T> modelClass) {
        // Stays null when DAO creation throws SQLException. The exception is only logged and sent,
        // so callers must handle a null DAO.
        UYBRuntimeExceptionDao<T, Integer> result = null;

        try {
            DatabaseHelper databaseHelper = UYBApplication.get().getDatabaseHelper();
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();

            result = UYBRuntimeExceptionDao.createUYBModelDao(connectionSource, modelClass);

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    /**
     * @param modelClass Any model class, also ones not extending from {@link AbstractModelParent}
     */
    protected static <T> RuntimeExceptionDao<T, Integer>  createGenericDao(Class<T> modelClass) {
        // Same contract as createDao, except that any model class is accepted; a null result means
        // creation failed.
        RuntimeExceptionDao<T, Integer> result = null;

        try {
            DatabaseHelper databaseHelper = UYBApplication.get().getDatabaseHelper();
            ConnectionSource connectionSource = databaseHelper.getConnectionSource();

            result = RuntimeExceptionDao.createDao(connectionSource, modelClass);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }



    /**
     * Retrieves the currently active Facebook Session.
     *
     * @return the active Session, or null if not available
     */
    public Session getFacebookSession() {
        Session session = Session.getActiveSession();
        if (session == null) {
            // Falls back to a session restored from the token cache, which can still be null when
            // no token is cached.
            session = Session.openActiveSessionFromCache(context);
        }
        return session;
    }
    
    
    protected RestClient getRestClientForUrl(String url, boolean https) {
		RestClient restClient;
		RestClient.PROTOCOL protocol;

		if (https) {
			protocol = RestClient.PROTOCOL.HTTPS;
		} else {
			protocol = RestClient.PROTOCOL.HTTP;
		}

		// A client with private keys is preferred. Without keys, the warning is logged and a plain
		// client with the same protocol and URL is returned.
		try {

			restClient = RestClient.getRestClientWithPrivateKeys(protocol, url);

		} catch (NoPrivateKeyException e) {
			LOG.w(e.getMessage());
			restClient = new RestClient(protocol, url);
		}
		return restClient;
    }

    /**
     * Only the positive button resets tutorial progress and shows a confirming toast. Cancel has a
     * null listener and just dismisses.
     */
    public static void showTutorial(final Context context) {
        AlertDialog.Builder welcomeDialogBuilder = new AlertDialog.Builder(context);
        welcomeDialogBuilder.setMessage(context.getString(R.string.dialog_show_tutorial));
        welcomeDialogBuilder.setTitle(context.getString(R.string.pref_tutorial));
        welcomeDialogBuilder.setIcon(R.drawable.ic_launcher);
        welcomeDialogBuilder.setPositiveButton(context.getString(android.R.string.yes).toUpperCase(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                UYBPreferenceHelper.resetTutorial();

                Toast.makeText(context, R.string.dialog_tutorial_reset_toast, Toast.LENGTH_LONG).show();
            }
        });
        welcomeDialogBuilder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = welcomeDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Returns true if our launcher is currently set as default
     *
     * @return true if our launcher is currently set as default
     */
    public boolean isMyLauncherDefault() {
        // Returns true when any preferred-activity entry belongs to this app's package. The filter
        // list is filled but not examined here.
        boolean result = false;
        final List<IntentFilter> filters = new ArrayList<IntentFilter>();
        final String  myPackageName  = context.getPackageName();
 
        List<ComponentName> activities = new ArrayList<ComponentName>();
        final PackageManager packageManager = context.getPackageManager();
 
        // A null package name asks for preferred activities from all packages, filling both lists.
        packageManager.getPreferredActivities(filters, activities, null);
 
        for(ComponentName activity : activities) {
            if( myPackageName.equals(activity.getPackageName()) ) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns if any Home Launcher is set as Default.
     *
     * @return true, if any Home Launcher is set as Default.
     */
    public  boolean isHomeButtonSet() {
        // Scans the preferred filters of all packages and stops at the first one that has
        // CATEGORY_HOME.
        boolean result = false;
        final List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        PackageManager packageManager = context.getPackageManager();
        packageManager.getPreferredActivities(filters, activities, null);
        for(IntentFilter filter : filters) {
            if(filter.hasCategory(Intent.CATEGORY_HOME)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Resets all data.<br>
     * Will clear all tables of the data base and the caches.<br>
     * Will also reinit the UYBApplication.
     */
    public void resetAllData() {
        // Order matters: the model tables are cleared first, then the caches and puzzle queues,
        // and only then is the application re-initialised, so init runs on emptied data.
        DatabaseHelper databaseHelper = UYBApplication.get().getDatabaseHelper();
        ConnectionSource connectionSource = databaseHelper.getConnectionSource();

        for(Class<?> modelClazz : DatabaseHelper.MODEL_CLASSES) {
            try {
                // A failure on one table is logged and sent, and the loop continues with the next
                // table.
                TableUtils.clearTable(connectionSource, modelClazz);
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        clearCaches();

        PuzzleRoundQueue.resetAllQueues();

        //re-init the application
        UYBApplication.get().init();

        // The toast uses this controller's context, so it needs a context that can show one.
        Toast.makeText(context, R.string.all_data_reseted, Toast.LENGTH_SHORT).show();

    }

    @Deprecated
    public void facebookFeed(AbstractActivity currentActivity, boolean secondTry, Bitmap graph, ShareGraphViewTypeHolder viewType) {
        // Only delegates to the activity, passing every argument through unchanged.
        currentActivity.facebookFeed(secondTry, graph, viewType);
    }

    public void switchActivity(AbstractActivity currentActivity, Class<?> activity) {
        // The overloads fill in defaults: extras null, flags 0 and finish false unless given.
        switchActivity(currentActivity, activity, null);
    }
    
    public void switchActivity(AbstractActivity currentActivity, Class<?> activity, boolean finish) {
        switchActivity(currentActivity, activity, null, 0, finish);
    }

    public void switchActivity(AbstractActivity currentActivity, Class<?> activity, Bundle extras) {
        switchActivity(currentActivity, activity, extras, 0, false);
    }
    
    public void switchActivity(AbstractActivity currentActivity, Class<?> activity, Bundle extras, boolean finish) {
        switchActivity(currentActivity, activity, extras, 0, finish);
    }

    public void switchActivity(final AbstractActivity currentActivity, Class<?> activity, Bundle extras, int flags, final boolean finish) {
        // Checked and set within this call, so only the first switch per controller proceeds until
        // the flag is reset.
        if( ! closingStarted ) {

            // The comparison only triggers a debug log and does not affect the switch.
            if(activity.getCanonicalName().equals(OnBoardingActivity.class.getCanonicalName())) {
                LOG.d(currentActivity.getClass().getCanonicalName() + " is switching to OnBoarding" );
            }

            // This is set before the asynchronous slider close and is never cleared here; the
            // owner must call setClosingStarted(false) to allow another switch.
            closingStarted = true;

            final Intent changeActivity = new Intent(currentActivity, activity);
            // Caller flags are added first, and NO_ANIMATION is always added on top of them.
            changeActivity.addFlags(flags);
            if(extras != null) {
                changeActivity.putExtras(extras);    
            }

            changeActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // Together with NO_ANIMATION this suppresses the system transition, leaving the slider
            // animation as the only visible one.
            currentActivity.overridePendingTransition(0, 0);

            // The start and the optional finish run only when the sliders report the end of their
            // animation. If that callback never fires, no activity starts and closingStarted stays
            // true.
            currentActivity.callCloseSliders(new SlidingPanel.OnEndAnimation() {
                @Override
                public void endAnimation() {
                    // The start goes through the controller's context rather than currentActivity.
                    AbstractController.this.context.startActivity(changeActivity);
                    if(finish) {
                        currentActivity.finish();
                    }
                }
            });
        }
    }

    public boolean isPendingFacebookFeed() {
        return pendingFacebookFeed;
    }
    public void checkIfUserIsPendingFacebookFeed(AbstractActivity activity) {

        if(isPendingFacebookFeed()) {
            // The flag is cleared before the replay, and secondTry is passed as true.
            pendingFacebookFeed = false;
            facebookFeed(activity, true, pendingFacebookFeedGraph, pendingFacebookGraphViewType);
            pendingFacebookFeedGraph = null;
            // The stored bitmap and view type are dropped once they have been replayed.
            pendingFacebookGraphViewType = null;
        }
    }

    public void checkIfUserPendingFacebookRequest(AbstractActivity activity) {
        if(pendingFacebookRequest) {
            // The replay uses secondTry true, so a user who is still not Facebook-registered is
            // not redirected again.
            pendingFacebookRequest = false;
            facebookRequest(activity, true);
        }
    }

    public void facebookRequest(AbstractActivity activity, boolean secondTry) {
        User user = UserDao.tryLoadUser();

        if (user.isFacebookRegistered()) {
            // if user is facebook authenticated show the request dialog directly
            pendingFacebookRequest = false;
            FacebookController facebookController = new FacebookController(activity);
            facebookController.requestDialog();
        }
        else if (!secondTry) {
            //otherwise show facebook authentication and remember the pending request
            pendingFacebookRequest = true;
            activity.startActivity(new Intent(activity, RegisterFacebookActivity.class));
        }
    }

    public boolean isClosingStarted() {
        return closingStarted;
    }

    public void setClosingStarted(boolean closingStarted) {
        this.closingStarted = closingStarted;
    }

    public void sendFeedbackMail(final String screenName) {
        // The message is built from the controller's context and the given screen name.
        UYBFeedbackMessage feedback = new UYBFeedbackMessage(this.context, screenName);
        feedback.sendPerEmail();
    }

    public void showWordsAmountIndicatorNotificationIfNeeded(final AbstractActivity activity) {
        final WordBundleObserverImpl storeImpl = new WordBundleObserverImpl();
        // Users who are not word-store users return here without any check or notification.
        if (!storeImpl.isWordStoreUser()) {
            return;
        }
        storeImpl.checkForLeftWords(new WordBundleObserverImpl.OnWordsActiveCheckListener() {
            @Override
            public void onResult(final WordBundleObserverImpl.WordsLeftResult result) {
                // A result code of 1 shows the words-left notification with its count, and 2 shows
                // the payment-wall notification. Any other code shows nothing.
                if (result.getResult() == 1) {
                    storeImpl.createNotificationWordsLeft(activity, result.getWordsLeft());
                } else if (result.getResult() == 2) {
                    storeImpl.createNotificationPaymentWall(activity);
                }
            }
        });
    }
}
