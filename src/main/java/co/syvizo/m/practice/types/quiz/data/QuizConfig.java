/*
 * Counts quiz rounds against a fixed maximum, and travels between screens inside an Intent through
 * IntentPackableHelper. Callers create it with a maximum, call inc after each round and check
 * playMore to decide whether another round follows. Both counters are Jackson properties, so a
 * config packed mid-quiz keeps its progress when extracted again.
 */
package co.syvizo.m.practice.types.quiz.data;

import android.content.Intent;

import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Controls number of rounds in a Quiz
 */
public class QuizConfig implements IntentPackable {

    private static final LLog LOG = LLogImpl.getLogger(QuizConfig.class, true);

    @JsonProperty
    public int maxRoundCount;

    @JsonProperty
    private int currentRoundCount = 0;

    private QuizConfig() {
        /** For Jackson Instantiation */
    }

    private QuizConfig(int maxRoundCount) {
        this.maxRoundCount = maxRoundCount;
    }

    public static QuizConfig create(int maxRoundCount) {
        return new QuizConfig(maxRoundCount);
    }

    public static QuizConfig tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<QuizConfig>(){

            @Override
            public QuizConfig tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, QuizConfig.class);
            }

        }.tryExtractFrom(intent);
    }

    public void inc() {
        currentRoundCount++;
    }

    /**
     * True while fewer rounds have been counted than the maximum. With maxRoundCount 3 it returns
     * true after zero, one or two inc calls and false from the third on; a maximum of zero or less
     * never allows a round.
     */
    public boolean playMore() {
        return currentRoundCount < maxRoundCount;
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    @Override
    public String toString() {
        return "" + this.getClass().getSimpleName() + " | curr = " + currentRoundCount + " maxRoundCount = " + maxRoundCount;
    }
}
