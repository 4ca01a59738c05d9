/*
 * Deprecated class that holds only a class logger and a context field, with no methods.
 */
package co.syvizo.m.study.data;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

@Deprecated
public final class StudyModeStartArgsFactory
{
    private static final LLog LOG = LLogImpl.getLogger(StudyModeStartArgsFactory.class);

    private Context context;
}
