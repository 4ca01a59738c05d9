/*
 * Shows a fullscreen list of sections that a pack can be moved into, and reports the user's choice
 * to an OnPackMoveListener. The short constructor builds the destinations with
 * getPossibleDestinationSections, which loads every section and drops the pack's current section
 * and any legacy section. A row choice reaches onSectionClick, the add-section button asks for a
 * new section, and cancelling reports onMoveCanceled. The first two notify the listener and then
 * dismiss.
 */
package co.syvizo.m.home.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;

import java.util.ArrayList;
import java.util.List;

public class V610_MovePackIntoSelectionDialog extends V614_DialogBase {

    private final List<Section> sections;
    private final Pack itemToMove;
    private final OnPackMoveListener listener;

    public V610_MovePackIntoSelectionDialog(Context context, Pack itemToMove, OnPackMoveListener listener) {
        // The section query runs here, before the dialog and its views are built.
        this(context, getPossibleDestinationSections(itemToMove), itemToMove, listener);
    }

    public V610_MovePackIntoSelectionDialog(Context context, List<Section> sections, Pack itemToMove, OnPackMoveListener listener) {
        super(context, R.layout.v610_dialog_move_to_section, DialogType.FULLSCREEN_DIALOG);

        this.sections = sections;
        this.itemToMove = itemToMove;
        this.listener = listener;

        this.setCancelable(true);

        this.setTitleTextStyle(R.style.title_light);
        this.setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        this.setTitle(R.string.s104_section_details_move_pack_actionBar_title);

        initTitle(itemToMove);
        initRecyclerView();
        initAddSectionButton();

        // Only cancellation calls onMoveCanceled. The other two paths call dismiss, which in
        // Android does not fire the cancel listener, so each choice yields one listener call.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onMoveCanceled();
            }
        });
    }

    private void initAddSectionButton() {
        View addButton = findViewById(R.id.d100_movedialog_add_section);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets only the pack here. Creating the new section is left to it.
                listener.onMoveIntoNewSection(itemToMove);
                dismiss();
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recycler = (RecyclerView) findViewById(R.id.d100_movedialog_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recycler.setItemAnimator(itemAnimator);

        recycler.setAdapter(new SelectionAdapter(this, this.sections));
    }

    private void initTitle(Pack itemToMove) {
        TextView title = (TextView) findViewById(R.id.d100_movedialog_title);
        title.setText(getContext().getString(R.string.s105_section_details_move_pack_dialog_text) + " " +  itemToMove.getTitle());
    }

    /**
     * The returned list is the one from SectionDao.queryForAll, edited in place. For example, with
     * sections 1, 2 and 3, the pack in section 2 and section 3 legacy, only section 1 remains.
     */
    public static List<Section> getPossibleDestinationSections(Pack p) {
        List<Section> sections = SectionDao.queryForAll();
        // Matches are gathered into a separate list and removed in a second pass. Removing inside
        // the for-each loop would change the list while it is being iterated.
        List<Section> toRemove = new ArrayList<>();
        for(Section s : sections) {
            // p.getParentSection() is read on every pass, so the pack must have a parent section
            // here.
            if(s.getId() == p.getParentSection().getId() || s.isLegacySection()) {
                toRemove.add(s);
            }
        }

        for(Section r : toRemove) {
            sections.remove(r);
        }

        return sections;
    }

    /**
     * The listener receives the pack and the chosen section before the dialog dismisses.
     */
    public void onSectionClick(Section s) {
        this.listener.onMoveIntoSection(itemToMove, s);
        dismiss();
    }

    public interface OnPackMoveListener {

        void onMoveIntoNewSection(Pack pack);

        void onMoveIntoSection(Pack pack, Section section);

        void onMoveCanceled();

    }

}
