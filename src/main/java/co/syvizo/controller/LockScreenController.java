/*
 * Decides what the lock screen shows and handles the actions the user can start from it. At
 * construction it picks the main content from stored preferences: math, vocabulary, a survey or a
 * sync notice. Later calls use that stored choice to route statistics, notifications and shortcut
 * tracking. It also owns the gyroscope listener, whose time-reset callback goes back to the
 * activity controller, and it launches follow-up activities and the camera. It pauses the lock
 * screen through preference timestamps and reports ad events to the tracker and the advertisement
 * system. The sensor calls have an order: startSensorServices first, then
 * prepareAndRegisterSensors or resetSensors, and stopSensorServices to unregister.
 */
package co.syvizo.controller;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.m.application.activities.CameraStartActivity;
import co.syvizo.activity.LockscreenActivityController;
import co.syvizo.activity.MathPickPuzzleActivity;
import co.syvizo.activity.MathStatisticsActivity;
import co.syvizo.activity.VocabularyPracticeActivity;
import co.syvizo.activity.VocabularyStatisticsActivity;
import co.syvizo.activity.VocabularyStoreActivity;
import co.syvizo.activity.VocabularyStoreWordsActivity;
import co.syvizo.advertisement.Advertisement;
import co.syvizo.advertisement.AdvertisementSystem;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.PurchasedItemDao;
import co.syvizo.database.model.LOCKSCREEN_DISABLE_MODE;
import co.syvizo.database.model.NotificationItem;
import co.syvizo.database.model.PURCHASE_ITEM;
import co.syvizo.database.model.PurchasedItem;
import co.syvizo.m.application.environment.exceptions.CameraStartException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.exceptions.NoLockScreenMainTypeAvailableException;
import co.syvizo.notification.Notification;
import co.syvizo.notification.NotificationFactory;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.UYBPreferenceHelper;
import co.syvizo.service.GyroListener;
import co.syvizo.m.alg.lss.service.LockScreenService;
import co.syvizo.service.UserPresentReceiver;
import co.syvizo.survey.SurveyController;
import co.syvizo.util.CameraUtils;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.LauncherStateUtility;
import co.syvizo.util.ShoutbarWebLinkCollection;
import co.syvizo.util.Tracker;
import co.syvizo.view.LockscreenPauseDialog;
import co.syvizo.view.controller.ShoutbarViewController;
import co.syvizo.view.lockscreen.LockScreenType;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Receives the ad SDK callbacks as an AdListener. Load success, load failure and click each become
 * a tracker event whose category is the activity's simple class name and whose action and label
 * are the same string; shown and closed events are ignored.
 */
public class LockScreenController extends AbstractController implements AdListener {

    private static final LLog LOG = LLogImpl.getLogger(LockScreenController.class);

    /**
     * Set by init and null when no content is usable. In that case getLockScreenMainType throws,
     * trackShortcut skips tracking and showNotification shows nothing.
     */
    private LockScreenType lockscreenMainType;

    /**
     * Together with sensorManager and sensors, stays null until startSensorServices runs;
     * isSensorsNull and isGyroSensorNull report that state.
     */
    private GyroListener gyroListener;
    private LockscreenActivityController activityController;

    private SensorManager sensorManager;
    private List<Sensor> sensors;
    /**
     * Set to true only by trackProvider and never reset in this class, so after one tracked click
     * no later ad is reported as not clicked.
     */
    private boolean advertisementWasClicked = false;

    private AbstractActivity activity;

    /**
     * The activity is taken from the activity controller and also passed to AbstractController.
     * init runs last, so the main type is picked from preferences at construction time.
     */
    public LockScreenController(LockscreenActivityController activityController)
    {
        super(activityController.getActivity());
        this.activityController = activityController;
        this.activity = activityController.getActivity();
        this.init();
    }

    public AbstractActivity getActivity() {
        return activity;
    }

    /**
     * Throws instead of returning null, so callers must handle the case where
     * pickLockScreenMainType found no usable content.
     */
    public LockScreenType getLockScreenMainType() throws NoLockScreenMainTypeAvailableException {
        if(this.lockscreenMainType == null) {
            throw new NoLockScreenMainTypeAvailableException();
        }
        return this.lockscreenMainType;
    }

    /**
     * Calling this again repeats the random pick and may change the main type that later calls
     * route on.
     */
    public void init()
    {
        this.lockscreenMainType = this.pickLockScreenMainType();
    }

    @Override
    public void noAdFound(){
        Tracker.getInstance().trackEvent(activity.getClass().getSimpleName(), "adFailedToLoad", "adFailedToLoad", activity);
    }

    @Override
    public void adShown(Ad arg0, boolean arg1){

    }

    @Override
    public void adClicked(){
        Tracker.getInstance().trackEvent(activity.getClass().getSimpleName(), "clickedAnAd", "clickedAnAd", activity);
    }

    @Override
    public void adClosed(Ad arg0, boolean arg1){

    }

    @Override
    public void adLoadSucceeded(Ad arg0){
        LOG.v("adLoadSucceeded");
        Tracker.getInstance().trackEvent(activity.getClass().getSimpleName(), "adSucceededToLoad", "adSucceededToLoad", activity);
    }

    /**
     * Returns the stored ads flag, default false. The purchase check runs only once the math
     * unlock count is at least 5, and then any subscription turns ads off. Example: flag true with
     * 3 unlocks gives true even with a subscription; flag true with 7 unlocks and one subscription
     * gives false.
     */
    public boolean isAdActivated() {
        boolean adActivated = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_ADS_ACTIVATED, false);
        int totalMathUnlocks = UYBPreference.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_TOTAL_UNLOCKS_MATH, 0);

        if (adActivated && totalMathUnlocks >= 5) {
            // check if user has subscriptions that would allow him/her to get an
            // ad free app

            List<PurchasedItem> purchasedItems = PurchasedItemDao.queryForAll();
            // A null or empty purchase list leaves the flag as stored.
            if (purchasedItems != null && !purchasedItems.isEmpty()) {

                for (PurchasedItem purchasedItem : purchasedItems) {
                    String productId = purchasedItem.getProductId();
                    // One subscription is enough, so the loop stops at the first match.
                    if (PURCHASE_ITEM.isSubscription(productId)) {
                        adActivated = false;
                        break;
                    }
                }
            }
        }

        return adActivated;
    }

    /**
     * Sync and survey take precedence. When vocabulary is usable, SYNC_ONGOING or SURVEY is
     * returned at once, even if math is active, with no random pick. Otherwise math and vocabulary
     * are candidates with equal chance. Example: both active gives [MATH, VOCABULARY], and
     * nextInt(2) yields 0 or 1, so each is picked half the time.
     */
    private LockScreenType pickLockScreenMainType()
    {
        ArrayList<LockScreenType> possibleMainTypes = new ArrayList<>();
        boolean useMath = UYBPreferenceHelper.isMathActive(false);
        // Vocabulary counts only when it is active and its content is downloaded, so the sync and
        // survey checks below also depend on downloaded content.
        boolean useVocab = UYBPreferenceHelper.isVocabularyActive(false) && DaoManager.isVocabularyContentDownloaded();
        boolean isSyncRunning = UYBPreferenceHelper.isVocabularySyncOnGoing(false);

        if(useMath)
        {
            possibleMainTypes.add(LockScreenType.MATH);
        }


        if(useVocab)
        {
            if (isSyncRunning)
            {
                LOG.d("SYNC IS ONGOING");
                return LockScreenType.SYNC_ONGOING;
            }
            else {

                // The survey is never offered on the first lock screen, and otherwise only when
                // SurveyController says it is due.
                if (UYBPreferenceHelper.isFirstLockScreen() == false)
                {
                    boolean shouldShowNow = SurveyController.shouldShowSurveyNow();

                    if (shouldShowNow)
                    {
                        return LockScreenType.SURVEY;
                    }
                }

                possibleMainTypes.add(LockScreenType.VOCABULARY);
            }
        }

        // With no candidates the result is null, which getLockScreenMainType turns into an
        // exception.
        if(possibleMainTypes.size() == 0)
        {
            LOG.e("No Lockscreen Main Type");
            return null;
        }
        else
        {
            Random rnd = new Random();
            return possibleMainTypes.get(rnd.nextInt(possibleMainTypes.size()));
        }

    }

    /**
     * Looks up the gyroscope sensors and creates the listener but registers nothing;
     * prepareAndRegisterSensors does that. On a device with no gyroscope the list is empty and the
     * listener is never registered.
     */
    public void startSensorServices()
    {
        this.sensorManager = (SensorManager) this.activity.getSystemService(Context.SENSOR_SERVICE);
        this.sensors = this.sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE);
        this.gyroListener = new GyroListener();
        this.gyroListener.setOnGyroEventListener(new GyroListener.OnGyroEventListener() {
            @Override
            public void onTimeReset() {
                // A time reset from the gyro listener resets the game time on the activity
                // controller.
                activityController.resetGameTime();
            }
        });
    }

    /**
     * Does nothing when startSensorServices has not run.
     */
    public void stopSensorServices()
    {
        if(this.sensorManager != null)
        {
            this.sensorManager.unregisterListener(this.gyroListener);
        }
    }

    /**
     * Needs startSensorServices to have run, since gyroListener is used without a null check;
     * isGyroSensorNull can be checked first.
     */
    public void resetSensors()
    {
        this.gyroListener.resetStatus();
    }

    public boolean isGyroSensorNull()
    {
        return (this.gyroListener == null);
    }

    public boolean isSensorsNull()
    {
        return ((this.sensorManager == null) || (this.gyroListener == null));
    }

    /**
     * Gyro analysis defaults to on when the preference is unset. The listener is registered for
     * each gyroscope at the fastest rate, and its status is reset afterwards so it starts from a
     * fresh state. sensors and sensorManager are used directly, so startSensorServices must run
     * first.
     */
    public void prepareAndRegisterSensors()
    {
        boolean isGyroActive = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_GYRO_DATA_ANALYSIS, true);

        if(isGyroActive == true)
        {
            for (Sensor sensor : this.sensors)
            {
                this.sensorManager.registerListener(this.gyroListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }

            this.resetSensors();
        }
    }

    public void setPuzzleSolveTimeToNow()
    {
        // Stores wall-clock milliseconds since the epoch.
        UYBPreference.setPreferenceLong(APP_PREFERENCE.LAST_TIME_PUZZLE_WAS_SOLVED, System.currentTimeMillis());
    }

    /**
     * Example: button "camera" with MATH as the main type is tracked with action "MATH" and label
     * "Shortcut/camera selected". No event is sent when no main type was picked.
     */
    public void trackShortcut(String buttonName)
    {
        if(this.lockscreenMainType != null)
        {
            Tracker.getInstance().trackEvent(this.activity.getClass().getSimpleName(),
                    this.lockscreenMainType.name(),
                    "Shortcut/" + buttonName + " selected",
                    this.activity);
        }
    }



    /**
     * On API 17 and up the secure still-image camera action is tried first, with
     * CameraStartActivity as the fallback. Each failure is logged and sent, and none is thrown to
     * the caller. The media folder is updated after either attempt, on API 17 and up only.
     */
    public void startCameraActivity() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The camera activity is started from the lock screen, so it
        // is kept out of the history stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                startSecureCameraActivity(intent);
            } catch (CameraStartException e) {
                ExceptionHandler.logAndSendException(e);
                try {
                    // The same intent object is reused, so the fallback keeps the flags and the
                    // secure action set before; the explicit class set in
                    // startInsecureCameraActivity decides the target.
                    startInsecureCameraActivity(intent);
                } catch (CameraStartException e1) {
                    ExceptionHandler.logAndSendException(e1);
                }
            } // try&catch
            CameraUtils.updateMediaFolder(this.activity);
        } else {
            try {
                startInsecureCameraActivity(intent);
            } catch (CameraStartException e) {
                ExceptionHandler.logAndSendException(e);
            }
        } // else
    }

    public void startMathStatistics()
    {
        this.startLockscreenIntent(MathStatisticsActivity.class);
    }

    public void startVocabularyStatistics()
    {
        this.startLockscreenIntent(VocabularyStatisticsActivity.class);
    }

    public void startStoreWordsActivity()
    {
        this.startLockscreenIntent(VocabularyStoreWordsActivity.class);
    }

    public void startStoreOneActivity() {
        this.startLockscreenIntent(VocabularyStoreActivity.class);
    }

    /**
     * Only VOCABULARY and MATH start a practice screen; every other type does nothing.
     */
    public void startPractice(LockScreenType lockScreenType) {
        switch (lockScreenType)
        {
            case VOCABULARY:
                this.startVocabularyPractice();
                break;
            case MATH:
                this.startMathPractice();
                break;
            default:
                break;
        }
    }

    /**
     * Routes on the stored main type, unlike startPractice, which takes the type as an argument.
     */
    public void startStatistics() {

        switch (this.lockscreenMainType)
        {
            case VOCABULARY:
                this.startVocabularyStatistics();
                break;
            case MATH:
                this.startMathStatistics();
                break;
            default:
                break;
        }
    }

    public void startMathPractice()
    {
        this.startLockscreenIntent(MathPickPuzzleActivity.class);
    }

    public void startVocabularyPractice()
    {
        this.startLockscreenIntent(VocabularyPracticeActivity.class);
    }

    /**
     * The parameter shadows the activity field, so this.activity is the launching context and the
     * parameter is the target class. The onLockscreen extra tells the target it was opened from
     * the lock screen. CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in its
     * task and removes the activities above it instead of stacking a new one.
     */
    private void startLockscreenIntent(Class<? extends Activity> activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("onLockscreen", true);

        Intent intent  = new Intent(this.activity, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);

        this.activity.startActivity(intent);
    }

    public void openFacebookBrowser()
    {
        this.openBrowser(ShoutbarWebLinkCollection.getWebLink("facebook"));
    }

    /**
     * Null or empty links are ignored. A usable link is first passed to
     * UserPresentReceiver.showURL and then opened with an ACTION_VIEW intent.
     */
    public void openBrowser(String weblink)
    {
        if(weblink != null && weblink.isEmpty() == false)
        {
            UserPresentReceiver.showURL(weblink);
            Uri uriUrl = Uri.parse(weblink);
            LOG.d("Open browser with url: " + weblink);
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
            this.activity.startActivity(launchBrowser);
        }
    }

    /**
     * Wraps the text/plain send intent in a chooser, so the user picks the sharing app each time.
     */
    public void openShareApps()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.short_cut_share_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.activity.getString(R.string.short_cut_share_message));
        this.activity.startActivity(
                Intent.createChooser(
                        sendIntent,
                        this.activity.getString(R.string.short_cut_name_share)));
    }

    /**
     * A default pause saved in the settings skips the dialog and pauses at once with the stored
     * duration; otherwise the user picks a duration in the dialog.
     */
    public void pauseLockscreenOrShowDialog()
    {
        boolean askUserToSelectDuration = true;
        boolean defaultDurationHasAlreadyBeenSetBySettings = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_SAVE_DEFAULT_PAUSE, false);

        if (defaultDurationHasAlreadyBeenSetBySettings)
        {
            askUserToSelectDuration = false;
        }

        if (askUserToSelectDuration)
        {
            this.showLockscreenPauseDialog();
        }
        else
        {
            this.pauseLockscreen();
        }
    }

    /**
     * Writes the end of the pause as now plus the stored duration, which is 0 when unset. Example:
     * now 1,000,000 and duration 600,000 store 1,600,000. A RuntimeException from the mode lookup
     * is only logged; the end time is already written, the mode preference stays unchanged and the
     * activity still finishes.
     */
    private void pauseLockscreen()
    {
        long systemTimeInMilliseconds = System.currentTimeMillis();

        long durationInMS_seconds = UYBPreference.getPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_DEFAULT_PAUSE_TIME, Long.valueOf("0"));
        LOG.i("PAUSE LOCKSCREEN WITH");
        LOG.i("TIME: " + durationInMS_seconds);

        UYBPreference.setPreferenceLong(APP_PREFERENCE.LOCKSCREEN_DISABLED_STATE_TIME, systemTimeInMilliseconds + durationInMS_seconds);
        try {
            LOCKSCREEN_DISABLE_MODE lockscreenDisableMode = LOCKSCREEN_DISABLE_MODE.getLockscreenDisableModeByTime(durationInMS_seconds);
            LOG.i("MODE: " + lockscreenDisableMode);
            LOG.i("MODE ID: " + lockscreenDisableMode.getMode());
            UYBPreference.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_DISABLED_STATE, lockscreenDisableMode.getMode());
        } catch(RuntimeException e)
        {
            LOG.w(e.getMessage());
        }

        this.activity.finish();
    }

    private void showLockscreenPauseDialog()
    {
        // The dialog gets this controller so it can call back after the user chooses.
        Dialog lockscreenPauseDialog = new LockscreenPauseDialog(activity, true, this);
        lockscreenPauseDialog.show();
    }

    public boolean isScreenOn()
    {
        PowerManager pm = (PowerManager) this.activity.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        return isScreenOn;
    }

    /**
     * Broadcasts on the service message action with extraLockscreenActivityRunning set to false,
     * telling receivers the lock screen activity is no longer running.
     */
    public void notifyLockScreenServiceOnDestroy()
    {
        Intent messageIntent = new Intent("co.syvizo.service.messages");
        messageIntent.putExtra("extraLockscreenActivityRunning", false);
        this.activity.sendBroadcast(messageIntent);
    }

    /**
     * The lock screen is disabled when any of three conditions holds: this app is the default
     * launcher, the home button is set, or the app should not act as launcher.
     */
    public void disableLockscreen()
    {
        boolean shouldUYBBeLauncher = LauncherStateUtility.uybShouldBeLauncher();

        if(isMyLauncherDefault() || isHomeButtonSet() || shouldUYBBeLauncher == false)
        {
            LockScreenService.disableLockscreen(this.activity);
        }
    }

    /**
     * The work runs on a new thread, so this returns at once. Vocabulary screens get the
     * word-amount indicator and math screens the factory notification; other types show nothing.
     */
    public void showNotification()
    {
        new Thread(){
            @Override
            public void run() {
                if(LockScreenController.this.lockscreenMainType == LockScreenType.VOCABULARY)
                {
                    LockScreenController.this.showWordsAmountIndicatorNotificationIfNeeded(LockScreenController.this.activity);
                }
                else if(LockScreenController.this.lockscreenMainType == LockScreenType.MATH)
                {
                    LockScreenController.this.showFactoryNotification();
                }
            }
        }.start();
    }

    /**
     * Each notification name is stored at most once, because an existing name stops the whole
     * step. The description is built with the factory's provider before its fields are copied into
     * the stored NotificationItem. The item is stored whether or not the progress notification
     * preference, default off, allows a system notification.
     */
    private void showFactoryNotification()
    {
        NotificationFactory notificationFactory = NotificationFactory.getNewInstance();
        Notification notification = notificationFactory.getNotification();

        if (notification != null) {
            StatisticsController statisticsController = new StatisticsController(this.activity);

            if (!statisticsController.notificationExists(notification.getName())) {
                notification.createDescription(this.activity, notificationFactory.getProvider());

                NotificationItem notificationItem = new NotificationItem();
                notificationItem.setBackgroundResourceName(notification.getBackgroundResourceName());
                notificationItem.setCreatedAt_device(notification.getCreatedAt());
                notificationItem.setDescriptionResourceName(notification.getDescriptionResourceName());
                notificationItem.setLinkTargetName(notification.getLinkTargetName());
                notificationItem.setName(notification.getName());
                notificationItem.setType(notification.getType());
                notificationItem.setValues(notification.getValues());
                notificationItem.setValueClasses(notification.getValueClasses());

                statisticsController.storeNotification(notificationItem);

                boolean progressNotification = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.PREF_PROGRESS_NOTIFICATION, false);
                if (progressNotification) {
                    this.showNotification(notification);
                }
            }
        }
    }

    /**
     * The target activity comes from the link target name, and its declared parent stack is added
     * so Back leads through those parents. FLAG_ONE_SHOT makes the pending intent usable once. A
     * fresh id from nextNotificationId keeps each notification from replacing an earlier one, and
     * auto-cancel removes it when tapped.
     */
    private void showNotification(Notification notification)
    {
        // The description can be null, nothing is shown then
        if(notification.getDescription() != null)
        {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this.activity);
            mBuilder.setContentTitle(this.activity.getString(R.string.app_name));
            mBuilder.setContentText(notification.getDescription());
            mBuilder.setSmallIcon(R.drawable.ic_stat_notify_launcher);
            mBuilder.setAutoCancel(true);

            Intent resultIntent = new Intent(this.activity, Notification.getLinkTargetClass(notification.getLinkTargetName()));
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this.activity);
            stackBuilder.addParentStack(Notification.getLinkTargetClass(notification.getLinkTargetName()));
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            0,
                            PendingIntent.FLAG_ONE_SHOT
                    );

            mBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager =
                    (NotificationManager) this.activity.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(UYBApplication.get().nextNotificationId(), mBuilder.build());
        }
    } // showNotification(Notification)

    public void sendLockScreenViewedBroadCast()
    {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("co.syvizo.lockscreenviewed");
        // Sent through the context field held by AbstractController rather than through the
        // activity field.
        this.context.sendBroadcast(broadcastIntent);
    }

    /**
     * Records the click and reports it as clicked. The flag it sets stops
     * handleNotClickedAdvertisements from reporting anything later.
     */
    public void trackProvider(Advertisement advertisement) {
        this.advertisementWasClicked = true;
        AdvertisementSystem adManager = AdvertisementSystem.getInstance();
        adManager.trackAdvertisementClick(advertisement, true);
    }

    public void finishLockscreen() {
        // A null activity is only logged, so finishing is skipped without an exception.
        if (this.activity != null) {
            this.activity.finish();
        } else {
            LOG.e("CAN'T FINISH ACTIVITY! IT IS NULL!");
        }
    }

    /**
     * Tracks Advertisements as not clicked
     */
    public void handleNotClickedAdvertisements(ShoutbarViewController shoutbarViewController) {
        // Runs only when trackProvider has not recorded a click. Then the ad currently in the
        // shoutbar is reported as not clicked, unless it is empty. The flag is not cleared here.
        if(!this.advertisementWasClicked) {
            Advertisement currentAdObject = shoutbarViewController.getCurrentAdObject();

            if(!currentAdObject.isEmpty()) {
                AdvertisementSystem.getInstance().trackAdvertisementClick(currentAdObject, false);
                LOG.d("ITEM WAS TRACKED. - " + currentAdObject.getTitle());
            }
        }
    }

    /**
     * Sets the secure camera action on the caller's intent, changing that object.
     * ActivityNotFoundException is wrapped together with the intent, so the caller can fall back.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void startSecureCameraActivity(Intent intent) throws CameraStartException {
        LOG.d("Starting the user's camera app directly");
        intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new CameraStartException(intent, e);
        } // try&catch
    }

    /**
     * MULTIPLE_TASK together with the NEW_TASK flag set by the caller starts CameraStartActivity
     * in a separate task. Its context is set and the lock screen is hidden only after
     * startActivity succeeds; a failure throws before either step.
     */
    private void startInsecureCameraActivity(Intent intent) throws CameraStartException {
        LOG.d("Starting CameraStartActivity");

        // Internal intent to the CameraStartActivity, which fires the real camera intent
        intent.setClass(this.activity, CameraStartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new CameraStartException(intent, e);
        } // try&catch

        CameraStartActivity.setContext(activity);
        // Get rid as quickly as possible
        this.activity.setVisible(false);
    }

}
