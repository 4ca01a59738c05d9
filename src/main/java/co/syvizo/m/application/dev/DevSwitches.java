/*
 * Holds one instance of each developer switch in a static, insertion-ordered set and runs three
 * operations over that set: building a sorted list adapter, checking whether any switch needs
 * asynchronous init, and running the synchronous inits. The static initializer fills ALL once,
 * when the class loads, and links CUSTOM_START to TESTING. The order of ALL sets the order of
 * init, but not the order of adapter rows, which are sorted by label.
 */
package co.syvizo.m.application.dev;

import android.app.Activity;
import android.content.Context;
import android.widget.ListAdapter;

import co.syvizo.m.application.dev.misc.DevSwitchActivityArgs;
import co.syvizo.m.application.dev.switches.DevSwitchContent;
import co.syvizo.m.application.dev.switches.DevSwitchCustomStart;
import co.syvizo.m.application.dev.switches.DevSwitchDevDesignPreview;
import co.syvizo.m.application.dev.switches.DevSwitchItemEdit;
import co.syvizo.m.application.dev.switches.DevSwitchMisc;
import co.syvizo.m.application.dev.switches.DevSwitchNotifications;
import co.syvizo.m.application.dev.switches.DevSwitchPayment;
import co.syvizo.m.application.dev.switches.DevSwitchTests;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stores all {@link DevSwitchCore}
 */
public class DevSwitches {
    private static final LLog LOG = LLogImpl.getLogger(DevSwitches.class, false);


    // Initialize
    public static final DevSwitchCustomStart CUSTOM_START = new DevSwitchCustomStart();
    public static final DevSwitchContent CONTENT = new DevSwitchContent();
    public static final DevSwitchItemEdit ITEM_EDIT = new DevSwitchItemEdit();
    public static final DevSwitchNotifications NOTIFY = new DevSwitchNotifications();
    public static final DevSwitchTests TESTING = new DevSwitchTests();
    public static final DevSwitchMisc MISC = new DevSwitchMisc();
    public static final DevSwitchPayment PAYMENT = new DevSwitchPayment();
    public static final DevSwitchDevDesignPreview DESIGN = new DevSwitchDevDesignPreview();


    // Tree Setup
    public static final Set<DevSwitchCore> ALL = new LinkedHashSet<>();
    static {
        ALL.add(CUSTOM_START);
        ALL.add(CONTENT);
        ALL.add(ITEM_EDIT);
        ALL.add(NOTIFY);
        ALL.add(TESTING);
        ALL.add(PAYMENT);
        ALL.add(MISC);
        ALL.add(DESIGN);

        // Static fields initialize in textual order, so both instances already exist when this
        // runs.
        TESTING.attach(CUSTOM_START);
    }

    /**
     * Keeps only switches that are DevSwitchExecutableBase and that yield at least one executable
     * for this activity. Empty ones are logged at verbose level, and switches of any other type
     * are dropped without a log.
     */
    public static ListAdapter createAdapter(Activity activity, final DevSwitchActivityArgs args) {
        ArrayList<DevSwitchCore> itemList = new ArrayList<DevSwitchCore>();

        for (DevSwitchCore devSwitchCore : ALL) {
            if (devSwitchCore instanceof DevSwitchExecutableBase) {
                if (DevSwitchExecutableProvider.Tools.fromInterfaceWithCast(devSwitchCore, activity).size() > 0) {
                    itemList.add(devSwitchCore);
                } else {
                    LOG.v("Skipping empty: " + devSwitchCore);
                }
            }


        }

        // Rows are ordered by compareTo on getLabel(), so the order of ALL has no effect on the
        // list.
        Collections.sort(itemList, new Comparator<DevSwitchCore>() {
            @Override
            public int compare(DevSwitchCore lhs, DevSwitchCore rhs) {
                return lhs.getLabel().compareTo(rhs.getLabel());
            }
        });

        return new DevSwitchAdapter(itemList, activity, args);
    }

    /**
     * Does not stop at the first match, so every async switch gets logged. An empty ALL returns
     * false.
     */
    public static boolean hasAnyAsyncInits() {
        boolean hasAnyAsyncInit = false;

        for (DevSwitchCore devSwitchCore : ALL) {
            if (devSwitchCore.hasAsyncInit()) {
                LOG.i("hasAnyAsyncInits() - is async: " + devSwitchCore);
                hasAnyAsyncInit = true;
            }

        }

        return hasAnyAsyncInit;
    }

    /**
     * Calls initSync in ALL order on each switch whose hasAsyncInit() is false. Async switches are
     * only logged here.
     */
    public static void initSynchronousSwitches(Context context) {
        for (DevSwitchCore devSwitchCore : ALL) {
            if (devSwitchCore.hasAsyncInit()) {
                LOG.v(devSwitchCore + ".hasAsyncInit() == true");
            } else {
                LOG.d(devSwitchCore + ".init() | Execute");
                devSwitchCore.initSync(context);
            }
        }
    }
}
