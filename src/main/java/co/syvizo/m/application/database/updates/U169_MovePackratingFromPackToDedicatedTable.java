package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U169_MovePackratingFromPackToDedicatedTable implements UpdateExecutor {

    private void addRatingColumnsToPackRating(SQLiteDatabase db)
    {
        // Add columns in case they are not already present
        TableUtilsWrapper.addColumnIfNotExists(db, "pack_rating", "serverRatingValue", "DOUBLE", "0");
        TableUtilsWrapper.addColumnIfNotExists(db, "pack_rating", "userRatingValue", "INTEGER", "0");
        TableUtilsWrapper.addColumnIfNotExists(db,"pack_rating", "userRatingComment", "STRING", "");
    }

    /**
     * Every pack without a pack_rating row gets one with zeroed states and ratings and an empty
     * comment, so the later UPDATEs reach every pack. Deleted packs are included.
     */
    private void createPackRatingEntriesForMissedPacks(SQLiteDatabase db)
    {
        // Create PackRating Entries for packs which might are missed so far
        // Take care about duplicates, there should be not more than one entry per pack
        String query = "INSERT INTO " + "pack_rating" + " (" + "packId" + ", " + "sixtyPercentNotificationState" +
                ", " + "ratingDialogState" + ", " + "userRatingValue" + ", " + "userRatingComment" +
                ", " + "serverRatingValue" + ") SELECT DISTINCT packs._id, 0, 0, 0, '', 0.0 " +
                "FROM packs WHERE packs._id NOT IN (SELECT packs._id FROM packs, pack_rating WHERE packs._id = pack_rating.packId)";
        db.execSQL(query);
    }

    /**
     * Builds a correlated subquery. For example, "rating" yields "SELECT packs.rating FROM packs
     * WHERE packs._id = pack_rating.packId", evaluated once per pack_rating row.
     */
    private String selectXFromPacksWhereIdsAreEqual(String requested_x)
    {
        return "SELECT packs." + requested_x + " FROM packs WHERE packs._id = " + "pack_rating" + "." + "packId";
    }

    /**
     * Overwrites all three values on every pack_rating row. A missing comment becomes '' through
     * ifnull. The two ratings take the pack's value as is, which is null when there is none.
     */
    private void transferRatingValuesFromPacksToPackRating(SQLiteDatabase db)
    {
        // Copy rating values from 'packs' table to 'pack_rating' table
        String query = "UPDATE " + "pack_rating" + " SET " + "userRatingComment" + " = ifnull((" + selectXFromPacksWhereIdsAreEqual("userRatingComment") + "), '')," +
                " " + "userRatingValue" + " = (" + selectXFromPacksWhereIdsAreEqual("userRatingValue") + ")," +
                " " + "serverRatingValue" + " = (" + selectXFromPacksWhereIdsAreEqual("rating") + ")";

        db.execSQL(query);
    }

    private void updateNeverSeenState(SQLiteDatabase db)
    {
        // Update ratingDialogState of 'pack_rating' after the copy action from above in order to mark if the
        // rating dialog for the pack has been shown before. Of course it has never been shown before in case
        // that the pack has neither a user comment nor a user rating

        String query_01 = "UPDATE " + "pack_rating" + " SET " + "ratingDialogState" + " = " +
                            0 + " WHERE " + "userRatingValue" +
                            " = 0 AND " + "userRatingComment" + " = ''";

        db.execSQL(query_01);
    }

    private void updateRatedState(SQLiteDatabase db)
    {
        // Update ratingDialogState of 'pack_rating' after the copy action from above in order to mark if the
        // rating dialog for the pack has been shown before. Of course it has been already shown in that case if
        // the pack has a rating

        String query_02 = "UPDATE " + "pack_rating" + " SET " + "ratingDialogState" + " = " +
                3 + " WHERE " + "userRatingValue" + " > 0";

        db.execSQL(query_02);
    }

    private void updateSeenState(SQLiteDatabase db)
    {
        // Update ratingDialogState of 'pack_rating' after the copy action from above in order to mark if the
        // rating dialog for the pack has been shown before. Of course it has been already shown in that case if
        // the pack has a user comment but no rating (the comment could be only set in the rating dialog)

        String query_03 = "UPDATE " + "pack_rating" + " SET " + "ratingDialogState" + " = " +
                1 + " WHERE " + "userRatingValue" + " = 0 " +
                "AND " + "userRatingComment" + " != ''";

        db.execSQL(query_03);
    }

    /**
     * The three WHERE clauses do not overlap, so their order does not change the result. A row
     * with a negative or null userRatingValue matches none and keeps its earlier state.
     */
    private void updateRatingDialogStateColumns(SQLiteDatabase db)
    {
        updateRatedState(db);
        updateSeenState(db);
        updateNeverSeenState(db);
    }

    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException
    {
        SQLiteDatabase db = update.sqLiteDatabase;
        // The columns are added first because the INSERT below names them.
        addRatingColumnsToPackRating(db);
        createPackRatingEntriesForMissedPacks(db);
        // The copy reads userRatingComment, userRatingValue and rating from packs, so the copy and the state updates
        // run only when those columns exist. Otherwise the rows added above keep their zeroed
        // values.
        boolean foundRequestedColumn_01 = TableUtilsWrapper.existsColumn(update.sqLiteDatabase,"packs", "userRatingComment");
        boolean foundRequestedColumn_02 = TableUtilsWrapper.existsColumn(update.sqLiteDatabase,"packs", "userRatingValue");
        boolean foundRequestedColumn_03 = TableUtilsWrapper.existsColumn(update.sqLiteDatabase,"packs", "rating");

        if (foundRequestedColumn_01 && foundRequestedColumn_02 && foundRequestedColumn_03)
        {
            transferRatingValuesFromPacksToPackRating(db);
            updateRatingDialogStateColumns(db);
        }
    }
}
