/*
 * Adds a sourcePackTitle STRING column to packs_recommendations if it is missing. The
 * four-argument overload is used here, so no default value is given for existing rows.
 */
package co.syvizo.m.application.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.TableUtilsWrapper;
import co.syvizo.m.application.database.UpdateExecutor;
import co.syvizo.m.application.database.updatehelper.OrmLiteStorage;

import java.sql.SQLException;

public class U162_AddSourcePackTitleToPackRecommendation implements UpdateExecutor {
    @Override
    public void onUpdate(OrmLiteStorage update) throws SQLException {
        SQLiteDatabase db = update.sqLiteDatabase;
        TableUtilsWrapper.addColumnIfNotExists(db, "packs_recommendations",  "sourcePackTitle", "STRING");
    }
}
