/*
 * Shoutbar item of type GetPack that leads the user to browse for a new pack. Its collapsed view,
 * held in the preview field, and its expanded view are inflated on first request and then cached.
 * getView wraps the item in a ShoutbarNormalItemView bound through attach. onAction raises the
 * base finish event and then starts the new-pack browse screen on the stored context. Unlike the
 * bridge items it opens a single screen, with no welcome screen beneath it.
 */
package co.syvizo.m.shoutbar.items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.shoutbar.ShoutbarType;
import co.syvizo.m.shoutbar.views.items.ShoutbarItemView;
import co.syvizo.m.shoutbar.views.items.ShoutbarNormalItemView;

public class ShoutbarItemGetPack extends ShoutbarItemBase implements ShoutbarNormalItem {

    private LayoutInflater inflater;
    private Context context;

    private static final LLog LOG = LLogImpl.getLogger(ShoutbarItemGetPack.class, true);
    private View expanded;
    /**
     * Holds the collapsed view despite its name.
     */
    private View preview;

    public ShoutbarItemGetPack(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getCollapsedView(ViewGroup parent) {
        // Inflated once; with attachToRoot false the parent only supplies layout params on this
        // first call.
        if(preview == null) {
            preview = inflater.inflate(R.layout.shoutbar_item_get_pack_collapsed, parent, false);
        }

        return preview;
    }

    @Override
    public View getExpandedView(ViewGroup parent) {
        if (expanded == null) {
            expanded = inflater.inflate(R.layout.shoutbar_item_get_pack_expanded, parent, false);
        }

        return expanded;
    }

    @Override
    public ShoutbarType getItemType() {
        return ShoutbarType.GetPack;
    }

    @Override
    public ShoutbarItemView getView(ViewGroup parent) {
        ShoutbarNormalItemView normalItemView = ShoutbarNormalItemView.createFor(parent);
        normalItemView.attach(this);
        return normalItemView;
    }

    @Override
    public void onAction(PuzzleMode puzzleMode) {
        super.onAction(puzzleMode);

        Intent intent = BrowseIntentFactory.createForNewPack(context);
        // Started directly on the context given to the constructor, as one activity rather than a
        // built back stack.
        context.startActivity(intent);
    }
}
