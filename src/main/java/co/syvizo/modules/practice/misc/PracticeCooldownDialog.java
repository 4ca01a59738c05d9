/*
 * Fullscreen dialog shown for the practice cooldown. A countdown text is refreshed every second
 * from PracticeCooldown, and there are two buttons. Both buttons dismiss the dialog, and the
 * negative one first opens the add-on details screen for the lockscreen extension.
 */
package co.syvizo.modules.practice.misc;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.addons.data.AddOnIdentifier;
import co.syvizo.modules.ccc.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.dialogs.V614_DialogBase;

public class PracticeCooldownDialog extends V614_DialogBase implements DialogInterface.OnClickListener
{

    private static final LLog LOG = LLog.getLogger(PracticeCooldownDialog.class);

    public PracticeCooldownDialog(Context context) {
        super(context, R.layout.v665_practice_cooldown_dialog, V614_DialogBase.DialogType.FULLSCREEN_DIALOG);
        this.setCancelable(true);

        this.setTitleTextStyle(R.style.title_light);
        this.setTitleBackgroundColor(this.getContext().getResources().getColor(R.color.app_dialog_title_background));
        this.setTitle(R.string.s1104_practice_cooldown_dialog_title);

        // Both buttons share this dialog as their listener, and onClick tells them apart by the
        // button constant.
        this.setRightButton(R.string.s1103_practice_cooldown_dialog_gotit_btn, this);
        this.setLeftButton(R.string.s1103_practice_cooldown_dialog_addon_btn, this);

        initImages();

        /* update the cooldown timer text every second */
        TextView coolDownText = (TextView) findViewById(R.id.v665_practice_cooldown_timetext);

        // The first update is delayed by a second, so the text from the layout shows until then.
        startCooldown(coolDownText);
    }

    /**
     * Each run sets the text and then schedules the next run 1000 ms later on the text view. Once
     * the cooldown has passed it keeps showing "00:00", because millisLeftUntilNextPractice
     * returns 0.
     */
    private void startCooldown(final TextView coolDownText) {

        if (coolDownText != null) {
            coolDownText.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (coolDownText != null) {
                        coolDownText.setText(PracticeCooldown.getCooldownAsString());
                        startCooldown(coolDownText);
                    }
                }
            }, 1000L);
        }


    }

    private void initImages() {
        ImageView palm = (ImageView) findViewById(R.id.v665_practice_cooldown_palm_img);
        ImageView device = (ImageView) findViewById(R.id.v665_practice_cooldown_device_img);

        palm.setColorFilter(this.getContext().getResources().getColor(R.color.grey_medium_v4));
        device.setColorFilter(this.getContext().getResources().getColor(R.color.grey_medium_v4));
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the negative button opens the add-on screen; any other button just dismisses.
        if (i == DialogInterface.BUTTON_NEGATIVE) {
            Show_A20_AddOnDetailsIntent intent = new Show_A20_AddOnDetailsIntent(AddOnIdentifier.LOCKSCREEN_EXT, this.getContext());
            this.getContext().startActivity(intent);
        }

        dismiss();
    }

    public interface Callback {
        void onClick(Click click);
    }

    public static enum Click {
        DISCARD, SAVE
    }
}
