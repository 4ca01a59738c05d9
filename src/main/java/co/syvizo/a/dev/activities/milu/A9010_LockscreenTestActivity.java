/*
 * Sets up a lockscreen session for manual testing. After initializing the application, it writes a
 * fixed amount of one for both the math and vocab option calculators into the launching intent. If
 * multiple-choice packs exist and some of them are vocab packs, it takes the first item of the
 * first vocab pack, resets that item's seen counts in the database and writes the item into the
 * intent as well. An empty pack list or an empty item list is logged as an error, while an empty
 * vocab subset is skipped without a log.
 */
package co.syvizo.a.dev.activities.milu;

import android.os.Bundle;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.activities.LockscreenActivity;
import co.syvizo.alg.options.amount.OptAmCalcMath;
import co.syvizo.alg.options.amount.OptAmCalcVocab;
import co.syvizo.m.application.database.dao.DaoManager;

import java.util.List;

public class A9010_LockscreenTestActivity extends LockscreenActivity {

    private static final LLog LOG = LLogImpl.getLogger(A9010_LockscreenTestActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ApplicationInitHelper.initApplication(this, ApplicationInitHelper.CallOrigin.Foreground);


        OptAmCalcMath.Factory.fixed(1).putInto(getIntent());
        OptAmCalcVocab.Factory.fixed(1).putInto(getIntent());


        PackIdList packIdList = PackDao.getMultipleChoicePacks();
        LOG.d("PackIdList: " + packIdList);

        if (false == packIdList.isEmpty()) {

            tryToPutVocabItemIntoIntent(packIdList);
        } else {

            LOG.e("No packs found!");
        }

        // Called last so the inherited lockscreen sees every extra written into getIntent() above;
        // calling it earlier would create the lockscreen without them.
        super.onCreate(savedInstanceState);
    }

    private void tryToPutVocabItemIntoIntent(PackIdList packIdList) {
        PackIdList vocabPacks = packIdList.getVocab();
        if (false == vocabPacks.isEmpty()) {
            tryToPutVocabItemFromListIntoIntent(vocabPacks);
        }
    }

    private void tryToPutVocabItemFromListIntoIntent(PackIdList packIdList) {
        // Only the first vocab pack is used; any further packs in the list are ignored.
        int packId = packIdList.first();
        LOG.d("PackId: " + packId);

        List<VocabularyPackItem> vocabularyItemList = VocabularyPackItemDao.findVocabularyPackItemsForPack(packId);
        if (false == vocabularyItemList.isEmpty()) {

            putItemIntoIntent(vocabularyItemList);
        } else {

            LOG.e("No items found!");
        }
    }

    private void putItemIntoIntent(List<VocabularyPackItem> vocabularyPackItems) {
        int index = 0;
        // The index is always 0, so each launch uses the same first item of the pack.
        VocabularyItem vocabularyItem = vocabularyPackItems.get(index).getVocabularyItem();

        LOG.d("ITEM: " + vocabularyItem);

        removeNewWordBehavior(vocabularyItem);

        vocabularyItem.putInto(getIntent());
    }

    private void removeNewWordBehavior(VocabularyItem vocabularyItem) {
        VocabularyKnowledge knowledge = vocabularyItem.getKnowledge();
        // The reset is saved through the knowledge DAO, so it persists in the database beyond this
        // test run.
        knowledge.resetSeenCountForAllModes();
        DaoManager.getVocabularyKnowledgeDao().update(knowledge);
    }


}
