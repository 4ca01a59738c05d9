/*
 * Upgrade step that narrows puzzle_vocabulary_rounds to a fixed column list using raw SQL on the
 * SQLite handle. Four statements must run in order: create the tmp table, copy the rows, drop the
 * original, and rename tmp to the original name. If any statement throws, the later ones do not
 * run. A failure between the drop and the rename leaves only puzzle_vocabulary_rounds_tmp.
 */
package co.syvizo.database.updates;

import android.database.sqlite.SQLiteDatabase;

import co.syvizo.m.application.database.DatabaseUpdatable;
import co.syvizo.m.application.log.loggers.LLog;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import co.syvizo.m.application.log.LLogImpl;

public class U118_DropObsoleteColumnsInPuzzleVocabularyRound implements DatabaseUpdatable
{

    private static final LLog LOG = LLogImpl.getLogger(U118_DropObsoleteColumnsInPuzzleVocabularyRound.class);

    @Override
    public void onUpdate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) throws SQLException
    {
        // Rebuild the table with only the kept columns, copy the data over, then swap it in
        sqliteDatabase.execSQL("CREATE TABLE puzzle_vocabulary_rounds_tmp (needsReview SMALLINT ," +
                "option1Id INTEGER , option1Proficiency DOUBLE PRECISION ," +
                "option2Id INTEGER , option2Proficiency DOUBLE PRECISION ," +
                "option3Id INTEGER , option3Proficiency DOUBLE PRECISION ," +
                "option4Id INTEGER ,option4Proficiency DOUBLE PRECISION , solutionItemId INTEGER ," +
                "isFlipped SMALLINT ,sourceLanguageId INTEGER ,targetLanguageId INTEGER ," +
                "lastTimeSolved BIGINT ,startProficiency DOUBLE PRECISION ," +
                "endProficiency DOUBLE PRECISION ,vocabularyReviewScreenAction VARCHAR ," +
                "manner VARCHAR ,startLongTermProficiency DOUBLE PRECISION ," +
                "endLongTermProficiency DOUBLE PRECISION ,displayTime BIGINT ," +
                "displayTimeReached SMALLINT ,optionAmount INTEGER ,type VARCHAR NOT NULL" +
                " , deviceId INTEGER ,duration INTEGER ,mode VARCHAR NOT NULL ,osId INTEGER ,practiceId INTEGER ," +
                "resetAfter INTEGER ,softwareVersion VARCHAR ,solutionTime VARCHAR ,solutionType VARCHAR ," +
                "startTime BIGINT ,targetDuration INTEGER ,wrongSelections INTEGER ," +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT ,createdAt_device BIGINT ," +
                "localTimeOffset INTEGER ,synchronizedAt BIGINT ,updatedAt_device BIGINT );");

       LOG.d("Tmp table created.");
        // INSERT…SELECT matches columns by position, not by name, so this list must follow the tmp
        // table's order exactly. For example, the 23rd selected value, optionAmount, lands in the
        // 23rd declared column. Old columns not named here are lost with the drop. Old rows with
        // NULL type or mode would break the NOT NULL constraints and fail the insert.
        sqliteDatabase.execSQL("INSERT INTO puzzle_vocabulary_rounds_tmp SELECT needsReview," +
                "option1Id,option1Proficiency,option2Id, option2Proficiency,option3Id," +
                "option3Proficiency, option4Id,option4Proficiency,solutionItemId,isFlipped," +
                "sourceLanguageId,targetLanguageId,lastTimeSolved,startProficiency,endProficiency," +
                "vocabularyReviewScreenAction,manner,startLongTermProficiency," +
                "endLongTermProficiency,displayTime,displayTimeReached,optionAmount, type, " +
                "deviceId,duration, mode, osId,practiceId,resetAfter,softwareVersion,solutionTime," +
                "solutionType,startTime,targetDuration,wrongSelections,_id,createdAt_device," +
                "localTimeOffset,synchronizedAt,updatedAt_device " +
                "FROM puzzle_vocabulary_rounds;");

        LOG.d("Data moved from old table in tmp table");

        // The drop comes only after the copy, so the rows already exist in tmp. It must also come
        // before the rename, so that the original name is free.
        sqliteDatabase.execSQL("DROP TABLE puzzle_vocabulary_rounds;");
        LOG.d("Old table deleted");

        // Indexes on the old table went away with DROP TABLE. The renamed table has only what the
        // tmp schema declares, including _id INTEGER PRIMARY KEY AUTOINCREMENT with the copied _id
        // values kept.
        sqliteDatabase.execSQL("ALTER TABLE  puzzle_vocabulary_rounds_tmp " +
                "RENAME TO puzzle_vocabulary_rounds;");

        LOG.d("Temp table renamed.");

        LOG.d("U118_DropObsoleteColumnsInPuzzleVocabularyRound success!");
    }

}
