/*
 * Exercises the pack rating flow end to end, from learning an item to the rating screen. The learn
 * helper installs a pack once per id, sets the proficiency of every knowledge row and reports the
 * first item as learned, which is what may post the notification. The rating screen is built from
 * the intent saved in the notification's content pending intent, and the dismiss receiver gets the
 * intent saved in its delete pending intent. Between steps the manager is emptied so each count
 * shows only the notification just posted.
 */
package co.syvizo.m.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.m.alg.ItemLearningStateChangedListener;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.data.core.RatingSixtyPercentNotificationState;
import co.syvizo.m.notification.activities.HandlePackRatingNotificationActivity;
import co.syvizo.m.notification.packrating.PackRatingNotificationDismissReceiver;
import co.syvizo.m.practice.PracticeFixtures;

import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pack rating notification: posted when a learned item brings its pack to 60 %, its screen
 * takes the rating (five stars offer sharing the pack, fewer ask for a comment); a rated or
 * dismissed pack is not asked again.
 */
@RunWith(RobolectricTestRunner.class)
public class PackRatingNotificationTest {

    /**
     * Shared by the helpers and the cases, so all of them read the same application and
     * notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Installs the pack and learns its first item at the given proficiency (8 = fully known). */
    private VocabularyItem learn(int packId, double proficiency) throws Exception {
        // The pack is installed only the first time for an id, so later calls reuse the same items
        // and only change their proficiency.
        if (VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(packId).isEmpty()) {
            PracticeFixtures.installPack(packId, "Fruit", "Apfel", "apple", "Birne", "pear");
        }
        // The update builder has no where clause, so every knowledge row gets the proficiency, not
        // only the first item's.
        UpdateBuilder<VocabularyKnowledge, Integer> known = DaoManager.getVocabularyKnowledgeDao().updateBuilder();
        known.updateColumnValue("longTermProficiency", proficiency);
        known.update();
        VocabularyItem item = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(packId).get(0);
        // Reporting the first item in teaching order as learned runs the listener chain that
        // decides whether to post the notification.
        ItemLearningStateChangedListener.CompoundListener.create(app).onItemLearned(item);
        return item;
    }

    private Activity openAndRate(Notification shown, int starsId) {
        // The screen gets the intent saved in the notification's content pending intent, so it
        // sees the same extras as a tap on the notification.
        Activity screen = Robolectric.buildActivity(HandlePackRatingNotificationActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        screen.findViewById(starsId).performClick();
        // Lets work posted by the star tap run before the caller reads the stored rating.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void aPackAtSixtyPercentAsksForARatingAndFiveStarsShareThePack() throws Exception {
        // At 4.0 the item is reported learned but nothing is posted; the second call at 8.0 is
        // what brings the notification.
        learn(901, 4.0);
        assertEquals("not below 60 %", 0, shadowOf(manager).size());
        VocabularyItem item = learn(901, 8.0);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(shown).getContentTitle().toString().contains("Fruit"));

        Activity screen = openAndRate(shown, R.id.pack_rating_activity_layout_fiveStars);
        assertEquals(screen.getString(R.string.activity_handle_rate_pack_notification_recommend_title),
                ((android.support.v7.app.AppCompatActivity) screen).getSupportActionBar().getTitle().toString());
        // Five stars store rating 5 and mark the request as rated; the secondary button then
        // starts a chooser whose shared text names the pack.
        PackRating rating = item.tryGetPack().getPackRating();
        assertEquals(5, rating.getUserRatingValue());
        assertEquals(RatingSixtyPercentNotificationState.RATED, rating.getNotificationState());
        screen.findViewById(R.id.pack_rating_finish_layout_secondaryButton).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Fruit"));

        // Emptying the manager first means the later count shows only what the repeated learning
        // posts.
        manager.cancelAll();
        learn(901, 8.0);
        assertEquals("a rated pack is not asked again", 0, shadowOf(manager).size());
    }

    @Test
    public void aDismissedRequestIsNotRepeatedAndFewerStarsTakeAComment() throws Exception {
        VocabularyItem item = learn(902, 8.0);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // The receiver gets the intent saved in the notification's delete pending intent, as a
        // swipe-away would send it.
        new PackRatingNotificationDismissReceiver().onReceive(app, shadowOf(shown.deleteIntent).getSavedIntent());
        assertEquals(RatingSixtyPercentNotificationState.DISMISSED, item.tryGetPack().getPackRating().getNotificationState());
        manager.cancelAll();
        learn(902, 8.0);
        assertEquals(0, shadowOf(manager).size());

        // The rating screen still opens from the old notification after the dismissal; three stars
        // lead to the comment field, and the primary button stores rating and comment and closes
        // the screen.
        Activity screen = openAndRate(shown, R.id.pack_rating_activity_layout_threeStars);
        ((EditText) screen.findViewById(R.id.pack_rating_finish_layout_ratingComment)).setText("Too many words");
        screen.findViewById(R.id.pack_rating_finish_layout_primaryButton).performClick();
        PackRating rating = item.tryGetPack().getPackRating();
        assertEquals(3, rating.getUserRatingValue());
        assertEquals("Too many words", rating.getUserRatingComment());
        assertTrue(screen.isFinishing());
    }
}
