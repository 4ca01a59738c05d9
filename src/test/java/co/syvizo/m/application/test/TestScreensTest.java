/*
 * Smoke-tests and behavior-tests the developer and test screens. One test builds every activity in
 * SCREENS and collects each failure instead of stopping at the first. The others open a single
 * screen, fill its inputs, click a button or list item, and check what it shows, starts or stores.
 * AppearingText is also checked on its own, without a screen, for the order and count of the
 * letters it reveals.
 */
package co.syvizo.m.application.test;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.activities.DebugMacroOverviewActivity;
import co.syvizo.m.application.activities.DevDatabaseReplacerActivity;
import co.syvizo.m.application.activities.DevRouteTestActivity;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.log.loggers.dedicated.RouteIdentifier;
import co.syvizo.m.application.test.activities.AppTestNavigationActivity;
import co.syvizo.m.application.test.activities.DatabaseFillActivity;
import co.syvizo.m.application.test.activities.EmphasizeTestActivity;
import co.syvizo.m.application.test.activities.FabTestActivity;
import co.syvizo.m.application.test.activities.PuzzleScreenSelectorTestActivity;
import co.syvizo.m.application.test.activities.RecyclerSwipeBackgroundTestActivity;
import co.syvizo.m.application.test.activities.RoundVocabCreationTestActivity;
import co.syvizo.m.application.test.activities.TabLayoutTestActivity;
import co.syvizo.m.application.test.appear.AppearingText;
import co.syvizo.m.application.test.appear.AppearingTextTestActivity;
import co.syvizo.m.application.test.design.DevDesignPreviewActivity;
import co.syvizo.m.application.test.design.DevDesignPreviewFontsAndStylesTestActivity;
import co.syvizo.m.application.test.design.DevDesignPreviewTabLayoutActivity;
import co.syvizo.m.application.test.options.AccordionEffectTestActivity;
import co.syvizo.m.application.test.spacer_test.SpacerTestActivity;
import co.syvizo.m.application.util.DbExportUtil;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

    /**
     * Typed as Class<?> so that activities from many packages fit one array; everyTestScreenOpens
     * casts each entry back to an Activity class, which is why it suppresses the unchecked
     * warning.
     */
    private static final Class<?>[] SCREENS = {
            AppTestNavigationActivity.class, DatabaseFillActivity.class, EmphasizeTestActivity.class,
            FabTestActivity.class, PuzzleScreenSelectorTestActivity.class, RecyclerSwipeBackgroundTestActivity.class,
            RoundVocabCreationTestActivity.class, TabLayoutTestActivity.class, AppearingTextTestActivity.class,
            DevDesignPreviewActivity.class, DevDesignPreviewFontsAndStylesTestActivity.class,
            DevDesignPreviewTabLayoutActivity.class, AccordionEffectTestActivity.class, SpacerTestActivity.class,
            KeyBoardTestActivity.class, PinchTestActivity.class, RoundGeneratorActivity.class,
            ScreenInformationActivity.class, TimeoutTestActivity.class, UiAspectRatioTestActivity.class,
            DebugMacroOverviewActivity.class, DevRouteTestActivity.class, PinchGroupTestActivity.class,
            OptionHeightCompareActivity.class,
    };

    @Test
    @SuppressWarnings("unchecked")
    public void everyTestScreenOpens() {
        // Each failure is stored as "SimpleName: throwable", so one run reports every screen that
        // cannot open.
        List<String> failed = new ArrayList<>();
        for (Class<?> screen : SCREENS) {
            try {
                Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
            } catch (Throwable e) {
                failed.add(screen.getSimpleName() + ": " + e);
            }
        }
        // Comparing with an empty list makes the assertion message print every collected failure.
        assertEquals(new ArrayList<String>(), failed);
    }

    @Test
    public void emphasizeScreenStylesTheCorrectWordAsPicked() {
        EmphasizeTestActivity activity = Robolectric.buildActivity(EmphasizeTestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emphasize_test_correctWord)).setText("hello");
        ((EditText) activity.findViewById(R.id.emphasize_test_userAnswer)).setText("hallo");
        ((Spinner) activity.findViewById(R.id.emphasize_test_spinner_correct)).setSelection(1); // colored_bold
        // Spinner selection callbacks can be posted to the main looper; idling runs them before
        // the result text is read.
        ShadowLooper.idleMainLooper();

        Spanned correct = (Spanned) ((TextView) activity.findViewById(R.id.emphasize_test_correctWordResult)).getText();
        // Exactly one ForegroundColorSpan must lie on the result's full range; zero spans or
        // several spans fail.
        assertEquals(1, correct.getSpans(0, correct.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void emphasizeScreenShowsTheCorrectWordAsTheCorrectOne() {
        EmphasizeTestActivity activity = Robolectric.buildActivity(EmphasizeTestActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.emphasize_test_correctWord)).setText("hello");
        ((EditText) activity.findViewById(R.id.emphasize_test_userAnswer)).setText("helo");
        // The results are asserted right after the click with no idling, so the click handler must
        // set both texts at once and leave them unchanged.
        activity.findViewById(R.id.emphasize_test_start).performClick();

        assertEquals("hello", ((TextView) activity.findViewById(R.id.emphasize_test_correctWordResult)).getText().toString());
        assertEquals("helo", ((TextView) activity.findViewById(R.id.emphasize_test_userAnswerResult)).getText().toString());
    }

    @Test
    public void hubsOpenTheirScreens() {
        DatabaseFillActivity fill = Robolectric.buildActivity(DatabaseFillActivity.class).setup().get();
        fill.findViewById(R.id.create100Rounds).performClick();
        // getNextStartedActivity returns the intent the shadow recorded for the button's click,
        // which must target RoundGeneratorActivity.
        assertEquals(RoundGeneratorActivity.class.getName(), shadowOf(fill).getNextStartedActivity().getComponent().getClassName());

        DevDesignPreviewActivity previews = Robolectric.buildActivity(DevDesignPreviewActivity.class).setup().get();
        // The list is reached as the first child of android.R.id.content, which relies on it being
        // the root of the screen's content.
        ListView list = (ListView) ((android.view.ViewGroup) previews.findViewById(android.R.id.content)).getChildAt(0);
        // Item 1, the second entry, must open the fonts and styles preview.
        shadowOf(list).performItemClick(1);
        assertEquals(DevDesignPreviewFontsAndStylesTestActivity.class.getName(),
                shadowOf(previews).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roundGeneratorCountsTheStoredRoundsAndRefusesInputWithoutDates() {
        RoundGeneratorActivity activity = Robolectric.buildActivity(RoundGeneratorActivity.class).setup().get();
        // The count line must read 0 here, because no rounds are stored at this point.
        assertEquals("0 Rounds in Database", ((TextView) activity.findViewById(R.id.a938_rounds_in_db_tv)).getText().toString());

        ((EditText) activity.findViewById(R.id.a938_number_of_rounds_et)).setText("10");
        // A count of 10 is entered but no dates, so generation is refused with a toast; startsWith
        // lets the message carry more text after that opening.
        activity.findViewById(R.id.a938_generate_rounds_b).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please enter valid start and end dates"));
    }

    @Test
    public void roundTestScreenSaysNothingToClearReadably() {
        RoundVocabCreationTestActivity activity = Robolectric.buildActivity(RoundVocabCreationTestActivity.class).setup().get();
        activity.findViewById(R.id.activity_create_vocabulary_rounds_clear_btn).performClick();
        TextView output = (TextView) activity.findViewById(R.id.activity_create_vocabulary_rounds_output);

        assertEquals("Nothing to clear", output.getText().toString());
        // Text and background colors must differ so the message can be read; the cast means the
        // view's background has to be a ColorDrawable.
        assertNotEquals(output.getCurrentTextColor(), ((ColorDrawable) output.getBackground()).getColor());
    }

    @Test
    public void routeScreenShowsTheUrlOfEachRoute() {
        DevRouteTestActivity activity = Robolectric.buildActivity(DevRouteTestActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // There is one row per RouteIdentifier value in declaration order, since the row at
        // Login.ordinal() is read as the Login route.
        assertEquals(RouteIdentifier.values().length, list.getAdapter().getCount());
        String login = (String) list.getAdapter().getItem(RouteIdentifier.Login.ordinal());
        // endsWith lets the row carry text before the URL that ConstantsHttp.getFullUrl builds.
        assertTrue(login.endsWith(ConstantsHttp.getFullUrl(RouteIdentifier.Login)));
    }

    @Test
    public void databaseReplacerPutsAnExportedBackupInPlace() {
        // Exporting with the tag t1 produces the file the replacer must list as uyb_backup_t1.db.
        DbExportUtil.exportDatabase(RuntimeEnvironment.getApplication(), "t1", false);

        DevDatabaseReplacerActivity activity = Robolectric.buildActivity(DevDatabaseReplacerActivity.class).setup().get();
        ListView list = (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Item 0 must be that backup, so it has to be the first entry the replacer lists.
        assertEquals("uyb_backup_t1.db", list.getAdapter().getItem(0));

        // Clicking the backup must replace the database, confirm this in a toast and leave
        // DbSingleton not ready until the app restarts.
        shadowOf(list).performItemClick(0);
        assertEquals("Database replaced by uyb_backup_t1.db, restart the app.", ShadowToast.getTextOfLatestToast());
        assertTrue(DbSingleton.isNotReady());
    }

    @Test
    public void macroScreenStoresTheInstallTimeTyped() {
        DebugMacroOverviewActivity activity = Robolectric.buildActivity(DebugMacroOverviewActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.a906_install_time)).setText("1234567");
        // The typed text must be stored as the FIRST_START long preference and compared as Long
        // 1234567, so the input is parsed as a number.
        activity.findViewById(R.id.a906_btn_09_install_time).performClick();
        assertEquals(Long.valueOf(1234567L), ProxyPreferences.getPreferenceLong(APP_PREFERENCE.FIRST_START));
    }

    @Test
    public void appearingTextRevealsEachLetterOnceAndStopsAtTheEnd() {
        // For "hello", the first letter is index 0, asking for 3 gives 3 more, asking for 10 gives
        // only the 1 left (1 + 3 + 1 = 5), and after that nothing remains.
        AppearingText text = new AppearingText("hello");
        assertEquals(0, text.getFirstLetter().getIndex());
        assertEquals(3, text.getNextLetters(3).size());
        assertEquals(1, text.getNextLetters(10).size());
        assertTrue(text.getNextLetters(1).isEmpty());

        // Collecting the indexes into a set shows that the five visible letters are distinct, so
        // no letter was revealed twice.
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < text.getVisibleLettersAmount(); i++) {
            shown.add(text.getVisibleLetterList().get(i).getIndex());
        }
        assertEquals(5, shown.size());
    }

    @Test
    public void appearingTextScreenRevealsTheDemoSentence() {
        AppearingTextTestActivity activity = Robolectric.buildActivity(AppearingTextTestActivity.class).setup().get();
        activity.findViewById(R.id.startAppearingButton).performClick();
        // Five seconds of looper time lets the timed reveal run to its end, after which the whole
        // demo sentence must be shown.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("That is a long text for a appearing.",
                ((TextView) activity.findViewById(R.id.appearingTextView)).getText().toString());
    }
}
