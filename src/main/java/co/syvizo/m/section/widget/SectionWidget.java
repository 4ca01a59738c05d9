/*
 * Home screen block that lists the user's own sections and the other sections in two
 * SectionWidgetListView children, plus a button that opens the pack creator for a new pack.
 * updateContent queries both lists from SectionDao, each sorted by creation date, and hides
 * whichever list comes back empty. The other-sections header is shown or hidden together with its
 * list. Child views are found in onFinishInflate, so updateContent must be called only after
 * inflation.
 */
package co.syvizo.m.section.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.creator.activities.PackCreatorActivity;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;

import java.sql.SQLException;
import java.util.List;

public class SectionWidget extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(SectionWidget.class, false);

    private SectionWidgetListView ownSectionList;
    private SectionWidgetListView otherSectionList;
    private View otherSectionsHeader;
    private View optnPackCreatorBtn;

    public SectionWidget(Context context) {
        super(context);
    }

    public SectionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        otherSectionList = ViewGetterUtils.findView(this, R.id.other_section_widget_list, SectionWidgetListView.class);
        ownSectionList = ViewGetterUtils.findView(this, R.id.own_section_widget_list, SectionWidgetListView.class);
        otherSectionsHeader = ViewGetterUtils.findView(this, R.id.section_widget_title, View.class);
        optnPackCreatorBtn = ViewGetterUtils.findView(this, R.id.section_widget_open_pack_creator, View.class);

        optnPackCreatorBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PackCreatorActivity.startForNew(v.getContext());
            }
        });
    }

    /**
     * Re-queries and rebinds on every call rather than diffing, which works because each list's
     * bind clears its children first.
     */
    public void updateContent() {

        try {

            List<Section> ownSections = SectionDao.queryForAllOwnSortedByCreationDate();
            // An empty own list is simply hidden; unlike the other list, it has no header of its
            // own to hide.
            if (ownSections.isEmpty()) {
                ownSectionList.setVisibility(View.GONE);
            } else {
                ownSectionList.setVisibility(View.VISIBLE);
                ownSectionList.bind(ownSections);
            }

            List<Section> otherSections = SectionDao.queryForAllOtherSortedByCreationDate();
            if (otherSections.isEmpty()) {
                otherSectionList.setVisibility(View.GONE);
                otherSectionsHeader.setVisibility(View.GONE);
            } else {
                otherSectionsHeader.setVisibility(View.VISIBLE);
                otherSectionList.setVisibility(View.VISIBLE);
                otherSectionList.bind(otherSections);
            }

        }  catch (SQLException e) {
            // A database failure hides the whole widget instead of showing partial lists; if only
            // the second query fails, the own list already bound stays as it is but is hidden
            // along with its parent.
            ExceptionHandler.logAndSendException(e);
            this.setVisibility(View.GONE);
        }
    }
}
