/*
 * ALL holds a single class, ActivityRecognitionProfileDao, and there are no subgroups.
 */
package co.syvizo.modules.log.groups;

import co.syvizo.database.dao.ActivityRecognitionProfileDao;

import java.util.HashSet;

/**
 * Reasonable classes to log
 */
public class LogGroupDeprecated {


    public static final HashSet<Class> ALL = new HashSet<Class>();
    static {
        ALL.add(ActivityRecognitionProfileDao.class);
    }
}
