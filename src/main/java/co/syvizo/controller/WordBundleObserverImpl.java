package co.syvizo.controller;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.activity.VocabularyStoreWordsActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.database.dao.WordBundleDao;
import co.syvizo.database.model.WordBundle;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.util.StoreSelector;

import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Controller class for all things that are related to the word bundles.
 *
 * @see WordBundle
 */
public class WordBundleObserverImpl implements WordBundleObserverController
{
    private static final LLog LOG = LLogImpl.getLogger(WordBundleObserverImpl.class);

    /**
     * Time for the notifications in milliseconds (one week)
     */
    private static final long NOTE_ONE_WEEK_TIME = 604800000L;

    /**
     * Time for the notifications in milliseconds (three weeks)
     */
    private static final long NOTE_THREE_WEEKS_TIME = 1814400000L;

    /**
     * An Id for the notifications
     */
    private static final int NOTIFICATION_ID = 1612;

    /**
     * Amount of words when user receives a notification
     */
    public static final int WORDS_LEFT_AMOUNT_INDICATOR = 25;

    /**
     * Rounds counted after the payment wall before shouldShow10thRoundNote returns true. The
     * counter is never reset here, so it stays true once reached.
     */
    private static final int MAX_ROUND_COUNTER = 10;

    /**
     * Returns a {@link List} with {@link WordBundle}s.
     *
     * @return {@link List} with {@link WordBundle}
     */
    public List<WordBundle> getBundleList()
    {
        return WordBundleDao.getBundleList();
    }

    /**
     * Gets the maximum amount of {@link VocabularyItem}s that the user is allowed to have active
     *
     * @return the maximum amount of words
     */
    public int getMaximumWordAmount()
    {
        return WordBundleDao.getMaximumWordAmount(isWordStoreUser());
    }

    /**
     * Checks if the user is a word store test user.
     * @return true if the user is a word store test user
     */
    public boolean isWordStoreUser()
    {
        LOG.i("Is WordStore test user?");
        return isStore2Active();
    }

    private boolean isStore2Active()
    {
        return StoreSelector.isStoreTwoUser();
    }

    /**
     * Checks if the user has words left, that can be activated.
     * @param listener: {@link OnWordsActiveCheckListener} that
     *                  should be informed of the result
     */
    public void checkForLeftWords(OnWordsActiveCheckListener listener)
    {
        LOG.i("CHECK FOR ACTIVE WORDS AND PAYMENTWALL: ");
        // A null listener is reported rather than thrown, and no check runs.
        if(listener == null)
        {
            ExceptionHandler.logAndSendException(new RuntimeException
                    ("OnWordsActiveCheckListener was null!"));
        }
        else
        {
            // Stays RESULT_OK when neither wall applies.
            WordsLeftResult result = new WordsLeftResult();

            int wordsActive = getCurrentActiveWordCount();
            int wordsMaxAmount = getMaximumWordAmount();

            LOG.i("CURRENT ACTIVE WORDS: " + wordsActive);
            LOG.i("MAXIMUM ACTIVE WORDS: " + wordsMaxAmount);

            // Checked first, so if both walls apply the words-left result wins. wordsLeft is then
            // max minus active, for example 200 - 180 = 20. It can be 0 or negative once active
            // reaches max.
            if(userHasReachedLeftWordWall(wordsActive, wordsMaxAmount))
            {
                result = new WordsLeftResult(WordsLeftResult.RESULT_REACHED_WORDS_LEFT,
                        wordsMaxAmount - wordsActive);
            }
            else if(userHasReachedWordsPaymentWall(wordsActive, wordsMaxAmount))
            {
                result = new WordsLeftResult(WordsLeftResult.RESULT_REACHED_PAYMENT_WALL);
            }

            LOG.i("RESULT FOR WORD CHECK: " +
                    (result.getResult() == WordsLeftResult.RESULT_OK ? "RESULT_OK" :
                        result.getResult() == WordsLeftResult.RESULT_REACHED_WORDS_LEFT ?
                        "RESULT_REACHED_WORDS_LEFT" : "RESULT_REACHED_PAYMENT_WALL"));

            listener.onResult(result);
        }
    }

    private boolean userHasReachedWordsPaymentWall(int wordsActive, int wordsMaxAmount)
    {
        // Also requires the notification pause to have expired. After a payment-wall note, this
        // result is not returned again until that time passes.
        return wordsActive >= wordsMaxAmount && this.isTimeToShowNote();
    }

    private boolean userHasReachedLeftWordWall(int wordsActive, int wordsMaxAmount)
    {
        // Applies from max - 25 active words upward, for example from 75 when max is 100. It
        // applies only until the seen flag is set.
        return wordsActive >= (wordsMaxAmount - WORDS_LEFT_AMOUNT_INDICATOR) &&
                !UYBPreference.getPreferenceBoolean(APP_PREFERENCE.WORD_BUNDLE_LEFT_WORDS_NOTE_SEEN, false);
    }

    /**
     * Returns if the user has reached the maximum amount of allowed {@link VocabularyItem}s.
     * This doesn't have to be equal to whether or not he saw the actual payment wall.
     *
     * @return true if the active words reach the maximum amount
     */
    public boolean hasReachedPaymentWall()
    {
        // Plain limit check, ignoring the notification pause and the seen flag.
        int wordsActive = getCurrentActiveWordCount();
        int wordsMaxAmount = getMaximumWordAmount();

        return wordsActive >= wordsMaxAmount;
    }

    /**
     * Creates a {@link Notification} to inform the user how many more words he may learn.
     *
     * @param activity: {@link Activity} of the app
     * @param wordsLeft: amount of words that are left
     */
    public void createNotificationWordsLeft(AbstractActivity activity, int wordsLeft)
    {
        startNotification(activity, activity.getString(
                R.string.words_store_note_25_words_left, wordsLeft));
        // Set after posting, so later checks no longer return the words-left result.
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.WORD_BUNDLE_LEFT_WORDS_NOTE_SEEN, true);
    }

    /**
     * Creates a {@link Notification} to inform the user that no words can be activated.
     *
     * @param activity: {@link Activity} of the app
     */
    public void createNotificationPaymentWall(AbstractActivity activity)
    {
        startNotification(activity, activity.getString(
                R.string.words_store_note_payment_wall));
        // Moves the next allowed payment-wall note into the future.
        updateTimePreferences();
    }

    /**
     * Retrieves the amount of {@link VocabularyItem}s that are currently active for the user
     *
     * @return the amount of {@link VocabularyItem}s that are active
     */
    private int getCurrentActiveWordCount()
    {
        return VocabularyKnowledgeDao.findActiveWordCount();
    }

    //========================
    // Tool Methods For Time
    //========================

    /**
     * Checks if it is time for a new notification.
     *
     * @return true if the time for a new notification is over
     */
    public boolean isTimeToShowNote()
    {
        long currentTime = System.currentTimeMillis();
        long nextNoteTime = UYBPreference.getPreferenceLong(
                APP_PREFERENCE.WORD_BUNDLE_TIME_FOR_NEXT_NOTIFICATION, 0L);
        // With the default of 0, the first check is always true.
        return currentTime >= nextNoteTime;
    }

    /**
     * Updates some {@link UYBPreference}s.
     * Checks the stored duration until the next notification.
     * If it is less than one week, sets time next notification to one week.
     * Else to three weeks.
     */
    private void updateTimePreferences()
    {
        long currentTime = System.currentTimeMillis();
        long timeDuration = UYBPreference.getPreferenceLong(
                APP_PREFERENCE.WORD_BUNDLE_TIME_UNTIL_NEXT_NOTIFICATION, 0L);

        // The first time, with a stored duration of 0, the pause is one week (604,800,000 ms).
        // Every later time it is three weeks (1,814,400,000 ms).
        if (timeDuration < NOTE_ONE_WEEK_TIME)
        {
            setTimePreferences(NOTE_ONE_WEEK_TIME, currentTime + NOTE_ONE_WEEK_TIME);
        }
        else
        {
            setTimePreferences(NOTE_THREE_WEEKS_TIME, currentTime + NOTE_THREE_WEEKS_TIME);
        }
        LOG.i("Updated Time Prefreferences.");
        LOG.i("current  time: " + currentTime);
        LOG.i("time duration: " + timeDuration);
        LOG.i("time nexttime: " + (currentTime + NOTE_THREE_WEEKS_TIME));


    }

    /**
     * Sets values for the time preferences.
     *
     * @param timeUntilNextNote    time duration to next notification
     * @param timeForNextNote      time when the next notification will be enable
     */
    private void setTimePreferences(long timeUntilNextNote, long timeForNextNote)
    {
        UYBPreference.setPreferenceLong(
                APP_PREFERENCE.WORD_BUNDLE_TIME_UNTIL_NEXT_NOTIFICATION, timeUntilNextNote);

        UYBPreference.setPreferenceLong(
                APP_PREFERENCE.WORD_BUNDLE_TIME_FOR_NEXT_NOTIFICATION, timeForNextNote);
    }

    //========================
    // Tool Methods For Notifications
    //========================

    /**
     * Starts a new {@link Notification} that informs the user about his words
     *
     * @param activity Current {@link AbstractActivity}
     * @param message The message for the {@link Notification}
     */
    public void startNotification(Activity activity,String message)
    {

        // A null activity posts nothing.
        if (activity != null)
        {
            NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder =  new NotificationCompat.Builder(activity)
                    .setSmallIcon(R.drawable.ic_stat_notify_launcher)
                    .setContentTitle(activity.getString(R.string.app_name))
                    .setContentText(message);

            // creates an pending intent to start our activity
            Intent resultIntent = new Intent(UYBApplication.get(),
                    VocabularyStoreWordsActivity.class);

            PendingIntent pending = PendingIntent.getActivity(activity, 0, resultIntent, 0);
            builder.setContentIntent(pending);

            // Both notices share one ID, so a new one replaces any still showing.
            mNotificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }

    /**
     * This method cancels the notification with the defined NOTIFICATION_ID.
     *
     * @param activity The current {@link AbstractActivity} of the app.
     */
    public void stopNotification(AbstractActivity activity)
    {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    //========================
    // Tool Methods For Products
    //========================

    /**
     * Gets a {@link List} of product IDs.
     *
     * @return
     * {@link List} of product IDs
     */
    public List<String> getProductIds()
    {
        return WordBundleDao.getAllProductIds();
    }

    //========================
    // Tool Methods For StoreTwo
    //========================

    /**
     * Checks if the user has reached the payment wall.
     * If so, then increases a round counter.
     */
    public void countRoundIfNecessary()
    {
        // Read here only for the log line.
        int counter = UYBPreference.getPreferenceInteger(
                APP_PREFERENCE.WORD_BUNDLE_ROUND_AFTER_PAYMENT_WALL_COUNTER, 0);
        LOG.i("ROUND COUNTER = " + counter);
        // Rounds are counted only while active words are at or above the maximum.
        if(this.hasReachedPaymentWall())
        {
            this.increaseRoundCounterPreference();
        }
    }

    private void increaseRoundCounterPreference()
    {
        int counter = UYBPreference.getPreferenceInteger(
                APP_PREFERENCE.WORD_BUNDLE_ROUND_AFTER_PAYMENT_WALL_COUNTER, 0);

        // There is no upper bound, and each counted round adds one.
        counter++;

        UYBPreference.setPreferenceInt(APP_PREFERENCE.WORD_BUNDLE_ROUND_AFTER_PAYMENT_WALL_COUNTER,
                counter);
    }


    public boolean shouldShow10thRoundNote()
    {
        int counter = UYBPreference.getPreferenceInteger(
                APP_PREFERENCE.WORD_BUNDLE_ROUND_AFTER_PAYMENT_WALL_COUNTER, 0);
        return counter >= MAX_ROUND_COUNTER;
    }

    /**
     * Grants gift bundles at most once. This needs the pre-active flag unset, a logged-in user and
     * the store-two group. On any other path the flag stays false and later calls re-evaluate.
     */
    public void calculateFreePackages()
    {
        boolean hasAlreadyActivatedWords = UYBPreference.getPreferenceBoolean(
                APP_PREFERENCE.WORD_BUNDLE_PRE_ACTIVE_WORDS_SET, false);
        boolean isLoggedIn = UYBPreference.getPreferenceBoolean(
                APP_PREFERENCE.LOGGED_IN, false);

        if(!hasAlreadyActivatedWords && isLoggedIn && isStore2Active())
        {
            LOG.i("CALCULATE PREACTIVE GIFTS");
            int preActiveWords = UYBPreference.getPreferenceInteger(
                    APP_PREFERENCE.WORD_BUNDLE_PRE_ACTIVE_WORDS, 0);
            int currentPurchasedWords = this.getMaximumWordAmount();

            int freeWords = 50;

            // Gifts require pre-active words of at least purchased plus 50 free words. For
            // example, 400 pre-active with 200 purchased passes, and 350 is handed on.
            if(currentPurchasedWords + freeWords <= preActiveWords)
            {
             // Exactly 50 pre-active words passes the check above but not this one, so nothing is
             // granted.
             if(preActiveWords > freeWords)
               {
                preActiveWords = preActiveWords - freeWords;

                 giveUserGiftBundles(preActiveWords, currentPurchasedWords);

                 UYBApplication.startSynchronizationService(UYBApplication.get(), true, true);

                 // Set only after gifts are written, so a failed condition leaves the check open
                 // for later calls.
                 UYBPreference.setPreferenceBoolean
                         (APP_PREFERENCE.WORD_BUNDLE_PRE_ACTIVE_WORDS_SET, true);
                }

           }
    }
    }

    private void giveUserGiftBundles(int preActiveWords, int currentPurchasedWords)
    {
        int amountOfGifts = this.calculateAmountOfGifts(preActiveWords, currentPurchasedWords);

        // All gifts of one grant share the same purchase time.
        final long purchasedTime = System.currentTimeMillis();

        for(int i = 0; i < amountOfGifts; i++)
        {
            WordBundleDao.writeGiftIntoDatabase(purchasedTime);
        }
    }

    private int calculateAmountOfGifts(int preActiveWords, int currentPurchasedWords)
    {
        LOG.d("START:: CALCULATE AMOUNT OF GITS...");
        final int WORDS_IN_GIFT_PACK = 100;

        // less than one full pack still gives one gift
        int amountOfGifts = 1;

        // Only words beyond those already purchased count. For example, 350 - 200 = 150.
        if(preActiveWords > currentPurchasedWords)
        {
            preActiveWords = preActiveWords - currentPurchasedWords;
        }

        // Below 100 words, the single default gift stays.
        if (preActiveWords >= WORDS_IN_GIFT_PACK)
        {
            LOG.d("CALC:: PRE_ACTIVE_WORDS : " +  preActiveWords);

            amountOfGifts = preActiveWords / WORDS_IN_GIFT_PACK;
            LOG.d("CALC:: AMOUNT_OF_GIFTS : " + amountOfGifts);

            int amountOfGiftWords = amountOfGifts * WORDS_IN_GIFT_PACK;
            LOG.d("CALC:: AMOUNT_OF_GIFT_WORDS : " + amountOfGiftWords);

            int rest = preActiveWords - amountOfGiftWords;

            // Any remainder adds one more gift, so the count rounds up. For example, 150 words
            // gives 1 full pack plus 1, which is 2 gifts.
            rest = (rest > 0 ? 1 : 0);

            LOG.d("CALC:: REST : " + rest);

            amountOfGifts = amountOfGifts + rest;

            LOG.d("END:: CALCULATE AMOUNT OF GITS AMOUNT: " + amountOfGifts);
        }

        return amountOfGifts;
    }


    //========================
    // INNER CLASSES
    //========================

    /**
     * Interface to be pass on the {@link #checkForLeftWords(OnWordsActiveCheckListener)} method.
     * Informs about the result of the checking.
     */
    public interface OnWordsActiveCheckListener
    {
        public void onResult(WordsLeftResult result);
    }

    /**
     * Encapsulates the result of word checks.
     *
     * @see #checkForLeftWords(OnWordsActiveCheckListener)
     */
    public class WordsLeftResult
    {
        /**
         * Result codes passed to OnWordsActiveCheckListener. WordsLeftResult is a non-static inner
         * class, so it needs an enclosing WordBundleObserverImpl instance.
         */
        public static final int RESULT_OK                   = 0;
        public static final int RESULT_REACHED_WORDS_LEFT   = 1;
        public static final int RESULT_REACHED_PAYMENT_WALL = 2;

        private int result = RESULT_OK;
        /**
         * Meaningful only with RESULT_REACHED_WORDS_LEFT. Other results carry 0.
         */
        private int wordsLeft = 0;

        public WordsLeftResult(int result, int wordsLeft)
        {
            this.result = result;
            this.wordsLeft = wordsLeft;
        }

        public WordsLeftResult()
        {
            this(RESULT_OK);
        }

        public WordsLeftResult(int result)
        {
            this(result, 0);
        }

        public int getResult()
        {
            return result;
        }

        public int getWordsLeft()
        {
            return wordsLeft;
        }
    }
}
