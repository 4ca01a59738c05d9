/*
 * Builds an outgoing message of type SHORTCUT_ENABLE_STATE_CHANGE whose content is a JSON array of
 * ChangeContent entries. Each constructor sets the type through the base constructor, then
 * serializes the changes into the content; an IOException from Jackson is reported and rethrown as
 * this class's own DecodeException.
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
 * Represents a message with info about enabled shortcuts.
 * Initialize with changes, those will be written as JSON into the content of the message.
 */
public class App2AppEnableShortcutMessage extends App2AppMessage {
    private static final LLog LOG = LLogImpl.getLogger(App2AppEnableShortcutMessage.class, true);

    public App2AppEnableShortcutMessage(ChangeContent change) throws DecodeException {
        super(App2AppMessageType.SHORTCUT_ENABLE_STATE_CHANGE);
        // Wrapping the single change keeps the content an array, so receivers can parse both
        // constructors' output the same way.
        ArrayList<ChangeContent> changes = new ArrayList<>();
        changes.add(change);
        this.putChangesIntoContent(changes);
    }

    public App2AppEnableShortcutMessage(List<ChangeContent> changeList) throws DecodeException {
        super(App2AppMessageType.SHORTCUT_ENABLE_STATE_CHANGE);
        this.putChangesIntoContent(changeList);
    }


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
            throw new App2AppEnableShortcutMessage.DecodeException("Could not write changes using ObjectMapper");
        }


    }

    /**
     * This DecodeException is a separate type from the alias message's DecodeException, so a catch
     * clause written for one does not catch the other.
     */
    public static class DecodeException extends Exception {
        DecodeException(String msg) {
            super(msg);
        }
    }
}
