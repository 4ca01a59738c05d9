/*
 * Row view for one classmate. It shows the name, shows an admin marker only for admins, and
 * toggles a divider line that the adapter switches on beneath the last admin.
 */
package co.syvizo.m.classroom.memberlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.classroom.memberlist.ClassMateItem;

public class ClassMateItemView extends RelativeLayout {
    
    private TextView nameTextView;
    private View admin;
    private View adminDivider;
    
    public ClassMateItemView(Context context) {
        super(context);
    }

    public ClassMateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassMateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }  

    /**
     * Relies on the child views found in onFinishInflate, so it works only on an instance inflated
     * from a layout that contains those ids. A view built in code leaves them null.
     */
    public void bind(ClassMateItem item) {
        nameTextView.setText(item.name);
        admin.setVisibility(item.isAdmin ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTextView = (TextView) findViewById(R.id.class_mate_item_name);
        admin = findViewById(R.id.class_mate_item_admin);
        adminDivider = findViewById(R.id.class_mate_item_admin_divider);
    }

    /**
     * GONE rather than INVISIBLE lets the row shrink when the divider is hidden.
     */
    public void showDivider(boolean show) {
        adminDivider.setVisibility(show ? VISIBLE : GONE);
    }
}
