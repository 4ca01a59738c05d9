package co.syvizo.m.alg.misc;

import android.content.Intent;

import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A config, which tracks the played rounds
 * and tells if the current round is the last, or not
 */
public class PracticeConfig implements IntentPackable {

    private final static LLog LOG = LLogImpl.getLogger(PracticeConfig.class, true);

    // -------------------------------------------------------------------------------------------------------
    // Properties
    // -------------------------------------------------------------------------------------------------------

    @JsonProperty
    private int currentRoundCount = 0;

    /**
     * 0 means no id assigned yet, and getCurrentPracticeId fills it lazily. The field is
     * serialized, so an assigned id survives being passed through an Intent.
     */
    @JsonProperty
    private int currentPracticeId = 0;

    /**
     * Upper bound for playMore. It is set once at creation and never changed here.
     */
    @JsonProperty
    public int maxRoundCount;


    // -------------------------------------------------------------------------------------------------------
    // Lifecycle. Init & Co
    // -------------------------------------------------------------------------------------------------------

    /**
     * Constructor needed for Jackson parsing. No use in our code
     */
    @SuppressWarnings("UnusedDeclaration")
    private PracticeConfig() { }

    /**
     * private constructor
     */
    private PracticeConfig(int maxRoundCount) {
        this.maxRoundCount = maxRoundCount;
    }

    // -------------------------------------------------------------------------------------------------------
    // Kore Methods
    // -------------------------------------------------------------------------------------------------------

    public static PracticeConfig create(int maxRoundCount) {
        return new PracticeConfig(maxRoundCount);
    }

    /**
     * Called once per finished round. Nothing caps the count at maxRoundCount.
     */
    public void inc() {
        this.currentRoundCount++;
    }

    /**
     * True while fewer rounds than maxRoundCount were counted. With a max of 3 it is true after 0,
     * 1 and 2 calls to inc and false after the third. A max of 0 or less never plays.
     */
    public boolean playMore() {
        return (currentRoundCount < maxRoundCount);
    }

    public static PracticeConfig tryExtractFrom(Intent intent) {
        return new IntentPackable.TolerantFactory<PracticeConfig>(){
            @Override
            public PracticeConfig tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, PracticeConfig.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }

    // -------------------------------------------------------------------------------------------------------
    // Overwritten
    // -------------------------------------------------------------------------------------------------------

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " | curr = " + currentRoundCount + " maxRoundCount = " + maxRoundCount;
    }

    /**
     * If the currentPracticeId is still 0 -> This Practice hasn't been initialized yet
     * => We fetch the current practice id from the RoundDao and increase it by one.
     *
     * @return The practice id of this practice series
     */
    public int getCurrentPracticeId() {
        // Assigned once per config as the id after RoundDao's current one, e.g. 41 becomes 42. If
        // RoundDao yields -1, the result is 0 and the lookup repeats on every call.
        if(currentPracticeId == 0) {
            LOG.d("RoundDao.getCurrentPracticeId()");
            currentPracticeId = RoundDao.getCurrentPracticeId();
            ++currentPracticeId;
        }

        LOG.v("getCurrentPracticeId() == " + currentPracticeId);
        return currentPracticeId;
    }

}
