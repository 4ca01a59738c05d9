/*
 * Stores the list of packages that a child app sends in reply to an app list request.
 * handleMessage takes the sender as the child package and stops on an empty sender or empty
 * content. Otherwise it parses the content as a JSON array of package name strings and calls
 * createIfNotExist with a ChildAppAlias for each package, tied to that child. When at least one
 * package was parsed, it posts an Event on UybEventBus so that registered receivers can react.
 */
package co.syvizo.m.addons.impl.loading_screen.app2app.handler;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;
import co.syvizo.m.addons.impl.loading_screen.database.ChildAppAlias;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ChildAppAliasDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;

public class AppListResponseHandler {

    private static final LLog LOG = LLogImpl.getLogger(AppListResponseHandler.class, true);
    private final Context context;
    /**
     * Set by handleMessage before saveReceivedPackages reads it, so each alias created there names
     * the sender as its child app.
     */
    private String childAppPackageName;

    public AppListResponseHandler(Context context) {
        this.context = context;
    }

    /**
     * Parses a JSON array of strings, such as ["a.b","c.d"] into a two-element list. On a parse
     * error the stack trace is printed and an empty list is returned.
     */
    private ArrayList<String> extractAppsFromJSON(String json) {

        ObjectMapper objectMapper = new ObjectMapper();

        try {
            return objectMapper.readValue(
                    json,
                    objectMapper.getTypeFactory().constructCollectionType(ArrayList.class, String.class));
        } catch (IOException e) {
            /* TODO: Better way to handle or solve otherwise? */
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * A null or empty list is reported and nothing is written. Otherwise createIfNotExist is
     * called once per package, and the alias count is logged before and after.
     */
    private void saveReceivedPackages(ArrayList<String> packagesFromJson) {
        if (null == packagesFromJson) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("packagesFromJson == null"));
            return;
        } else if (packagesFromJson.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("packagesFromJson is empty"));
            return;
        } else {
            /* Save packages to database as "ChildAppAlias" */
            LOG.d("Create " + packagesFromJson.size() + " new alias entries if not exist. Current count: " + ChildAppAliasDao.count());
            for (String childAppPackage: packagesFromJson) {
                ChildAppAlias newAlias = new ChildAppAlias(childAppPackage, childAppPackageName);
                ChildAppAliasDao.createIfNotExist(newAlias);
                LOG.d("ChildAppAlias createIfNotExist for: " + newAlias.getTargetPackageName() + " within child: " + newAlias.getChildAppPackageName());
            }
            LOG.d("New count: " + ChildAppAliasDao.count());
        }
    }

    /**
     * Process App to App message
     */
    public void handleMessage(App2AppMessage message) {
        LOG.v("handleMessage: " + message);
        String json = message.getContent();
        childAppPackageName = message.getFrom();
        // Stops before touching the database when the message names no sender, since every alias
        // needs a child package.
        if (childAppPackageName.isEmpty()) {
            LOG.e("No origin packageName in App2App message");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No origin packageName in App2App message"));
            return;
        }

        /* Debugging */
        LOG.d("Content : " + json);

        // Empty content is rejected before parsing, so no aliases are created and no event is
        // raised.
        if (json.isEmpty()) {
            LOG.w("No content in AppListResponse, return.");
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Empty AppList received from pkg: " + childAppPackageName));
            return;
        }

        ArrayList<String> packagesFromJson = extractAppsFromJSON(json);

        /**
         * Save received packages
         */
        saveReceivedPackages(packagesFromJson);

        // The event is raised only when parsing produced at least one package. An unparseable
        // reply has by this point already been reported by saveReceivedPackages as an empty list.
        if (!packagesFromJson.isEmpty()) {
            Event.raise();
        } else {
            LOG.w("Could not extract apps from JSON-appListResponse!");
        }
    }

    /**
     * Marker event posted on UybEventBus after a child's app list has been saved. The private
     * constructor leaves raise() as the only way to create one.
     */
    public static class Event extends UybBusEventBase {
        private Event() {
        }

        /**
         * Must be implemented by subscribers that want to be called back when a child's app list
         * has been stored.
         */
        public interface Receiver extends EventReceiver {
            void onEvent(Event event);
        }

        public static void raise() {
            UybEventBus.getDefault().post(new Event());
        }
    }
}
