/*
 * Experiment switch with three independent settings, each defaulting to normal behaviour. Each
 * adjust method replaces one setting and returns this for chaining, and the is methods read the
 * settings back. isActive is true when any setting differs from its default.
 */
package co.syvizo.modules.ccc.dev;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class DevSwitchExperiments implements DevSwitch
{
    private final String label;
    private final String description;

    private static final LLog LOG = LLogImpl.getLogger(DevSwitchExperiments.class);

    private FreshInstallCheck freshInstallCheck = FreshInstallCheck.NormalCheck;
    private PremiumCheck premiumCheck = PremiumCheck.DoCheckForPremium;
    private ExperimentOptions experimentOptions = ExperimentOptions.NormalOperation;

    public DevSwitchExperiments(String label, String description)
    {
        this.label = label;
        this.description = description;
    }

    @Override
    public boolean isActive()
    {
        // isDisableAll runs first on every call, so each isActive call also logs its warning while
        // experiments are disabled.
        return isDisableAll() || isSkipFreshInstallCheck() || isSkipPremiumCheck();
    }

    public DevSwitchExperiments adjustPremiumCheck(PremiumCheck value)
    {
        this.premiumCheck = value;
        return this;
    }

    public DevSwitchExperiments adjustFreshInstallCheck(FreshInstallCheck value)
    {
        this.freshInstallCheck = value;
        return this;
    }

    public DevSwitchExperiments adjustExperiment(ExperimentOptions value)
    {
        this.experimentOptions = value;
        return this;
    }

    public boolean isSkipPremiumCheck()
    {
        return premiumCheck == PremiumCheck.AlwaysReturnFalse;
    }

    public boolean isSkipFreshInstallCheck()
    {
        return freshInstallCheck == FreshInstallCheck.AlwaysReturnTrue;
    }

    public boolean isDisableAll()
    {
        // The warning is logged on every call while DisableAll is set, not just once.
        if (experimentOptions == ExperimentOptions.DisableAll)
        {
            LOG.w("All experiment features are disabled via DevSwitch");
        }

        return experimentOptions == ExperimentOptions.DisableAll;
    }

    @Override
    public String getLabel()
    {
        return label;
    }

    @Override
    public String getDescription()
    {
        return description;
    }


    /**
     * Each of these enums has one forcing value and one normal value, and only the forcing value
     * makes isActive true.
     */
    public static enum FreshInstallCheck
    {
        AlwaysReturnTrue,
        NormalCheck
    }

    public static enum ExperimentOptions
    {
        DisableAll,
        NormalOperation
    }

    public static enum PremiumCheck
    {
        DoCheckForPremium,
        AlwaysReturnFalse
    }
}
