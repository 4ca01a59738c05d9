/*
 * Full-screen dialog that lets the user choose where a pack goes: a list of candidate sections, or
 * an add-section button. The candidates come from getPossibleDestinationSections unless the caller
 * passes its own list. A tap on a row arrives through SelectionAdapter at onSectionClick. Each
 * outcome is reported to the listener: a section chosen, a new section requested, or a cancel. The
 * first two dismiss the dialog after notifying.
 */
package co.syvizo.modules.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.database.model.Pack;
import co.syvizo.database.model.Section;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

import java.util.ArrayList;
import java.util.List;

/**
 * This Dialog can
 * - move a pack into another section, or
 * - move a pack into a new section
 */
public class V610_MovePackIntoSelectionDialog extends V614_DialogBase {

    /**
     * Shared by reference with the adapter, which reads it for the row count, for binding and for
     * clicks.
     */
    private final List<Section> sections;
    private final Pack itemToMove;
    private final OnPackMoveListener listener;



    public interface OnPackMoveListener {

        /** Pack was moved to Section s */
        void onMoveIntoSection(Pack p, Section s);

        /** User clicked on "Add section" */
        void onMoveIntoNewSection(Pack p);

        /** User canceled dialog */
        void onMoveCanceled();
    }

    public V610_MovePackIntoSelectionDialog(Context context, Pack itemToMove, OnPackMoveListener listener) {
        // Queries the destination sections on the calling thread before the dialog is built.
        this(context, getPossibleDestinationSections(itemToMove), itemToMove, listener);
    }


    public V610_MovePackIntoSelectionDialog(Context context, List<Section> sections, Pack itemToMove, OnPackMoveListener listener) {
        super(context, R.layout.v610_dialog_move_to_section, V614_DialogBase.DialogType.FULLSCREEN_DIALOG);

        this.sections = sections;
        this.itemToMove = itemToMove;
        this.listener = listener;

        // Lets the user cancel, for example with the back key, which reaches onMoveCanceled
        // through the cancel listener below.
        this.setCancelable(true);

        this.setTitleTextStyle(R.style.title_light);
        this.setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        this.setTitle(R.string.s104_section_details_move_pack_actionBar_title);
        // The recycler and button setup read the fields assigned above, so those assignments must
        // come first; initTitle needs a non-null itemToMove.
        this.initTitle(itemToMove);
        this.initRecyclerView();
        this.initAddSectionButton();

        // Fires only on cancellation, not on the dismiss() calls made after a choice, so a
        // successful pick is never followed by onMoveCanceled.
        this.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onMoveCanceled();
            }
        });
    }

    private void initAddSectionButton() {
        this.findViewById(R.id.d100_movedialog_add_section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies the listener before dismissing; creating the new section is left to the
                // listener.
                listener.onMoveIntoNewSection(itemToMove);
                dismiss();
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recycler = (RecyclerView) this.findViewById(R.id.d100_movedialog_recycler);

        recycler.setLayoutManager(new LinearLayoutManager(this.getContext()));
        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        recycler.setItemAnimator(animator);
        recycler.setAdapter(new SelectionAdapter(this, sections));
    }

    private void initTitle(Pack itemToMove) {
        TextView title = (TextView) this.findViewById(R.id.d100_movedialog_title);
        // The title reads as the localized prefix, a space, then the pack title.
        title.setText(getContext().getString(R.string.s105_section_details_move_pack_dialog_text) + " " + itemToMove.getTitle());
    }

    /**
     * Callback for {@link SelectionAdapter.V612_Item}'s onClickListener views.
     */
    public void onSectionClick(Section s) {
        // Notifies before dismissing, so the listener runs while the dialog is still showing.
        listener.onMoveIntoSection(itemToMove, s);
        dismiss();
    }

    /**
     * Get all Sections which don't contain the given pack at the moment
     *
     * @param p to move
     */
    public static List<Section> getPossibleDestinationSections(Pack p) {
        // Works on the list returned by the DAO and removes entries from it in place.
        List<Section> sections = SectionDao.queryForAll();

        // remove sections where the pack already is, and legacy sections
        List<Section> toRemove = new ArrayList<Section>();
        // Matches are collected first and removed after the loop, since removing inside a for-each
        // over a standard java.util list throws ConcurrentModificationException.
        for (Section s : sections) {
            // A section is dropped if its id equals the pack's parent section or if it is legacy;
            // for a pack in section 3 with sections 1, 2 and 3, none legacy, only 1 and 2 remain.
            if (s.getSectionId() == p.getParentSection() || s.isLegacySection())
                toRemove.add(s);
        }

        for (Section r : toRemove) {
            // remove(Object) drops the first element equal to r.
            sections.remove(r);
        }

        return sections;
    }
}
