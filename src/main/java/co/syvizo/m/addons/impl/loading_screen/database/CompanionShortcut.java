/*
 * Persists one pairing of a target package with a companion app package in the companion_shortcut
 * table, with an enabled flag. Install wakes the companion app and sends it a shortcut-enable
 * message naming the target package. Uninstall works only locally: it clears the flag and saves
 * the row through CompanionShortcutDao, and sends no message. The Java field childAppPackageName
 * is stored in the column named by COMPANION_PKG.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import android.content.Context;

import co.syvizo.m.addons.impl.loading_screen.app2app.App2AppSender;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppEnableShortcutMessage;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.json_content.ChangeContent;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.CompanionShortcutDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "companion_shortcut")
public class CompanionShortcut extends SequentialModelParent {

    private static final LLog LOG = LLogImpl.getLogger(CompanionShortcut.class, true);

    public final static String COMPANION_PKG = "companionPackage";
    public final static String TARGET_PACKAGE = "targetPackageName";
    public final static String IS_ENABLED = "isEnabled";

    /**
     * Together with the companion column this forms a unique pair: one target may have several
     * companions, but each pair is stored once.
     */
    @DatabaseField(columnName = TARGET_PACKAGE, canBeNull = false, uniqueCombo = true)
    private String targetPackageName = "";

    /**
     * The field name and the column name differ; queries must use COMPANION_PKG
     * ("companionPackage"), not the field name.
     */
    @DatabaseField(columnName = COMPANION_PKG, canBeNull = false, uniqueCombo = true)
    private String childAppPackageName = "";

    @DatabaseField(columnName = IS_ENABLED, defaultValue = "FALSE")
    private boolean isEnabled = false;

    /**
     * No-argument constructor used by ORMLite when it reads rows.
     */
    public CompanionShortcut () {

    }

    /**
     * The second argument is the companion package that receives messages. A new shortcut always
     * starts disabled.
     */
    public CompanionShortcut(String packageName, String aliasPackageName) {
        this.targetPackageName = packageName;
        this.childAppPackageName = aliasPackageName;

        this.isEnabled = false;
    }

    // Actions -------------------------------------------------------------------------------------

    public String getChildAppPackageName() {
        LOG.v("getTargetPackageName : " + childAppPackageName);
        return childAppPackageName;
    }

    public String getTargetPackageName() {
        LOG.v("getTargetPackageName : " + targetPackageName);
        return targetPackageName;
    }

    /**
     * Sends the wakeup first, then the enable request, both to the companion package. Unlike
     * uninstall, this neither sets isEnabled nor saves the row.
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
     * @param enabled true if request is to enable the shortcut
     * @param context Context for sending data
     */
    private void sendStateChangeRequest(boolean enabled, Context context) {
        LOG.v("sendStateChangeRequest, enable: " + enabled);

        try {
            // The target package and the state go in the payload, and the message is addressed to
            // the companion package.
            ChangeContent json = new ChangeContent(targetPackageName, enabled);
            App2AppEnableShortcutMessage message = new App2AppEnableShortcutMessage(json);

            App2AppSender sender = new App2AppSender(context);
            sender.send(message, childAppPackageName);

            LOG.d("Change request has been send. Enable: " + enabled);
        } catch (App2AppEnableShortcutMessage.DecodeException e) {
            ExceptionHandler.logAndSendException(e);
        }

    }

    /**
     * Looks up the App row for the target package through AppDao and returns the result unchanged.
     */
    public App tryGetApplicableInstalledApp () {
        App app = AppDao.tryFindByPackageName(getTargetPackageName());
        return app;
    }

    public void uninstall(Context context) {
        LOG.v("uninstall");
        LOG.w("Uninstall not implemented now!");

        // The flag is cleared before the update so that the saved row records the disabled state.
        isEnabled = false;
        CompanionShortcutDao.update(this);

    }


    // Framework -----------------------------------------------------------------------------------

    @Override
    public String toString() {
        UybStringBuilder toString = new UybStringBuilder(UybStringBuilder.NewlineConfig.EVERY_SECOND_APPEND);

        // This middle key is a literal that matches the field name rather than the COMPANION_PKG
        // column name.
        toString.append(TARGET_PACKAGE, targetPackageName)
                .append("childAppPackageName", childAppPackageName)
                .append(IS_ENABLED, isEnabled);

        return toString.toString();
    }
}
