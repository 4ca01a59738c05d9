/*
 * Tests source-language selection on MyLanguagesActivity, with ServerStandIn running for the
 * class. The first case fills the languages table through the migration download; the second
 * starts from the fallback selection without it. Both tick and untick rows, then read the result
 * back from LanguageSelectionDao. Rows are addressed by LanguageMapping ordinal, and getView
 * builds the row at that position so its check box can be clicked.
 */
package co.syvizo.m.languages;

import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.ServerStandIn;
import co.syvizo.m.accounts.activities.MyLanguagesActivity;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.dao.LanguageSelectionDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.home.quizlet.creator.LanguageMapping;
import co.syvizo.m.ui.CheckBoxItemView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyLanguagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    @Test
    public void selectingASourceLanguageIsStoredAndTheLastOneCannotBeDropped() throws Exception {
        // the languages table as a first start fills it: the migration's download and guess (English here)
        SourceLanguageController.downloadAvailableLanguages(RuntimeEnvironment.getApplication(), SourceLanguageController.CallOrigin.Migration, 0);
        assertEquals(List.of(LanguageMapping.English.toLanguage()),
                SourceLanguageController.getSelectedOrGuessedLanguages(RuntimeEnvironment.getApplication(), SourceLanguageController.CallOrigin.Migration));
        // the list offers every language of LanguageMapping but Other, in its order
        int english = LanguageMapping.English.ordinal();
        // Ordinals serve as list positions; this holds only while Other comes after the languages
        // used here, because the list leaves Other out.
        int german = LanguageMapping.German.ordinal();

        MyLanguagesActivity activity = Robolectric.buildActivity(MyLanguagesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activity_my_languages_languageListView);
        // Measured and laid out so the list has a real size; the count must equal every mapping
        // except Other.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(LanguageMapping.values().length - 1, list.getAdapter().getCount());

        // select German as well
        ((CheckBoxItemView) list.getAdapter().getView(german, null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        // Ticking German adds it to English, so two languages are selected.
        assertEquals(2, LanguageSelectionDao.getSelectedSourceLanguages().size());

        // drop both: the first goes, the last one stays selected
        ((CheckBoxItemView) list.getAdapter().getView(english, null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        ((CheckBoxItemView) list.getAdapter().getView(german, null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        // English is dropped, but dropping German would leave nothing selected, so German stays;
        // the stored row, looked up by its id, must name German as well.
        List<Language> selected = LanguageSelectionDao.getSelectedSourceLanguages();
        assertEquals(1, selected.size());
        assertEquals("German", selected.get(0).getLanguage());
        assertEquals("German", LanguageDao.getLanguageById(selected.get(0).getId()).getLanguage());
    }

    @Test
    public void aChosenLanguageIsStoredAndReadBackWithoutTheLanguageDownload() {
        // the languages table holds none of the offered languages (the download is off as shipped): the account
        // screen stores the fallback, English, which the list ticks
        SourceLanguageController.getSelectedLanguagesFromDB(RuntimeEnvironment.getApplication());
        MyLanguagesActivity activity = Robolectric.buildActivity(MyLanguagesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activity_my_languages_languageListView);
        assertTrue(((CheckBoxItemView) list.getAdapter().getView(LanguageMapping.English.ordinal(), null, list)).isChecked());

        // tick German and Español, then untick German and English
        for (LanguageMapping language : new LanguageMapping[]{LanguageMapping.German, LanguageMapping.Espanol, LanguageMapping.German, LanguageMapping.English}) {
            ((CheckBoxItemView) list.getAdapter().getView(language.ordinal(), null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        }
        // The ticks give English, German and Español; unticking German and then English leaves
        // Español, so the rule that keeps the last language is never reached.
        List<Language> selected = LanguageSelectionDao.getSelectedSourceLanguages();
        assertEquals(1, selected.size());
        assertEquals("Español", selected.get(0).getLanguage());
    }
}
