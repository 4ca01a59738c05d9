/*
 * Groups the item-editor classes into ALL and offers includingSync. That method builds a filter
 * that limits every app class to warnings and errors, lifts ALL to no limit, and limits
 * LogFilterServer.SYNC to info and above.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.editor.ItemEditedListener;
import co.syvizo.m.editor.ItemEditorActivity;
import co.syvizo.m.editor.ItemEditorItemView;
import co.syvizo.m.editor.ItemEditorListAdapter;
import co.syvizo.m.editor.data.VocabularyItemEdit;
import co.syvizo.m.editor.data.VocabularyItemEditDao;
import co.syvizo.m.editor.events.fabric.ItemEditorEvent;
import co.syvizo.m.editor.test.ItemEditorTestActivity;

public class LogFilterItemEdit extends LogFilter_Base {

    public static final LogSet ALL = LogSet.create();

    static {
        // Activities
        ALL.addActivity(ItemEditorTestActivity.class);
        ALL.addActivity(ItemEditorActivity.class);
        ALL.addView(ItemEditorItemView.class);
        ALL.addViewRelated(ItemEditorListAdapter.class);
        ALL.addInterface(ItemEditedListener.class);

        // DAO
        ALL.addDao(VocabularyItemEditDao.class);
        ALL.addDataEntity(VocabularyItemEdit.class);

        // Analytics
        ALL.addAnalytics(ItemEditorEvent.class);
    }

    /**
     * This is the only place these limits are set. The class declares no constructor, and the
     * implicit one adds no limits of its own, so a plain new LogFilterItemEdit() skips all three
     * calls.
     */
    public static LogFilter_Base includingSync() {
        LogFilterItemEdit self = new LogFilterItemEdit();

        self.limitToWarnAndError(LogFilter_All.ALL);
        self.noLimit(ALL);

        self.limitInfoAndAbove(LogFilterServer.SYNC);

        return self;
    }
}
