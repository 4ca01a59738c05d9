/*
 * Shows one help entry that the app has not yet marked as seen, as a shoutbar item; the entry is
 * fetched once in the constructor and may be null. The collapsed and expanded views are inflated
 * on first request and reused after that. The collapsed view shows the entry's title, and the
 * expanded view shows its content or hides the text. onAction and markSeen run the base behaviour
 * and then forward to the entry. The static shouldShow decides whether to offer the item: it needs
 * an unseen entry and then passes a random 5-in-100 draw.
 */
package co.syvizo.m.bulletin.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bulletin.BulletinType;
import co.syvizo.m.help.ShoutbarHelpTextType;
import co.syvizo.m.help.HelpEntry;
import co.syvizo.m.help.HelpEntryFactory;
import co.syvizo.m.help.HelpEntryShoutbar;

import java.util.Random;

public class ShoutbarItemHelpHolder extends ShoutbarItemBase {

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemHelpHolder.class, true);

    /**
     * Used with MAX_PERCENTAGE: nextInt(100) yields 0..99, and only 0..4 pass, so shouldShow
     * succeeds about 5 times in 100 when content exists.
     */
    private static final int DESIRED_PERCENTAGE = 5;
    private static final int MAX_PERCENTAGE = 100;

    private final Context context;
    private View collapsed;
    private HelpEntryShoutbar helpEntryShoutbar;
    private View expanded;

    public ShoutbarItemHelpHolder(Context context) {
        super();
        this.context = context;
        // May be null when no unseen entry exists. The views then report an IllegalStateException,
        // and onAction and markSeen skip the entry. hasContent does its own lookup, so a true
        // result there is not passed on to this constructor.
        this.helpEntryShoutbar = HelpEntryFactory.getInstance().tryGetNotSeenInApp();
    }

    @Override
    public View getCollapsedView(ViewGroup parent) {
        // The view is inflated once and then returned for every later call, even if the parent
        // differs.
        if(collapsed == null) {
            loadCollapsed(parent);
        }
        return collapsed;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        if(expanded == null) {
            loadExpanded(parent);
        }
        return expanded;
    }

    @Override
    public void onAction() {
        super.onAction();
        if(helpEntryShoutbar != null) {
            helpEntryShoutbar.onAction(context);
        }
    }

    private void loadCollapsed(ViewGroup parent) {
        // attachToRoot is false, so the caller adds the view to its parent.
        collapsed = LayoutInflater.from(context).inflate(R.layout.shoutbar_item_help_holder_collapsed, parent, false);

        TextView collapsedTitleTextView = ViewGetterUtils.findView(collapsed, R.id.shoutbar_item_help_holder_collapsed_titleText, TextView.class);
        if(helpEntryShoutbar != null) {
            int titleId = helpEntryShoutbar.getStringResId(ShoutbarHelpTextType.TITLE);
            collapsedTitleTextView.setText(titleId);
        } else {
            // Only a report is sent, and the title keeps whatever the layout defines.
            ExceptionHandler.logAndSendException(new IllegalStateException("helpEntry == null"));
        }
    }

    private void loadExpanded(ViewGroup parent) {
        expanded = LayoutInflater.from(context).inflate(R.layout.shoutbar_item_help_holder_expanded, parent, false);


        TextView expandedContentTextView = ViewGetterUtils.findView(expanded, R.id.shoutbar_item_help_expanded_contentText, TextView.class);

        if(helpEntryShoutbar == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("helpEntry == null"));
        } else if (helpEntryShoutbar.hasString(ShoutbarHelpTextType.CONTENT)) {
            int contentId = helpEntryShoutbar.getStringResId(ShoutbarHelpTextType.CONTENT);
            expandedContentTextView.setVisibility(View.VISIBLE);
            expandedContentTextView.setText(contentId);
        } else {
            expandedContentTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public BulletinType getItemType() {
        return BulletinType.Help_Holder;
    }

    @Override
    public void markSeen() {
        super.markSeen();
        if(helpEntryShoutbar != null) {
            helpEntryShoutbar.incSeenShoutbar();
        }
    }

    /**
     * Returns true when the factory currently has an unseen entry. The entry itself is discarded.
     */
    public static boolean hasContent() {
        HelpEntry helpEntrySimple = HelpEntryFactory.getInstance().tryGetNotSeenInApp();
        boolean result = helpEntrySimple != null;
        if(!result) {
            LOG.i("No help entries available, hasNoContent() == true");
        }

        return result;
    }

    public static boolean shouldShow() {
        if(hasContent()) {
            // For example, a draw of 3 returns true, while a draw of 42 logs "Random 42 >= 5" and
            // returns false.
            int rndInd = new Random().nextInt(MAX_PERCENTAGE);
            if(rndInd < DESIRED_PERCENTAGE) {
                return true;
            } else {
                LOG.v("Random " + rndInd + " >= " + DESIRED_PERCENTAGE);
                return false;
            }
        } else {
            LOG.v("Has no content.");
            return false;
        }
    }
}
