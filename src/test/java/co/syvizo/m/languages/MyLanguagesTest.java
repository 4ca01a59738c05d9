package co.syvizo.m.languages;

import android.widget.ListView;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.MyLanguagesActivity;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.dao.LanguageSelectionDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.home.quizlet.creator.LanguageMapping;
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
        // the list offers every language of LanguageMapping but Other, in its order
        List<Language> languages = Arrays.asList(LanguageMapping.English.toLanguage(), LanguageMapping.German.toLanguage());
        int english = LanguageMapping.English.ordinal();
        int german = LanguageMapping.German.ordinal();
        LanguageDao.create(languages);
        LanguageSelectionDao.createIfNotExists(languages);
        LanguageSelectionDao.selectSourceLanguage(languages.get(0));

        MyLanguagesActivity activity = Robolectric.buildActivity(MyLanguagesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activity_my_languages_languageListView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(LanguageMapping.values().length - 1, list.getAdapter().getCount());

        // select German as well
        ((CheckBoxItemView) list.getAdapter().getView(german, null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        assertEquals(2, LanguageSelectionDao.getSelectedSourceLanguages().size());

        // drop both: the first goes, the last one stays selected
        ((CheckBoxItemView) list.getAdapter().getView(english, null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        ((CheckBoxItemView) list.getAdapter().getView(german, null, list)).findViewById(R.id.check_box_item_materialCheckBox).performClick();
        List<Language> selected = LanguageSelectionDao.getSelectedSourceLanguages();
        assertEquals(1, selected.size());
        assertEquals("German", selected.get(0).getLanguage());
    }
}
