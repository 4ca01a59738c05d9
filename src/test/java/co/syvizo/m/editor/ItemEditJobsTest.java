package co.syvizo.m.editor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import co.syvizo.R;
import co.syvizo.Screens;
import co.syvizo.ServerStandIn;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.editor.data.ItemEditWish;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An installed marketplace pack's words, listed and edited as a user does it: the word list opens
 * the editor, a word edited there (a tap on its done mark) takes the old word's place in the pack
 * and is kept as an edit (VocabularyItemEdit, the entity the sync sends as VocabularyItemEdits),
 * and a word typed into the new-word row is added with the keyboard's action key.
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

    /** The pack's word list, once its background load has listed the words. */
    private Activity wordList() throws Exception {
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), ItemsListActivity.class);
        PackIdList.forId(pack.getId()).putInto(listIntent);
        Activity list = Robolectric.buildActivity(ItemsListActivity.class, listIntent).setup().get();
        RecyclerView words = (RecyclerView) list.findViewById(R.id.activity_items_list_wordlistRecyclerView);
        Screens.waitUntil("the words listed", () -> words.getChildCount() > 0);
        return list;
    }

    /** A finger on the view's middle, as the screen hands it to the window. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void theWordListOpensTheEditorAndAnEditedWordIsStored() throws Exception {
        Activity list = wordList();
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
        idle();
        tap(editor, hola.findViewById(R.id.list_item_editor_done));

        // the pack's word list shows the edited word in place of the old one; the edit is kept for the sync
        List<String> listed = Screens.texts(wordList().findViewById(R.id.activity_items_list_wordlistRecyclerView));
        assertTrue(listed.toString(), listed.contains("holita") && !listed.contains("hola"));
        assertEquals(1, DaoManager.getVocabularyItemEditDao().countOf());
    }

    @Test
    public void aWordEditedIntoAnotherWordIsReportedWhenSavedOnBack() throws Exception {
        Intent editIntent = new Intent(RuntimeEnvironment.getApplication(), ItemEditorActivity.class);
        ItemEditWish.forPackId(pack.getId()).putInto(editIntent);
        Activity editor = Robolectric.buildActivity(ItemEditorActivity.class, editIntent).setup().get();
        idle();
        ItemEditorItemView hola = editorRows(editor.findViewById(R.id.activity_editor_listView)).get(0);
        ((EditText) hola.findViewById(R.id.list_item_editor_lower_text)).setText("adiós");
        ((EditText) hola.findViewById(R.id.list_item_editor_upper_text)).setText("goodbye");
        idle();

        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_template_buttonPositive).performClick(); // Save
        idle();

        assertEquals(editor.getString(R.string.item_editor_same_item), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWordTypedIntoTheEditorIsAddedWithTheKeyboardsActionKey() throws Exception {
        Intent editIntent = new Intent(RuntimeEnvironment.getApplication(), ItemEditorActivity.class);
        ItemEditWish.forPackId(pack.getId()).putInto(editIntent);
        Activity editor = Robolectric.buildActivity(ItemEditorActivity.class, editIntent).setup().get();
        View newWord = editor.findViewById(R.id.activity_editor_new_item);
        ((EditText) newWord.findViewById(R.id.list_item_editor_upper_text)).setText("grape");
        EditText lower = (EditText) newWord.findViewById(R.id.list_item_editor_lower_text);
        lower.setText("uva");
        lower.onEditorAction(lower.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        idle();

        List<String> listed = Screens.texts(wordList().findViewById(R.id.activity_items_list_wordlistRecyclerView));
        assertTrue(listed.toString(), listed.contains("uva") && listed.contains("grape"));
    }

    private void addWord(Pack to, String upper, String lower) {
        Intent editIntent = new Intent(RuntimeEnvironment.getApplication(), ItemEditorActivity.class);
        ItemEditWish.forPackId(to.getId()).putInto(editIntent);
        View newWord = Robolectric.buildActivity(ItemEditorActivity.class, editIntent).setup().get().findViewById(R.id.activity_editor_new_item);
        ((EditText) newWord.findViewById(R.id.list_item_editor_upper_text)).setText(upper);
        EditText lowerText = (EditText) newWord.findViewById(R.id.list_item_editor_lower_text);
        lowerText.setText(lower);
        lowerText.onEditorAction(lowerText.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        idle();
    }

    @Test
    public void aWordAlreadyAddedToAnotherPackIsAddedToThisPackToo() throws Exception {
        new PackInstallTask(RuntimeEnvironment.getApplication(), 102, PackInstallContextBase.noContext(), null).execute((installing, progress) -> { });
        addWord(pack, "grape", "uva");
        pack = PackDao.tryGetInstalledPackById(102);
        addWord(pack, "grape", "uva");

        List<String> listed = Screens.texts(wordList().findViewById(R.id.activity_items_list_wordlistRecyclerView));
        assertTrue(listed.toString(), listed.contains("uva") && listed.contains("manzana"));
    }
}
