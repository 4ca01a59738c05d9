/*
 * Robolectric tests with native graphics covering the home screen's section widget list, the
 * section details screen, its pack options popup, the words list, renaming a section, the
 * pending-edit dialog and a missing section. texts gathers the visible text under a view, and
 * started skips started intents until it finds one for the wanted screen. Each later screen is
 * built from the intent the previous one started, so the order of clicks and looper idles matters.
 */
package co.syvizo.m.section;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.boarding.bubbles.BubblesStep;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.activities.ItemsListActivity;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.practice.PracticeFixtures;
import co.syvizo.m.section.activities.SectionDetailsActivity;
import co.syvizo.m.section.widget.SectionWidgetListItemView;
import co.syvizo.m.tts.enums.TtsQueueStateType;
import co.syvizo.m.tts.enums.TtsRequestType;
import co.syvizo.m.tts.requests.base.TtsRequestBase;
import co.syvizo.m.tts.states.TtsQueueState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An installed pack's section, opened from the home widget, shows its title and its packs, and a
 * pack's "Words" option lists its items. Real text metrics (native graphics): a pack card's
 * description is sized by its three lines, which the legacy stand-in metrics make taller than the
 * card's details height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SectionDetailsJobTest {

    /**
     * Collects text from every visible TextView in layout order; the visibility check applies only
     * to TextViews, so children of a hidden ViewGroup are still visited.
     */
    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /**
     * Drains the queue of started activities of from until it reaches an intent for screen.
     * Intents for other screens are discarded on the way, so a later call cannot see them, and the
     * assertion names the screen if the queue runs out.
     */
    private static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull(screen.getSimpleName(), next);
        return next;
    }

    @Test
    public void theHomeWidgetOpensTheSectionWithItsPacksAndAPacksWords() throws Exception {
        Pack pack = PracticeFixtures.installPack(7001, "Animals", "Hund", "dog", "Katze", "cat");
        // A second pack with its own section gives the widget list at least two rows.
        Pack birds = new Pack(7003); // a second section
        birds.setTitle("Birds");
        PackDao.createOrUpdate(birds);
        Pack_SectionDao.createRelation(birds, SectionDao.createSectionForPack(birds));
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
        Activity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ViewGroup others = (ViewGroup) home.findViewById(R.id.other_section_widget_list);
        // A left edge of 0 means the second row starts at the list's left edge, below the first
        // rather than beside it.
        assertEquals(0, others.getChildAt(1).getLeft()); // the second row under the first, not off the screen
        for (int i = 0; i < others.getChildCount(); i++) {
            SectionWidgetListItemView section = (SectionWidgetListItemView) others.getChildAt(i);
            // The title must start at or after the icon's right edge, so the two never overlap.
            assertTrue(section.findViewById(R.id.v002_title).getLeft() >= section.findViewById(R.id.v002_icon).getRight());
            // Only the row for the installed pack's section is clicked; the Birds row is passed
            // over.
            if (section.getSection().getId() == pack.tryGetParentSection().getId()) {
                section.performClick();
            }
        }
        Activity details = Robolectric.buildActivity(SectionDetailsActivity.class, started(home, SectionDetailsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        Toolbar bar = (Toolbar) details.findViewById(R.id.activity_section_details_actionBarReadonly);
        // The details toolbar must show the title of the pack's parent section.
        assertEquals(pack.tryGetParentSection().getTitle(), bar.getTitle().toString());
        List<String> shown = new ArrayList<>();
        texts(details.findViewById(R.id.activity_section_details_packlistView), shown);
        assertTrue(shown.toString(), shown.contains("Animals"));

        // the pack's options: "Words" lists the pack's items
        details.findViewById(R.id.section_pack_details_optionsMenuBtn).performClick();
        ShadowLooper.idleMainLooper();
        // The latest popup window holds the options; its content is either the ListView itself or
        // a wrapper whose first child is that list.
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        options = options instanceof ListView ? options : (ViewGroup) options.getChildAt(0);
        for (int i = 0; i < options.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(options.getChildAt(i), row);
            // In the row that shows the first menu string, the additional field must have a width
            // greater than zero after layout.
            if (row.contains(details.getString(R.string.section_pack_overview_more_menu_1))) { // "View as" shows its manner's name
                assertTrue(options.getChildAt(i).findViewById(R.id.more_menu_list_item_advanced_additional).getWidth() > 0);
            }
            // The row that shows the second menu string is clicked, which must start
            // ItemsListActivity.
            if (row.contains(details.getString(R.string.section_pack_overview_more_menu_2))) {
                options.getChildAt(i).performClick();
            }
        }
        Activity words = Robolectric.buildActivity(ItemsListActivity.class, started(details, ItemsListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) words.findViewById(R.id.activity_items_list_wordlistRecyclerView);
        // The list is filled later, so the test waits for an adapter with both pack items and then
        // for two laid-out rows.
        PracticeFixtures.waitUntil("the words listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        PracticeFixtures.waitUntil("the rows laid out", () -> list.getChildCount() == 2);
        View row = list.getChildAt(0); // the answer under the word, not over it
        // The lower text's top must be at or below the upper text's bottom.
        assertTrue(row.findViewById(R.id.item_list_item_lowerText).getTop() >= row.findViewById(R.id.item_list_item_upperText).getBottom());
    }

    @Test
    public void theWordsScreenStillReportsAFullSpeechQueueAfterThePhoneLeftItAMoment() {
        // The screen is paused and resumed before the queue event, so it must still react after a
        // resume.
        Section section = PracticeFixtures.installPack(7006, "Animals", "Hund", "dog").tryGetParentSection();
        Activity words = Robolectric.buildActivity(ItemsListActivity.class,
                ItemsListActivity.getIntent(RuntimeEnvironment.getApplication(), section)).setup().pause().resume().get();
        ShadowLooper.idleMainLooper();

        // An anonymous Speak request with a random id is reported as dropped, which the words
        // screen must show as the queue-full message.
        TtsQueueState.raiseFor(new TtsRequestBase(TtsRequestType.Speak, UUID.randomUUID()) { }, TtsQueueStateType.DroppedRequest);
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        texts(words.getWindow().getDecorView(), shown); // the snackbar sits in the window's content, beside the root
        assertTrue(shown.toString(), shown.contains(words.getString(R.string.tts_speaker_toast_queue_full)));
    }

    @Test
    public void theHomeWidgetListsTheNewestSectionFirst() {
        PracticeFixtures.installPack(7004, "Animals", "Hund", "dog");
        // Moves the looper clock on by a minute so the Birds section is created later than the
        // Animals one; the newer section must then be at index 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        Pack birds = new Pack(7005);
        birds.setTitle("Birds");
        PackDao.createOrUpdate(birds);
        Section newest = SectionDao.createSectionForPack(birds);
        Pack_SectionDao.createRelation(birds, newest);
        BubblesPreferences.setAsCurrent(BubblesStep.FINISHED);
        Activity home = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ViewGroup others = (ViewGroup) home.findViewById(R.id.other_section_widget_list);
        assertEquals(newest.getId(), ((SectionWidgetListItemView) others.getChildAt(0)).getSection().getId());
    }

    @Test
    public void renamingStoresTheTrimmedTitleAndABlankTitleIsRefused() {
        Section section = PracticeFixtures.installPack(7002, "Birds", "Amsel", "blackbird").tryGetParentSection();
        String before = section.getTitle();
        Activity details = Robolectric.buildActivity(SectionDetailsActivity.class,
                SectionDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), section)).setup().get();
        // The first child of the section toolbar holds the buttons: index 0 starts the title edit
        // and index 2 confirms it, as the steps below use them, so reordering those buttons breaks
        // these indexes.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) details.findViewById(R.id.activity_section_details_sectionToolbar)).getChildAt(0);
        EditText title = (EditText) details.findViewById(R.id.actionbar_edit_text);

        buttons.getChildAt(0).performClick();
        // A title of only spaces must be refused, leaving the stored title unchanged.
        title.setText("   ");
        buttons.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(before, SectionDao.tryGetSectionById(section.getId()).getTitle());

        buttons.getChildAt(0).performClick();
        // Leading and trailing spaces are trimmed, so "  Pets " is stored as "Pets".
        title.setText("  Pets ");
        buttons.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        Section stored = SectionDao.tryGetSectionById(section.getId());
        assertEquals("Pets", stored.getTitle());
        // A rename also sets the user-changed flag, and the screen stays open afterwards.
        assertTrue(stored.isTitleChangedByUser());
        assertFalse(details.isFinishing());
    }

    @Test
    public void aPendingTitleEditAsksAgainAfterTheDialogWasClosedWithoutAChoice() {
        Section section = PracticeFixtures.installPack(7006, "Birds", "Amsel", "blackbird").tryGetParentSection();
        Activity details = Robolectric.buildActivity(SectionDetailsActivity.class,
                SectionDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), section)).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) details.findViewById(R.id.activity_section_details_sectionToolbar)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        ((EditText) details.findViewById(R.id.actionbar_edit_text)).setText("Pets");

        // Back with an unsaved title edit must open a dialog.
        details.onBackPressed();
        Dialog asked = ShadowDialog.getLatestDialog();
        asked.dismiss(); // closed without save or discard
        ShadowLooper.idleMainLooper();
        // A second back press after the dismissal must ask again.
        details.onBackPressed();

        Dialog again = ShadowDialog.getLatestDialog();
        // A new dialog instance must be showing, not the dismissed one.
        assertNotSame(asked, again);
        assertTrue(again.isShowing());
    }

    @Test
    public void aSectionThatIsGoneClosesTheScreen() {
        // This test installs no section with id 4242, so the screen must already be finishing
        // after create alone.
        Intent intent = SectionDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), 4242);
        assertTrue(Robolectric.buildActivity(SectionDetailsActivity.class, intent).create().get().isFinishing());
    }
}
