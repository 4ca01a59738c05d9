/*
 * Wraps one scope item, or the shared separator, for a study list. Question, answer, id, TTS and
 * checked or dismissed state are forwarded to the scope item, while the cover state is kept here.
 * Two cover fields work together: coverMemory holds the side the item should be covered on and
 * currentCover what it shows now, with NONE meaning uncovered. Checking an item uncovers it, and
 * covering puts it back on the remembered side. Calls that need a scope item report an exception
 * and return a placeholder when made on a separator.
 */
package co.syvizo.m.practice.types.study.data;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.practice.scope.ScopeItem;
import co.syvizo.m.practice.scope.events.ScopeItemEvent;
import co.syvizo.m.tts.misc.TtsArguments;

import java.util.Locale;

public class StudyItem
{
    private static final LLog LOG = LLogImpl.getLogger(StudyItem.class, true);

    /**
     * The type of this item (regular item or separator).
     */
    public final StudyViewType uiItemType;

    /**
     * The current cover position of this item (useful for animations)
     */
    private Cover currentCover;

    /**
     * State of this item, what cover position it should have
     */
    private Cover coverMemory;

    /**
     * The logic object which relates to this UI item
     * Mus be null if it is a separator or any other item which is not based on an {@link ScopeItem}.
     */
    public final ScopeItem scopeItem;

    /**
     * The current position of this item in the list
     */
    private int currentPositionInList;
    
    /**
     * Static instance since they are equals.
     */
    public static final StudyItem SEPARATOR = new StudyItem(StudyViewType.Separator);

    /**
     * @param scopeItem Underling ScopeItem
     * @param uiItemType A possible type
     */
    public StudyItem(ScopeItem scopeItem, StudyViewType uiItemType)
    {
        // New items start covered on the left with the memory matching. A null scope item is
        // reported, but the object is still built with null in scopeItem.
        this.currentCover = Cover.LEFT;
        this.coverMemory = this.currentCover;
        this.uiItemType = uiItemType;
        this.scopeItem = scopeItem;

        if(scopeItem == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("scopeItem cannot be NULL, only for separator, use other constructor"));
        }
        else
        {
            // An item already checked in its scope starts uncovered.
            onCoverChecked(scopeItem.isChecked());
        }
    }

    /**
     * Private constructor for separators
     * @param uiItemType Has to be StudyViewType.Separator
     */
    private StudyItem(StudyViewType uiItemType)
    {
        // Separators have no scope item, and their cover fields stay LEFT because setCoverPosition
        // returns early for them.
        this.currentCover = Cover.LEFT;
        this.coverMemory = this.currentCover;
        this.uiItemType = uiItemType;
        this.scopeItem = null;
    }

    private void onCoverChecked(boolean isCheckedNew)
    {
        // Only checking uncovers. Unchecking leaves the cover as it is, so an item that is
        // activated again stays open until coverItem runs.
        if(isCheckedNew)
        {
            LOG.v("isCheckedNew == true --> trySetCoverPosition(Cover.NONE)");
            this.uncoverItem();
        }
    }

    public boolean coverItem()
    {
        // Covering acts only on an uncovered item and puts it back on its remembered side: memory
        // RIGHT and current NONE gives RIGHT and returns true. An already covered item is left
        // alone and false is returned, which callers use to tell whether anything changed.
        if(this.currentCover == Cover.NONE)
        {
            this.currentCover = this.coverMemory;
            return true;
        }
        else
        {
            LOG.v("coverItem() - nothing to do for " + this);
            return false;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        StudyItem that = (StudyItem) o;

        // Any two separator-typed items are equal, which lets InternalList find the shared
        // SEPARATOR with indexOf, contains and remove.
        if(this.uiItemType == StudyViewType.Separator && that.uiItemType == StudyViewType.Separator)
        {
            return true;
        }

        // Otherwise equality rests on the scope items alone: both null counts as equal, one null
        // does not.
        boolean result = true;

        if(this.scopeItem != null)
        {
            result = this.scopeItem.equals(that.scopeItem);
        } else
        {
            if(that.scopeItem != null)
            {
                result = false;
            }
        }

        return result;
    }

    public String getAnswerString()
    {
        if(scopeItem != null)
        {
            return this.scopeItem.getAnswerString();
        }
        else
        {
            // Separators have no text, so the exception is reported and the fixed string ERROR is
            // returned instead.
            ExceptionHandler.logAndSendException(new IllegalAccessException());
            return "ERROR";
        }
    }

    /**
     * @return Should be `NONE` if isChecked()
     */
    public Cover getCurrentCover()
    {
        return currentCover;
    }

    public int getCurrentPositionInList()
    {
        return currentPositionInList;
    }

    public int getItemId()
    {
        if(scopeItem != null)
        {
            return scopeItem.getItemId();
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException());
            // -1 marks the missing id of a separator.
            return  -1;
        }
    }

    public String getQuestionString()
    {
        if(scopeItem != null)
        {
            return this.scopeItem.getQuestionString();
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalAccessException());
            return "ERROR";
        }
    }

    public TtsArguments getTtsArguments()
    {
        if(scopeItem != null)
        {
            return this.scopeItem.getTtsArguments();
        }
        else
        {
            ExceptionHandler.logAndSendException(new IllegalStateException("Should not have been called on separator"));
            return TtsArguments.createErrorInstance();
        }
    }

    @Override
    public int hashCode()
    {
        // Standard 31-multiplier combination of the type hash and the scope item hash, using 0 for
        // null.
        int result = uiItemType != null ? uiItemType.hashCode() : 0;
        result = 31 * result + (scopeItem != null ? scopeItem.hashCode() : 0);
        return result;
    }

    public boolean isChecked()
    {
        if(scopeItem != null)
        {
            return scopeItem.isChecked();
        }
        else
        {
            // Unlike the text getters, this only logs the exception, and separators read as
            // unchecked.
            ExceptionHandler.logException(new IllegalAccessException("isChecked on separator"));
            return false;
        }
    }

    public boolean isDismissed()
    {
        if(scopeItem != null)
        {
            return scopeItem.isDismissed();
        }
        else
        {
            ExceptionHandler.logException(new IllegalAccessException("isDismissed on separator"));
            return false;
        }
    }

    /**
     * @return True if this item is a separator
     */
    public boolean isSeparator()
    {
        return (uiItemType == StudyViewType.Separator);
    }

    public void setChecked(boolean isCheckedNew)
    {
        if(scopeItem != null)
        {
            // The scope item reports whether the value actually changed. Only then is the Checked
            // event posted and the cover updated, so setting the same value again does nothing
            // further.
            boolean statusChanged = this.scopeItem.setChecked(isCheckedNew);
            if(statusChanged)
            {
                ScopeItemEvent.Checked.post(this.scopeItem);
                LOG.i(this.scopeItem.getItemId() + ".setChecked( " + isCheckedNew + " )");
                onCoverChecked(isCheckedNew);
            }
            else
            {
                LOG.d(this.scopeItem.getItemId() + "setChecked( " + isCheckedNew + " ) | no change");
            }
        }
        else
        {
            LOG.w("setChecked on separator - ignore");
        }
    }

    public void setCoverPosition(Cover coverPositionToSet)
    {
        // While uncovered, only the memory changes: an open item switched to RIGHT stays NONE and
        // covers on the right when coverItem next runs. A covered item moves to the new side at
        // once.
        if(isSeparator()) return;

        if(this.currentCover != Cover.NONE)
        {
            this.currentCover = coverPositionToSet;
        }

        this.coverMemory = coverPositionToSet;
    }

    public void setCurrentPositionInList(int currentPositionInList)
    {
        LOG.d("setCurrentPositionInList( " + currentPositionInList + " ), position changed: " + (this.currentPositionInList != currentPositionInList));
        this.currentPositionInList = currentPositionInList;
    }

    public void setDismissed()
    {
        if(scopeItem == null)
        {
            ExceptionHandler.logAndSendException(new IllegalAccessException("setDismissed on separator"));
        }
        else
        {
            // The scope item returns whether its state changed, so repeated calls post the Dismiss
            // event only on an actual change.
            final boolean statusChanged = this.scopeItem.setDismissed(true);
            if(statusChanged)
            {
                ScopeItemEvent.Dismiss.post(this.scopeItem);
                LOG.i("setDismissed( true )");
            }
            else
            {
                LOG.d("setDismissed( true ) | no change");
            }
        }
    }

    @Override
    public String toString()
    {
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.append("uiItemType", this.uiItemType);
        // The position is zero-padded to three digits, so 7 prints as 007.
        builder.append("currentPositionInList", String.format(Locale.US, "%03d", this.currentPositionInList));
        builder.append("currentCover", this.currentCover);
        builder.append("coverMemory", this.coverMemory);
        builder.append("scopeItem", this.scopeItem);
        return builder.toString();
    }

    /**
     * Uncover just this item. Does not do anything more.
     */
    public boolean uncoverItem()
    {
        // Returns true only when the item went from a side to NONE, letting uncoverAll know
        // whether the list changed.
        if(this.currentCover != Cover.NONE)
        {
            this.currentCover = Cover.NONE;
            return true;
        }
        else
        {
            LOG.v("uncoverItem() - nothing to do for " + this);
            return false;
        }
    }

    /**
     * Uncovers this item if it is checked.
     */
    public void updateUi()
    {
        // Separators are skipped before isChecked, which would otherwise log an exception for
        // them.
        if(isSeparator()) {
            LOG.i("Ignore separator ui updates.");
            return;
        }

        // Checked items are uncovered here; an unchecked item is never covered by this method.
        if(isChecked()) {
            uncoverItem();
        }
    }
}
