/*
 * Models one toggle row inside a settings group, tied to a place or an activity condition. The
 * static constants are templates, and cloneAndAttach gives each group its own copy bound to that
 * group. The parent's GroupIdentifier picks the target: A and B1 write the ActiveOn.LOCKSCREEN
 * flag, and B2 writes ActiveOn.PRE_APP. The toggle view and the SettingDisplayable data object can
 * be attached in either order; whichever comes second syncs the view from the data. onToggle
 * writes the user's choice to the data object, and isEnabled reads it back.
 */
package co.syvizo.modules.settings.objects;

import co.syvizo.R;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.home.objects.ActivityType;
import co.syvizo.modules.home.objects.LocationFlag;
import co.syvizo.modules.home.objects.SettingDisplayable;
import co.syvizo.modules.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.modules.log.LLog;

public class SettingsEntry implements V053_ToggleItemView.Callback
{
    private static final LLog LOG = LLog.getLogger(SettingsEntry.class);

    /**
     * ON_THE_MOVE and ELSEWHERE_ON_THE_MOVE reach the same data calls in onToggle and isEnabled,
     * and so do the two IN_ONE_PLACE values; they differ only in their title string.
     */
    public enum Identifier
    {
        AT_HOME,
        AT_WORK,
        ELSEWHERE,

        ELSEWHERE_ON_THE_MOVE,
        ELSEWHERE_IN_ONE_PLACE,

        ON_THE_MOVE,
        IN_ONE_PLACE
    }

    /**
     * These are parentless templates; the groups shown here use them only through cloneAndAttach,
     * so each group owns separate instances with their own toggle and data object.
     */
    public static final SettingsEntry AT_HOME = new SettingsEntry(R.string.s153, R.drawable.i028_home_24dp, Identifier.AT_HOME);
    public static final SettingsEntry AT_WORK = new SettingsEntry(R.string.s154, R.drawable.i009_work_24dp, Identifier.AT_WORK);
    public static final SettingsEntry ELSEWHERE = new SettingsEntry(R.string.s157, R.drawable.i010_public_24dp, Identifier.ELSEWHERE);

    public static final SettingsEntry ELSEWHERE_ON_THE_MOVE = new SettingsEntry(R.string.s155, R.drawable.i024_directions_car_24dp, Identifier.ELSEWHERE_ON_THE_MOVE);
    public static final SettingsEntry ELSEWHERE_IN_ONE_PLACE = new SettingsEntry(R.string.s156, R.drawable.i004_accessibility_24dp, Identifier.ELSEWHERE_IN_ONE_PLACE);

    public static final SettingsEntry ON_THE_MOVE = new SettingsEntry(R.string.s158, R.drawable.i024_directions_car_24dp, Identifier.ON_THE_MOVE);
    public static final SettingsEntry IN_ONE_PLACE = new SettingsEntry(R.string.s159, R.drawable.i004_accessibility_24dp, Identifier.IN_ONE_PLACE);

    private final int stringResId;
    private final int drawableId;
    private final Identifier identifier;
    /**
     * Set only by attach; its getIdentifier decides which ActiveOn surface the toggle reads and
     * writes.
     */
    private SettingsGroupBase parent;

    public int getTitleResId()
    {
        return stringResId;
    }

    public int getIconResId()
    {
        return drawableId;
    }

    /**
     * Stays null until attachDataObject is called; onToggle and isEnabled log an error and do
     * nothing while it is null.
     */
    private SettingDisplayable dataObject;

    public void attachToggle(V053_ToggleItemView imageToggle)
    {
        // Registers this entry as the view's callback so user taps reach onToggle. It syncs the
        // checked state at once only if the data is already present; otherwise attachDataObject
        // does it later.
        LOG.i("Attaching to : " + stringResId + " | " + identifier.name());
        this.imageToggle = imageToggle;
        this.imageToggle.attachCallback(this, null);
        if(dataObject != null)
        {
            updateChecked();
        }
    }

    public void attachDataObject(SettingDisplayable dataObject)
    {
        this.dataObject = dataObject;
        if(imageToggle != null)
        {
            updateChecked();
        }
    }

    /**
     * Requires imageToggle to be non-null; both callers check this before calling.
     */
    private void updateChecked()
    {
        if(isEnabled())
        {
            imageToggle.setChecked();
        }
        else
        {
            imageToggle.setUnchecked();
        }
    }

    private V053_ToggleItemView imageToggle;

    @Override
    public void onToggle(boolean isChecked, Enum You_only_pass_one_value_here)
    {
        LOG.v("onValueChange() " + this);

        if (dataObject == null)
        {
            LOG.e("No data object attached");
        }
        else
        {
            // A and B1 share one branch that writes LOCKSCREEN, and B2 repeats the same mapping
            // with PRE_APP. For example, unchecking AT_WORK under a B2 group calls
            // disable(LocationFlag.AT_WORK, ActiveOn.PRE_APP).
            switch (parent.getIdentifier())
            {
                case A:
                case B1:
                    if(isChecked)
                    {
                        switch (identifier)
                        {
                            case AT_HOME:
                                dataObject.enable(LocationFlag.AT_HOME, ActiveOn.LOCKSCREEN);
                                break;

                            case AT_WORK:
                                dataObject.enable(LocationFlag.AT_WORK, ActiveOn.LOCKSCREEN);
                                break;

                            case ELSEWHERE:
                                // ELSEWHERE uses the form with no location or activity argument,
                                // so it acts on the surface flag itself.
                                dataObject.enable(ActiveOn.LOCKSCREEN);
                                break;

                            case ELSEWHERE_ON_THE_MOVE:
                                dataObject.enable(ActivityType.ON_THE_MOVE, ActiveOn.LOCKSCREEN);
                                break;

                            case ELSEWHERE_IN_ONE_PLACE:
                                dataObject.enable(ActivityType.IN_ONE_PLACE, ActiveOn.LOCKSCREEN);
                                break;

                            case ON_THE_MOVE:
                                dataObject.enable(ActivityType.ON_THE_MOVE, ActiveOn.LOCKSCREEN);
                                break;


                            case IN_ONE_PLACE:
                                dataObject.enable(ActivityType.IN_ONE_PLACE, ActiveOn.LOCKSCREEN);
                                break;
                            // Not reached by the current seven identifiers, all of which are
                            // handled above.
                            default:
                                LOG.e("Missed case " + identifier);
                        }
                    }
                    else
                    {
                        switch (identifier)
                        {
                            case AT_HOME:
                                dataObject.disable(LocationFlag.AT_HOME, ActiveOn.LOCKSCREEN);
                                break;

                            case AT_WORK:
                                dataObject.disable(LocationFlag.AT_WORK, ActiveOn.LOCKSCREEN);
                                break;

                            case ELSEWHERE:
                                dataObject.disable(ActiveOn.LOCKSCREEN);
                                break;

                            case ELSEWHERE_ON_THE_MOVE:
                                dataObject.disable(ActivityType.ON_THE_MOVE, ActiveOn.LOCKSCREEN);
                                break;

                            case ELSEWHERE_IN_ONE_PLACE:
                                dataObject.disable(ActivityType.IN_ONE_PLACE, ActiveOn.LOCKSCREEN);
                                break;

                            case ON_THE_MOVE:
                                dataObject.disable(ActivityType.ON_THE_MOVE, ActiveOn.LOCKSCREEN);
                                break;

                            case IN_ONE_PLACE:
                                dataObject.disable(ActivityType.IN_ONE_PLACE, ActiveOn.LOCKSCREEN);
                                break;
                            default:
                                LOG.e("Missed case " + identifier);
                        }
                    }
                    break;

                // Mirrors the A/B1 branch value for value, with PRE_APP in place of LOCKSCREEN.
                case B2:
                    if(isChecked)
                    {
                        switch (identifier)
                        {
                            case AT_HOME:
                                dataObject.enable(LocationFlag.AT_HOME, ActiveOn.PRE_APP);
                                break;

                            case AT_WORK:
                                dataObject.enable(LocationFlag.AT_WORK, ActiveOn.PRE_APP);
                                break;

                            case ELSEWHERE:
                                dataObject.enable(ActiveOn.PRE_APP);
                                break;

                            case ELSEWHERE_ON_THE_MOVE:
                                dataObject.enable(ActivityType.ON_THE_MOVE, ActiveOn.PRE_APP);
                                break;

                            case ELSEWHERE_IN_ONE_PLACE:
                                dataObject.enable(ActivityType.IN_ONE_PLACE, ActiveOn.PRE_APP);
                                break;

                            case ON_THE_MOVE:
                                dataObject.enable(ActivityType.ON_THE_MOVE, ActiveOn.PRE_APP);
                                break;

                            case IN_ONE_PLACE:
                                dataObject.enable(ActivityType.IN_ONE_PLACE, ActiveOn.PRE_APP);
                                break;
                            default:
                                LOG.e("Missed case " + identifier);
                        }
                    }
                    else
                    {
                        switch (identifier)
                        {
                            case AT_HOME:
                                dataObject.disable(LocationFlag.AT_HOME, ActiveOn.PRE_APP);
                                break;

                            case AT_WORK:
                                dataObject.disable(LocationFlag.AT_WORK, ActiveOn.PRE_APP);
                                break;

                            case ELSEWHERE:
                                dataObject.disable(ActiveOn.PRE_APP);
                                break;

                            case ELSEWHERE_ON_THE_MOVE:
                                dataObject.disable(ActivityType.ON_THE_MOVE, ActiveOn.PRE_APP);
                                break;

                            case ELSEWHERE_IN_ONE_PLACE:
                                dataObject.disable(ActivityType.IN_ONE_PLACE, ActiveOn.PRE_APP);
                                break;

                            case ON_THE_MOVE:
                                dataObject.disable(ActivityType.ON_THE_MOVE, ActiveOn.PRE_APP);
                                break;

                            case IN_ONE_PLACE:
                                dataObject.disable(ActivityType.IN_ONE_PLACE, ActiveOn.PRE_APP);
                                break;
                            default:
                                LOG.e("Missed case " + identifier);
                        }
                    }
                    break;

            }
        }
    }

    /**
     * Returns the stored flag for this entry's condition on the parent's surface. It returns false
     * when no data object is attached, or after logging "Missed case" when no branch returns.
     */
    private boolean isEnabled()
    {
        LOG.v("onValueChange() " + this);

        if (dataObject == null)
        {
            LOG.e("No data object attached");
        }
        else
        {
            // The branches must stay in step with onToggle, or the checkbox shown after a sync
            // would disagree with what a tap wrote.
            switch (parent.getIdentifier())
            {
                case A:
                case B1:
                    switch (identifier)
                    {
                        case AT_HOME:
                            return dataObject.isEnabled(LocationFlag.AT_HOME, ActiveOn.LOCKSCREEN);

                        case AT_WORK:
                            return dataObject.isEnabled(LocationFlag.AT_WORK, ActiveOn.LOCKSCREEN);

                        case ELSEWHERE:
                            return dataObject.isEnabled(ActiveOn.LOCKSCREEN);

                        case ELSEWHERE_ON_THE_MOVE:
                            return dataObject.isEnabled(ActivityType.ON_THE_MOVE, ActiveOn.LOCKSCREEN);

                        case ELSEWHERE_IN_ONE_PLACE:
                            return dataObject.isEnabled(ActivityType.IN_ONE_PLACE, ActiveOn.LOCKSCREEN);

                        case ON_THE_MOVE:
                            return dataObject.isEnabled(ActivityType.ON_THE_MOVE, ActiveOn.LOCKSCREEN);

                        case IN_ONE_PLACE:
                            return dataObject.isEnabled(ActivityType.IN_ONE_PLACE, ActiveOn.LOCKSCREEN);
                    }
                    // Reached only when no identifier case returned; control then falls to the
                    // "Missed case" log and false.
                    break;

                case B2:
                    switch (identifier)
                    {
                        case AT_HOME:
                            return dataObject.isEnabled(LocationFlag.AT_HOME, ActiveOn.PRE_APP);

                        case AT_WORK:
                            return dataObject.isEnabled(LocationFlag.AT_WORK, ActiveOn.PRE_APP);

                        case ELSEWHERE:
                            return dataObject.isEnabled(ActiveOn.PRE_APP);

                        case ELSEWHERE_ON_THE_MOVE:
                            return dataObject.isEnabled(ActivityType.ON_THE_MOVE, ActiveOn.PRE_APP);

                        case ELSEWHERE_IN_ONE_PLACE:
                            return dataObject.isEnabled(ActivityType.IN_ONE_PLACE, ActiveOn.PRE_APP);

                        case ON_THE_MOVE:
                            return dataObject.isEnabled(ActivityType.ON_THE_MOVE, ActiveOn.PRE_APP);

                        case IN_ONE_PLACE:
                            return dataObject.isEnabled(ActivityType.IN_ONE_PLACE, ActiveOn.PRE_APP);

                    }
                    break;

            }

            LOG.e("Missed case");
        }

        return false;
    }

    /**
     * Private, so new instances come only from the static templates and cloneAndAttach.
     */
    private SettingsEntry(int stringResId, int drawableId, Identifier identifier)
    {
        this.stringResId = stringResId;
        this.drawableId = drawableId;
        this.identifier = identifier;
    }

    public SettingsEntry cloneAndAttach(SettingsGroupBase parent)
    {
        // Copies only the three fixed fields, so the clone starts with no toggle and no data
        // object.
        return new SettingsEntry(stringResId, drawableId, identifier).attach(parent);
    }

    /**
     * Returns this so cloneAndAttach can return the bound copy in one expression.
     */
    private SettingsEntry attach(SettingsGroupBase parent)
    {
        this.parent = parent;
        return this;
    }


    @Override
    public String toString()
    {
        // Produces, for example, "AT_HOMEParent: B1", or "AT_HOMEParent:  NULL" for a template.
        return identifier.name() + "Parent: " + ((parent != null) ? parent.getIdentifier() : " NULL");
    }
}
