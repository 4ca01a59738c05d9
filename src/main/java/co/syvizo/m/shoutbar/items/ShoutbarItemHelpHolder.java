/*
 * Shows one help entry the user has not yet seen in the app, as a shoutbar item. The constructor
 * picks the entry once from HelpEntryFactory, and it may be null. The collapsed view (the title)
 * and the expanded view (optional content) are each inflated on first request and then cached.
 * markSeen and onAction pass through to the entry when there is one. The static shouldShow decides
 * whether to offer the item: an entry must exist, there must be at least 15 unlocks, and then a 5%
 * random draw must pass.
 */
package co.syvizo.m.shoutbar.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.help.HelpEntryFactory;
import co.syvizo.m.help.HelpEntryShoutbar;
import co.syvizo.m.help.ShoutbarHelpTextType;
import co.syvizo.m.shoutbar.ShoutbarType;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;
import co.syvizo.m.shoutbar.views.items.ShoutbarNormalItemView;

import java.util.Random;

public class ShoutbarItemHelpHolder extends ShoutbarItemBase implements ShoutbarNormalItem {
    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemHelpHolder.class, true);

    /**
     * Chance out of MAX_PERCENTAGE that the random gate in shouldShow passes: nextInt(100) yields
     * 0..99, and only 0..4 pass, which is 5 in 100.
     */
    private static final int DESIRED_PERCENTAGE = 5;
    private static final int MAX_PERCENTAGE = 100;
    private final Context context;
    private HelpEntryShoutbar helpEntryShoutbar;

    private View collapsed;
    private View expanded;

    public ShoutbarItemHelpHolder(Context context) {
        this.context = context;

        // Null when no unseen entry is left, so every later use of this field checks for null
        // first.
        this.helpEntryShoutbar = HelpEntryFactory.getInstance().tryGetNotSeenInApp();
    }

    /**
     * Makes its own factory call and does not depend on any instance, so it can be used before
     * constructing the item.
     */
    public static boolean hasContent() {
        HelpEntryShoutbar helpEntryShoutbar = HelpEntryFactory.getInstance().tryGetNotSeenInApp();

        if (helpEntryShoutbar == null) {
            LOG.i("No help entries available, hasNoContent() == true");
            return false;
        } else {
            return true;
        }
    }

    private void loadCollapsed(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // attachToRoot is false, so the caller adds the view to its parent itself; the container
        // only supplies layout parameters.
        this.collapsed = inflater.inflate(R.layout.shoutbar_item_help_holder_collapsed, container, false);

        TextView titleText = ViewGetterUtils.findView(this.collapsed, R.id.shoutbar_item_help_holder_collapsed_titleText, TextView.class);
        if (this.helpEntryShoutbar != null) {
            titleText.setText(helpEntryShoutbar.getStringResId(ShoutbarHelpTextType.TITLE));
        } else {
            // With no entry, the title keeps the text from the layout, and the error is reported
            // rather than thrown.
            ExceptionHandler.logAndSendException(new IllegalStateException("helpEntry == null"));
        }
    }

    private void loadExpanded(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.expanded = inflater.inflate(R.layout.shoutbar_item_help_holder_expanded, container, false);

        TextView contentText = ViewGetterUtils.findView(this.expanded, R.id.shoutbar_item_help_expanded_contentText, TextView.class);

        // This return comes after the inflate above, so the cached expanded view still exists,
        // just without its content set.
        if (this.helpEntryShoutbar == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("helpEntry == null"));
            return;
        }

        if (this.helpEntryShoutbar.hasString(ShoutbarHelpTextType.CONTENT)) {
            int contentResId = this.helpEntryShoutbar.getStringResId(ShoutbarHelpTextType.CONTENT);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(contentResId);

        } else {
            // CONTENT is optional; GONE rather than INVISIBLE, so the missing text takes up no
            // space in the expanded layout.
            contentText.setVisibility(View.GONE);


        }

    }

    @Override
    public View getCollapsedView(ViewGroup container) {
        // Inflated once. Later calls return the same view even if they pass a different container.
        if (this.collapsed == null) {
            this.loadCollapsed(container);
        }

        return this.collapsed;
    }

    @Override
    public View getExpandedView(ViewGroup container) {
        if (this.expanded == null) {
            this.loadExpanded(container);
        }

        return this.expanded;
    }

    @Override
    public ShoutbarType getItemType() {
        return ShoutbarType.Help_Holder;
    }

    @Override
    public ShoutbarItemView getView(ViewGroup parent) {
        // Each call builds a new item view and attaches this item to it.
        ShoutbarNormalItemView view = ShoutbarNormalItemView.createFor(parent);
        view.attach(this);
        return view;
    }

    @Override
    public void markSeen() {
        super.markSeen();

        // The seen count only grows when an entry exists; the base class bookkeeping runs either
        // way.
        if (helpEntryShoutbar != null) {
            this.helpEntryShoutbar.incSeenShoutbar();
        }
    }

    @Override
    public void onAction(PuzzleMode mode) {
        super.onAction(mode);

        if (helpEntryShoutbar != null) {
            this.helpEntryShoutbar.onAction(this.context);
        }
    }

    public static boolean shouldShow() {
        if (ShoutbarItemHelpHolder.hasContent()) {
            // Below 15 unlocks the item never shows, whatever the random draw; for example, 14
            // unlocks returns false.
            if (RoundDao.getTotalNumberOfUnlockedLoadAndLockscreen() < 15) {
                return false;
            }

            // A new Random on each call. A draw of 3 shows the item; a draw of 5 or more logs the
            // value and hides it.
            int i = (new Random()).nextInt(MAX_PERCENTAGE);

            if (i < DESIRED_PERCENTAGE) {
                return true;
            } else {
                LOG.v("Random " + i + " >= " + DESIRED_PERCENTAGE);
                return false;
            }
        } else {
            LOG.v("Has no content.");
            return false;
        }
    }
}
