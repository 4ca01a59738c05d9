/*
 * Prepares the launching Intent, then hands over to LockscreenActivity. It writes fixed option
 * amounts of 1 for math and vocab. It then takes the first vocab pack among the multiple-choice
 * packs, picks that pack's first item, resets the item's seen counts in the database and writes
 * the item into the intent. All of this runs before super.onCreate, so the extras are already on
 * the intent when the parent's onCreate executes. Every empty case only logs, and the parent still
 * starts.
 */
package co.syvizo.m.application.activities;

import android.os.Bundle;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.VocabularyPackItem;
import co.syvizo.m.alg.VocabularyPackItemDao;
import co.syvizo.m.alg.activities.LockscreenActivity;
import co.syvizo.m.alg.knowledge.VocabularyKnowledge;
import co.syvizo.m.alg.options.amount.OptAmCalculatorMath;
import co.syvizo.m.alg.options.amount.OptAmCalculatorVocab;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

public class LockscreenActivityForTests extends LockscreenActivity {
    private static final LLog LOG = LLogImpl.getLogger(LockscreenActivityForTests.class);

    /**
     * Only the first element is used. Callers pass this method a list already checked to be
     * non-empty.
     */
    private void putItemIntoIntent(List<VocabularyPackItem> itemList) {
        VocabularyPackItem result = itemList.get(0);
        VocabularyItem vocabularyItem = result.getVocabularyItem();
        LOG.d("ITEM: " + vocabularyItem);


        // The item's knowledge is reset and stored before the item is written into the intent.
        removeNewWordBehavior(vocabularyItem);


        vocabularyItem.putInto(getIntent());
    }

    /**
     * Resets the seen count in every mode on the item's knowledge record, then writes that record
     * back through the knowledge DAO so the change is persisted.
     */
    private void removeNewWordBehavior(VocabularyItem item) {
        VocabularyKnowledge knowledge = item.getKnowledge();
        knowledge.resetSeenCountForAllModes();
        DaoManager.getVocabularyKnowledgeDao().update(knowledge);
    }

    /**
     * Only the first pack id in the list is used. Further packs are ignored.
     */
    private void tryToPutVocabItemFromListIntoIntent(PackIdList vocab) {
        int packId = vocab.first();
        LOG.d("PackId: " + packId);
        List<VocabularyPackItem> items = VocabularyPackItemDao.findVocabularyPackItemsForPack(packId);

        if(!items.isEmpty()) {
            putItemIntoIntent(items);
        } else {
            LOG.e("No items found!");
        }
    }

    /**
     * If the vocab subset is empty, nothing is written and the parent starts without an item
     * extra.
     */
    private void tryToPutVocabItemIntoIntent(PackIdList mcPacks) {
        PackIdList vocab = mcPacks.getVocab();
        if(!vocab.isEmpty()) {
            tryToPutVocabItemFromListIntoIntent(vocab);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Both calculators are fixed to 1 and stored on the same intent that the parent receives.
        OptAmCalculatorMath mathAmCalculator = OptAmCalculatorMath.Factory.fixed(1);
        mathAmCalculator.putInto(getIntent());

        OptAmCalculatorVocab optAmVocab = OptAmCalculatorVocab.Factory.fixed(1);
        optAmVocab.putInto(getIntent());

        PackIdList multipleChoicePacks = PackDao.getMultipleChoicePacks();
        LOG.d("PackIdList: " + multipleChoicePacks);

        // An empty pack list only logs an error, and super.onCreate still runs below.
        if(!multipleChoicePacks.isEmpty()) {
            tryToPutVocabItemIntoIntent(multipleChoicePacks);
        } else {
            LOG.e("No packs found!");
        }

        // Called last so that every extra above is already in place.
        super.onCreate(savedInstanceState);
    }

}
