/*
 * Settings panel for a pack or section. It binds its child views in onFinishInflate, then renders
 * the attached SettingDisplayable in updateUi: the auto-update toggle state, a move-to-section
 * button shown only for non-legacy packs, and three slots (A, B1, B2) rebuilt from the add-on
 * setting groups supplied by AddOnSettingsVariantHelper. attach and onFinishInflate may run in
 * either order, and whichever runs second triggers updateUi. Toggling auto-update writes straight
 * to the data object. Moving a pack starts a sync and notifies the move listener, and feedback and
 * uninstall clicks go to the settings listener.
 */
package co.syvizo.m.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.misc.WishSource;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.a.intents.simple.Show_A01_F04_ManageAddOnsIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.data.AddOnSettingsVariantHelper;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.dialog.ConfirmPackOrSectionUninstallDialog;
import co.syvizo.m.home.dialog.V610_MovePackIntoSelectionDialog;
import co.syvizo.m.home.objects.SettingDisplayable;
import co.syvizo.m.home.views.preferences.items.V052_ButtonItemView;
import co.syvizo.m.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.m.preferences.objects.SettingsEntry;
import co.syvizo.m.preferences.objects.SettingsGroupBase;
import co.syvizo.m.synchronization.misc.SynchronizationService;

import java.util.ArrayList;

/**
 * Reusable settings view for a {@link SettingDisplayable} (e.g. a pack or a section):
 * auto-update toggle, add-on setting groups, moving a pack to another section,
 * feedback and uninstall.
 */
public class V642_SharedSettingsView extends LinearLayout implements V053_ToggleItemView.Callback, ConfirmPackOrSectionUninstallDialog.Callback  {

    private static final LLog LOG = LLogImpl.getLogger(V642_SharedSettingsView.class);

    // Settings Content Views
    private LinearLayout groupA;
    private LinearLayout groupB1;
    private LinearLayout groupB2;

    // State
    private SettingDisplayable dataObject;
    /**
     * Groups attached in the latest updateUi call, cleared and refilled on each call, so repeated
     * renders do not accumulate entries.
     */
    private ArrayList<SettingsGroupBase> currentlyMapped = new ArrayList<>();

    /**
     * Besides being the toggle, a non-null value marks that inflation has finished; attach checks
     * it before rendering.
     */
    private V053_ToggleItemView autoUpdateToggle;

    /**
     * Set through setOnUninstallListener, yet it receives both uninstall and feedback clicks.
     */
    private OnSettingsClickListener settingsListener;

    private V052_ButtonItemView manageAddOnsBtn;
    private Button moveToSectionBtn;
    private TextView sendFeedbackBtn;

    private View uninstallBtn;

    private MovedToAnotherSectionListener onMovedSectionListener;

    public V642_SharedSettingsView(Context context) {
        super(context);
    }

    public V642_SharedSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V642_SharedSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        groupA = ViewGetterUtils.findView(this, R.id.view_shared_settings_groupA, LinearLayout.class);
        groupB1 = ViewGetterUtils.findView(this, R.id.view_shared_settings_groupB1, LinearLayout.class);
        groupB2 = ViewGetterUtils.findView(this, R.id.view_shared_settings_groupB2, LinearLayout.class);

        // All three slots start hidden; updateUi shows only the slots whose group reports itself
        // visible.
        groupA.setVisibility(GONE);
        groupB1.setVisibility(GONE);
        groupB2.setVisibility(GONE);

        autoUpdateToggle = ViewGetterUtils.findView(this, R.id.view_shared_settings_autoUpdate, V053_ToggleItemView.class);
        // The AUTO_UPDATE identifier is what onToggle compares against to recognise this toggle.
        autoUpdateToggle.attachCallback(this, ToggleIdentifier.AUTO_UPDATE);

        manageAddOnsBtn = ViewGetterUtils.findView(this, R.id.view_shared_settings_manageAddOnsBtn, V052_ButtonItemView.class);
        moveToSectionBtn = ViewGetterUtils.findView(this, R.id.view_shared_settings_move_pack_to_section, Button.class);
        sendFeedbackBtn = ViewGetterUtils.findView(this, R.id.view_shared_settings_sendFeedbackBtn, TextView.class);

        manageAddOnsBtn.setOnClickListener(getAddOnsListener());
        moveToSectionBtn.setOnClickListener(getMoveToSectionBtnClickListener());
        sendFeedbackBtn.setOnClickListener(getFeedbackListener());

        manageAddOnsBtn.setTitleText(R.string.s115_view_shared_settings_manageAddOnsBtn);
        manageAddOnsBtn.setIcon(R.drawable.i033_extension_24dp);
        manageAddOnsBtn.setIconColor(getResources().getColor(R.color.grey_medium_v4));
        // One dimension is used for both width and height, giving a square icon.
        int iconSize = getResources().getDimensionPixelSize(R.dimen.v4_28dp);
        manageAddOnsBtn.setIconSize(iconSize, iconSize);

        manageAddOnsBtn.dismissDescription();

        autoUpdateToggle.setTitleTextResId(R.string.s113_shared_settings_auto_update_title);
        autoUpdateToggle.setDescText(R.string.s114_shared_settings_auto_update_desc);

        uninstallBtn = ViewGetterUtils.findView(this, R.id.view_shared_settings_uninstallBtn, View.class);
        uninstallBtn.setOnClickListener(getUninstallOnClickListener());

        // In the layout editor no data is rendered; dataObject is non-null here only if attach ran
        // before inflation.
        if (!isInEditMode() && dataObject != null) {
            updateUi();
        }

    }

    public void updateUi() {

        // A missing data object is reported through ExceptionHandler instead of throwing, and the
        // UI is left unchanged.
        if (dataObject == null) {
            ExceptionHandler.logAndSendException(new NullPointerException("dataObject is NULL"));
        } else {
            if (dataObject.isAutoUpdate()) {
                autoUpdateToggle.setChecked();
            } else {
                autoUpdateToggle.setUnchecked();
            }

            // Example: a Section hides the button, a Pack with isLegacy true hides it, and only a
            // non-legacy Pack shows it.
            if (dataObject.getObjectType() != SettingDisplayable.ObjectType.Pack) {
                moveToSectionBtn.setVisibility(GONE);
            } else {
                if (dataObject.isLegacy()) {
                    moveToSectionBtn.setVisibility(GONE);
                } else {
                    moveToSectionBtn.setVisibility(VISIBLE);
                }
            }


            // Clearing first keeps repeated updateUi calls from stacking duplicate rows in the
            // slots.
            currentlyMapped.clear();
            groupA.removeAllViews();
            groupB1.removeAllViews();
            groupB2.removeAllViews();

            // Fill groups
            ArrayList<SettingsGroupBase> groups = AddOnSettingsVariantHelper.getGroups(getContext());
            // Each group gets the data object before isVisible is queried. A group whose
            // identifier matches no case is still recorded but never shown. Two groups with the
            // same identifier share one slot, and the later group's fillGroup removes the earlier
            // group's rows.
            for (SettingsGroupBase group : groups) {
                group.attachDataObject(dataObject);
                currentlyMapped.add(group);

                switch (group.getIdentifier()) {
                    case A:
                        if (group.isVisible()) {
                            groupA.setVisibility(VISIBLE);
                            fillGroup(group, groupA);
                        } else {
                            groupA.setVisibility(GONE);
                        }
                        break;
                    case B1:
                        if (group.isVisible()) {
                            groupB1.setVisibility(VISIBLE);
                            fillGroup(group, groupB1);
                        } else {
                            groupB1.setVisibility(GONE);
                        }
                        break;
                    case B2:
                        if (group.isVisible()) {
                            groupB2.setVisibility(VISIBLE);
                            fillGroup(group, groupB2);
                        } else {
                            groupB2.setVisibility(GONE);
                        }
                        break;
                }
            }

        }
    }

    /**
     * Renders a group as a header plus one toggle row per child entry, or as a single toggle
     * titled by the group when it has no children. Every child row except the last gets a divider:
     * with 3 children, count 1 and 2 are below 3 and get one, while count 3 does not.
     */
    private void fillGroup(SettingsGroupBase group, LinearLayout groupView) {
        groupView.removeAllViews();

        if (group.hasChildren()) {
            // The header is inflated with attachToRoot false and added explicitly, so it lands
            // after the cleared contents.
            TextView header = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.v750_settings_section_header, groupView, false);
            header.setText(group.getTitleId());
            groupView.addView(header);
        }

        if (group.hasChildren()) {
            int childrenSize = group.getChildren().size();
            int count = 0;
            for (SettingsEntry entry : group.getChildren()) {
                count++;
                V053_ToggleItemView imageToggle = (V053_ToggleItemView) LayoutInflater.from(getContext()).inflate(R.layout.v053_toggle_item, groupView, false);
                imageToggle.setTitleTextResId(entry.getTitleResId());
                imageToggle.setIcon(entry.getIconResId());
                // The row is handed to its entry, so the entry, not this view, handles that row
                // from here on.
                entry.attachToggle(imageToggle);
                groupView.addView(imageToggle);
                if (count < childrenSize) {
                    imageToggle.setDividerVisible(true);
                }
            }
        } else {
            // Single
            LOG.v("Inflating group as single toggle");
            V053_ToggleItemView toggleItemView = (V053_ToggleItemView) LayoutInflater.from(getContext()).inflate(R.layout.v053_toggle_item, groupView, false);
            toggleItemView.setTitleTextResId(group.getTitleId());
            group.attachToggle(toggleItemView);
            groupView.addView(toggleItemView);
        }


        // The data object is attached to the group again after its toggles are bound; dataObject
        // is non-null when called from updateUi.
        if (dataObject != null) {
            group.attachDataObject(dataObject);
        }
    }


    /**
     * settingsListener is read at click time, so a listener set after inflation still gets the
     * click; without one the click does nothing.
     */
    public View.OnClickListener getUninstallOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (settingsListener != null) {
                    settingsListener.onUninstall();
                }
            }
        };
    }

    private View.OnClickListener getFeedbackListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(settingsListener != null) {
                    settingsListener.onFeedbackClick();
                }
            }
        };
    }

    /**
     * Opens the manage-add-ons screen using the clicked view's context, independent of the
     * attached data object.
     */
    private View.OnClickListener getAddOnsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A01_F04_ManageAddOnsIntent intent = new Show_A01_F04_ManageAddOnsIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    public OnClickListener getMoveToSectionBtnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses instanceof rather than the object type checked in updateUi. Anything
                // that is not a Pack just hides the button, and no dialog opens.
                if (dataObject instanceof Pack) {
                    Pack pack = (Pack) dataObject;
                    V610_MovePackIntoSelectionDialog dialog = new V610_MovePackIntoSelectionDialog(getContext(), pack, getMoveToSectionListener());
                    dialog.show();
                } else {
                    moveToSectionBtn.setVisibility(GONE);
                }
            }
        };
    }

    @Override
    public void onClick(ConfirmPackOrSectionUninstallDialog.Click value) {

    }

    /**
     * Both move paths follow the same order: update the pack, start a sync with the same flags,
     * then notify the move listener if one is set. Cancelling changes nothing.
     */
    public V610_MovePackIntoSelectionDialog.OnPackMoveListener getMoveToSectionListener() {
        return new V610_MovePackIntoSelectionDialog.OnPackMoveListener() {
            @Override
            public void onMoveIntoSection(Pack item, Section section) {
                LOG.i("onMoveIntoSection(" + item + ", " + section + ")");
                item.moveIntoSection(section);
                SynchronizationService.startSyncService(getContext(), true, false, true, WishSource.Other);
                if (onMovedSectionListener != null) {
                    onMovedSectionListener.onMovedToAnotherSection(item);
                }
            }

            @Override
            public void onMoveCanceled() {

            }

            @Override
            public void onMoveIntoNewSection(Pack item) {
                LOG.i("onMoveIntoNewSection(" + item + ")");
                item.moveIntoNewSection();
                SynchronizationService.startSyncService(getContext(), true, false, true, WishSource.Other);
                if (onMovedSectionListener != null) {
                    onMovedSectionListener.onMovedToAnotherSection(item);
                }
            }
        };
    }

    /**
     * Calling this again with another object re-renders the panel for it once inflation is done.
     */
    public void attach(SettingDisplayable dataObject) {
        this.dataObject = dataObject;
        // Before inflation the views are not bound yet; onFinishInflate renders the object then.
        if (autoUpdateToggle != null) {
            updateUi();
        }
    }

    @Override
    public void onToggle(boolean isChecked, Enum identifier) {
        if (identifier == ToggleIdentifier.ACTIVE_ON_LOCK_SCREEN) {

            if (isChecked) {
                LOG.e("Empty case, check why");
            } else {
                LOG.e("Empty case, check why");
            }

        }

        // The new state goes straight to the data object; no sync is started from this view.
        if (identifier == ToggleIdentifier.AUTO_UPDATE) {
            if (isChecked) {
                dataObject.enableAutoUpdate();
            } else {
                dataObject.disableAutoUpdate();
            }
        }
    }

    public void setOnUninstallListener(OnSettingsClickListener listener) {
        this.settingsListener = listener;
    }

    public void setOnMovedSectionListener(MovedToAnotherSectionListener onMovedSectionListener) {
        this.onMovedSectionListener = onMovedSectionListener;
    }

    /**
     * A single listener receives both feedback and uninstall clicks.
     */
    public interface OnSettingsClickListener {
        void onFeedbackClick();
        void onUninstall();
    }

    /**
     * Values passed as the Enum argument of onToggle to tell the toggles apart.
     */
    private enum ToggleIdentifier {
        ACTIVE_ON_LOCK_SCREEN, AUTO_UPDATE;
    }
}
