/*
 * Enumerates experiment outcomes, and each constant carries a mutable integer argument and an
 * identification string. tryExtract picks an outcome from the dev switch, database readiness,
 * billing state and a container value, and shouldShowDialog turns an outcome into a yes or no.
 * Enum constants are single shared instances, so the setters change state that every holder of
 * that constant sees. tryExtract writes both values onto Coinium each time it returns it.
 */
package co.syvizo.modules.abtests;

import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.abtests.exceptions.ExperimentEvalException;
import co.syvizo.modules.analytics.misc.ContainerWrapper;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.modules.coins.util.CoinVariant;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.modules.ccc.dev.DevSwitchFactory;

public enum ExperimentIdentifier {
    Faulty("Faulty"),

    None("None"),

    None_Premium("None_Premium"),

    NotInitialized("NotInitialized"),

    Aborted("Aborted"),

    /**
     * Constants declared without an argument start with a null identString and report false from
     * hasIdentString until setIdentString is called.
     */
    ControlGroup,

    Every_Nth_Day_Freemium,

    Every_Nth_Lockscreen_Freemium,

    Coinium,

    ;

    private static final String ZERO = "0";
    private static final LLog LOG = LLogImpl.getLogger(ExperimentIdentifier.class);

    /**
     * -1 marks an argument that was never set, and getIntArgument warns on any negative value.
     */
    private int intArgument = -1;
    private String identString;

    ExperimentIdentifier(){
    }

    ExperimentIdentifier(String identString){
        this.identString = identString;
    }

    
    /**
     * With no identString this reports an exception and returns null; otherwise
     * TapInviteExpEnum.tryExtract does the parsing.
     */
    public TapInviteExpEnum tryExtractIdentEnum(){
        if(identString == null){
            ExceptionHandler.logAndSendException(new Exception("TapInviteExpEnum.tryExtractIdentEnum() with NULL string"));
            return null;
        }

        return TapInviteExpEnum.tryExtract(identString);
    }

    public boolean canDecode_TapInviteExpEnum(){
        return identString != null;
    }

    /**
     * Setters return this so that calls can chain, as tryExtract does.
     */
    public ExperimentIdentifier setIntArgument(int intArgument) {
        this.intArgument = intArgument;
        return this;
    }

    public ExperimentIdentifier setIdentString(String identString){
        this.identString = identString;
        return this;
    }

    public boolean hasIdentString(){
        return this.identString != null;
    }

    public String getIdentString(){
        if(this.identString == null){
            LOG.w("getIdentString() will return NULL");
        }

        return this.identString;
    }

    public int getIntArgument(){
        if(intArgument < 0){
            LOG.w("getIntArgument() will return negative value, indicates never set");
        }

        return this.intArgument;
    }

    /**
     * Checks run in a fixed order and the first match wins. The dev switch gives None, an unready
     * database or unchecked purchases give NotInitialized, and a premium user gives None_Premium.
     * An empty container value gives NotInitialized, and any other value yields Coinium.
     */
    public static ExperimentIdentifier tryExtract(ContainerWrapper container){

        if(DevSwitchFactory.DEV_SWITCH_EXPERIMENTS.isDisableAll()){
            return None;
        }

        if(DbSingleton.isReady() == false) {
            LOG.e("DB not ready, returning NotInitialized");
            return NotInitialized;
        }

        if(BillingSystem.isPurchasesCheckedOnce() == false){
            LOG.w("Purchase never checked, returning NotInitialized");
            return NotInitialized;
        }

        if(BillingSystem.isPremiumUserAccordingToDB()){
            LOG.i("Premium user, returning " + None_Premium.name());
            return None_Premium;
        }

        String experimentString = container.getString(ExperimentVariables.EXP_2015_06_19_Coin2Variant.name());
        if(StringUtils.nullOrEmpty(experimentString)){
            LOG.v("No values from tag-manager, this is possible normal case, returning " + NotInitialized.name());
            return NotInitialized;
        } else {
            ExperimentIdentifier fixedNewExperiment;
            try {
                CoinVariant coinVariant = CoinVariant.Coins_01_10_50_AdsTillBuy;
                // The coin variant is fixed whatever experimentString holds, and the container
                // value is kept only as the identString: a value "abc" gives Coinium with
                // identString "abc".
                fixedNewExperiment = ExperimentIdentifier.Coinium.setIntArgument(coinVariant.getId()).setIdentString(experimentString);
                LOG.i("tryExtract() == " + fixedNewExperiment);
                return fixedNewExperiment;
            } catch (IllegalArgumentException e) {
                ExceptionHandler.logAndSendException(new ExperimentEvalException("There is no CoinVariant called " + experimentString));
                return ExperimentIdentifier.Faulty;
            }
        }
    }


    @Override
    public String toString() {
        return name() + " | " + intArgument + " | " + identString;
    }

    /**
     * The compact form uses the ordinal, so Coinium with argument 3 and string "abc" prints
     * "EI8|3|abc". Reordering the constants changes these strings.
     */
    public String toShortString(){
        return "EI" + ordinal() + "|" + intArgument + "|" + identString;
    }

    public static String shortNullString(){
        return "EI-N";
    }

    public boolean shouldShowDialog(){
        
        if(DevSwitchFactory.DEV_SWITCH_EXPERIMENTS.isDisableAll()){
            return false;
        }
        
        // Only these three constants return true; Coinium and the status constants fall through to
        // false.
        switch (this){
            case Every_Nth_Day_Freemium:
                return true;
            case Every_Nth_Lockscreen_Freemium:
                return true;

            case ControlGroup:
                return true;

        }

        return false;
    }
}
