/*
 * Counts the rounds played in a practice against a maximum and caches the practice id. The state
 * travels between components as a Jackson-serialised Intent extra. create sets the maximum, inc
 * counts a round, and playMore compares the two. getCurrentPracticeId asks RoundDao for the latest
 * id and adds one, but only on first use.
 */
package co.syvizo.alg.misc;

import android.content.Intent;

import co.syvizo.a.intents.IntentPackable;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.RoundDao;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PracticeConfig implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(PracticeConfig.class);

    @JsonProperty private int currentRoundCount = 0;
    @JsonProperty public int maxRoundCount;
    @JsonProperty private int currentPracticeId = 0;


    // == Client API ==

    /** De-Serialisation Ctor */
    private PracticeConfig() { }

    private PracticeConfig(int maxRoundCount) {
        this.maxRoundCount = maxRoundCount;
    }

    public static PracticeConfig create(int roundCount) {
        return new PracticeConfig(roundCount);
    }


    public void inc() {
        this.currentRoundCount++;
    }

    public boolean playMore() {
        // With maxRoundCount 3, playMore is true after 0, 1 and 2 inc calls and false after the
        // third. A maximum of 0 or less gives false at once.
        return this.currentRoundCount < this.maxRoundCount;
    }

    // == Packing and unpacking PracticeConfig as extra into Intent ==

    public static PracticeConfig tryExtractFrom(Intent intent) {
        return new TolerantFactory<PracticeConfig>() {
            @Override
            public PracticeConfig tryExtractFrom(Intent intent) {
                return JacksonIntentPackableHelper.tryExtractFrom(intent, PracticeConfig.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return JacksonIntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " | curr = " + currentRoundCount + " maxRoundCount = " + maxRoundCount;
    }

    public int getCurrentPracticeId() {
        // 0 means the id has not been fetched yet. Once set, the id is carried in the extra and
        // never looked up again for this config.
        if (currentPracticeId == 0) {
            LOG.d("RoundDao.getCurrentPracticeId()");
            this.currentPracticeId = RoundDao.getCurrentPracticeId() + 1;
        }

        LOG.v("getCurrentPracticeId() == " + this.currentPracticeId);
        return this.currentPracticeId;
    }

}
