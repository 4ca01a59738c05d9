/*
 * Shows the top three entries of a WhatsNewList in a dialog, one TextView each. Each slot whose
 * index the list lacks is hidden, so a list of one entry shows only entryA. Closing with the right
 * button or with back stores the current version through WhatsNewList.rememberVersion, so the
 * dialog is not offered again for that version.
 */
package co.syvizo.m.application.updates.whats.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.updates.whats.data.WhatsNewList;
import co.syvizo.m.application.util.ViewGetterUtils;

public class WhatsNewDialog extends DialogBase
{

    public WhatsNewDialog(Context context, WhatsNewList whatsNewList)
    {
        super(context, R.layout.whats_new_dialog_content_view, DialogType.NORMAL_DIALOG);

        TextView entryA = ViewGetterUtils.findView(this, R.id.whats_dialog_content_entryA, TextView.class);
        TextView entryB = ViewGetterUtils.findView(this, R.id.whats_dialog_content_entryB, TextView.class);
        TextView entryC = ViewGetterUtils.findView(this, R.id.whats_dialog_content_entryC, TextView.class);

        // LinkMovementMethod makes links inside the entry texts clickable.
        entryA.setMovementMethod(LinkMovementMethod.getInstance());
        entryB.setMovementMethod(LinkMovementMethod.getInstance());
        entryC.setMovementMethod(LinkMovementMethod.getInstance());

        if (whatsNewList.hasEntry(0))
        {
            entryA.setText(whatsNewList.getTextResId(0));
        }
        else
        {
            entryA.setVisibility(View.GONE);
        }

        if (whatsNewList.hasEntry(1))
        {
            entryB.setText(whatsNewList.getTextResId(1));
        }
        else
        {
            entryB.setVisibility(View.GONE);
        }

        if (whatsNewList.hasEntry(2))
        {
            entryC.setText(whatsNewList.getTextResId(2));
        }
        else
        {
            entryC.setVisibility(View.GONE);
        }

        this.setTitle(R.string.whats_new_dialog_title);

        this.setRightButton(R.string.whats_new_dialog_close_btn_title, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The version is stored before dismissing, so shouldShow returns false from now
                // on.
                WhatsNewList.rememberVersion();
                WhatsNewDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Back also marks the version as seen; the superclass handles dismissing first.
        WhatsNewList.rememberVersion();
    }
}
