package co.syvizo.appentry;

import co.syvizo.m.home.activities.EntryActivity;

/**
 * State class, subclasses react on the various states the entry app can be in.
 * (First lock screen, compatibility check, ...)
 */
public abstract class EntryState {

    private final EntryActivity entry;

    EntryState(EntryActivity entry) {
        this.entry = entry;
    }

    protected EntryActivity getParentActivity() {
        return entry;
    }

    /**
     * Implementations either launch their screen and finish the entry activity, or install the
     * next state and ask the entry activity to continue.
     */
    public abstract void switchToActivity();
}
