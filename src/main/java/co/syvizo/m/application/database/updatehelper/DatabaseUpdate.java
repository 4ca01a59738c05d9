package co.syvizo.m.application.database.updatehelper;

import com.cybc.updatehelper.Update;

/**
 * Abstract container of database update tasks.<br />
 * Implementations run their changes against the given {@link OrmLiteStorage}.
 */
public interface DatabaseUpdate extends Update<OrmLiteStorage> {
}
