/*
 * Builds a small SQLite pack file per test with makePack and installs it with PackInstaller into
 * the app database that DbSingleton holds. The tests check that words arrive in teaching order
 * with their options tagged with the author and content kind and the pack file removed; that a
 * word without an option fails with SQLITE_INTEGRITY and leaves vocabulary_items as it was; that a
 * failed transfer still lets the next pack install; and that a file with two sections has no pack
 * id. rows flattens query results into one string so states can be compared. Each test starts
 * after FreshStart.run.
 */
package co.syvizo.m.getpacks.install;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.init.FreshStart;
import co.syvizo.m.getpacks.data.core.AuthorKind;
import co.syvizo.m.getpacks.data.core.ContentKind;
import co.syvizo.m.getpacks.enums.PackInstallError;
import co.syvizo.m.getpacks.exceptions.PackDownloadJobException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * Installing a downloaded pack: a small SQLite pack file made here, in the layout the server
 * ships, is checked and copied into the app's database by the app's installer.
 */
@RunWith(RobolectricTestRunner.class)
public class PackInstallTest {

    /**
     * Used both as the section id written into the pack file and as the id getPackId must report.
     */
    private static final int PACK_ID = 77;

    @Before
    public void startApp() throws Exception {
        FreshStart.run();
    }

    /** A pack file with two words (each with one option), optionally leaving the second option out. */
    private static PackDatabase makePack(int sectionId, boolean withSecondOption) throws Exception {
        // The PackDatabase decides where the file lives; openOrCreateDatabase creates it there,
        // empty.
        PackDatabase pack = new PackDatabase(sectionId);
        SQLiteDatabase file = SQLiteDatabase.openOrCreateDatabase(pack.getPackFile(), null);
        file.execSQL("CREATE TABLE vocabulary_sections (_id INTEGER PRIMARY KEY, title TEXT)");
        // Column order matters: the inserts below give values without column names and rely on
        // this order.
        file.execSQL("CREATE TABLE vocabulary_items (_id INTEGER PRIMARY KEY, question TEXT, answer TEXT, isFlippable INTEGER,"
                + " questionLanguageId INTEGER, answerLanguageId INTEGER, questionPrefix TEXT, questionPostfix TEXT,"
                + " answerPrefix TEXT, answerPostfix TEXT)");
        file.execSQL("CREATE TABLE vocabulary_iteminformation (_id INTEGER PRIMARY KEY, itemId INTEGER, type INTEGER, content TEXT)");
        file.execSQL("CREATE TABLE vocabulary_options (_id INTEGER PRIMARY KEY, question TEXT, answer TEXT, questionSimilarity INTEGER,"
                + " answerSimilarity INTEGER, forItemId INTEGER, sourceItemId INTEGER, questionPrefix TEXT, questionPostfix TEXT,"
                + " answerPrefix TEXT, answerPostfix TEXT)");
        file.execSQL("CREATE TABLE vocabulary_sectionitems (_id INTEGER PRIMARY KEY, sectionID INTEGER, itemID INTEGER, teachingOrder INTEGER)");
        file.execSQL("INSERT INTO vocabulary_sections VALUES (?, 'Spanish basics')", new Object[]{sectionId});
        file.execSQL("INSERT INTO vocabulary_items VALUES (501, 'hola', 'hello', 1, 5, 1, '', '', '', '')");
        file.execSQL("INSERT INTO vocabulary_items VALUES (502, 'adios', 'bye', 1, 5, 1, '', '', '', '')");
        // Option 901 belongs to word 501 through its forItemId column; word 502 gets an option
        // only when withSecondOption is true.
        file.execSQL("INSERT INTO vocabulary_options VALUES (901, 'hola', 'hi', 0, 0, 501, 0, '', '', '', '')");
        if (withSecondOption) {
            file.execSQL("INSERT INTO vocabulary_options VALUES (902, 'adios', 'so long', 0, 0, 502, 0, '', '', '', '')");
        }
        // The rows are written out of order, word 502 with teaching order 2 first, so an installer
        // that followed row order instead of teachingOrder would give the words reversed.
        file.execSQL("INSERT INTO vocabulary_sectionitems VALUES (1, ?, 502, 2)", new Object[]{sectionId});
        file.execSQL("INSERT INTO vocabulary_sectionitems VALUES (2, ?, 501, 1)", new Object[]{sectionId});
        // Closed here so the installer opens the file itself with all rows written.
        file.close();
        return pack;
    }

    private static SQLiteDatabase appDb() {
        // The same database object is passed to the installer and queried by rows, so the checks
        // see what the installer wrote.
        return DbSingleton.getDatabaseHelperStatic().getWritableDatabase();
    }

    /**
     * Each row's columns are joined by "/" and each row ends with ";", e.g. rows (10, hi) and (11,
     * so long) give "10/hi;11/so long;"; getString renders numbers as text and no rows give "".
     */
    private static String rows(String sql, String... args) {
        StringBuilder result = new StringBuilder();
        Cursor cursor = appDb().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                result.append(i == 0 ? "" : "/").append(cursor.getString(i));
            }
            result.append(";");
        }
        cursor.close();
        return result.toString();
    }

    @Test
    public void aDownloadedPackFileIsInstalledIntoTheAppDatabase() throws Exception {
        PackDatabase pack = makePack(PACK_ID, true);
        File file = pack.getPackFile();
        // getPackId reads the one section id stored in the file, here 77.
        assertEquals(PACK_ID, pack.getPackId());

        // The author and content kinds given here show up in the options as 2 and 1, as the
        // assertion below expects.
        new PackInstaller(appDb(), pack, AuthorKind.User, ContentKind.Language).install();

        // the pack's words, in teaching order, as the app reads them through the pack's item list
        // (a pack file without hashIds is read word by word through VocabularyItem's setters)
        List<VocabularyItem> items = VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(PACK_ID);
        // Ordered by teaching order, so hola (order 1) comes first although its section row was
        // written second.
        assertEquals(2, items.size());
        assertEquals("hola/hello", items.get(0).getQuestion() + "/" + items.get(0).getAnswer());
        assertEquals("adios/bye", items.get(1).getQuestion() + "/" + items.get(1).getAnswer());
        // the options hang on the installed words and carry the pack's author and content kind
        assertEquals(items.get(0).getId() + "/hi/2/1;" + items.get(1).getId() + "/so long/2/1;",
                rows("SELECT o.forItemId, o.answer, o.authorKind, o.contentKind FROM vocabulary_options o"
                + " JOIN vocabulary_items i ON i._id = o.forItemId ORDER BY o.answer"));
        // A successful install removes the downloaded pack file.
        assertFalse(file.exists());
    }

    @Test
    public void aPackFileWithAWordWithoutOptionsIsRejectedAndNothingIsInstalled() throws Exception {
        PackDatabase pack = makePack(PACK_ID, false);
        // Item ids before the install, so any word left behind by the rejected pack would show as
        // a difference.
        String itemsBefore = rows("SELECT _id FROM vocabulary_items");
        try {
            new PackInstaller(appDb(), pack, AuthorKind.User, ContentKind.Language).install();
            // Reached only if install returns normally, which must not happen for a word without
            // options.
            fail("a word without options must be rejected");
        } catch (PackDownloadJobException e) {
            assertEquals(PackInstallError.SQLITE_INTEGRITY, e.getErrorCode());
        }
        // Unchanged ids show that no word of the rejected pack stayed in the app database.
        assertEquals(itemsBefore, rows("SELECT _id FROM vocabulary_items"));
    }

    @Test
    public void aPackWhoseTransferFailsLeavesTheNextPackInstallable() throws Exception {
        // an older pack file whose word table has no isFlippable column: its words can't be copied
        PackDatabase broken = makePack(PACK_ID, true);
        // Reopened read-write to rebuild the word table of the file already made.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(broken.getPackFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The table is renamed, recreated without isFlippable and refilled from the old rows,
        // which removes a column in any SQLite version.
        file.execSQL("ALTER TABLE vocabulary_items RENAME TO old_items");
        file.execSQL("CREATE TABLE vocabulary_items (_id INTEGER PRIMARY KEY, question TEXT, answer TEXT,"
                + " questionLanguageId INTEGER, answerLanguageId INTEGER, questionPrefix TEXT, questionPostfix TEXT,"
                + " answerPrefix TEXT, answerPostfix TEXT)");
        file.execSQL("INSERT INTO vocabulary_items SELECT _id, question, answer, questionLanguageId, answerLanguageId,"
                + " questionPrefix, questionPostfix, answerPrefix, answerPostfix FROM old_items");
        file.execSQL("DROP TABLE old_items");
        file.close();
        try {
            new PackInstaller(appDb(), broken, AuthorKind.User, ContentKind.Language).install();
            fail("a pack whose words can't be copied must fail");
        } catch (PackDownloadJobException e) {
            assertEquals(PackInstallError.CONTENT_TABLE_TRANSFER, e.getErrorCode());
        }

        // the next pack the user installs goes in
        new PackInstaller(appDb(), makePack(PACK_ID + 1, true), AuthorKind.User, ContentKind.Language).install();
        // The second pack has its own id, so its two words are counted apart from anything the
        // failed install might have left.
        assertEquals(2, VocabularyItemDao.findItemsInPackOrderedByTeachingOrder(PACK_ID + 1).size());
    }

    @Test
    public void aPackFileWithTwoSectionsHasNoSinglePackId() throws Exception {
        PackDatabase pack = makePack(PACK_ID, true);
        SQLiteDatabase file = SQLiteDatabase.openDatabase(pack.getPackFile().getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // A second section row, so the file no longer holds exactly one section.
        file.execSQL("INSERT INTO vocabulary_sections VALUES (78, 'second')");
        file.close();
        try {
            // getPackId must throw IllegalStateException when the file holds more than one
            // section.
            pack.getPackId();
            fail("two sections in one pack file");
        } catch (IllegalStateException expected) {
            // a pack file holds exactly one section
        }
    }
}
