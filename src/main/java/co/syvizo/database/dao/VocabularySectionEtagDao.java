/*
 * Keeps one ETag per vocabulary section, stored against the section id but looked up by the
 * section's download URL through a subquery on vocabulary_sections. Reads embed the escaped URL in
 * a raw query run by QueryExecutor. Writes compile statements with bound parameters on the
 * writable database from the DAO manager's open helper. Setting an ETag always runs an
 * insert-or-ignore followed by an update. Deleting goes through the ORM DAO by section id.
 */
package co.syvizo.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import co.syvizo.UYBApplication;
import co.syvizo.m.application.database.DatabaseHelper;
import co.syvizo.m.application.database.QueryExecutor;
import co.syvizo.database.model.VocabularySectionEtag;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;

public class VocabularySectionEtagDao {

    /**
     * Separator used when building the column and value lists for the insert.
     */
    private static final String COMMA = ", ";

    private static SemperDao<VocabularySectionEtag> vocabularySectionEtagDao =
            DaoManager.createUYBModelIntegerDao(VocabularySectionEtag.class);

    private VocabularySectionEtagDao(){

    }

    public static String getEtagFromDownloadUrl(String downloadUrl) throws SQLException {
        // escape single quotes so the url can be embedded in the literal
        String escapedUrl = downloadUrl != null ? downloadUrl.replace("'", "''") : null;
        String rawQuery = "SELECT se." + VocabularySectionEtag.ETAG + " FROM " + VocabularySectionEtag.TABLE_NAME + " AS se" +
                ", vocabulary_sections AS s" +
                " WHERE s.downloadURL = '" + escapedUrl + "'" +
                " AND se." + VocabularySectionEtag.SECTION_ID + " = s._id";

        Cursor cursor = QueryExecutor.executeReadingStatement(rawQuery);
        String eTag = "";
        // Takes only the first row, if any; with no row the empty string is returned.
        if(cursor.moveToFirst()) {
            eTag = cursor.getString(0);
        }
        cursor.close();

        return  eTag;
    }

    /**
     * Removes the ETag rows for this section id through the ORM; an SQLException propagates.
     */
    public static void delete(int sectionId) throws SQLException {
        DeleteBuilder<VocabularySectionEtag, Integer> queryBuilder = vocabularySectionEtagDao.deleteBuilder();
        Where<VocabularySectionEtag, Integer> where = queryBuilder.where();
        where.eq(VocabularySectionEtag.SECTION_ID, sectionId);
        vocabularySectionEtagDao.delete(queryBuilder.prepare());
    }

    // creates the row if it does not exist yet, then sets the etag
    public static void setEtagForDownloadUrl(String downloadUrl, String eTag) throws SQLException {
        // The order matters. The insert adds a row for the section unless SQLite skips it on a
        // conflict, in which case the existing etag stays unchanged. The update then writes the
        // new etag to the section's row either way. An update on its own would change nothing when
        // no row exists yet.
        insertOrIgnore(downloadUrl, eTag);
        update(downloadUrl, eTag);
    }

    private static void update(String downloadUrl, String eTag) throws SQLException {
        // A null URL or etag makes this, and the insert before it, a silent no-op.
        if(downloadUrl == null || eTag == null) {
            return;
        }

        // The scalar subquery gives the id of one section with this URL, or NULL when none has it;
        // comparing with NULL matches no row, so nothing is updated.
        String updateStatement = "UPDATE " + VocabularySectionEtag.TABLE_NAME + " SET " + VocabularySectionEtag.ETAG + " = ?" +
                " WHERE " + VocabularySectionEtag.SECTION_ID + " = " +
                "(SELECT s._id" +
                " FROM vocabulary_sections AS s WHERE s.downloadURL = ?) ";

        DatabaseHelper databaseHelper = (DatabaseHelper) DaoManager.getSqliteOpenHelper();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(updateStatement);
        // The etag binds to the first placeholder and the URL to the second, matching their order
        // in the statement.
        statement.bindString(1, eTag);
        statement.bindString(2, downloadUrl);
        statement.execute();
    }

    private static void insertOrIgnore(String downloadUrl, String eTag) throws SQLException {
        if(downloadUrl == null || eTag == null) {
            return;
        }
        // Both timestamps are written as literal numbers; the later update step does not change
        // them.
        final long curTime = System.currentTimeMillis();
        // The section id comes from the subquery, so it is NULL when no section has this URL.
        String insertStatement = "INSERT OR IGNORE INTO " + VocabularySectionEtag.TABLE_NAME + "(" +
                "createdAt_device" + COMMA +
                "updatedAt_device" + COMMA +
                VocabularySectionEtag.ETAG + COMMA +
                VocabularySectionEtag.SECTION_ID + ") " +
                "VALUES (" + curTime + COMMA + curTime + COMMA + "?, " +
                "(SELECT s._id" +
                " FROM vocabulary_sections AS s WHERE s.downloadURL = ?))";

        DatabaseHelper databaseHelper = (DatabaseHelper) DaoManager.getSqliteOpenHelper();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement(insertStatement);
        statement.bindString(1, eTag);
        statement.bindString(2, downloadUrl);
        statement.execute();

    }
}
