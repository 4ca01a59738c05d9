/*
 * Persists one pairing of a target package with a child app package, plus an enabled flag, in the
 * child_app_aliases table. The install and uninstall methods talk to the child app over the
 * app-to-app channel: each sends a wakeup to the child package, then a message that names the
 * target package and the wanted state. Neither method changes isEnabled or writes to the database,
 * so callers set the flag through setEnabled and persist it themselves.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.app2app.App2AppSender;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppEnableAliasMessage;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.json_content.ChangeContent;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "child_app_aliases")
public class ChildAppAlias extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(ChildAppAlias.class, true);

    /**
     * Public column names let DAO queries use the same strings as the field annotations below.
     */
    public final static String CHILD_PACKAGE = "childAppPackageName";
    public final static String TARGET_PACKAGE = "targetPackageName";
    public final static String IS_ENABLED = "isEnabled";

    /**
     * uniqueCombo with the child column makes the pair unique, not each column on its own: one
     * target may have several child apps, but a given target/child pair is stored only once.
     */
    @DatabaseField(columnName = TARGET_PACKAGE, canBeNull = false, uniqueCombo = true)
    private String targetPackageName = "";

    @DatabaseField(columnName = CHILD_PACKAGE, canBeNull = false, uniqueCombo = true)
    private String childAppPackageName = "";

    /**
     * The default is the schema's column default; the Java initializer gives new objects the same
     * false value.
     */
    @DatabaseField(columnName = IS_ENABLED, defaultValue = "FALSE")
    private boolean isEnabled = false;

    /**
     * No-argument constructor used by ORMLite to build instances from rows.
     */
    public ChildAppAlias () {

    }

    /**
     * The first argument becomes the target, and the second becomes the child package that later
     * receives the messages. A new alias always starts disabled.
     */
    public ChildAppAlias(String packageName, String aliasPackageName) {
        this.targetPackageName = packageName;
        this.childAppPackageName = aliasPackageName;

        this.isEnabled = false;
    }

    // Actions -------------------------------------------------------------------------------------

    public String getChildAppPackageName() {
        LOG.v("getChildAppPackageName : " + childAppPackageName);
        return childAppPackageName;
    }

    public String getTargetPackageName() {
        LOG.v("getTargetPackageName : " + targetPackageName);
        return targetPackageName;
    }

    /**
     * The wakeup goes out before the enable request, and both go to the child package, not the
     * target.
     */
    public void install(Context context) {
        LOG.v("install");

        App2AppSender app2AppSender = new App2AppSender(context);
        app2AppSender.sendWakeup(this.childAppPackageName, true);
        sendStateChangeRequest(true, context);
    }

    public boolean isEnabled() {
        LOG.v("isEnabled : " + isEnabled);
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        LOG.d("setEnabled( " + enabled + " )");
        this.isEnabled = enabled;
    }

    /**
     * Will send the change request to the child app and return, without waiting.
     * @param enabled true if request is to enable the alias
     * @param context Context for sending data
     */
    private void sendStateChangeRequest(boolean enabled, Context context) {
        LOG.v("sendStateChangeRequest, enable: " + enabled);

        try {
            // The payload carries the target package and the wanted state, while the message is
            // addressed to the child package, so the child app learns which target to switch.
            ChangeContent json = new ChangeContent(targetPackageName, enabled);
            App2AppEnableAliasMessage message = new App2AppEnableAliasMessage(json);

            App2AppSender sender = new App2AppSender(context);
            sender.send(message, childAppPackageName);

            LOG.d("Change request has been send. Enable: " + enabled);
        } catch (App2AppEnableAliasMessage.DecodeException e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

    /**
     * Resolves the target package, not the child package, to its App row through AppDao and
     * returns the result as it is.
     */
    public App tryGetApplicableInstalledApp () {
        App app = AppDao.tryFindByPackageName(getTargetPackageName());
        return app;
    }

    /**
     * Same sequence as install, with the request asking the child app to disable the target.
     */
    public void uninstall(Context context) {
        LOG.v("uninstall");

        App2AppSender app2AppSender = new App2AppSender(context);
        app2AppSender.sendWakeup(this.childAppPackageName, true);
        sendStateChangeRequest(false, context);
    }


    // Framework -----------------------------------------------------------------------------------

    @Override
    public String toString() {
        // Keys are the column-name constants, so the output matches the database column names.
        UybStringBuilder toString = new UybStringBuilder(UybStringBuilder.NewlineConfig.EVERY_SECOND_APPEND);

        toString.append(TARGET_PACKAGE, targetPackageName)
                .append(CHILD_PACKAGE, childAppPackageName)
                .append(IS_ENABLED, isEnabled);

        return toString.toString();
    }
}
