/*
 * Runs the app's Quizlet jobs end to end against ServerStandIn, which is started once for the
 * class and stopped after it. The cases cover email login and its field errors, importing the
 * user's sets into packs and sections, folders, the marketplace and set details, and log-out.
 * Asynchronous work is awaited with waitFor, which polls a condition while idling the main looper.
 * Server queries go through run, which needs their single result to arrive during execute. Several
 * cases log in through logIn, which stores the token; imports are awaited until set 1001 has a
 * section.
 */
package co.syvizo.m.home.quizlet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.ServerStandIn;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.home.quizlet.auth.QuizletEmailAuthActivity;
import co.syvizo.m.home.quizlet.auth.QuizletEmailLogOutActivity;
import co.syvizo.m.home.quizlet.creator.tasks.UserSetDownloadTask;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;
import co.syvizo.m.home.quizlet.marketplace.QuizletSetDetailsActivity;
import co.syvizo.m.home.quizlet.marketplace.QuizletTermsActivity;
import co.syvizo.m.home.quizlet.new_api.model.QuizletAuthData;
import co.syvizo.m.home.quizlet.new_api.queries.BodyDataList;
import co.syvizo.m.home.quizlet.new_api.queries.auth.EmailLoginData;
import co.syvizo.m.home.quizlet.new_api.queries.auth.QuizletEmailAuth31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.AddFolder31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.AddSetToFolder31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.FolderSetItem;
import co.syvizo.m.home.quizlet.new_api.queries.folder.GetFolders31Query;
import co.syvizo.m.home.quizlet.new_api.queries.folder.RemoveSetFromFolder31Query;
import co.syvizo.m.section.widget.SectionWidgetListItemView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Quizlet jobs against the server stand-in's Quizlet API (user studyshop, set 1001 "French greetings").
 */
@RunWith(RobolectricTestRunner.class)
public class QuizletJobsTest {

    /**
     * Id of the user's set on the server. The import, pack, section and folder checks all look
     * this id up.
     */
    private static final int SET = 1001;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    /**
     * Before each case the onboarding step is reset to FINISHED, so no case depends on the step
     * another one left behind.
     */
    @Before
    public void finishedOnboarding() {
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
    }

    /**
     * Checks done first, so a condition that is already true returns at once. Otherwise it sleeps
     * 50 ms and idles the main looper so posted results get delivered. It fails with "timed out"
     * once 15 s of wall-clock time have passed.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Runs a query of the app on this thread and returns what it delivers. */
    private static <T> T run(QuizletQuery<T> query) {
        final List<T> result = new ArrayList<>();
        query.enqueue(false);
        query.execute(new QueryCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.add(value);
            }

            @Override
            public void onFailure() {
            }
        });
        // Exactly one value must have arrived by the time execute returns; a failure, or no
        // callback yet, leaves the list empty and fails here.
        assertEquals(1, result.size());
        return result.get(0);
    }

    /**
     * Logs in with the credentials the server accepts and stores the returned auth data, so later
     * steps see a logged-in user through QuizletAuthData.
     */
    private static QuizletAuthData logIn() {
        EmailLoginData data = new EmailLoginData();
        data.setUsername("study@example.com");
        data.setPassword("secret12");
        QuizletAuthData authData = run(new QuizletEmailAuth31Query(data));
        authData.store();
        return authData;
    }

    /**
     * Waits until the progress view is GONE. That happens both when the server accepts the login
     * and when it refuses it, so the same wait serves both outcomes.
     */
    private static void submit(final Activity activity, String password) throws Exception {
        ((EditText) activity.findViewById(R.id.q_mailauth_password)).setText(password);
        activity.findViewById(R.id.q_mailauth_submit_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.q_mailauth_progres).getVisibility() == View.GONE;
            }
        });
    }

    /**
     * The wait ends as soon as set 1001 has a section; the user's other sets, if any, are not
     * waited for.
     */
    private static void waitForTheImport() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Pack_SectionDao.tryFindFirstSectionFor(SET) != null;
            }
        });
    }

    /**
     * Collects root and each descendant that is an instance of type, depth first in child order,
     * so index 0 is the first matching view in the tree.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void logInWithEmailStoresTheTokenAndAWrongPasswordSaysSo() throws Exception {
        Activity auth = Robolectric.buildActivity(QuizletEmailAuthActivity.class).setup().get();
        assertEquals("Log in", ((TextView) auth.findViewById(R.id.q_mailauth_switch_login_text)).getText().toString());
        auth.findViewById(R.id.q_mailauth_switch_login_btn).performClick();
        ((EditText) auth.findViewById(R.id.q_mailauth_name)).setText("study@example.com");

        submit(auth, "wrong");
        assertEquals("Wrong username or password", ((TextView) auth.findViewById(R.id.q_mailauth_server_error_text)).getText().toString());
        assertFalse(QuizletAuthData.isLoggedIn());

        submit(auth, "secret12");
        assertTrue(auth.isFinishing());
        assertTrue(QuizletAuthData.isLoggedIn());
        assertEquals("studyshop", QuizletAuthData.get().getUser().getName());
        // the login starts the import of the user's sets; let it end before the next test
        waitForTheImport();
    }

    @Test
    public void aBirthYearOfTenDigitsIsShownAsOutOfRange() {
        Activity auth = Robolectric.buildActivity(QuizletEmailAuthActivity.class).setup().get();
        EditText year = (EditText) auth.findViewById(R.id.q_mailauth_date_year);
        year.setText("9999999999");
        // Ten digits exceed the largest int (2147483647), and the field still shows its accepted
        // year range as the error.
        assertEquals("1920 - 2017", year.getError().toString());
    }

    @Test
    public void importedSetsBecomePacksShownOnHome() throws Exception {
        final WelcomeActivity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // Home is built before the import starts, so what is checked is an open screen picking up
        // the new section.
        UserSetDownloadTask.start(logIn().getUser());
        waitForTheImport();
        // The import having stored the set is not enough; this waits separately for a section row
        // to appear in home's view tree.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !find(home.getWindow().getDecorView(), SectionWidgetListItemView.class).isEmpty();
            }
        });
        // the list was hidden while home had no section; it shows again with the new one
        assertTrue(find(home.getWindow().getDecorView(), SectionWidgetListItemView.class).get(0).isShown());

        // The set's three terms become three vocabulary items in pack 1001.
        assertEquals(3, VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(SET).size());
        List<String> shown = new ArrayList<>();
        for (SectionWidgetListItemView section : find(home.getWindow().getDecorView(), SectionWidgetListItemView.class)) {
            shown.add(section.getSection().getTitle() + ": " + section.getSection().getPacks().get(0).getTitle());
        }
        // Exactly one row is shown, and it pairs its section's title with the title of its first
        // pack.
        assertEquals(List.of("Your packs: French greetings"), shown);
    }

    @Test
    public void setsInTheUsersFoldersAreImportedIntoTheFoldersSection() throws Exception {
        // Creates a folder for the user on the server, links set 1001 to the first folder the
        // server lists, then imports; the set is expected in a section named after the folder.
        QuizletAuthData user = logIn();
        BodyDataList<AddFolder31Query.FolderData> folder = new BodyDataList<>();
        folder.add(new AddFolder31Query.FolderData("Travel", "", false, user.getUser().getId()));
        assertTrue(run(new AddFolder31Query(folder)));
        BodyDataList<FolderSetItem> link = new BodyDataList<>();
        link.add(new FolderSetItem(run(new GetFolders31Query()).get(0).getId(), SET));
        run(new AddSetToFolder31Query(link));

        UserSetDownloadTask.start(user.getUser());
        waitForTheImport();
        // The title is read before the link is removed, and the assert comes after the removal, so
        // a failing assert cannot leave the set in the folder.
        String section = Pack_SectionDao.tryFindFirstSectionFor(SET).getTitle();
        run(new RemoveSetFromFolder31Query(link)); // the server keeps its state for the other tests
        assertEquals("Travel", section);
    }

    @Test
    public void theUsersSetOpensWithItsTitleAndTerms() throws Exception {
        logIn();
        // Logged in, the marketplace lists the user's sets from the server, and the list is
        // awaited before it is laid out.
        QuizletMarketPlaceActivity market = Robolectric.buildActivity(QuizletMarketPlaceActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) market.findViewById(R.id.activity_quizlet_market_place_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // Measuring and laying out in a 1000 by 1000 box creates the list's rows, which
        // findViewById needs to reach the first set's row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewById(R.id.view_set_element_row_set1).performClick();

        // The intent the click started feeds a new details activity, which loads the set; the
        // title filling in marks that load as done.
        Intent details = shadowOf(market).getNextStartedActivity();
        final QuizletSetDetailsActivity set = Robolectric.buildActivity(QuizletSetDetailsActivity.class, details).setup().get();
        final TextView title = (TextView) set.findViewById(R.id.activity_quiz_set_details_title);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return title.getText().length() > 0;
            }
        });
        assertEquals("French greetings", title.getText().toString());
        assertEquals("3", ((TextView) set.findViewById(R.id.activity_quiz_set_details_element_count)).getText().toString());

        set.findViewById(R.id.activity_quiz_set_details_elements_btn).performClick();
        Intent terms = shadowOf(set).getNextStartedActivity();
        assertEquals(QuizletTermsActivity.class.getName(), terms.getComponent().getClassName());
        QuizletTermsActivity termsScreen = Robolectric.buildActivity(QuizletTermsActivity.class, terms).setup().get();
        RecyclerView termList = (RecyclerView) termsScreen.findViewById(R.id.activity_quiz_set_terms_list);
        // Laid out 1000 by 2000 so that all three term rows exist as children; only children that
        // exist are read below.
        termList.measure(0, 0);
        termList.layout(0, 0, 1000, 2000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < termList.getChildCount(); i++) {
            View row = termList.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.view_quiz_term_word)).getText() + "="
                    + ((TextView) row.findViewById(R.id.view_quiz_term_def)).getText());
        }
        assertEquals(3, shown.size());
        // Rows are compared as word=definition pairs in any order, with the whole list as the
        // failure message.
        assertTrue(shown.toString(), shown.containsAll(List.of("bonjour=hello", "merci=thank you", "au revoir=goodbye")));
    }

    @Test
    public void aSignedOutUserLogsInBeforeTheMarketplaceListsTheirSets() throws Exception {
        // Opened while signed out, the marketplace starts the email login for a result instead of
        // listing sets.
        QuizletMarketPlaceActivity market = Robolectric.buildActivity(QuizletMarketPlaceActivity.class).setup().get();
        Intent login = shadowOf(market).getNextStartedActivityForResult().intent;
        assertEquals(QuizletEmailAuthActivity.class.getName(), login.getComponent().getClassName());

        // The login happens directly, then RESULT_OK is handed back for the same intent the
        // marketplace started, after which its list is awaited.
        logIn();
        shadowOf(market).receiveResult(login, Activity.RESULT_OK, null);
        final RecyclerView list = (RecyclerView) market.findViewById(R.id.activity_quizlet_market_place_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
    }

    @Test
    public void anUnknownSetShowsTheErrorView() throws Exception {
        // The extra's key is the activity's simple name followed by _EXTRA_SET_ID, and id 424242
        // is meant to be a set the server does not know.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizletSetDetailsActivity.class)
                .putExtra(QuizletSetDetailsActivity.class.getSimpleName() + "_EXTRA_SET_ID", 424242);
        final QuizletSetDetailsActivity set = Robolectric.buildActivity(QuizletSetDetailsActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return set.findViewById(R.id.activity_quiz_set_details_error_view).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, set.findViewById(R.id.activity_quiz_set_details_area).getVisibility());
    }

    @Test
    public void logOutClearsTheLoginAndLoginScreenThenOpensAgain() throws Exception {
        logIn();
        // A plain Activity serves only as the context whose started intents are read.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // start routes by login state: with a login stored it opens the log-out screen, and after
        // the log-out the same call opens the login screen.
        QuizletEmailAuthActivity.start(home);
        assertEquals(QuizletEmailLogOutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The log-out screen is built directly rather than from the started intent; the name it
        // shows comes from the stored login.
        Activity logOut = Robolectric.buildActivity(QuizletEmailLogOutActivity.class).setup().get();
        assertTrue(((TextView) logOut.findViewById(R.id.activity_quiz_email_name)).getText().toString().contains("studyshop"));
        logOut.findViewById(R.id.activity_quiz_email_logout_btn).performClick();

        assertFalse(QuizletAuthData.isLoggedIn());
        assertTrue(logOut.isFinishing());
        QuizletEmailAuthActivity.start(home);
        assertEquals(QuizletEmailAuthActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
