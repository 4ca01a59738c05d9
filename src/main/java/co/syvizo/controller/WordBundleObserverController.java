package co.syvizo.controller;

import co.syvizo.activity.AbstractActivity;
import co.syvizo.database.model.WordBundle;

import java.util.List;

/**
 * Contract for checking the active-word limit and for posting the notices shown when that limit
 * nears or is reached.
 */
public interface WordBundleObserverController
{
    /**
     * Returns a {@link List} with {@link WordBundle}s.
     * @return {@link List} with {@link WordBundle}
     */
    public List<WordBundle> getBundleList();

    /**
     * Checks if the user has words left, that can be activated.
     * @param listener: {@link co.syvizo.controller.WordBundleObserverImpl.OnWordsActiveCheckListener} that
     *                  should be informed of the result
     */
    public void checkForLeftWords(WordBundleObserverImpl.OnWordsActiveCheckListener listener);

    /**
     * Creates a {@link Notification} to inform the user that no words can be activated.
     * @param activity: {@link Activity} of the app
     */
    public void createNotificationPaymentWall(AbstractActivity activity);

    /**
     * Creates a {@link Notification} to inform the user how many more words he may learn.
     * @param activity: {@link Activity} of the app
     * @param wordsLeft: amount of words that are left
     */
    public void createNotificationWordsLeft(AbstractActivity activity, int wordsLeft);

    /**
     * Selects which maximum word amount applies. The implementation passes it to the bundle DAO.
     */
    boolean isWordStoreUser();
}
