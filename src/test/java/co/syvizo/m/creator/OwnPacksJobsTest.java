package co.syvizo.m.creator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.ServerStandIn;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.creator.activities.OwnPacksActivity;
import co.syvizo.m.creator.activities.PackCreatorActivity;
import co.syvizo.m.creator.database.OwnPack;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.queries.auth.EmailLoginData;
import co.syvizo.m.home.quizlet.QueryCallback;
import co.syvizo.m.home.quizlet.new_api.queries.auth.QuizletEmailAuth31Query;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static co.syvizo.Screens.waitUntil;
import static co.syvizo.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Own packs: a Quizlet user creates a pack in the creator opened from home (it is uploaded as a
 * set to the Quizlet stand-in and installed), and the own packs screen lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnPacksJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    @Before
    public void signedInQuizletUser() {
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
        EmailLoginData login = new EmailLoginData();
        login.setUsername("study@example.com");
        login.setPassword("secret12");
        QuizletEmailAuth31Query query = new QuizletEmailAuth31Query(login);
        query.enqueue(false);
        query.execute(new QueryCallback<QuizletAuthData>() {
            @Override
            public void onSuccess(QuizletAuthData authData) {
                authData.store();
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue(QuizletAuthData.isLoggedIn());
    }

    /** Picks an entry of the creator's list dialog, as a tap does. */
    private static void pick(String entry) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        withText(dialog.getWindow().getDecorView(), entry).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aPackMadeInTheCreatorIsUploadedInstalledAndListedAsOwn() throws Exception {
        Activity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View create = home.findViewById(R.id.section_widget_open_pack_creator); // home's button opens the creator
        assertTrue(create.getHeight() > 0);
        create.performClick();
        Intent creatorIntent = shadowOf(home).getNextStartedActivity();
        final PackCreatorActivity creator = Robolectric.buildActivity(PackCreatorActivity.class, creatorIntent).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        ((EditText) creator.findViewById(R.id.pack_creation_packTitle_etv)).setText("My animals");
        creator.findViewById(R.id.pack_creation_select_language).performClick();
        pick("Italian");
        ViewGroup definition = (ViewGroup) creator.findViewById(R.id.pack_creation_selectionViewGroup);
        definition.getChildAt(0).performClick();
        pick("English");
        creator.findViewById(R.id.fragment_pack_creator_pack_details_enterItemsBtn).performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);

        String[][] words = {{"cane", "dog"}, {"gatto", "cat"}, {"topo", "mouse"}, {"cavallo", "horse"}, {"mucca", "cow"}};
        final RecyclerView rows = (RecyclerView) creator.findViewById(R.id.enter_vocabularies_rv);
        for (String[] word : words) {
            // a new empty row is put on top
            waitUntil("an empty row", () -> rows.findViewHolderForAdapterPosition(0) != null && ((EditText) rows.findViewHolderForAdapterPosition(0)
                    .itemView.findViewById(R.id.pack_creation_enter_item_upper_text)).getText().length() == 0);
            View row = rows.findViewHolderForAdapterPosition(0).itemView;
            ((EditText) row.findViewById(R.id.pack_creation_enter_item_upper_text)).setText(word[0]);
            EditText lower = (EditText) row.findViewById(R.id.pack_creation_enter_item_lower_text);
            lower.setText(word[1]);
            lower.onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's done: the next empty row follows
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        creator.findViewById(R.id.enter_vocabularies_done).performClick();
        waitUntil("pack created", creator::isFinishing);

        assertEquals(1, OwnPack.getAll().size());
        int packId = OwnPack.getAll().get(0).getPackData();
        List<String> stored = new ArrayList<>();
        for (VocabularyItem item : VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(packId)) {
            stored.add(item.getQuestion() + "/" + item.getAnswer());
        }
        assertEquals(5, stored.size());

        Activity list = Robolectric.buildActivity(OwnPacksActivity.class).setup().get();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        RecyclerView packs = (RecyclerView) list.findViewById(R.id.activity_own_packs_list);
        assertEquals(1, packs.getAdapter().getItemCount());
        assertTrue(withText(packs, "My animals") != null);
    }
}
