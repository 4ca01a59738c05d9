/*
 * Dialog that shows up to three What's New texts, taken in order from a fresh WhatsNewList, with a
 * title and a close button. Each of the three TextViews gets the text of the entry at its index,
 * or is hidden with GONE when the list is too short. Nothing here stores the seen marker; that is
 * WhatsNewList.rememberShown.
 */
package co.syvizo.a.updates.whats.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.dialogs.V614_DialogBase;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.a.updates.whats.data.WhatsNewList;

public class WhatsNewDialog extends V614_DialogBase
{


    public WhatsNewDialog(Context context)
    {
        super(context, R.layout.whats_new_dialog_content_view, DialogType.NORMAL_DIALOG);

        TextView entryA = ViewGetterUtils.findView(this, R.id.whats_dialog_content_entryA, TextView.class);
        TextView entryB = ViewGetterUtils.findView(this, R.id.whats_dialog_content_entryB, TextView.class);
        TextView entryC = ViewGetterUtils.findView(this, R.id.whats_dialog_content_entryC, TextView.class);

        // LinkMovementMethod makes links inside the entry texts clickable.
        entryA.setMovementMethod(LinkMovementMethod.getInstance());
        entryB.setMovementMethod(LinkMovementMethod.getInstance());
        entryC.setMovementMethod(LinkMovementMethod.getInstance());

        WhatsNewList list = new WhatsNewList();

        // With the four current entries all three slots are filled; an empty list would hide all
        // three.
        if(list.size() > 0)
        {
            entryA.setText(list.getTextResId(0));
        }
        else
        {
            entryA.setVisibility(View.GONE);
        }

        if(list.size() > 1)
        {
            entryB.setText(list.getTextResId(1));
        }
        else
        {
            entryB.setVisibility(View.GONE);
        }

        if(list.size() > 2)
        {
            entryC.setText(list.getTextResId(2));
        }
        else
        {
            entryC.setVisibility(View.GONE);
        }

        setTitle(R.string.whats_new_dialog_title);
        setRightButton(R.string.whats_new_dialog_close_btn_title, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dismiss();
            }
        });
    }
}
