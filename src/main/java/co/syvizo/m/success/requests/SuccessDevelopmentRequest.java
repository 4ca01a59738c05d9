/*
 * Rebuilds the success-development statistics: learned-term totals for the whole install period
 * and for the last seven days, five time breakpoints over the app's lifetime, and development rows
 * for each section and class. executeRequest asks isUpdateRequired, which triggers on new rounds,
 * an update older than an hour, or a change in the set of section or class ids. updateDevelopment
 * then clears the stored rows, fills the time fields, computes counts and breakpoints, and saves
 * sections and classes. Last, it records the time and round count that the next check compares
 * against. The fields carry state between these steps, so their order matters.
 */
package co.syvizo.m.success.requests;

import co.syvizo.m.alg.VocabularyItemDao;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.getpacks.data.section.ListOperationUtils;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabel;
import co.syvizo.m.success.objects.SuccessDevelopmentBarLabelDao;
import co.syvizo.m.success.objects.SuccessDevelopmentDao;
import co.syvizo.m.success.requests.development.DevelopmentClass;
import co.syvizo.m.success.requests.development.DevelopmentSection;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.sql.SQLException;

public class SuccessDevelopmentRequest extends AsyncRequest<SuccessDevelopmentResponse> {

    private static final LLog LOG = LLogImpl.getLogger(SuccessDevelopmentRequest.class, true);

    private long allLearnedTermsCount;
    private long installTimestamp;
    private long installTime;

    private long now;
    private long lastWeekStart;

    /**
     * Holds the amount of PuzzleVocabularyRounds in the db.
     */
    private long roundCount;

    /**
     * Filled by generateStatisticDividerInMillis and then handed to DevelopmentSection and
     * DevelopmentClass, so it must be filled before they are built.
     */
    private SuccessDevelopmentBarLabel labelInMillis = new SuccessDevelopmentBarLabel();

    public SuccessDevelopmentRequest() {
        super(SuccessDevelopmentResponse.class, TrackAsyncTimingDetails.ON);
    }

    private void setupTimes() {
        installTimestamp = ProxyPreferences.getAppFirstStartTimeMillis();
        installTime = ProxyPreferences.getAppLifetimeMillis();

        now = System.currentTimeMillis();
        // Reads the clock a second time, so this start can lie a few milliseconds after now minus
        // seven days.
        lastWeekStart = System.currentTimeMillis() - TimeValueUtils.toMillisFromDays(7);

        LOG.v("installTimestamp: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(installTimestamp));
        LOG.v("installTime: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(installTimestamp));
        LOG.v("" + TimeValueUtils.getForTimestamp_ShortDateTimeString(installTimestamp));
        LOG.v("" + TimeValueUtils.getForTimestamp_ShortDateTimeString(installTimestamp));
    }

    /**
     * Throws if either table could not be emptied; the exception leaves updateDevelopment before
     * any new rows are saved.
     */
    private void clearTables()  {
        LOG.v("clearTables");
        boolean developmentsDeleted = SuccessDevelopmentDao.deleteAll();

        // the labels are only deleted once the development entries are gone
        if (!developmentsDeleted || !SuccessDevelopmentBarLabelDao.deleteAll()) {
            throw new IllegalStateException("Could not delete all database entries.");
        }
    }

    private void updateLearnedTermsOverAll() throws SQLException {
        // Counts items learned between installTimestamp and now; setupTimes must have run first or
        // both bounds are still 0.
        allLearnedTermsCount = VocabularyItemDao.getAllLearnedItemsBetween(installTimestamp, now).size();

        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.LEARNED_TERMS_COUNT, allLearnedTermsCount);
    }

    private void updateLearnedTermsCountLastWeek() throws SQLException {
        LOG.v("updateLearnedTermsCountLastWeek");

        long lastWeekLearnedTermsCount = VocabularyItemDao.getAllLearnedItemsBetween(lastWeekStart, now).size();
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.LEARNED_TERMS_LAST_WEEK_COUNT, lastWeekLearnedTermsCount);
    }

    private void updateDevelopment() throws SQLException {
        LOG.v("updateDevelopment");
        // Tables are cleared first and times set before any query uses them. The breakpoints and
        // allLearnedTermsCount are computed before the section and class objects read them.
        // markUpdated runs last, so if any step throws, the stored time and round count keep their
        // old values.
        clearTables();
        setupTimes();

        updateLearnedTermsOverAll();
        updateLearnedTermsCountLastWeek();
        updateStatisticDividerInMillis();

        //Save Sections
        DevelopmentSection section = new DevelopmentSection(allLearnedTermsCount, installTimestamp, labelInMillis, now);
        SuccessDevelopmentDao.saveDevelopment(section.createUpdateList());

        //Save Classes
        DevelopmentClass developmentClasses = new DevelopmentClass(allLearnedTermsCount, installTimestamp, labelInMillis, now);
        SuccessDevelopmentDao.saveDevelopmentClasses(developmentClasses.createUpdateList());

        markUpdated();
    }

    private void updateStatisticDividerInMillis() {
        LOG.v("updateStatisticDividerInMillis");
        SuccessDevelopmentBarLabel generate = generateStatisticDividerInMillis();

        LOG.v("saveStatisticDivier");
        SuccessDevelopmentBarLabelDao.create(generate);
    }

    private SuccessDevelopmentBarLabel generateStatisticDividerInMillis() {
        LOG.v("generateStatisticDividerInMillis");
        // Splits the app lifetime into five equal steps and stores the running total for each bar.
        // For example, a lifetime of 10,000,000 ms gives breakpoints 2,000,000, 4,000,000 and so
        // on up to 10,000,000. Because the step is rounded, the last breakpoint can differ from
        // installTime: 7 ms gives a step of 1 and a last breakpoint of 5.
        long dividerInMillis = Math.round(installTime / 5.0d);

        long breakTimeInMillis = 0;

        for (int i = 0; i < 5; i++) {
            breakTimeInMillis += dividerInMillis;

            labelInMillis.setDevelopmentForBar(breakTimeInMillis, i);
        }

        return labelInMillis;
    }

    private boolean hasUpdatedSections() {
        // True when ListOperationUtils.containsSameElements reports that the section ids stored
        // with the development rows differ from those in the section table, so a change in
        // sections forces a rebuild.
        boolean hasIdsUpdate = ! ListOperationUtils.containsSameElements(SuccessDevelopmentDao.getAllSectionIds(),
                SectionDao.queryForAllSectionIds());
        LOG.d("hasSectionUpdate = " + hasIdsUpdate);
        return hasIdsUpdate;
    }

    private boolean hasUpdatedClasses() {
        // Same test as for sections, comparing stored class ids with the ids SemperClass returns.
        boolean hasIdsUpdate = ! ListOperationUtils.containsSameElements(SuccessDevelopmentDao.getAllClassIds(),
                SemperClass.queryForAllClassIds());
        LOG.d("hasClassUpdate = " + hasIdsUpdate);
        return hasIdsUpdate;
    }

    private boolean hasNewRounds() {
        // Relies on isUpdateRequired having set roundCount beforehand; called alone it compares
        // against the field's initial 0.
        boolean hasNewRounds = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SUCCESS_DEVELOPMENT_REQUEST_ROUND_COUNT, 0L) < roundCount;

        LOG.d("hasNewRounds = " + hasNewRounds);
        return hasNewRounds;
    }

    private void markUpdated() {
        LOG.v("markUpdated");
        // Stores now from setupTimes rather than a fresh clock read, so the next hourly check is
        // measured from the start of this update.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SUCCESS_DEVELOPMENT_REQUEST_LAST, now);
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SUCCESS_DEVELOPMENT_REQUEST_ROUND_COUNT, roundCount);
    }

    private boolean isLastUpdateOutdated() {
        // if no call should have ever been executed
        long last = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SUCCESS_DEVELOPMENT_REQUEST_LAST, 0L);

        //if last + 1 hour = before now -> true
        boolean isLastUpdateOutdated = (System.currentTimeMillis() - last) > 3600000L;
        LOG.d("isLastUpdateOutdated = " + isLastUpdateOutdated);
        return isLastUpdateOutdated;
    }

    /**
     *
     * @return true if:
     *
     * - the last update is older than one hour
     * - new puzzleVocabulary rounds are answered since last update
     * - the sections or classes have changed
     */
    public boolean isUpdateRequired() {
        // if new PuzzleVocabularyRounds were created since the last update
        // we need to calculate all stats again
        LOG.v("isUpdateRequired");
        // Must be set before hasNewRounds runs, and it is also the value markUpdated saves after a
        // rebuild.
        this.roundCount = PuzzleVocabularyRoundDao.countAll();

        // The checks short-circuit from left to right, so the section and class id queries run
        // only when neither new rounds nor the age triggered.
        return hasNewRounds() || isLastUpdateOutdated() || hasUpdatedSections() || hasUpdatedClasses();
    }

    @Override
    public SuccessDevelopmentResponse executeRequest() throws Exception {
        if (isUpdateRequired()) {
            updateDevelopment();

            return SuccessDevelopmentResponse.forSuccess();
        } else {
            LOG.i("SuccessDevelopmentRequest not required.");
            return SuccessDevelopmentResponse.forNotRequired();
        }
    }

    @Override
    public long getExpectedDuration() {
        return 5000L;
    }
}
