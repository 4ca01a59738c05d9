/*
 * Full-screen dialog listing where a pack can be moved: editable classes, when the listener asks
 * for them, and vocabulary sections, each minus those that already contain the pack. Each row is a
 * MovePackModel whose click calls onClassClick or onSectionClick here. Those pass the pack and
 * target to the listener and dismiss. The add-section button reports onMoveIntoNewSection, and
 * cancelling reports onMoveCanceled.
 */
package co.syvizo.m.packlist.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.Pack_ClassDao;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionList;

import java.util.ArrayList;
import java.util.List;

public class MovePackDialog extends DialogBase {
    private static final LLog LOG = LLogImpl.getLogger(MovePackDialog.class);

    /**
     * Receives the outcome. showClasses is read once, in the short constructor, to decide whether
     * classes are listed.
     */
    public interface OnPackMoveListener {

        boolean showClasses();
        void onMoveIntoNewSection(Pack pack);
        void onMoveIntoSection(Pack pack, Section sectionToMoveInto);
        void onMoveIntoClass(Pack pack, SemperClassDataExtended semperClassToMoveInto);
        void onMoveCanceled();
    }

    private final List<MovePackModel> packModels;
    private final Pack itemToMove;
    private final OnPackMoveListener listener;

    /**
     * Builds the destination list itself; the listener must be non-null here because showClasses
     * is called on it.
     */
    public MovePackDialog(Context context, Pack pack, OnPackMoveListener listener) {
        this(context, getPossibleDestinations(pack, listener.showClasses()), pack, listener);
    }

    /**
     * Takes a ready destination list, which the adapter uses as given. Row clicks and cancel check
     * the listener for null before calling it.
     */
    public MovePackDialog(Context context, List<MovePackModel> possibleDestinationList, Pack pack, final OnPackMoveListener listener) {
        super(context, R.layout.dialog_move_pack, DialogType.FULLSCREEN_DIALOG);

        this.packModels = possibleDestinationList;
        this.itemToMove = pack;
        this.listener = listener;

        setCancelable(true);

        setTitleTextAppearance(R.style.title_light);
        setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        setTitle(R.string.s104_section_details_move_pack_actionBar_title);

        removeContentMargin();

        initTitle(pack);

        initRecyclerView();
        initAddSectionButton();

        // Fires on back press or another cancel, not on the dismiss after a choice, so a completed
        // move never also reports a cancel.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) listener.onMoveCanceled();
            }
        });
    }

    /**
     * Starts from every editable class and removes, by equals, those that already hold the pack.
     * Example: editable A, B, C with the pack in B leaves A and C.
     */
    private static void addAllSuitableClasses(Pack toMoveClassEntry, List<MovePackModel> possibleDestinationList) {
        List<SemperClass> classList = SemperClass.getAllEditable();
        classList.removeAll(Pack_ClassDao.getParentClassesFor(toMoveClassEntry));

        for (SemperClass classObject : classList) {
            possibleDestinationList.add(new MovePackClass(new SemperClassDataExtended_Impl(classObject)));
        }
    }

    /**
     * Same filtering for vocabulary sections: sections that already hold the pack are removed by
     * equals.
     */
    private static void addAllSuitableSections(Pack toMoveClassEntry, List<MovePackModel> possibleDestinationList) {
        SectionList sectionList = SectionDao.queryForVocabSections();
        sectionList.removeAll(Pack_SectionDao.getParentSectionsFor(toMoveClassEntry));

        for (Section section : sectionList) {
            possibleDestinationList.add(new MovePackSection(section));
        }
    }

    /**
     * Classes are added before sections, which is the order the list shows.
     */
    public static List<MovePackModel> getPossibleDestinations(Pack packEntry, boolean withClasses) {
        List<MovePackModel> possibleDestinationList = new ArrayList<>();

        if (withClasses) {
            addAllSuitableClasses(packEntry, possibleDestinationList);
        }

        addAllSuitableSections(packEntry, possibleDestinationList);

        return possibleDestinationList;
    }

    /**
     * Dismisses after notifying, so the dialog closes whatever the listener does.
     */
    private void initAddSectionButton() {
        View view = findViewById(R.id.d100_movedialog_add_section);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovePackDialog.this.listener.onMoveIntoNewSection(itemToMove);
                MovePackDialog.this.dismiss();
            }
        });
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.d100_movedialog_recycler);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        MovePackListAdapter movePackListAdapter = new MovePackListAdapter(this, packModels);
        recyclerView.setAdapter(movePackListAdapter);
    }

    private void initTitle(Pack pack) {
        String intro = this.getContext().getString(R.string.s105_section_details_move_pack_dialog_text);
        String describe = pack.getTitle();


        TextView dialogHeader = (TextView) this.findViewById(R.id.dialog_move_pack);
        // Header reads the intro string, a space, then the pack title.
        String moveText = intro + " " + describe;
        dialogHeader.setText(moveText);
    }

    /**
     * The callback runs before dismiss, while the dialog is still shown; the same order applies to
     * onSectionClick.
     */
    public void onClassClick(SemperClassDataExtended extended) {
        LOG.v("onClassClick(" + extended + ")");

        if (listener != null) listener.onMoveIntoClass(itemToMove, extended);
        this.dismiss();
    }

    public void onSectionClick(Section section) {
        LOG.v("onSectionClick(" + section + ")");

        if (listener != null) listener.onMoveIntoSection(itemToMove, section);
        this.dismiss();
    }
}
