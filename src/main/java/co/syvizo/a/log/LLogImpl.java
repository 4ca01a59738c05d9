/*
 * Hands out a new LoggerFabricRelease for the given class on every getLogger call, with no
 * caching.
 */
package co.syvizo.a.log;

import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.log.loggers.dedicated.LoggerFabricRelease;

public class LLogImpl {

    public static LLog getLogger(Class<?> clazz) {
        return new LoggerFabricRelease(clazz);
    }

}
