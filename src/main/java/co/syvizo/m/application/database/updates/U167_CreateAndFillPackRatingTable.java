/*
 * Creates the pack_rating table from the PackRating mapping through the ORMLite connection source.
 * It then seeds the table with a row for each pack that already has a user rating, storing the
 * pack id and the RATED dialog state.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;
import co.syvizo.m.getpacks.data.core.PackRating;
import co.syvizo.m.getpacks.data.core.RatingDialogState;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * Create and fill the new {@link PackRating} table
 *
 */
public class U167_CreateAndFillPackRatingTable implements UpdateExecutor
{

    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException
    {
        ConnectionSource connectionSource = update.connectionSource;
        TableUtilsWrapper.createTableIfNotExists(connectionSource, PackRating.class);

        SQLiteDatabase db= update.sqLiteDatabase;
        // The seed reads packs.userRatingValue, so it runs only if that column exists; without it,
        // the new table stays empty.
        if (TableUtilsWrapper.existsColumn(db,"packs","userRatingValue")==true)
        {
            // Fill up new table with entries where already packs have been rated
            String query = "INSERT INTO " + "pack_rating" + "(packId, ratingDialogState) SELECT p._id, " + RatingDialogState.RATED.id
                    + " FROM packs as p " +
                    "WHERE p.userRatingValue > 0 " +
                    "AND p.isDeleted == 0";
            // Example: a packs row with userRatingValue 4 and isDeleted 0 gets a pack_rating row.
            // A row rated 0, or flagged deleted, gets none.
            db.execSQL(query);
        }

    }
}
