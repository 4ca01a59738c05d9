package co.syvizo.m.editor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.ServerStandIn;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.install.PackInstallTask;
import co.syvizo.m.home.activities.ItemsListActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An installed marketplace pack's words, listed and edited as a user does it: the word list opens
 * the editor, and a word edited there is stored as a new word and kept as an edit
 * (VocabularyItemEdit, the entity the sync sends as VocabularyItemEdits).
 */
@RunWith(RobolectricTestRunner.class)
public class ItemEditJobsTest {

    private Pack pack;

    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        ServerStandIn.stop();
    }

    /** A marketplace pack (its words come with options, which an edited word copies). */
    @Before
    public void installPack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new PackInstallTask(app, 101, PackInstallContextBase.noContext(), null).execute((installing, progress) -> { });
        pack = PackDao.tryGetInstalledPackById(101);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private static List<ItemEditorItemView> editorRows(View view) {
        List<ItemEditorItemView> rows = new ArrayList<>();
        if (view instanceof ItemEditorItemView && view.getId() != R.id.activity_editor_new_item) {
            rows.add((ItemEditorItemView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            rows.addAll(editorRows(((ViewGroup) view).getChildAt(i)));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((EditText) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theWordListOpensTheEditorAndAnEditedWordIsStored() {
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), ItemsListActivity.class);
        PackIdList.forId(pack.getId()).putInto(listIntent);
        Activity list = Robolectric.buildActivity(ItemsListActivity.class, listIntent).setup().get();
        idle();
        RecyclerView words = (RecyclerView) list.findViewById(R.id.activity_items_list_wordlistRecyclerView);
        assertEquals(5, words.getAdapter().getItemCount());

        list.findViewById(R.id.activity_items_list_editButton).performClick();
        Intent editIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ItemEditorActivity.class.getName(), editIntent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(ItemEditorActivity.class, editIntent).setup().get();
        idle();

        List<ItemEditorItemView> rows = editorRows(editor.findViewById(R.id.activity_editor_listView));
        ItemEditorItemView hola = rows.get(0);
        assertEquals("hola", text(hola, R.id.list_item_editor_lower_text));
        assertEquals("hello", text(hola, R.id.list_item_editor_upper_text));
        ((EditText) hola.findViewById(R.id.list_item_editor_lower_text)).setText("holita");
        hola.findViewById(R.id.list_item_editor_done).performClick();
        idle();

        // the edited word is stored (with its own options) and the edit is kept for the sync
        List<String> all = new ArrayList<>();
        for (VocabularyItem item : DaoManager.getVocabularyItemDao().queryForAll()) {
            all.add(item.getQuestion() + "/" + item.getAnswer());
        }
        assertTrue(all.toString(), all.contains("holita/hello"));
        assertEquals(1, DaoManager.getVocabularyItemEditDao().countOf());
    }
}
