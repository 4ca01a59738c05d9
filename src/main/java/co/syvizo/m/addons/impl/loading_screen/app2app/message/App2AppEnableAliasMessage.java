/*
 * Builds an outgoing message of type APP_ENABLE_STATE_CHANGE whose content is a JSON array of
 * ChangeContent entries. Both constructors first call the base constructor with that type, then
 * hand a list to putChangesIntoContent, which serializes it with Jackson and stores the result
 * through setContent. A serialization IOException is reported through ExceptionHandler and
 * rethrown as the nested checked DecodeException, so the constructor fails instead of returning a
 * message without content.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.message;

import co.syvizo.m.addons.impl.loading_screen.app2app.message.json_content.ChangeContent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents a message with info about enabled aliases.
 * Initialize with changes, those will be written as JSON into the content of the message.
 */
public class App2AppEnableAliasMessage extends App2AppMessage {
    private static final LLog LOG = LLogImpl.getLogger(App2AppEnableAliasMessage.class, true);

    public App2AppEnableAliasMessage(ChangeContent change) throws DecodeException {
        super(App2AppMessageType.APP_ENABLE_STATE_CHANGE);
        // A single change is wrapped in a one-element list, so the content is a JSON array
        // whichever constructor is used.
        ArrayList<ChangeContent> changes = new ArrayList<ChangeContent>();
        changes.add(change);
        this.putChangesIntoContent(changes);
    }

    public App2AppEnableAliasMessage(List<ChangeContent> changes) throws DecodeException {
        super(App2AppMessageType.APP_ENABLE_STATE_CHANGE);
        this.putChangesIntoContent(changes);
    }


    /**
     * Serializes the changes with Jackson, e.g.
     * [{"packageName":"co.syvizo.alias1","enable":true}]; an empty list gives "[]".
     */
    private void putChangesIntoContent(List<ChangeContent> changes) throws DecodeException {
        LOG.v("putChangesIntoContent");

        ObjectMapper objectMapper = new ObjectMapper();
        StringWriter stringWriter = new StringWriter();

        try {
            objectMapper.writeValue(stringWriter, changes);
            String json = stringWriter.toString();

            LOG.d("Generated json for Alias changes: " + json);
            this.setContent(json);
        } catch (IOException e) {
            ExceptionHandler.logAndSendException(e);
            throw new App2AppEnableAliasMessage.DecodeException("Could not write changes using ObjectMapper");
        }


    }

    /**
     * The constructor is package-private, so only classes in this package can create this
     * exception, while any caller can catch it.
     */
    public static class DecodeException extends Exception {
        DecodeException(String msg) {
            super(msg);
        }
    }
}
