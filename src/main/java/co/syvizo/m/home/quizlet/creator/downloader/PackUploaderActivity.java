/*
 * Lists the installed vocabulary packs by title and, on a tap, turns the chosen pack into upload
 * data and hands it to QuizletUploadAndInstallUserPackTask on the thread pool. Each item's answer
 * becomes a term's word and its question the definition, the reverse of how QuizletPackCreator
 * stores a set. The activity is passed to the task as its listener and shows the outcome as a
 * toast.
 */
package co.syvizo.m.home.quizlet.creator.downloader;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.enums.Manner;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.database.dao.LanguageDao;
import co.syvizo.m.application.database.model.Language;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.quizlet.creator.tasks.QuizletInstallForeignSetTask;
import co.syvizo.m.home.quizlet.creator.tasks.QuizletUploadAndInstallUserPackTask;
import co.syvizo.m.home.quizlet.creator.tasks.logic.data.TermData;
import co.syvizo.m.home.quizlet.creator.tasks.logic.data.UploadSetData;

import java.util.ArrayList;
import java.util.List;

/**
 * Test screen: lists the installed vocabulary packs; a tap uploads that pack as a new Quizlet set
 * of the logged-in user.
 */
public class PackUploaderActivity extends Activity implements QuizletInstallForeignSetTask.WeakOnInstallFinishedListener {

    /**
     * Filled in the same loop as the adapter's titles, so a list position indexes the matching
     * pack here.
     */
    private final List<Pack> packs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);

        List<String> titles = new ArrayList<>();
        for (Pack pack : PackDao.getInstalledVocabPacks()) {
            packs.add(pack);
            titles.add(pack.getTitle());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                upload(packs.get(position));
            }
        });
    }

    private void upload(Pack pack) {
        List<VocabularyItem> items = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(pack.getId());
        // An empty pack is refused before any upload, also because the set languages are read from
        // the first item.
        if (items.isEmpty()) {
            Toast.makeText(this, "Pack has no items", Toast.LENGTH_SHORT).show();
            return;
        }
        List<TermData> terms = new ArrayList<>();
        for (VocabularyItem item : items) {
            terms.add(new TermData(item.getAnswer(), item.getQuestion()));
        }
        // The title gets a fixed suffix, and the word and definition languages of the whole set
        // come from the first item only, as ISO codes.
        UploadSetData data = new UploadSetData(pack.getTitle() + "\u00a8\u00a8", pack.getDescription(),
                iso(items.get(0).getAnswerLanguageId()), iso(items.get(0).getQuestionLanguageId()), terms);
        new QuizletUploadAndInstallUserPackTask(data, this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static String iso(int languageId) {
        // Only the id is set here; refresh fills in the rest from the database, so the locale's
        // language code can then be read.
        Language language = new Language(languageId);
        LanguageDao.refresh(language);
        return language.getLocale().getLanguage();
    }

    @Override
    public void onInstallFinished(boolean success, Manner manner, int setId) {
        Toast.makeText(this, success ? "Uploaded" : "Upload failed", Toast.LENGTH_SHORT).show();
    }
}
