/*
 * Holds one location choice shown as a toggle under a settings group, and maps that toggle to
 * enable or disable calls on a shared data object. The static constants are templates without a
 * parent; each group calls cloneAndAttach to get its own copy bound to itself. A copy takes a
 * ToggleItemView and a SettingDisplayable in either order, and once both are present its checked
 * state is read from the data object. User toggles write back through onToggle, which picks the
 * puzzle mode from the parent group (A and B1 lock screen, B2 loading screen) and the location
 * from the identifier.
 */
package co.syvizo.m.preferences.objects;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.objects.LocationFlag;
import co.syvizo.m.home.objects.SettingDisplayable;
import co.syvizo.m.ui.ToggleItemView;

public class SettingsEntry implements ToggleItemView.Callback {
    private static final LLog LOG = LLogImpl.getLogger(SettingsEntry.class, true);


    /**
     * Templates only: parent stays null here, so onToggle with a data object attached would throw
     * on parent.getIdentifier(); groups use cloneAndAttach copies instead.
     */
    public static final SettingsEntry AT_HOME = new SettingsEntry(R.string.s153, R.drawable.home_24dp, Identifier.AT_HOME);
    public static final SettingsEntry AT_WORK = new SettingsEntry(R.string.s154, R.drawable.work_24dp, Identifier.AT_WORK);
    public static final SettingsEntry ELSEWHERE = new SettingsEntry(R.string.s157, R.drawable.public_24dp, Identifier.ELSEWHERE);
    public static final SettingsEntry ELSEWHERE_ON_THE_MOVE = new SettingsEntry(R.string.s155, R.drawable.car_24dp, Identifier.ELSEWHERE_ON_THE_MOVE);
    public static final SettingsEntry ELSEWHERE_IN_ONE_PLACE = new SettingsEntry(R.string.s156, R.drawable.accessibility_24dp, Identifier.ELSEWHERE_IN_ONE_PLACE);
    public static final SettingsEntry ON_THE_MOVE = new SettingsEntry(R.string.s158, R.drawable.car_24dp, Identifier.ON_THE_MOVE);
    public static final SettingsEntry IN_ONE_PLACE = new SettingsEntry(R.string.s159, R.drawable.accessibility_24dp, Identifier.IN_ONE_PLACE);


    private final int stringResId;
    private final int drawableId;
    private final Identifier identifier;

    /**
     * Set once by attach, which is reached only through cloneAndAttach; it decides which puzzle
     * mode this entry reads and writes.
     */
    private SettingsGroupBase parent;
    /**
     * The toggle and the data object may be attached in either order; each attach method refreshes
     * the check state only when the other is already present, so updateChecked always has both.
     */
    private ToggleItemView imageToggle;
    private SettingDisplayable dataObject;

    private SettingsEntry(int stringResId, int drawableId, Identifier identifier) {
        this.stringResId = stringResId;
        this.drawableId = drawableId;
        this.identifier = identifier;
    }

    public int getTitleResId() {
        return stringResId;
    }

    public int getIconResId() {
        return drawableId;
    }

    public void attachToggle(ToggleItemView imageToggle) {
        LOG.i("Attaching to : " + stringResId + " | " + identifier.name());
        this.imageToggle = imageToggle;
        // Registers this entry as the listener with a null id; onToggle ignores its id argument,
        // so entries are told apart only by their own fields.
        this.imageToggle.setOnStateChangedCallback(this, null);

        if (this.dataObject != null) {
            this.updateChecked();
        }
    }

    /**
     * Called only from the two attach methods once both imageToggle and dataObject are set; it
     * does not check for null itself.
     */
    private void updateChecked() {
        if (this.isEnabled()) {
            this.imageToggle.setChecked();
        } else {
            this.imageToggle.setUnchecked();
        }
    }

    /**
     * Maps the parent group plus this entry's identifier to one stored flag. A and B1 read
     * lock-screen values. B2 reads loading-screen values. Identifiers with no
     * case here, such as ON_THE_MOVE or IN_ONE_PLACE, log "Missed case" and report false. parent
     * must be set, so only entries from cloneAndAttach can be used; a template would throw at
     * parent.getIdentifier().
     */
    private boolean isEnabled() {
        boolean result = false;
        LOG.v("onValueChange() " + this);
        if (this.dataObject == null) {
            LOG.e("No data object attached");
            result = false;
        } else {

            switch (parent.getIdentifier()) {
                case A:
                case B1: {

                    switch (this.identifier) {
                        case AT_HOME:
                            return dataObject.isEnabled(LocationFlag.AT_HOME, PuzzleMode.LOCK_SCREEN);
                        case AT_WORK:
                            return dataObject.isEnabled(LocationFlag.AT_WORK, PuzzleMode.LOCK_SCREEN);
                        case ELSEWHERE:
                            // ELSEWHERE asks the mode-only overload, the same check the B1 and B2
                            // group toggles read, so an ELSEWHERE child and its group row show the
                            // same value.
                            return dataObject.isEnabled(PuzzleMode.LOCK_SCREEN);
                    }
                    break;
                }
                case B2: {
                    switch (this.identifier) {
                        case AT_HOME:
                            return dataObject.isEnabled(LocationFlag.AT_HOME, PuzzleMode.LOADING_SCREEN);
                        case AT_WORK:
                            return dataObject.isEnabled(LocationFlag.AT_WORK, PuzzleMode.LOADING_SCREEN);
                        case ELSEWHERE:
                            return dataObject.isEnabled(PuzzleMode.LOADING_SCREEN);
                    }

                    break;
                }
            }

            LOG.e("Missed case");
        }

        return result;
    }

    /**
     * Replaces any earlier data object; SettingsGroupBase.attachDataObject pushes the same object
     * to every child before storing its own.
     */
    public void attachDataObject(SettingDisplayable dataObject) {
        this.dataObject = dataObject;

        if (imageToggle != null) {
            this.updateChecked();
        }
    }

    /**
     * value is the new toggle state and id is ignored. With no data object the call only logs an
     * error; otherwise parent must be set.
     */
    @Override
    public void onToggle(boolean value, Enum id) {
        LOG.v("onValueChange() " + this);

        if (this.dataObject == null) {
            LOG.e("No data object attached");
        } else {

            // Same group-to-mode mapping as isEnabled, so the state written here is the state read
            // back. For example, switching AT_HOME off under B2 calls disable(AT_HOME,
            // LOADING_SCREEN).
            switch (parent.getIdentifier()) {
                case A:
                case B1: {
                    if (value) {
                        switch (this.identifier) {
                            case AT_HOME:
                                dataObject.enable(LocationFlag.AT_HOME, PuzzleMode.LOCK_SCREEN);
                                break;
                            case AT_WORK:
                                dataObject.enable(LocationFlag.AT_WORK, PuzzleMode.LOCK_SCREEN);
                                break;
                            case ELSEWHERE:
                                dataObject.enable(PuzzleMode.LOCK_SCREEN);
                                break;
                            // Identifiers such as ON_THE_MOVE, IN_ONE_PLACE and the two ELSEWHERE_
                            // variants land here, so their toggle changes nothing in the data
                            // object.
                            default:
                                LOG.e("Missed case " + identifier);
                                break;
                        }
                    } else {
                        switch (this.identifier) {
                            case AT_HOME:
                                dataObject.disable(LocationFlag.AT_HOME, PuzzleMode.LOCK_SCREEN);
                                break;
                            case AT_WORK:
                                dataObject.disable(LocationFlag.AT_WORK, PuzzleMode.LOCK_SCREEN);
                                break;
                            case ELSEWHERE:
                                dataObject.disable(PuzzleMode.LOCK_SCREEN);
                                break;
                            default:
                                LOG.e("Missed case " + identifier);
                                break;
                        }
                    }

                    break;
                }
                case B2: {
                    if (value) {
                        switch (this.identifier) {
                            case AT_HOME:
                                dataObject.enable(LocationFlag.AT_HOME, PuzzleMode.LOADING_SCREEN);
                                break;
                            case AT_WORK:
                                dataObject.enable(LocationFlag.AT_WORK, PuzzleMode.LOADING_SCREEN);
                                break;
                            case ELSEWHERE:
                                dataObject.enable(PuzzleMode.LOADING_SCREEN);
                                break;
                            default:
                                LOG.e("Missed case " + identifier);
                                break;
                        }
                    } else {
                        switch (this.identifier) {
                            case AT_HOME:
                                dataObject.disable(LocationFlag.AT_HOME, PuzzleMode.LOADING_SCREEN);
                                break;
                            case AT_WORK:
                                dataObject.disable(LocationFlag.AT_WORK, PuzzleMode.LOADING_SCREEN);
                                break;
                            case ELSEWHERE:
                                dataObject.disable(PuzzleMode.LOADING_SCREEN);
                                break;
                            default:
                                LOG.e("Missed case " + identifier);
                                break;
                        }
                    }

                    break;
                }
            }
        }
    }

    /**
     * Each group gets a fresh instance, so one template can sit under several groups with a
     * separate parent, toggle and data object; AT_HOME under B1 and under B2 are two objects
     * writing different modes.
     */
    public SettingsEntry cloneAndAttach(SettingsGroupBase parent) {
        return new SettingsEntry(this.stringResId, this.drawableId, this.identifier).attach(parent);
    }

    private SettingsEntry attach(SettingsGroupBase parent) {
        this.parent = parent;
        return this;
    }

    @Override
    public String toString() {
        // No separator precedes Parent:, giving for example AT_HOMEParent: B1, or AT_HOMEParent:
        // NULL for a template.
        return identifier.name() + "Parent: " + ((parent != null) ? parent.getIdentifier() : " NULL");
    }

    /**
     * Only AT_HOME, AT_WORK and ELSEWHERE have cases in isEnabled and onToggle; the other four are
     * listed in group children but map to no data.
     */
    public enum Identifier {
        AT_HOME,
        AT_WORK,
        ELSEWHERE,
        ELSEWHERE_ON_THE_MOVE,
        ELSEWHERE_IN_ONE_PLACE,
        ON_THE_MOVE,
        IN_ONE_PLACE,
    }
}
