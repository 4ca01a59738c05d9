/*
 * Shows a full-screen, cancelable dialog that lets the user pick the section a pack should move
 * to, or choose to create a new section for it. The candidate sections come from the database
 * without the pack's current parent and without math sections. They are listed through a
 * SelectionAdapter that calls back into onSectionClick. Every outcome (existing section, new
 * section, cancel) is reported to one OnPackMoveListener, and the dialog dismisses itself after a
 * selection.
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
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;

import java.util.ArrayList;
import java.util.List;

public class MovePackIntoSelectionDialog extends DialogBase
{
    /**
     * Destination candidates shown in the list; the same list instance is handed to the adapter,
     * so both read identical data.
     */
    private final List<Section> sections;
    private final Pack itemToMove;
    private final OnPackMoveListener listener;

    /**
     * Convenience constructor that computes the destinations itself with
     * getPossibleDestinationSections before delegating.
     */
    public MovePackIntoSelectionDialog(Context context, Pack pack, OnPackMoveListener listener)
    {
        this(context, getPossibleDestinationSections(pack), pack, listener);
    }

    public MovePackIntoSelectionDialog(Context context, List<Section> sections, final Pack itemToMove, final OnPackMoveListener listener)
    {
        super(context, R.layout.v610_dialog_move_to_section, DialogType.FULLSCREEN_DIALOG);

        // Fields are assigned before the init calls below, because the adapter reads sections and
        // the click handlers read itemToMove and listener.
        this.sections = sections;
        this.itemToMove = itemToMove;
        this.listener = listener;

        setCancelable(true);
        setTitleTextAppearance(R.style.title_light);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitle(R.string.s104_section_details_move_pack_actionBar_title);
        removeContentMargin();

        initTitle(itemToMove);
        initRecyclerView();
        initAddSectionButton();

        // Back press or outside touch fires only onMoveCanceled; the selection paths dismiss
        // instead, which does not route through this cancel callback.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null)
                {
                    listener.onMoveCanceled();
                }
            }
        });
    }

    /**
     * Wires the "add section" view so the pack is handed to the listener for a new section and the
     * dialog closes.
     */
    private void initAddSectionButton()
    {
        View button = findViewById(R.id.d100_movedialog_add_section);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoveIntoNewSection(itemToMove);
                dismiss();
            }
        });
    }

    private void initRecyclerView()
    {
        RecyclerView recycler = (RecyclerView) findViewById(R.id.d100_movedialog_recycler);

        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(linearLayoutManager);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recycler.setItemAnimator(itemAnimator);

        // The adapter keeps a reference to this dialog so that row clicks land in onSectionClick.
        RecyclerView.Adapter adapter = new SelectionAdapter(this, sections);
        recycler.setAdapter(adapter);
    }


    private void initTitle(Pack itemToMove)
    {
        TextView title = (TextView) findViewById(R.id.d100_movedialog_title);
        // Builds the heading as the localized prompt, a single space, then the pack title.
        title.setText(getContext().getString(R.string.s105_section_details_move_pack_dialog_text) + " " + itemToMove.getTitle());
    }

    /**
     * Loads every section and filters out the pack's current parent section and all math sections.
     * A pack with no parent loses only the math sections.
     */
    public static List<Section> getPossibleDestinationSections(Pack p)
    {
        List<Section> sections = SectionDao.queryForAll();
        List<Section> toRemove = new ArrayList<>();

        for (Section s : sections)
        {
            // Evaluated as (parent exists and ids match) OR isMath, because && binds tighter than
            // ||.
            Section parentSection = p.tryGetParentSection();
            if (parentSection != null && s.getId() == parentSection.getId() || s.isMath())
            {
                // Do not display the parent section or math sections in the move dialog
                toRemove.add(s);
            }
        }

        // Removal happens after the loop because removing from the list while the for-each
        // iterates it would throw ConcurrentModificationException.
        for (Section r : toRemove)
        {
            sections.remove(r);
        }

        return sections;
    }

    /**
     * Called by the adapter with the tapped row's section; the listener is optional here and the
     * dialog closes either way.
     */
    public void onSectionClick(Section s)
    {
        if (listener != null)
        {
            listener.onMoveIntoSection(itemToMove, s);
        }

        dismiss();
    }
}
