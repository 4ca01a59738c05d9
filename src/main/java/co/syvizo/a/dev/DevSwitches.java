/*
 * Holds one shared instance of each dev switch group as static constants, collects them in the ALL
 * set, and offers static entry points that act on that set. Class loading builds the switches and
 * fills ALL, then disables the LEARN_O_METER feature and attaches BOARDING to TESTING. At startup
 * initSynchronousSwitches runs the four setup classes and then the synchronous init of each switch
 * not marked async, while hasAnyAsyncInits reports whether any async ones exist. createAdapter
 * builds the list for the dev switch screen, and the start-behavior and pack queries hand off to
 * the BOARDING and CONTENT switches.
 */
package co.syvizo.a.dev;

import android.app.Activity;
import android.content.Context;
import android.widget.ListAdapter;

import co.syvizo.a.dev.misc.DevSwitchActivityArgs;
import co.syvizo.a.dev.setup.DevSwitchSetup_Chris;
import co.syvizo.a.dev.setup.DevSwitchSetup_Kenny;
import co.syvizo.a.dev.setup.DevSwitchSetup_Steve;
import co.syvizo.a.dev.setup.DevSwitchSetup_Timo;
import co.syvizo.a.dev.switches.DevSwitchAddons;
import co.syvizo.a.dev.switches.DevSwitchBoarding;
import co.syvizo.a.dev.switches.DevSwitchBulletin;
import co.syvizo.a.dev.switches.DevSwitchCheckpoints;
import co.syvizo.a.dev.switches.DevSwitchContent;
import co.syvizo.a.dev.switches.DevSwitchItemEdit;
import co.syvizo.a.dev.switches.DevSwitchLearnOMeter;
import co.syvizo.a.dev.switches.DevSwitchMilu;
import co.syvizo.a.dev.switches.DevSwitchMisc;
import co.syvizo.a.dev.switches.DevSwitchSuccess;
import co.syvizo.a.dev.switches.DevSwitchSync;
import co.syvizo.a.dev.switches.DevSwitchTests;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.migration.activity.A50_LoadingActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * List of all dev switches in the project
 */
public class DevSwitches {
    private final static LLog LOG = LLogImpl.getLogger(DevSwitches.class);

    public static final DevSwitchAddons          ADDONS         = new DevSwitchAddons();
    public static final DevSwitchBoarding        BOARDING       = new DevSwitchBoarding();
    public static final DevSwitchContent         CONTENT        = new DevSwitchContent();
    public static final DevSwitchCheckpoints     CHECKPOINTS    = new DevSwitchCheckpoints();
    public static final DevSwitchItemEdit        ITEM_EDIT      = new DevSwitchItemEdit();
    public static final DevSwitchLearnOMeter     LEARN_O_METER  = new DevSwitchLearnOMeter();
    public static final DevSwitchMilu            MILU           = new DevSwitchMilu();
    public static final DevSwitchSync            SYNC           = new DevSwitchSync();
    public static final DevSwitchTests           TESTING        = new DevSwitchTests();
    public static final DevSwitchMisc            MISC           = new DevSwitchMisc();
    public static final DevSwitchSuccess         SUCCESS        = new DevSwitchSuccess();
    /**
     * Declared after LEARN_O_METER because static fields initialize in text order, so the instance
     * passed here is already built. Moving this declaration above LEARN_O_METER would pass null.
     */
    public static final DevSwitchBulletin        BULLETIN       = new DevSwitchBulletin(DevSwitches.LEARN_O_METER);

    /**
     * By default, NOT executable switches should be filtered out.
     * See {@link DevSwitchExecutableBase}.
     */
    public static final HashSet<DevSwitchCore> ALL = new HashSet<DevSwitchCore>();

    static {
        // ALL is filled only after every constant above exists. A HashSet gives no iteration
        // order, so every loop over ALL visits the switches in no fixed order.
        ALL.add(ADDONS);
        ALL.add(BOARDING);
        ALL.add(CONTENT);
        ALL.add(CHECKPOINTS);
        ALL.add(ITEM_EDIT);
        ALL.add(LEARN_O_METER);
        ALL.add(MILU);
        ALL.add(SYNC);
        ALL.add(TESTING);
        ALL.add(MISC);
        ALL.add(SUCCESS);
        ALL.add(BULLETIN);
    }

    static {
        // Static blocks run in text order, so these calls act on switches already in ALL. They
        // change the shared instances for the whole process.
        DevSwitches.LEARN_O_METER.disableFeature();

        DevSwitches.TESTING.attach(DevSwitches.BOARDING);
    }

    /**
     * The four setup classes run before any switch init, so each initSync sees their effects.
     * Switches whose hasAsyncInit is true are skipped here and only logged.
     */
    public static void initSynchronousSwitches(Context context) {
        DevSwitchSetup_Chris.init(context);
        DevSwitchSetup_Kenny.init(context);
        DevSwitchSetup_Steve.init(context);
        DevSwitchSetup_Timo.init(context);

        for (DevSwitchCore devSwitch : ALL) {
            if (devSwitch.hasAsyncInit()) {
                LOG.v("" + devSwitch + ".hasAsyncInit() == true");
            } else {
                LOG.d("" + devSwitch + ".init() | Execute");
                devSwitch.initSync(context);
            }
        }
    }

    /**
     * Scans the whole set without stopping at the first match so that each async switch is logged.
     * For example, two async switches give two log lines and true, and none gives false.
     */
    public static boolean hasAnyAsyncInits() {
        boolean anyFound = false;

        for (DevSwitchCore devSwitch : ALL) {
            if (devSwitch.hasAsyncInit()) {
                LOG.i("hasAnyAsyncInits() - is async: " + devSwitch);
                anyFound = true;
            }
        }

        return anyFound;
    }

    /**
     * Keeps a switch only if it is a DevSwitchExecutableBase and its providers, resolved against
     * parentActivity, yield at least one entry, so other switches never show in the list. args
     * goes to the adapter unchanged.
     */
    public static ListAdapter createAdapter(Activity parentActivity, DevSwitchActivityArgs args) {
        ArrayList<DevSwitchCore> allSwitches = new ArrayList<DevSwitchCore>();

        for (DevSwitchCore aSwitch : ALL) {
            if (aSwitch instanceof DevSwitchExecutableBase) {
                if (DevSwitchExecutableProvider.Tools.fromInterfaceWithCast(aSwitch, parentActivity).size() > 0) {
                    allSwitches.add(aSwitch);
                }
            }
        }

        return new DevSwitchAdapter(allSwitches, parentActivity, args);
    }

    /**
     * While BOARDING asks to ensure migration and A50_LoadingActivity reports it unfinished, this
     * returns false without asking BOARDING. For example, ensure on and unfinished gives false,
     * while ensure off gives BOARDING's own answer whatever the migration state.
     */
    public static boolean hasCustomStartBehavior(Context context) {
        /* Overwrite BOARDING switch behavior in case of migration:
         *
         * Before the migration has finished, the dev switches
         * should not rush in there and force anything unwanted.
         */
        if (DevSwitches.BOARDING.isEnsureMigration() && !A50_LoadingActivity.isMigrationFinished(context)) {
            LOG.v("BOARDING.isEnsureMigration() AND A50_LoadingActivity.isMigrationFinished(context) == false");
            LOG.v("hasCustomStartBehavior(Context) will return false");

            return false;
        } else {
            // Just do the old start behavior by using the BOARDING switch
            LOG.i("hasCustomStartBehavior(Context) - handing over to BOARDING switch");
            return BOARDING.hasCustomStartBehavior(context);
        }
    }

    /**
     * Delegates to CONTENT and logs the result before returning it.
     */
    public static boolean shouldInstallAnyPacks(Context context) {
        boolean res = CONTENT.shouldInstallAnyPacks(context);
        LOG.fCallResult("shouldInstallAnyPacks", res);
        return res;
    }
}
