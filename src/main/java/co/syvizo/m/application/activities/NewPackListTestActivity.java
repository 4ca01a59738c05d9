/*
 * Test screen that lists every installed pack in section order and lets the user edit it. onCreate
 * loads and sorts the packs, wraps them in an adapter and shares that adapter with an edit
 * controller. It then wires three buttons: one toggles edit mode, one reverts and one saves. Menu
 * options on a pack open screens or dialogs. The move and uninstall callbacks remove the pack's
 * row from the adapter at the position captured when the dialog opened.
 */
package co.syvizo.m.application.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.activities.ItemsListActivity;
import co.syvizo.m.home.activities.PracticeChoiceActivity;
import co.syvizo.m.home.dialog.MovePackIntoSelectionDialog;
import co.syvizo.m.home.dialog.OnPackMoveListener;
import co.syvizo.m.home.dialog.PackRatingDialog;
import co.syvizo.m.home.dialog.UninstallCallback;
import co.syvizo.m.home.dialog.UninstallClickValue;
import co.syvizo.m.home.dialog.UninstallConfirmDialog;
import co.syvizo.m.section.SectionOrderComparator;
import co.syvizo.m.section.packsoverview.OverviewActionListener;
import co.syvizo.m.section.packsoverview.OverviewEditController;
import co.syvizo.m.section.packsoverview.OverviewUiItemList;
import co.syvizo.m.section.packsoverview.items.PackMenuOption;
import co.syvizo.m.section.packsoverview.view.OverviewRecyclerAdapter;
import co.syvizo.m.section.packsoverview.view.OverviewRecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Test screen listing the installed packs, with edit, revert and save controls.
 */
public class NewPackListTestActivity extends AppCompatActivity implements OverviewActionListener {

    private static final LLog LOG = LLogImpl.getLogger(NewPackListTestActivity.class);
    private OverviewRecyclerAdapter packItemRecyclerAdapter;
    /**
     * Set only by the edit button. Revert and save clear it, so the next tap on the edit button
     * enters edit mode again.
     */
    private boolean isPackEditMode;
    private OverviewEditController editorController;


    private OverviewRecyclerView rv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitCallOrigin.TEST_ACTIVITY.initApplication(this);

        setContentView(R.layout.activity_new_pack_list_test);

        rv = ViewGetterUtils.findView(this, R.id.tester_list, OverviewRecyclerView.class);

        List<Pack> packs = PackDao.getAllInstalledPacks();
        // Sorts in place, so the UI items are built in the comparator's order.
        Collections.sort(packs, new SectionOrderComparator());

        OverviewUiItemList uiItems = OverviewUiItemList.fromPackList(packs, this);
        packItemRecyclerAdapter = new OverviewRecyclerAdapter(uiItems, this);
        rv.setAdapter(packItemRecyclerAdapter);
        // The controller gets the same adapter as the list, so discarding or saving acts on the
        // rows that are shown.
        editorController = new OverviewEditController(this, packItemRecyclerAdapter);

        View view = ViewGetterUtils.findView(this, R.id.editModeBtn, View.class);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap flips the flag and switches both the adapter and the recycler view,
                // keeping the two in step.
                if (isPackEditMode) {
                    isPackEditMode = false;
                    packItemRecyclerAdapter.stopEditMode();
                    rv.disableEditMode();
                } else {
                    isPackEditMode = true;
                    packItemRecyclerAdapter.startEditMode();
                    rv.enableEditMode();
                }
            }
        });

        View revertBtn = ViewGetterUtils.findView(this, R.id.revert, View.class);
        revertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.v("revert");
                // Revert ends edit mode only on the recycler view and the flag; the controller
                // handles the adapter's items.
                isPackEditMode = false;
                editorController.discardChanges();
                rv.disableEditMode();
            }
        });

        View saveBtn = ViewGetterUtils.findView(this, R.id.save, View.class);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.v("save");
                // Same exit path as revert, but the controller keeps the changes.
                isPackEditMode = false;
                editorController.saveChanges();
                rv.disableEditMode();
            }
        });
    }

    @Override
    public void onOptionClicked(PackMenuOption option, Pack pack, int packAdapterPosition) {
        LOG.v("OptionClicked: " + option);

        // Each option opens a screen, a dialog or a share intent. Only MOVE and UNINSTALL pass the
        // adapter position on, because they drop a row later.
        switch (option) {
            case PLAY:
                PracticeChoiceActivity.start(this, pack);
                break;
            case TERMS:
                ItemsListActivity.start(this, pack);
                break;
            case MOVE:
                // The listener keeps the position from this moment, so the row must still sit at
                // that index when the user picks a section.
                MovePackIntoSelectionDialog dialog = new MovePackIntoSelectionDialog(this, pack, new MovedByPackOptionListener(packAdapterPosition));
                dialog.show();
                break;
            case FEEDBACK:
                Intent shareIntent = FeedbackIntentFactory.getFeedbackIntent(this, pack);
                startActivity(shareIntent);
                break;
            case RATE:
                PackRatingDialog packRatingDialog = new PackRatingDialog(this, pack);
                packRatingDialog.show();
                break;
            case UNINSTALL:
                UninstallConfirmDialog confirmUninstallDialog = new UninstallConfirmDialog(this, createUninstallCallback(pack, packAdapterPosition));
                confirmUninstallDialog.show();
                break;
        }
    }

    private UninstallCallback createUninstallCallback(final Pack pack, final int adapterPosition) {
        return new UninstallCallback() {
            @Override
            public void onClick(UninstallClickValue uninstallClickValue) {
                // Only PROCEED acts. The row leaves the adapter first, then the pack is
                // uninstalled with the application context.
                if (uninstallClickValue == UninstallClickValue.PROCEED) {
                    packItemRecyclerAdapter.remove(adapterPosition);
                    pack.uninstall(getApplicationContext());
                }
            }
        };
    }


    @Override
    public void onAddPacksClicked() {
    }

    /**
     * Callback when a section from edit has been selected
     */
    private class MovedByPackOptionListener implements OnPackMoveListener {

        private final int packAdapterPosition;

        public MovedByPackOptionListener(int packAdapterPosition) {
            this.packAdapterPosition = packAdapterPosition;
        }

        @Override
        public void onMoveIntoSection(Pack item, Section section) {
            item.moveIntoSection(section);
            packItemRecyclerAdapter.remove(packAdapterPosition);
        }

        @Override
        public void onMoveCanceled() {

        }

        @Override
        public void onMoveIntoNewSection(Pack item) {
            item.moveIntoNewSection();
            packItemRecyclerAdapter.remove(packAdapterPosition);
        }
    }
}
