/*
 * Test screen for the state handling and drawable setting of an ImageView from the
 * semper_image_view_test layout. Buttons toggle selected, toggle enabled and reset state. Another
 * button cycles through three drawables, each applied with a different ImageView setter. The
 * change button updates currentDrawableRes and setType, and updateStateTv reads them together with
 * the view's live state into a status line after each action.
 */
package co.syvizo.m.application.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;

public class SemperImageViewTestActivity extends Activity {

    private ImageView img;
    private TextView stateTv;
    private View selectBtn;
    private View enableBtn;
    private View resetBtn;
    private View changeBtn;

    @DrawableRes
    private int currentDrawableRes = R.drawable.browsepacks_circle_with_books_32dp;
    /**
     * null until the first change click, so the status line reads "setType: null" until then.
     */
    private String setType;

    private void updateStateTv() {
        // Selected and enabled are read live from the view, so the text always matches the view at
        // the moment of the call.
        stateTv.setText("sel: " + img.isSelected() +  " enabled: " + img.isEnabled() + " setType: " + setType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.semper_image_view_test);

        img = ViewGetterUtils.findView(SemperImageViewTestActivity.this, R.id.img, ImageView.class);
        stateTv = ViewGetterUtils.findView(SemperImageViewTestActivity.this, R.id.current_state, TextView.class);
        selectBtn = ViewGetterUtils.findView(SemperImageViewTestActivity.this, R.id.select_image, View.class);
        enableBtn = ViewGetterUtils.findView(SemperImageViewTestActivity.this, R.id.enable_image, View.class);
        resetBtn = ViewGetterUtils.findView(SemperImageViewTestActivity.this, R.id.reset_image, View.class);
        changeBtn = ViewGetterUtils.findView(SemperImageViewTestActivity.this, R.id.change_image, View.class);



        // The empty listener still makes the image clickable, because setOnClickListener turns on
        // clickability, so it reacts to presses.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the current value, so two clicks restore the original state.
                img.setSelected(!img.isSelected());
                updateStateTv();
            }
        });

        enableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle pattern, applied to the enabled state.
                img.setEnabled(!img.isEnabled());
                updateStateTv();
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset also clears the activated state, which no button in this screen sets.
                // setType is not reset.
                img.setEnabled(true);
                img.setActivated(false);
                img.setSelected(false);
                updateStateTv();
            }
        });


        // Cycles through the drawables, each set by a different ImageView method
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cycle runs books to logo (setImageResource), logo to alert
                // (setImageDrawable), alert to books (setImageBitmap). A full round takes three
                // clicks. Since only these three ids are ever assigned, some case always matches.
                switch (currentDrawableRes) {
                    case R.drawable.browsepacks_circle_with_books_32dp:
                        currentDrawableRes = R.drawable.semper_logo_56dp;
                        setType = "setResource";
                        img.setImageResource(currentDrawableRes);
                        break;
                    case R.drawable.semper_logo_56dp:
                        currentDrawableRes = R.drawable.alert_white_24dp;
                        setType = "setImageDrawable";
                        img.setImageDrawable(getResources().getDrawable(currentDrawableRes));
                        break;
                    case R.drawable.alert_white_24dp:
                        currentDrawableRes = R.drawable.browsepacks_circle_with_books_32dp;
                        setType = "setImageBitmap";
                        // The resource is decoded into a Bitmap with this activity's resources and
                        // then set as the image.
                        Bitmap bitmap = BitmapFactory.decodeResource(SemperImageViewTestActivity.this.getResources(), currentDrawableRes);
                        img.setImageBitmap(bitmap);
                        break;
                }
                // Refreshes the status line after every change click, showing the setter just
                // used.
                updateStateTv();
            }
        });
    }
}
