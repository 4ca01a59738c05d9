/*
 * Checks the mail and browse intents that the factories build, with each test running after a full
 * app start from FreshStart.run. The pack mail must be a mailto SENDTO intent whose text names the
 * pack id and title. The general mail must still be built when only a rest client key is stored.
 * The new-pack intent must target the marketplace activity.
 */
package co.syvizo.m.application.intents;

import android.content.Context;
import android.content.Intent;

import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.m.application.init.FreshStart;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.comm.rest.misc.RestClientKeyDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackIntentFactoryTest {

    @Before
    public void setUp() throws Exception {
        FreshStart.run();
    }

    @Test
    public void packFeedbackMailNamesThePack() {
        Context app = RuntimeEnvironment.getApplication();
        Pack pack = new Pack(1520);
        pack.setTitle("Spanish verbs");

        // The overload taking a Pack is the one expected to put the pack's id and title into the
        // text.
        Intent mail = FeedbackIntentFactory.getFeedbackIntent(app, pack);

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the assertion message, so a failure prints the whole mail body.
        assertTrue(text, text.contains("Pack id: " + pack.getPackId()));
        assertTrue(text, text.contains("Pack title: Spanish verbs"));
    }

    @Test
    public void anAnonymousSessionWithoutAStoredUserStillGetsTheFeedbackMail() {
        // Only a rest client key is stored, with no user record; building the mail must still
        // succeed and give a SENDTO intent.
        RestClientKeyDao.createOrUpdate(new RestClientKey("KEY", 7));

        Intent mail = FeedbackIntentFactory.getFeedbackIntent(RuntimeEnvironment.getApplication());

        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    }

    @Test
    public void newPackIntentOpensTheMarketplace() {
        Intent intent = BrowseIntentFactory.createForNewPack(RuntimeEnvironment.getApplication());
        // Only the target class is checked, not the action or any extras.
        assertEquals(QuizletMarketPlaceActivity.class.getName(), intent.getComponent().getClassName());
    }
}
