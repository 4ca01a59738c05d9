/*
 * Tracks quiz progress as a count of played rounds against a limit, and can be packed into and
 * read back from an Android Intent through IntentPackableHelper. A caller creates it with a limit,
 * calls inc after each round and asks playMore whether to continue.
 */
package co.syvizo.m.practice.quiz.data;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;

public class QuizConfig implements IntentPackable {

    private final static LLog LOG = LLogImpl.getLogger(QuizConfig.class, true);

    /**
     * Both fields carry JsonProperty, so Jackson reads and writes the private counter as well as
     * the limit.
     */
    @JsonProperty
    private int currentRoundCount = 0;

    @JsonProperty
    public int maxRoundCount;

    private QuizConfig() { }

    private QuizConfig(int maxRoundCount) {
        this.maxRoundCount = maxRoundCount;
    }

    public static QuizConfig create(int maxRoundCount) {
        return new QuizConfig(maxRoundCount);
    }

    public void inc() {
        currentRoundCount++;
    }

    /**
     * True while fewer rounds than the limit have been counted: with maxRoundCount 3, three inc
     * calls give 3 < 3, so false; a limit of zero or less is false at once.
     */
    public boolean playMore() {
        return currentRoundCount < maxRoundCount;
    }

    public static QuizConfig tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<QuizConfig>() {
            @Override
            public QuizConfig tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, QuizConfig.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " | curr = " + currentRoundCount + " maxRoundCount = " + maxRoundCount;
    }
}
