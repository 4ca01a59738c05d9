/*
 * Settings panel for one SettingDisplayable, such as a pack. After inflation it binds the
 * auto-update and flashcard toggles, the buttons and three group containers, and hides the
 * containers. attach stores the object and calls updateUi once the views exist; if attach comes
 * first, onFinishInflate renders it instead. updateUi sets the toggles and the move-to-section
 * button from the object's type, the device and the legacy flag. It then rebuilds the group
 * containers from AddOnSettingsVariantHelper, one toggle row per setting. Toggle changes are
 * written back to the object, uninstall and feedback clicks go to the settings listener, and a
 * move into a section starts a synchronization.
 */
package co.syvizo.modules.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.model.Manner;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.Section;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.addons.data.AddOnSettingsVariantHelper;
import co.syvizo.modules.ccc.intents.simple.Show_A01_F04_ManageAddOnsIntent;
import co.syvizo.modules.ccc.mint.MintUserIdentityHelper;
import co.syvizo.modules.environment.misc.DeviceController;
import co.syvizo.modules.home.dialog.V600_ConfirmUninstallDialog;
import co.syvizo.modules.home.dialog.V610_MovePackIntoSelectionDialog;
import co.syvizo.modules.home.objects.SettingDisplayable;
import co.syvizo.modules.home.views.preferences.items.V053_ToggleItemView;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.settings.objects.SettingsEntry;
import co.syvizo.modules.settings.objects.SettingsGroupBase;
import co.syvizo.modules.support.ui.ViewGetterUtils;
import co.syvizo.modules.synchronization.SynchronizationService;

import java.util.ArrayList;

public class V642_SharedSettingsView extends LinearLayout implements V053_ToggleItemView.Callback, V600_ConfirmUninstallDialog.Callback {

    private static final LLog LOG = LLog.getLogger(V642_SharedSettingsView.class);

    /**
     * Containers for the settings groups whose identifiers are A, B1 and B2; updateUi picks the
     * container by that identifier.
     */
    private LinearLayout groupA;
    private LinearLayout groupB1;
    private LinearLayout groupB2;

    private V053_ToggleItemView autoUpdateToggle;
    private V053_ToggleItemView flashcardToggle;

    private Button manageAddOnsBtn;
    private TextView sendFeedbackBtn;

    private Button moveToSectionBtn;

    /** retrieved from outside */
    private SettingDisplayable dataObject;
    /**
     * Gets both uninstall and feedback clicks; while null, those clicks do nothing.
     */
    private OnSettingsClickListener settingsListener;
    /**
     * Cleared and refilled on each updateUi with every group from the helper, including groups
     * that end up hidden.
     */
    private ArrayList<SettingsGroupBase> currentlyMapped = new ArrayList<>();
    private View uninstallBtn;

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
    public void onClick(V600_ConfirmUninstallDialog.Click value) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        groupA = ViewGetterUtils.findView(this, R.id.view_shared_settings_groupA, LinearLayout.class);
        groupB1 = ViewGetterUtils.findView(this, R.id.view_shared_settings_groupB1, LinearLayout.class);
        groupB2 = ViewGetterUtils.findView(this, R.id.view_shared_settings_groupB2, LinearLayout.class);

        // Hidden until updateUi decides for each group, so no empty section shows before data
        // arrives.
        groupA.setVisibility(View.GONE);
        groupB1.setVisibility(View.GONE);
        groupB2.setVisibility(View.GONE);


        autoUpdateToggle = ViewGetterUtils.findView(this, R.id.view_shared_settings_autoUpdate, V053_ToggleItemView.class);
        // The identifier comes back in onToggle and tells the two toggles apart there.
        autoUpdateToggle.attachCallback(this, ToggleIdentifier.AUTO_UPDATE);

        flashcardToggle = ViewGetterUtils.findView(this, R.id.v642_showAsFlashcardToggle, V053_ToggleItemView.class);
        flashcardToggle.attachCallback(this, ToggleIdentifier.FLASHCARD);
        flashcardToggle.setTitleTextResId(R.string.s834_flashcard_toggle);

        manageAddOnsBtn = ViewGetterUtils.findView(this, R.id.view_shared_settings_manageAddOnsBtn, Button.class);
        moveToSectionBtn = ViewGetterUtils.findView(this, R.id.view_shared_settings_move_pack_to_section, Button.class);
        sendFeedbackBtn = ViewGetterUtils.findView(this, R.id.view_shared_settings_sendFeedbackBtn, TextView.class);


        manageAddOnsBtn.setOnClickListener(getAddOnsListener());
        moveToSectionBtn.setOnClickListener(getMoveToSectionBtnClickListener());
        sendFeedbackBtn.setOnClickListener(getFeedbackListener());

        autoUpdateToggle.setTitleTextResId(R.string.s113_shared_settings_auto_update_title);
        autoUpdateToggle.setDescText(R.string.s114_shared_settings_auto_update_desc);

        uninstallBtn = ViewGetterUtils.findView(this, R.id.view_shared_settings_uninstallBtn, View.class);
        uninstallBtn.setOnClickListener(getUninstallOnClickListener());

        // Skipped in the layout editor preview. dataObject is only set here if attach ran before
        // inflation.
        if (!isInEditMode()) {
            if (dataObject != null) {
                updateUi();
            }
        }
    }

    /**
     * Renders dataObject into every control. If dataObject is null, it reports a
     * NullPointerException and leaves the UI as it is. It can be called again and rebuilds the
     * groups from scratch each time.
     */
    public void updateUi() {
        if (dataObject == null) {
            ExceptionHandler.logAndSendException(new NullPointerException("dataObject is NULL"));
        } else {
            if (dataObject.isAutoUpdate()) {
                autoUpdateToggle.setChecked();
            } else {
                autoUpdateToggle.setUnchecked();
            }

            // Objects that are not packs never show the flashcard toggle or the move button.
            if (dataObject.getObjectType() != SettingDisplayable.ObjectType.Pack) {
                LOG.w("Hiding flashcard toggle, no PACK");
                flashcardToggle.setVisibility(View.GONE);
                moveToSectionBtn.setVisibility(View.GONE);
            } else {
                LOG.v("PACK setting, eval if test device");
                // Only development devices see the flashcard toggle. On both paths the move button
                // shows for any pack that is not legacy.
                if (MintUserIdentityHelper.isDevelopmentDevice(getContext())) {
                    LOG.i("Is DEV device, can show toggle");
                    flashcardToggle.setVisibility(View.VISIBLE);
                    if (isLegacyPack()) {
                        moveToSectionBtn.setVisibility(View.GONE);
                    } else {
                        moveToSectionBtn.setVisibility(View.VISIBLE);
                    }

                    // The toggle is checked only when the user-set manner is FLASHCARD; null or
                    // any other manner leaves it unchecked.
                    if (dataObject.getUserSetManner() == Manner.FLASHCARD) {
                        flashcardToggle.setChecked();
                    } else {
                        flashcardToggle.setUnchecked();
                    }
                } else {
                    LOG.w("Hiding flashcard toggle, no DEV device, but: " + DeviceController.getAndroidId(getContext()));
                    flashcardToggle.setVisibility(View.GONE);
                    moveToSectionBtn.setVisibility(isLegacyPack() ? View.GONE : View.VISIBLE);
                }
            }

            // Clearing first keeps repeated updateUi calls from stacking duplicate groups and
            // rows.
            currentlyMapped.clear();

            groupA.removeAllViews();
            groupB1.removeAllViews();
            groupB2.removeAllViews();

            ArrayList<SettingsGroupBase> groups = AddOnSettingsVariantHelper.getGroups(getContext());

            // Each group gets dataObject before isVisible is asked. For example, if B1 is not
            // visible, groupB1 is set to GONE, and its old rows are already gone from the
            // removeAllViews above. A group whose identifier has no case here is still added to
            // currentlyMapped but shows nowhere.
            for (SettingsGroupBase group : groups) {
                group.attachDataObject(dataObject);
                currentlyMapped.add(group);

                switch (group.getIdentifier()) {
                    case A:
                        if (group.isVisible()) {
                            groupA.setVisibility(View.VISIBLE);
                            fillGroup(group, groupA);
                        } else {
                            groupA.setVisibility(View.GONE);
                        }
                        break;
                    case B1:
                        if (group.isVisible()) {
                            groupB1.setVisibility(View.VISIBLE);
                            fillGroup(group, groupB1);
                        } else {
                            groupB1.setVisibility(View.GONE);
                        }
                        break;
                    case B2:
                        if (group.isVisible()) {
                            groupB2.setVisibility(View.VISIBLE);
                            fillGroup(group, groupB2);
                        } else {
                            groupB2.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }

    }

    /**
     * True only when dataObject is a Pack flagged legacy; any other type gives false.
     */
    private boolean isLegacyPack() {
        if (dataObject instanceof Pack) {
            Pack pack = (Pack) dataObject;
            return pack.isLegacy();
        } else {
            return false;
        }
    }

    /**
     * Builds the rows for one group. A group with children gets a header and one toggle row per
     * child, each bound to its entry. For 3 children, rows 1 and 2 get a divider and row 3 does
     * not, because count equals childrenSize there. A group without children becomes a single
     * toggle titled with the group title and bound to the group.
     */
    private void fillGroup(SettingsGroupBase group, LinearLayout groupView) {
        groupView.removeAllViews();

        if (group.hasChildren()) {
            // Inflated with attachToParent false so that the cast returns the header itself; it is
            // then added explicitly.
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
                entry.attachToggle(imageToggle);

                groupView.addView(imageToggle);

                if (count < childrenSize) {
                    imageToggle.setDividerVisible(true);
                }

            }
        } else {
            LOG.v("Inflating group as single toggle");
            V053_ToggleItemView toggleItemView = (V053_ToggleItemView) LayoutInflater.from(getContext()).inflate(R.layout.v053_toggle_item, groupView, false);
            toggleItemView.setTitleTextResId(group.getTitleId());
            group.attachToggle(toggleItemView);
            groupView.addView(toggleItemView);
        }

        // The group gets dataObject a second time, now that its toggles are bound; updateUi
        // already attached it once before checking visibility.
        if (dataObject != null) {
            group.attachDataObject(dataObject);
        }
    }

    /**
     * Forwards to settingsListener.onUninstall when a listener is set.
     */
    public OnClickListener getUninstallOnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (V642_SharedSettingsView.this.settingsListener != null) {
                    V642_SharedSettingsView.this.settingsListener.onUninstall();
                }
            }
        };
    }

    private OnClickListener getFeedbackListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (V642_SharedSettingsView.this.settingsListener != null) {
                    V642_SharedSettingsView.this.settingsListener.onFeedbackClick();
                }
            }
        };
    }

    /**
     * Opens the add-on management screen directly through the clicked view's context, with no
     * listener involved.
     */
    private OnClickListener getAddOnsListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
            Show_A01_F04_ManageAddOnsIntent intent = new Show_A01_F04_ManageAddOnsIntent(view.getContext());
            view.getContext().startActivity(intent);
            }
        };
    }

    public OnClickListener getMoveToSectionBtnClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a Pack can be moved. For any other object the click just hides the button.
                if (dataObject instanceof Pack) {
                    Pack pack = (Pack) dataObject;

                    V610_MovePackIntoSelectionDialog dialog = new V610_MovePackIntoSelectionDialog(
                            getContext(),
                            pack,
                            getMoveToSectionListener());

                    dialog.show();
                } else {
                    moveToSectionBtn.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Both move paths change the pack and then start a synchronization with fixed flags;
     * cancelling does nothing.
     */
    public V610_MovePackIntoSelectionDialog.OnPackMoveListener getMoveToSectionListener() {
        return new V610_MovePackIntoSelectionDialog.OnPackMoveListener() {
            @Override
            public void onMoveIntoSection(Pack packItem, Section section) {
                packItem.moveIntoSection(section.getId());
                SynchronizationService.startSynchronizationService(getContext(), true, false, false, true);
            }

            @Override
            public void onMoveCanceled() {

            }

            @Override
            public void onMoveIntoNewSection(Pack packItem) {
                packItem.moveIntoNewSection();
                SynchronizationService.startSynchronizationService(getContext(), true, false, false, true);
            }
        };
    }

    public void attach(SettingDisplayable dataObject) {
        this.dataObject = dataObject;
        // Before inflation the views are not bound yet; onFinishInflate renders the object then.
        if (autoUpdateToggle != null) {
            updateUi();
        }
    }

    /**
     * Identifiers are compared by reference against ToggleIdentifier. FLASHCARD checked sets the
     * manner to FLASHCARD, and unchecked sets it to null to clear it. AUTO_UPDATE enables or
     * disables auto-update. dataObject must be set before either toggle fires.
     */
    @Override
    public void onToggle(boolean isChecked, Enum identifier) {
        if (identifier == ToggleIdentifier.ACTIVE_ON_LOCK_SCREEN) {
            if (isChecked) {
                LOG.e("Empty case, check why");
            } else {
                LOG.e("Empty case, check why");
            }
        }

        if (identifier == ToggleIdentifier.FLASHCARD) {
            if (isChecked) {
                LOG.v("setUserSetManner(Manner.FLASHCARD)" + dataObject);
                dataObject.setUserSetManner(Manner.FLASHCARD);
            } else {
                LOG.v("setUserSetManner(null) - clears" + dataObject);
                dataObject.setUserSetManner(null);
            }
        }

        if(identifier == ToggleIdentifier.AUTO_UPDATE) {
            if(isChecked) {
                dataObject.enableAutoUpdate();
            } else {
                dataObject.disableAutoUpdate();
            }
        }
    }

    /**
     * Identifiers passed to attachCallback and handed back in onToggle.
     */
    private enum ToggleIdentifier {
        ACTIVE_ON_LOCK_SCREEN,
        AUTO_UPDATE,
        FLASHCARD
    }

    /**
     * The listener set here receives both uninstall and feedback clicks; passing null turns both
     * off.
     */
    public void setOnUninstallListener(OnSettingsClickListener listener) {
        this.settingsListener = listener;
    }

    public interface OnSettingsClickListener {
        void onUninstall();
        void onFeedbackClick();
    }
}
