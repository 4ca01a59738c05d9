/*
 * Lists the three kinds of log entry, one for each row model subclass.
 */
package co.syvizo.a.log.data.storage.model.base;

public enum LogDbEntryType {
    Message, Session, Setting
}
