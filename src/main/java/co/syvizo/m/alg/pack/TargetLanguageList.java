/*
 * A HashSet of Integer language ids whose contains(Integer) logs each lookup result at verbose
 * level.
 */
package co.syvizo.m.alg.pack;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.HashSet;

/**
 * This class wraps a HashSet of language ids.
 */
public class TargetLanguageList extends HashSet<Integer> {

    private static final LLog LOG = LLogImpl.getLogger(TargetLanguageList.class);

    /**
     * This overloads rather than overrides contains(Object). Calls whose argument is not
     * statically an Integer reach HashSet directly and are not logged.
     */
    public boolean contains(Integer id) {
        boolean isContaining = super.contains(id);
        LOG.v("contains() == " + isContaining);

        return isContaining;
    }

}
