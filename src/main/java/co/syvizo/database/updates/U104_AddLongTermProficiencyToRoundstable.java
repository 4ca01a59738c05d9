/*
 * Adds four columns to puzzle_vocabulary_rounds: start and end long-term proficiency as
 * DOUBLEPRECISION, displayTime as INTEGER and displayTimeReached as BOOLEAN. Each goes through
 * TableUtilsWrapper.addColumnIfNotExists with the raw SQLiteDatabase, and no statement here fills
 * them for existing rounds.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.database.DatabaseUpdatable;
import co.syvizo.database.TableUtilsWrapper;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class U104_AddLongTermProficiencyToRoundstable implements DatabaseUpdatable
{
    @Override
    public void onUpdate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "puzzle_vocabulary_rounds", "startLongTermProficiency", "DOUBLEPRECISION");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "puzzle_vocabulary_rounds", "endLongTermProficiency", "DOUBLEPRECISION");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "puzzle_vocabulary_rounds", "displayTime", "INTEGER");
        TableUtilsWrapper.addColumnIfNotExists(sqLiteDatabase, "puzzle_vocabulary_rounds", "displayTimeReached", "BOOLEAN");
    }
}
