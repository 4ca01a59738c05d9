/*
 * Checks three engine rules against the app's database under Robolectric. The first is
 * VocabularyUsageDao's count of rounds since a pair's last use, and how pruning affects it. The
 * second is KnowledgeMergeUtils' merge of two knowledge copies. The third is which MiluFinishArg
 * sources shouldExecute or forceFinish.
 */
package co.syvizo.m.alg;

import co.syvizo.m.alg.knowledge.KnowledgeMergeUtils;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.alg.units.MiluFinishArg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules the rounds rest on: how far back an item-option pair was last used (on the app's
 * database), how two copies of an item's knowledge merge, and which finish sources count.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {

    /**
     * Stores one usage row that ties an item and an option to a round number.
     */
    private static void use(int itemId, int optionId, int round) {
        VocabularyUsage usage = new VocabularyUsage();
        usage.setItemId(itemId);
        usage.setOptionId(optionId);
        usage.setRound(round);
        VocabularyUsageDao.create(usage);
    }

    @Test
    public void roundsInBetweenCountFromTheLatestUseOfThePair() throws Exception {
        assertEquals("never used", 0, VocabularyUsageDao.calculateRoundsInBetween(7, 9, 10));

        use(7, 9, 3);
        use(7, 9, 7);
        use(7, 8, 9);
        // The latest use of pair (7, 9) is round 7, so from round 10 the result is 10 - 7 = 3.
        // Neither the round-3 use nor the round-9 use of option 8 counts.
        assertEquals(3, VocabularyUsageDao.calculateRoundsInBetween(7, 9, 10));

        VocabularyUsageDao.deleteObsolete(7, 9);
        // Three rows were written; removing the round-3 row of pair (7, 9) leaves two.
        assertEquals("the older use of the pair is gone", 2, DaoManager.getVocabularyUsageDao().countOf());
        assertEquals("the latest use stays", 3, VocabularyUsageDao.calculateRoundsInBetween(7, 9, 10));
        // Pair (7, 8) was used at round 9, so from round 10 the count is 10 - 9 = 1.
        assertEquals("other pairs untouched", 1, VocabularyUsageDao.calculateRoundsInBetween(7, 8, 10));
    }

    @Test
    public void knowledgeMergeKeepsTheEarliestRealValues() {
        assertEquals("0 means never seen", 500L, KnowledgeMergeUtils.firstTimeSeen(0, 500));
        // With both values set, the earlier one is kept: 300 over 500.
        assertEquals(300L, KnowledgeMergeUtils.firstTimeSeen(300, 500));
        // learnedSince treats null as unset in the same way, and with both set it keeps 100 over
        // 200.
        assertEquals(Long.valueOf(200L), KnowledgeMergeUtils.learnedSince(null, 200L));
        assertEquals(Long.valueOf(100L), KnowledgeMergeUtils.learnedSince(100L, 200L));

        // broken flag 4 set, init flag 1 cleared, other flags kept
        assertEquals(2 | 4, KnowledgeMergeUtils.checkpointDeclinedFlags(1 | 2, 4, 1));
    }

    @Test
    public void onlySolvesSkipsAndSeeLessOftenAreExecuted() {
        assertTrue(MiluFinishArg.solved().source.shouldExecute(null));
        assertTrue(MiluFinishArg.skipped().source.shouldExecute(null));
        assertFalse(MiluFinishArg.screenOff().source.shouldExecute(null));
        // screenOff is not executed yet forces the finish, while solved is executed without
        // forcing it.
        assertTrue(MiluFinishArg.screenOff().forceFinish);
        assertFalse(MiluFinishArg.solved().forceFinish);
    }
}
