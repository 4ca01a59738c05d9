/*
 * Maintains a two-column old-id to new-id relation table for vocabulary items during a migration,
 * and uses it to rewrite, prune and check foreign-key columns in other tables. Each insert writes
 * its pair both to the SQL table and to an in-memory cache. The table drives the SQL-side updates,
 * deletes and lookups, while the cache drives fitTable, hasMultipleRelations and the option
 * remapping in updateOptions. Calls must come in this order: setDatabaseName if needed, then
 * createTable, then insert for each pair, then the update, delete and log methods, and finally
 * dropTable. The relation statements run on the given SQLiteDatabase, while the option update and
 * the log lookups go through DAOs.
 */
package co.syvizo.m.application.migration.migrations.m002;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import co.syvizo.m.alg.options.VocabularyOption;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.RawMapperSimple;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class VocabularyRelationHandler
{
    private static final String NEW_ID = "newId";
    private static final String OLD_ID = "oldId";
    private static final String RELATION_TABLE = "vocabulary_OLD_NEW";
    private static final LLog LOG = LLogImpl.getLogger(M002_Migrate_NewVocabularyIds.class, false);
    private final SQLiteDatabase sqlDatabase;
    /**
     * Filled only by insert, in step with the SQL table, and starts empty for each handler.
     */
    private final VocabularyMultipleIdRelationCache relationCache;
    /**
     * Schema prefix for the relation table; empty means the table is addressed by its bare name.
     */
    private String databaseName = "";


    public VocabularyRelationHandler(SQLiteDatabase sqlDatabase)
    {
        this.sqlDatabase = sqlDatabase;
        this.relationCache = new VocabularyMultipleIdRelationCache();
    }

    /**
     * Runs a statement that returns no rows; the logging flag keeps per-row inserts out of the
     * verbose log.
     */
    private void execute(String input, boolean logging)
    {
        if (logging) {
            LOG.v(input);
        }

        sqlDatabase.execSQL(input);
    }

    /**
     * Example: with databaseName "other" this yields "other.vocabulary_OLD_NEW", and with null or
     * empty it yields "vocabulary_OLD_NEW". Every relation-table statement goes through here, so
     * setDatabaseName must be called before createTable for all of them to address the same table.
     */
    private String getRelativeTableName()
    {
        if (databaseName == null || databaseName.isEmpty())
        {
            return RELATION_TABLE;
        }
        else
        {
            return databaseName + "." + RELATION_TABLE;
        }
    }

    public void createTable()
    {
        LOG.d("Create relation table.");
        // The columns have no key or uniqueness constraint, so the same oldId can be stored more
        // than once. Without IF NOT EXISTS, this fails if the table is already there.
        String sql = "CREATE TABLE " + getRelativeTableName() + "(" + OLD_ID + " INTEGER," + NEW_ID + " INTEGER);";

        execute(sql, true);
    }

    public void insert(int oldId, int newId)
    {
        LOG.d("Insert key->val: [" + oldId + "]->[" + newId + "]");
        // The ints are inlined as literals; for example, insert(7, 42) produces VALUES(7,42).
        String sql = "INSERT INTO " + getRelativeTableName() + "(" + OLD_ID + "," + NEW_ID + ")VALUES(" + oldId + "," + newId + ");";

        execute(sql, false);
        // The cache copy must match the table, because updateOptions, fitTable and
        // hasMultipleRelations read only the cache.
        relationCache.cache(oldId, newId);
    }


    /**
     * Deletes the rows of the given table whose column value is in the cache's to-delete list.
     */
    void fitTable(String tableToFit, String columnName)
    {
        LOG.d("Fit table '" + tableToFit + "' for column '" + columnName + "'.");
        // Only pairs inserted through this handler count. The table and column are used exactly as
        // given, without the relation-table prefix.
        String sql = "DELETE FROM " + tableToFit + " WHERE " + columnName + " IN (" + relationCache.getToDeleteStringList() + ");";

        execute(sql, true);
    }
    void deleteObsoleteItems(String table, String column)
    {
        LOG.d("Delete obsolete items in table '" + table + "' for column '" + column + "'.");
        // Removes each row whose column value is not an oldId in the relation table. Rows with a
        // NULL column survive, because NOT IN on NULL is never true.
        String sql = "DELETE FROM " + table +
                " WHERE " + column +
                " NOT IN (SELECT " + OLD_ID + " FROM " + getRelativeTableName() + ");";

        execute(sql, true);
    }

    public void updateVocabItemRelation(String table, String column)
    {
        LOG.d("Update Relation in '" + table + "' for column '" + column + "'.");
        updateRelation(table, column, false);
    }

    void updateVocabItemRelationIgnoreNull(String table, String column)
    {
        LOG.d("Update Relation in '" + table + "' for column '" + column + "' ignore NULL.");
        updateRelation(table, column, true);
    }

    /**
     * Sets the column in every row of the table to the matching newId through a scalar subquery. A
     * row with no matching oldId gets NULL, and if one oldId has several rows SQLite uses the
     * first row returned. Example: a column value of 7 with relation row (7, 42) becomes 42.
     */
    private void updateRelation(String table, String column, boolean ignoreNull)
    {
        String postfixIgnoreNull = "";
        if(ignoreNull) {
            // This condition is appended inside the subquery's WHERE clause, not to the UPDATE
            // itself.
            postfixIgnoreNull = " AND " + column + " NOT NULL";
        }

        String sql = "UPDATE " + table +
                " SET " + column +
                " = " +
                "(SELECT " + NEW_ID +
                " FROM " + getRelativeTableName() +
                " WHERE " + OLD_ID +
                " = " + column + postfixIgnoreNull + ");";

        execute(sql, true);
    }

    /**
     * Sets both item columns on the option row with the wrapper's id. The builder must be reset
     * afterwards, or the next call would build on this where clause.
     */
    private void update(UpdateBuilder<VocabularyOption, Integer> updateBuilder, VocabularyOptionWrapper wrapper) throws SQLException
    {
        updateBuilder.updateColumnValue("forItemId", wrapper.forId);
        updateBuilder.updateColumnValue("sourceItemId", wrapper.srcId);

        updateBuilder.where().idEq(wrapper.id);
        updateBuilder.update();
    }

    private void updateOptionsInDatabase(SemperDao<VocabularyOption> optionsDao, GenericRawResults<VocabularyOptionWrapper> rawResults) throws SQLException
    {
        long startTime = System.currentTimeMillis();
        int updateCount = 0;
        // One builder is reused for all rows and cleared by reset after each update, so this
        // issues one UPDATE per option row.
        UpdateBuilder<VocabularyOption, Integer> updateBuilder = optionsDao.updateBuilder();

        Iterator<VocabularyOptionWrapper> it = rawResults.iterator();
        while (it.hasNext())
        {
            VocabularyOptionWrapper optionWrapper = it.next();
            updateCount++;
            update(updateBuilder, optionWrapper);
            updateBuilder.reset();
        }

        long endTime = System.currentTimeMillis();
        long updateTook = endTime - startTime;
        LOG.d("Updated: " + updateCount + " options.");
        LOG.d("# updateTook: " + updateTook + " ms.");
    }

    public void updateOptions() throws SQLException
    {
        LOG.d("Update Options Relation in 'vocabulary_options'.");
        SemperDao<VocabularyOption> optionsDao = DaoManager.getVocabularyOptionDao();

        // The table name is unqualified, so this reads through the option DAO whatever
        // setDatabaseName was given.
        String query = "SELECT _id, sourceItemId, forItemId FROM vocabulary_options";
        // The mapper gets the old-to-new map collected by insert, so this must run after all
        // inserts. The remapping of sourceItemId and forItemId happens in the mapper, not in SQL.
        VocabularyOptionMapper mapper = new VocabularyOptionMapper(relationCache.getOldIdNewIdCache());
        GenericRawResults<VocabularyOptionWrapper> rawResults = optionsDao.queryRaw(query, mapper);

        updateOptionsInDatabase(optionsDao, rawResults);
    }

    void dropTable()
    {
        LOG.i("Drop '" + getRelativeTableName() + "'");
        // Without IF EXISTS, calling this twice or before createTable fails.
        String sql = "DROP TABLE " + getRelativeTableName();

        execute(sql, true);
    }

    boolean hasMultipleRelations() {
        return relationCache.hasMultipleRelations();
    }

    void logNullValues(String table, String column) {
        LOG.d("Log Null values in table '" + table + "' for column '" + column + "'.");

        String sql = "SELECT " + column +
                " FROM " + table;

        // For each value in the column, looks up its newId in the relation table and logs an error
        // when none exists. An SQLException on one row is reported, and the scan continues with
        // the next row.
        Cursor cursor = sqlDatabase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            final int oldId = cursor.getInt(0);
            try {
                String querySql = "SELECT " + NEW_ID +
                        " FROM " + getRelativeTableName() +
                        " WHERE " + OLD_ID + " = " + oldId;
                GenericRawResults<Integer> rawResults = DaoManager.getAliasDao().queryRaw(querySql, new RawMapperSimple<Integer>() {
                    @Override
                    protected Integer mapObject() {
                        return getInt(0);
                    }
                });

                // getFirstResult yields null when the lookup returns no rows.
                Integer newId = rawResults.getFirstResult();
                if (newId == null) {
                    LOG.e("Item null for " + OLD_ID + "[" + oldId + "]");
                }
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        cursor.close();
    }

    void logMultipleValues(String table, String column) {
        LOG.d("Log Null values in table '" + table + "' for column '" + column + "'.");

        String sql = "SELECT " + column +
                " FROM " + table;

        Cursor cursor = sqlDatabase.rawQuery(sql, null);
        // Collects the newIds already seen, so a repeat means two scanned rows map to the same
        // newId. For example, if values 7 and 9 both map to 42, the row holding 9 is logged. A
        // null newId is added too, so a second unmapped value is also logged as a repeat.
        Set<Integer> alreadyScanned = new HashSet<>();

        while (cursor.moveToNext()) {
            final int oldId = cursor.getInt(0);
            try {
                String querySql = "SELECT " + NEW_ID +
                        " FROM " + getRelativeTableName() +
                        " WHERE " + OLD_ID + " = " + oldId;
                GenericRawResults<Integer> rawResults = DaoManager.getAliasDao().queryRaw(querySql, new RawMapperSimple<Integer>() {
                    @Override
                    protected Integer mapObject() {
                        return getInt(0);
                    }
                });

                Integer newId = rawResults.getFirstResult();
                if (newId == null) {
                    LOG.e("Item null for " + OLD_ID + "[" + oldId + "]");
                }

                if (alreadyScanned.contains(newId)) {
                    LOG.e("Not fit: new[" + newId + "] -> old[" + oldId + "]");
                } else {
                    alreadyScanned.add(newId);
                }
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        cursor.close();
    }

    public void setDatabaseName(@NonNull String databaseName)
    {
        // Affects only statements built after this call.
        this.databaseName = databaseName;
    }
}
