/*
 * Builds a hint bound to a node reference string, which is given together with its identifier at
 * construction. The view inflated from hint_view_node receives this object through attachData and
 * can read the reference through getNodeRef. The hint is never blocked and returns null as its
 * primary click action.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.HintView_Node;

public class HintData_Node extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_Node.class, true);

    private final HintIdentifier identifier;
    private final String nodeRef;

    /**
     * Both values are stored exactly as given, and neither is checked for null.
     */
    public HintData_Node(HintIdentifier identifier, String ref) {
        this.identifier = identifier;
        this.nodeRef = ref;
    }

    @Override
    @Nullable
    public View doCreateHintView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false, so the parent is used only for layout parameters and
        // the caller adds the view itself.
        HintView_Node hintView_Node = (HintView_Node) inflater.inflate(R.layout.hint_view_node, parent, false);
        hintView_Node.attachData(this);
        return hintView_Node;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        return null;
    }

    @Override
    public boolean isBlocked() {
        return false;
    }

    public String getNodeRef() {
        return nodeRef;
    }
}
