/*
 * Lazily created single provider that builds a fresh EvalLogic on every getLogic call.
 */
package co.syvizo.m.application.eval;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class EvalProvider
{
    private static final LLog LOG = LLogImpl.getLogger(EvalProvider.class, true);

    private static EvalProvider instance;

    public static EvalProvider getInstance()
    {
        if (instance == null)
        {
            instance = new EvalProvider();
        }

        return instance;
    }

    public EvalLogic getLogic(EvalParent parent)
    {
        LOG.v("getLogic");
        // A new instance per call reflects the scores and exclusions stored at that moment, not a
        // cached choice.
        EvalLogic evalLogic = new EvalLogic(parent);

        return evalLogic;
    }
}
