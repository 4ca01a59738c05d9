package co.syvizo.modules.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.puzzle.activities.PuzzleLockscreenActivity;
import co.syvizo.m.application.log.LLogImpl;

public class LockscreenIntentBase extends Intent {
    private static final LLog LOG = LLogImpl.getLogger(LockscreenIntentBase.class);

    /**
     * Prefixed with the class name so it won't clash with other extras.
     */
    private static final String DUMMY = LockscreenIntentBase.class.getName() + "_Dummy";

    protected LockscreenIntentBase(Context c) {
        super();
        this.setClass(c, PuzzleLockscreenActivity.class);
        // NEW_TASK allows starting from a non-activity context; SINGLE_TOP hands the intent to a
        // running PuzzleLockscreenActivity through onNewIntent instead of stacking another one.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        this.setFlags(flags);

        LOG.v("Created intent " + this.getClass().getSimpleName());
    }

    /**
     * We don't want to offer all of these constructors.
     * In order to reuse the Intent what Google recommends,
     * us it only on our derived intent!
     */

    private LockscreenIntentBase() {}
    private LockscreenIntentBase(Intent o) {}
    private LockscreenIntentBase(String action) { }
    private LockscreenIntentBase(String action, Uri uri)  {}
    private LockscreenIntentBase(Context packageContext, Class<?> cls) { }
    private LockscreenIntentBase(String action, Uri uri, Context packageContext,
            Class<?> cls) {}

    /**
     * Just a dummy in order to notify the LSA that a certain "dummy" controller should be used.
     */
    public void enableDummyController() {
        this.putExtra(DUMMY, true);
    }

    /**
     * @return See description above
     */
    public boolean shouldUseDummyController() {
        // Only presence is checked, so putting the key with false would still read as true.
        return this.hasExtra(DUMMY);
    }

}
