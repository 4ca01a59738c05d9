/*
 * Applies enable and disable changes sent by another app to the stored child app aliases.
 * handleMessage parses the message content as a JSON array of ChangeContent entries. For each
 * entry it looks up the first alias that matches both the entry's package name and the sender's
 * package, sets the alias's enabled flag from the entry, and writes it back through
 * ChildAppAliasDao. An entry with no matching alias is reported through ExceptionHandler, and the
 * loop goes on to the remaining entries.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.handler;

import android.content.Context;
import android.support.annotation.NonNull;

import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.json_content.ChangeContent;
import co.syvizo.m.addons.impl.loading_screen.database.ChildAppAlias;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ChildAppAliasDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

public class AliasChangeResponseHandler {

    private static final LLog LOG = LLogImpl.getLogger(AliasChangeResponseHandler.class, true);
    private final Context context;

    public AliasChangeResponseHandler(Context context) {
        this.context = context;
    }

    /**
     * Extract all changed packages from given json string.
     * Returns an empty list if the json can't be parsed.
     *
     * @param json Source json to extract from.
     */
    @NonNull
    private ArrayList<ChangeContent> extractFromJson(String json) {
        LOG.v("extractFromJson");

        // The collection type tells Jackson to build an ArrayList whose elements are ChangeContent
        // objects rather than generic maps.
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            return objectMapper.readValue(
                    json,
                    objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, ChangeContent.class));
        } catch (IOException e) {
            /* TODO: Better way to handle or solve otherwise? */
            e.printStackTrace();
        }

        // Reached only when parsing threw, so unparseable content gives handleMessage zero entries
        // to loop over and no alias is changed or reported.
        return new ArrayList<>();
    }

    /**
     * Process App to App message
     */
    public void handleMessage(@NonNull App2AppMessage message) {
        LOG.v("handleMessage");
        String json = message.getContent();
        LOG.d("Content: " + json);

        ArrayList<ChangeContent> changedPackages = extractFromJson(json);

        for (ChangeContent content: changedPackages) {
            // The lookup uses both the changed package and the sender, so a package listed under
            // two child apps is changed only for the child that sent this message.
            ChildAppAlias correspondingAlias = ChildAppAliasDao.tryFindFirstForPackage(content.packageName, message.getFrom());

            if (null != correspondingAlias) {
                LOG.d("Set ChildAppAlias.enabled = " + content.enable);
                correspondingAlias.setEnabled(content.enable);
                ChildAppAliasDao.update(correspondingAlias);
            } else {
                // The failure is reported without throwing, so one unknown package does not block
                // the updates for the entries after it.
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Could not find child app alias for: " + content.packageName));
            }

        }

    }
}
