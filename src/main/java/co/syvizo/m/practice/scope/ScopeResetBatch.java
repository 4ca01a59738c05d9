/*
 * Returns the study items of a set of packs to their starting state with a single UPDATE. It
 * clears the checked and dismissed flags and reloads orderValue from teachingOrder in
 * vocabulary_sectionitems. call() times reset() and sends a StudyReset_V2 event with the changed
 * row count, even when that count is zero.
 */
package co.syvizo.m.practice.scope;

import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.practice.scope.events.answers.ScopeBatchEvent;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.concurrent.Callable;

public class ScopeResetBatch implements Callable<Integer> {
    private static final LLog LOG = LLogImpl.getLogger(ScopeResetBatch.class, true);

    /**
     * Source of the itemID subquery; the update itself runs through studyModeItemDao.
     */
    private static final SemperDao<VocabularyPackItem> packItemDao = DaoManager.getVocabularyPackItemDao();
    private static final SemperDao<ScopeItem> studyModeItemDao = DaoManager.getStudyPracticeItemDao();

    private final PackIdList packIdList;

    public ScopeResetBatch(PackIdList packIdList) {
        this.packIdList = packIdList;
    }

    /**
     * Resets order value, checked and dismissed state of all scope items of the given packs.
     */
    private int reset(PackIdList labelIdList) throws SQLException {
        // SELECT [itemID]
        // FROM [vocabulary_sectionitems]
        // WHERE [sectionID] in ( _IDs_OF_PACKS )
        QueryBuilder<VocabularyPackItem, Integer> qbLabel = packItemDao.queryBuilder()
                .selectColumns("itemID");
        // The subquery is only built here. ORMLite embeds it in the update's IN clause instead of
        // running it on its own.
        qbLabel.where()
                .in("sectionID", labelIdList);

        // UPDATE [study_mode_items]
        // SET [isDismissed] = 0, [isChecked] = 0, [orderValue] = ORDER_VALUE_BY_SELECT_WHERE_ID
        // WHERE [itemId] in (_IDs_OF_VOCABULARY_ITEM_QUERY)
        UpdateBuilder<ScopeItem, Integer> update = studyModeItemDao.updateBuilder();
        // Correlated subquery: for each study row it looks up the teachingOrder of the section
        // item with the same itemID, using the table-qualified column name. It is passed as an
        // expression so that it goes into the statement as SQL rather than being bound as a string
        // value.
        String orderValueReset = "(" +
                                 "SELECT " + "teachingOrder" + " " +
                                 "FROM " + "vocabulary_sectionitems" + " " +
                                 "WHERE " + "itemID" + " = " +
                                 "study_mode_items" + "." + ScopeItem.VOCABULARY_ITEM_ID +
                                 ")";
        update.updateColumnExpression(ScopeItem.ORDER_VALUE, orderValueReset);
        update.updateColumnValue(ScopeItem.IS_CHECKED, false);
        update.updateColumnValue(ScopeItem.IS_DISMISSED, false);

        // Only study rows whose itemId appears in the given packs are changed; all other rows keep
        // their progress.
        Where<ScopeItem, Integer> where = update.where();
        where.in(ScopeItem.VOCABULARY_ITEM_ID, qbLabel);

        // Returns the row count the database reports for the update.
        return update.update();
    }

    @Override
    public Integer call() throws Exception {
        long start = System.currentTimeMillis();
        Integer changed = reset(packIdList);
        long duration = System.currentTimeMillis() - start;

        new ScopeBatchEvent(ScopeBatchEvent.Kind.StudyReset_V2, duration, changed).send();
        LOG.i("Reset after " + duration + "ms");
        return changed;
    }
}
