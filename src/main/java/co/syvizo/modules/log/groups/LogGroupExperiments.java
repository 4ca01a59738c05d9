/*
 * Gathers the experiment state and identifier classes into EXP, then builds ALL from EXP plus
 * every class in LogGroupTagManager.TAG_MANAGER.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.modules.abtests.ExperimentIdentifier;
import co.syvizo.modules.abtests.ExperimentState;

import java.util.HashSet;

/**
 * These tags are experimental and might overlap with other tags
 */
public class LogGroupExperiments {


    public static final HashSet<Class> ALL = new HashSet<Class>();
    public static final HashSet<Class> EXP = new HashSet<Class>();

    static {
        EXP.add(ExperimentState.class);
        EXP.add(ExperimentIdentifier.class);

        // ALL ends with 2 + 5 = 7 entries. Reading TAG_MANAGER first runs LogGroupTagManager's
        // static block, so that set is already filled.
        ALL.addAll(EXP);

        ALL.addAll(LogGroupTagManager.TAG_MANAGER);
    }
}
