/*
 * Queue of study-mode items for one keyboard-game session, built from an Intent by the static
 * factories. Section ids take precedence over pack ids, and if neither is present all items are
 * used. Subclasses decide which items are loaded, how they are reset and which scope tag they
 * carry. next() takes the head of the list and remembers it as the current item.
 * updateScopeOnCorrect or updateScopeOnInCorrect must follow next(), because both act on that
 * remembered item.
 */
package co.syvizo.m.keyboardgame.data.scope;

import android.content.Intent;

import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.SemperDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.practice.study.dao.StudyModeItem;
import co.syvizo.m.practice.study.data.StudyModeItemScope;

import java.util.ArrayList;
import java.util.List;

public abstract class KeyboardGameSessionScope
{
    private static final LLog LOG = LLogImpl.getLogger(KeyboardGameSessionScope.class, true);
    /**
     * A single DAO instance shared by every scope, used for persisting answer results.
     */
    private static final SemperDao<StudyModeItem> dao = DaoManager.getStudyModeItemDao();

    /**
     * Pending items in play order; the front is the next to be asked.
     */
    private List<StudyModeItem> items = new ArrayList<>();
    /**
     * Item most recently returned by next(); it stays set after updates and resets.
     */
    private StudyModeItem currentItem = null;
    private final boolean onlyTTsEnabledItems;

    protected KeyboardGameSessionScope(boolean onlyTTsEnabledItems)
    {
        this.onlyTTsEnabledItems = onlyTTsEnabledItems;
    }

    /**
     * prepare() runs after the subclass constructor completes, so createItems can use subclass
     * fields such as packIdList.
     */
    public static KeyboardGameSessionScope createWithTtsOnly(Intent intent)
    {
        KeyboardGameSessionScope scope = createScope(intent, true);
        scope.prepare();
        return scope;
    }

    /**
     * @return scope containing all items, not only TTS enabled ones
     */
    public static KeyboardGameSessionScope create(Intent intent)
    {
        KeyboardGameSessionScope scope = createScope(intent, false);
        scope.prepare();
        return scope;
    }

    /**
     * Example: an intent with section ids and pack ids yields a section scope; one with neither
     * yields the all-items scope.
     */
    private static KeyboardGameSessionScope createScope(Intent intent, boolean onlyTTsEnabledItems)
    {
        SectionIdList sectionIdList = SectionIdList.tryExtractFrom(intent);

        KeyboardGameSessionScope scope = null;

        if (sectionIdList == null || sectionIdList.isEmpty())
        {
            PackIdList packIdList = PackIdList.tryExtractFrom(intent);

            if (packIdList == null || packIdList.isEmpty())
            {
                LOG.d("createScope() section == null && pack == null. queue all");
                scope = new KeyboardGameForAllScope(onlyTTsEnabledItems);
            }
            else
            {
                LOG.d("createScope() with pack : " + packIdList);
                scope = new KeyboardGameForPackScope(packIdList, onlyTTsEnabledItems);
            }
        }
        else
        {
            LOG.d("createScope() with section : " + sectionIdList);
            scope = new KeyboardGameForSectionScope(sectionIdList, onlyTTsEnabledItems);
        }

        return scope;
    }

    /**
     * Is a do not override call
     */
    private void prepare()
    {
        LOG.v("prepare()");
        // Replaces the empty initial list with the subclass's query result.
        items = createItems(onlyTTsEnabledItems);
    }

    protected abstract List<StudyModeItem> createItems(boolean onlyTTsEnabledItems);

    /**
     * Callers must check isEmpty first, because an empty queue throws IllegalStateException.
     */
    public final VocabularyItem next()
    {
        if(items.isEmpty())
        {
            throw new IllegalStateException("No item found, list is empty!");
        }

        // Removes from the front, so the item leaves the queue until an incorrect answer
        // re-appends it.
        currentItem = items.remove(0);
        return currentItem.loadVocabularyItem();
    }

    public final boolean isEmpty()
    {
        return items.isEmpty();
    }

    public final boolean isLastItem()
    {
        // True when exactly one item is left, before next() consumes it.
        return items.size() == 1;
    }

    public final void updateScopeOnInCorrect()
    {
        LOG.v("updateScopeOnInCorrect");

       // Calling this twice without next() re-appends the same item twice.
       if(currentItem == null)
       {
           LOG.e("Current item is null, can't update DB.");
       }
       else
       {
           // Currently answered item is appended at the back
           items.add(currentItem);

           // Update all positions in a batch operation:
           // - The first item gets the position of the current item
           // - Each following item gets the position of the one before it, so the current item ends up last
           int newPos = currentItem.getOrderValue();
           for (StudyModeItem item : items)
           {
               int nextNewPosition = item.getOrderValue();
               item.setOrderValue(newPos);
               newPos = nextNewPosition;
           }

           // All reordered items are written in one batch tagged with this scope's item scope.
           dao.callBatchTasks(new KeyboardGameStudyModeItemsUpdateBatch(items, getItemScope()));
       }
    }

    /**
     * The item is marked dismissed and persisted, and it is not re-queued.
     */
    public final void updateScopeOnCorrect()
    {
        LOG.v("updateScopeOnCorrect");

        if(currentItem != null)
        {
            currentItem.setDismissed(true);
           // eventually check return value
            dao.update(currentItem);
        }
        else
        {
            LOG.e("Current item is null, can't update DB.");
        }
    }

    /**
     * Resets the persisted state first, then reloads, so the new list reflects the reset;
     * currentItem is left unchanged.
     */
    public final void resetStudyModeItemScope()
    {
        LOG.v("resetStudyModeItemScope()");
        resetItemScope();
        items = createItems(onlyTTsEnabledItems);
    }

    protected abstract void resetItemScope();

    protected abstract StudyModeItemScope getItemScope();

    @Override
    public String toString()
    {
        // Debug dump of the queue, the scope tag and the current item.
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.append("items",items);
        sb.append("getItemScope()",getItemScope());
        sb.append("currentItem",currentItem);
        return sb.toString();
    }
}
