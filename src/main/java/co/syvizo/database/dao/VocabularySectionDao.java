/*
 * Reads and writes vocabulary sections. It mixes the shared ORMLite DAO, raw SQL run through
 * QueryExecutor, and a compiled SQLite statement for inserts. It finds sections by id, by language
 * pair or by item, tells whether a section has any selected items, and upserts one section or a
 * list. Bulk upserts reuse the single-section statement inside an ORMLite batch. Errors in the
 * language-pair query are logged and give an empty list; the other methods propagate them.
 */
package co.syvizo.database.dao;

import android.database.sqlite.SQLiteStatement;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.database.model.SectionElement;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public final class VocabularySectionDao {

    /**
     * Shared by every ORM-based method here; the raw statements bypass it.
     */
    private static SemperDao<VocabularySection> sectionDao =
            DaoManager.createUYBModelIntegerDao(VocabularySection.class);

    private VocabularySectionDao() {

    }

    /**
     * Joins items to the section-item link table on the item id and returns the linked sectionId.
     * Returns -1 when the item has no link or does not exist.
     */
    public static int findSectionByVocabularyItemId(int itemId) throws SQLException {
        return QueryExecutor.executeReadingStatementForIntWithDefaultValue(
                "SELECT s.sectionId" +
                        " FROM vocabulary_items AS i" +
                        ", vocabulary_sectionitems AS s" +
                        " WHERE i._id= " + itemId +
                        " AND s.itemId = i._id", -1);
    }

    /**
     * Goes through the DAO's queryForId, which gives null when no row has this id.
     */
    public static VocabularySection findSectionById(int id) {
        return sectionDao.queryForId(id);
    }

    public static List<VocabularySection> findAllSections() {
        return sectionDao.queryForAll();
    }

    /**
     * Both language ids must match. On an SQLException the error is logged and the empty list is
     * returned, so callers cannot tell a failure from no matches.
     */
    public static List<VocabularySection> findSections(int sourceLanguageId, int targetLanguageId) {
        List<VocabularySection> sections = new ArrayList<VocabularySection>();

        try {
            QueryBuilder<VocabularySection, Integer> qb = sectionDao.queryBuilder();
            Where<VocabularySection, Integer> where = qb.where();

            where.eq("sourceLanguageId", sourceLanguageId);
            where.and();
            where.eq("targetLanguageId", targetLanguageId);
            sections = sectionDao.query(qb.prepare());
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return sections;
    }

    // writes the section with a raw INSERT OR REPLACE statement instead of going through the ORM
    public static void createOrReplaceSection(VocabularySection section) {
        // The raw statement needs the SQLite database behind the ORM, taken here from the DAO
        // manager's open helper.
        DatabaseHelper databaseHelper = (DatabaseHelper) DaoManager.getSqliteOpenHelper();
        // One time value is used for both timestamps. INSERT OR REPLACE deletes a conflicting row
        // and inserts a new one, so a replaced section also gets a fresh createdAt_device.
        final long curTime = System.currentTimeMillis();
        SQLiteStatement statement =
                databaseHelper.getWritableDatabase().compileStatement(
                        "INSERT OR REPLACE INTO "
                                + "vocabulary_sections"
                                + " (createdAt_device, "
                                + "updatedAt_device, "
                                + "_id, "
                                + "sourceLanguageId, "
                                + "targetLanguageId, "
                                + "title, "
                                + "description, "
                                + "downloadURL)"
                                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)");

        // Binding indexes follow the column order in the statement, starting at 1.
        statement.bindLong(1, curTime);
        statement.bindLong(2, curTime);
        statement.bindLong(3, section.getId());
        statement.bindLong(4, section.getSourceLanguageId());
        statement.bindLong(5, section.getTargetLanguageId());
        // On Android, bindString rejects null, so the title and description must be non-null.
        statement.bindString(6, section.getTitle());
        statement.bindString(7, section.getDescription());
        // A missing download URL is stored as an empty string rather than NULL.
        statement.bindString(8, section.getDownloadURL() != null ? section.getDownloadURL() : "");

        statement.execute();
    }

    /**
     * A null or empty list returns at once without opening a batch.
     */
    public static void createOrReplaceSections(final List<VocabularySection> sections) throws SQLException {
        if (sections == null || sections.isEmpty()) {
            return;
        }
        // All inserts run inside one ORMLite batch call; an exception from any section ends the
        // loop and leaves this method, and the sections after it are not written.
        sectionDao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (VocabularySection section : sections) {
                    createOrReplaceSection(section);
                }
                return null;
            }
        });
    }

    /**
     * Counts the items linked to the section that also have a row in vocabulary_itemselections.
     * For example, a section with 3 items of which only 1 has a selection row gives a count of 1,
     * so the result is false. A missing result counts as 0, which gives true.
     */
    public static boolean isSectionEmptyOfItems(int sectionId) {
        String statement = "SELECT Count(*)" +
                " FROM vocabulary_items AS w " +
                ", vocabulary_sectionitems AS si, " +
                "vocabulary_itemselections AS s " +
                " WHERE si.sectionId =" + Integer.toString(sectionId) +
                " AND si.itemId = w._id" +
                " AND s.itemId = w._id" +
                " LIMIT 1";
        final int itemCountInSection = QueryExecutor.executeReadingStatementForIntWithDefaultValue(statement, 0);
        return itemCountInSection == 0;
    }

    /**
     * Flattens each element's sections in element order; a section reachable through two elements
     * appears twice.
     */
    public static List<VocabularySection> retrieveSectionsFromElements(List<SectionElement> elements) {
        List<VocabularySection> result = new ArrayList<>();
        for(SectionElement element : elements) {
            result.addAll(element.getAllSections());
        }
        return result;
    }
}
