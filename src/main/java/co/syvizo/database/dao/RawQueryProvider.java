/*
 * Builds two SQLite statistics queries over the puzzle_vocabulary_rounds table and runs them
 * through the given DAO's queryRaw, returning rows of string columns. Each query first generates a
 * fixed set of time buckets with chained UNION selects of constants, then joins per-bucket
 * aggregates of the rounds onto them. The first query buckets by local calendar day over the last
 * thirty days. The second buckets by a strftime pattern the caller chooses and counts only rounds
 * after a given timestamp. No state is kept between calls apart from the logger.
 */
package co.syvizo.database.dao;

import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.ProxyPreferences;

import com.j256.ormlite.dao.GenericRawResults;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.database.dao.SemperDao;

/**
 * Contains raw SQL statistics queries, run through {@link SemperDaoWrapper#queryRaw}.
 */
public class RawQueryProvider {

    private static final LLog LOG = LLogImpl.getLogger(RawQueryProvider.class);

    /**
     * Returns one row per day of the last thirty local days that has at least one SOLVED round,
     * with columns allRounds (count of solved rounds), ki (sum of endProficiency minus
     * startProficiency) and daysAgo, ordered oldest day first. Days without solved rounds are
     * absent rather than zero, because the two subqueries are inner joined. The returned
     * GenericRawResults keeps its cursor open until it is closed or read to the end, which is the
     * caller's job.
     */
    public static GenericRawResults<String[]> queryRoundsAndKnowledgeValueOverMonth(SemperDao<PuzzleVocabularyRound> roundDao) {
        LOG.v("queryRoundsAndKnowledgeValueOverMonth( " + roundDao + ")");

        // The a1 subquery lists daysAgo 0 through 29; for each one, startTime is local midnight of
        // that day and endTime is one second before the following midnight, both produced by
        // strftime('%s'). For daysAgo 2, startTime is midnight two days back and endTime is
        // 23:59:59 of that same day. The a2 subquery turns createdAt_device from milliseconds into
        // seconds and snaps it to local start of day with the same modifiers, so a1.startTime and
        // a2.startTime compare equal for rounds on the same local day. Changing the modifiers on
        // one side but not the other breaks that match.
        String statement = "SELECT a2.allRounds, a2.ki, a1.daysAgo FROM ( SELECT startTime, endTime, daysAgo FROM ( SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', 'localtime','start of day')) AS startTime, strftime('%s', datetime('now', '+1 day', 'localtime', 'start of day', '-1 second')) AS endTime, 0 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-1 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', 'localtime', 'start of day', '-1 second')) AS endTime, 1 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-2 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-1 day', 'localtime', 'start of day', '-1 second')) AS endTime, 2 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-3 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-2 day', 'localtime', 'start of day', '-1 second')) AS endTime, 3 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-4 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-3 day', 'localtime', 'start of day', '-1 second')) AS endTime, 4 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-5 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-4 day', 'localtime', 'start of day', '-1 second')) AS endTime, 5 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-6 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-5 day', 'localtime', 'start of day', '-1 second')) AS endTime, 6 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-7 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-6 day', 'localtime', 'start of day', '-1 second')) AS endTime, 7 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-8 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-7 day', 'localtime', 'start of day', '-1 second')) AS endTime, 8 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-9 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-8 day', 'localtime', 'start of day', '-1 second')) AS endTime, 9 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-10 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-9 day', 'localtime', 'start of day', '-1 second')) AS endTime, 10 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-11 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-10 day', 'localtime', 'start of day', '-1 second')) AS endTime, 11 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-12 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-11 day', 'localtime', 'start of day', '-1 second')) AS endTime, 12 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-13 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-12 day', 'localtime', 'start of day', '-1 second')) AS endTime, 13 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-14 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-13 day', 'localtime', 'start of day', '-1 second')) AS endTime, 14 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-15 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-14 day', 'localtime', 'start of day', '-1 second')) AS endTime, 15 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-16 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-15 day', 'localtime', 'start of day', '-1 second')) AS endTime, 16 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-17 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-16 day', 'localtime', 'start of day', '-1 second')) AS endTime, 17 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-18 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-17 day', 'localtime', 'start of day', '-1 second')) AS endTime, 18 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-19 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-18 day', 'localtime', 'start of day', '-1 second')) AS endTime, 19 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-20 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-19 day', 'localtime', 'start of day', '-1 second')) AS endTime, 20 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-21 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-20 day', 'localtime', 'start of day', '-1 second')) AS endTime, 21 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-22 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-21 day', 'localtime', 'start of day', '-1 second')) AS endTime, 22 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-23 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-22 day', 'localtime', 'start of day', '-1 second')) AS endTime, 23 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-24 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-23 day', 'localtime', 'start of day', '-1 second')) AS endTime, 24 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-25 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-24 day', 'localtime', 'start of day', '-1 second')) AS endTime, 25 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-26 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-25 day', 'localtime', 'start of day', '-1 second')) AS endTime, 26 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-27 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-26 day', 'localtime', 'start of day', '-1 second')) AS endTime, 27 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-28 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-27 day', 'localtime', 'start of day', '-1 second')) AS endTime, 28 AS daysAgo) UNION SELECT startTime, endTime, daysAgo FROM (SELECT strftime('%s', datetime('now', '-29 day', 'localtime', 'start of day')) AS startTime, strftime('%s', datetime('now', '-28 day', 'localtime', 'start of day', '-1 second')) AS endTime, 29 AS daysAgo) ) GROUP BY startTime ) AS a1, ( SELECT SUM(endProficiency - startProficiency) AS ki, COUNT(_id) AS allRounds, strftime('%s', createdAt_device / 1000, 'unixepoch', 'localtime', 'start of day') AS startTime FROM puzzle_vocabulary_rounds WHERE solutionType = 'SOLVED' GROUP BY startTime ) AS a2 ON a1.startTime = a2.startTime ORDER BY a1.daysAgo DESC";
        // The statement has no parameters and is passed as is; SQLite computes the day boundaries
        // from its own current time when the statement runs.
        return roundDao.queryRaw(statement);
    }

    /**
     * Returns one row per bucket that the strftime pattern group produces from the seed times,
     * counting only LOCK_SCREEN rounds created after sinceTimestampMillis. The columns are
     * unlocks, skips (skipped share), errors (share of solved rounds with wrong selections), speed
     * (mean solved duration, with durations above 10000 counted as 3000), skipplesUnlocks (unlocks
     * minus skips, a missing skip count taken as 0), group1, group1Label and avgUnlocks. Each
     * ratio is multiplied by 1.0 for real division and adds 0.01 to its denominator, so 3 skips
     * over 10 unlocks gives 3 / 10.01 ≈ 0.2997. Every aggregate is LEFT JOINed onto the seeds, so
     * buckets with no rounds still appear with nulls.
     */
    public static GenericRawResults<String[]> querySingleGroup(SemperDao<PuzzleVocabularyRound> roundDao, String group, long sinceTimestampMillis) {
        LOG.v("querySingleGroup(..)");

        // Seed times are seconds from epoch 0 formatted in UTC. Rounds are bucketed by adding
        // localTimeOffset to their millisecond startTime and dividing by 1000, so each round's key
        // comes from its local clock time and is compared with the keys the seeds produce. With
        // pattern '%w', the 24 hourly seeds and 86399 all give 4, and the later day-end seeds up
        // to 604799 give 5, 6, 0, 1, 2, 3, so after GROUP BY group1 each weekday appears once.
        // With '%H', the hours 00 to 23 appear. a1.group1Label is the seed in milliseconds, on the
        // same scale as the rounds' label.
        String statement = "SELECT a2.totalUnlocksPerGroup as unlocks, (1.0 * a3.totalSkippsPerGroup / (0.01 + a2.totalUnlocksPerGroup)) as skips, (1.0 * a4.errorsPerGroup / (0.01 + a6.correctUnlocksPerGroup)) as errors, (1.0 * a5.durationCollection / (0.01 + a5.durationsAmount)) as speed, (a2.totalUnlocksPerGroup - CASE WHEN a3.totalSkippsPerGroup is null THEN 0 ELSE a3.totalSkippsPerGroup END) as skipplesUnlocks, a1.group1, a1.group1Label, (1.0 * a2.totalUnlocksPerGroup / %3$s.0) AS avgUnlocks " +
                "FROM " +
                "(SELECT strftime('%1$s', startTime, 'unixepoch') AS group1, (startTime*1000) as group1Label FROM " +
                "(" +
                // every hour of the first day, then the last second of each day of the week
                " select startTime from (select 3600 * 0 as startTime) UNION select startTime from (select 3600 * 1 as startTime) UNION select startTime from (select 3600 * 2 as startTime) UNION select startTime from (select 3600 * 3 as startTime)" +
                " UNION select startTime from (select 3600 * 4 as startTime) UNION select startTime from (select 3600 * 5 as startTime) UNION select startTime from (select 3600 * 6 as startTime) UNION select startTime from (select 3600 * 7 as startTime)" +
                " UNION select startTime from (select 3600 * 8 as startTime) UNION select startTime from (select 3600 * 9 as startTime) UNION select startTime from (select 3600 * 10 as startTime) UNION select startTime from (select 3600 * 11 as startTime)" +
                " UNION select startTime from (select 3600 * 12 as startTime) UNION select startTime from (select 3600 * 13 as startTime) UNION select startTime from (select 3600 * 14 as startTime) UNION select startTime from (select 3600 * 15 as startTime)" +
                " UNION select startTime from (select 3600 * 16 as startTime) UNION select startTime from (select 3600 * 17 as startTime) UNION select startTime from (select 3600 * 18 as startTime) UNION select startTime from (select 3600 * 19 as startTime)" +
                " UNION select startTime from (select 3600 * 20 as startTime) UNION select startTime from (select 3600 * 21 as startTime) UNION select startTime from (select 3600 * 22 as startTime) UNION select startTime from (select 3600 * 23 as startTime)" +
                " UNION select startTime from (select 3600 * 24 - 1 as startTime) UNION select startTime from (select 3600 * 24 * 2 - 1 as startTime) UNION select startTime from (select 3600 * 24 * 3 - 1 as startTime) UNION select startTime from (select 3600 * 24 * 4 - 1 as startTime)" +
                " UNION select startTime from (select 3600 * 24 * 5 - 1 as startTime) UNION select startTime from (select 3600 * 24 * 6 - 1 as startTime) UNION select startTime from (select 3600 * 24 * 7 - 1 as startTime) " +
                "  ) GROUP BY group1) AS a1 " +
                "LEFT JOIN " +
                "(SELECT COUNT(_id) AS totalUnlocksPerGroup, strftime('%1$s', (startTime+localTimeOffset)/1000, 'unixepoch') AS group1, (startTime+localTimeOffset) AS group1Label FROM puzzle_vocabulary_rounds WHERE mode = 'LOCK_SCREEN' AND solutionType is not NULL  AND createdAt_device > %2$d" +
                " GROUP BY group1) AS a2 ON a2.group1 = a1.group1 " +
                "LEFT JOIN " +
                "(SELECT COUNT(_id) AS totalSkippsPerGroup, strftime('%1$s', (startTime+localTimeOffset)/1000, 'unixepoch') AS group1 FROM puzzle_vocabulary_rounds WHERE mode = 'LOCK_SCREEN' AND (solutionType = 'SKIPPED' OR solutionType = 'SKIPPED_HOME') AND createdAt_device > %2$d GROUP BY group1) AS a3 ON a3.group1 = a1.group1 " +
                "LEFT JOIN " +
                "(SELECT COUNT(_id) AS errorsPerGroup, strftime('%1$s', (startTime+localTimeOffset)/1000, 'unixepoch') AS group1, (startTime+localTimeOffset) AS group1 FROM puzzle_vocabulary_rounds WHERE mode = 'LOCK_SCREEN' AND solutionType = 'SOLVED' AND wrongSelections > 0 AND createdAt_device > %2$d GROUP BY group1) AS a4 ON a4.group1 = a1.group1 " +
                "LEFT JOIN " +
                "(SELECT SUM(CASE WHEN duration > 10000 THEN 3000 ELSE duration END) AS durationCollection, COUNT(_id) AS durationsAmount, strftime('%1$s', (startTime+localTimeOffset)/1000, 'unixepoch') AS group1 FROM puzzle_vocabulary_rounds WHERE mode = 'LOCK_SCREEN' AND solutionType = 'SOLVED' AND createdAt_device > %2$d GROUP BY group1) AS a5 ON a5.group1 = a1.group1 " +
                "LEFT JOIN " +
                "(SELECT COUNT(_id) AS correctUnlocksPerGroup, strftime('%1$s', (startTime+localTimeOffset)/1000, 'unixepoch') AS group1, (startTime+localTimeOffset) AS group1Label FROM puzzle_vocabulary_rounds WHERE mode = 'LOCK_SCREEN' AND solutionType = 'SOLVED' AND createdAt_device > %2$d GROUP BY group1) AS a6 ON a6.group1 = a1.group1";

        // Whole days since install plus one, so a lifetime from 0 to just under 24 hours counts as
        // 1, and 36 hours gives 1 + 1 = 2.
        long installedDays = TimeUnit.MILLISECONDS.toDays(ProxyPreferences.getAppLifetimeMillis()) + 1;
        // Fills the positional placeholders. %1$s becomes group, which must be a strftime pattern.
        // %2$d becomes sinceTimestampMillis, the exclusive createdAt_device lower bound. %3$s
        // becomes installedDays, which the SQL follows with .0 so that avgUnlocks divides as a
        // real number, for example 10 becomes 10.0. Locale.US keeps the number in ASCII digits.
        // String.format reads every percent sign in the template, so a literal one added to the
        // SQL has to be written as %%.
        statement = String.format(Locale.US, statement, group, sinceTimestampMillis, installedDays);
        // As with the daily query, the returned raw results stay open until the caller closes them
        // or reads them to the end.
        return roundDao.queryRaw(statement);
    }
}
