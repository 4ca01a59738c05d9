package co.syvizo.m.languages;

import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.MyLanguagesActivity;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.dao.LanguageSelectionDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.ui.CheckBoxItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyLanguagesTest {

    @Test
    public void selectingASourceLanguageIsStoredAndTheLastOneCannotBeDropped() throws Exception {
        List<Language> languages = Arrays.asList(new Language(1, "English", "en"), new Language(2, "Deutsch", "de"));
        LanguageDao.create(languages);
        LanguageSelectionDao.createIfNotExists(languages);
        LanguageSelectionDao.selectSourceLanguage(languages.get(0));

        MyLanguagesActivity activity = Robolectric.buildActivity(MyLanguagesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activity_my_languages_languageListView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getAdapter().getCount());

        // select the second language
        ((CheckBoxItemView) list.getAdapter().getView(1, null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        assertEquals(2, LanguageSelectionDao.getSelectedSourceLanguages().size());

        // drop both: the first goes, the last one stays selected
        ((CheckBoxItemView) list.getAdapter().getView(0, null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        ((CheckBoxItemView) list.getAdapter().getView(1, null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        List<Language> selected = LanguageSelectionDao.getSelectedSourceLanguages();
        assertEquals(1, selected.size());
        assertEquals("Deutsch", selected.get(0).getLanguage());
    }
}
