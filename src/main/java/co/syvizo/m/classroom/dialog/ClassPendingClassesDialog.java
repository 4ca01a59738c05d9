/*
 * Lists pending classes as checkboxes in a fullscreen dialog and schedules a join request for the
 * ticked ones. Each class is wrapped with a checked flag. The inner adapter owns those wrappers
 * and a running count of ticked items, and it calls onItemCheck after every change. onItemCheck
 * enables Start only when at least one item is ticked, and switches the middle button between
 * check-all and uncheck-all. Start collects the ticked classes and, if no user name is stored yet,
 * first asks for one through ClassRequestNameDialog.
 */
package co.syvizo.m.classroom.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.dialogs.DialogBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.data.ClassUserNameHelper;
import co.syvizo.m.classroom.database.PendingSemperClass;
import co.syvizo.m.classroom.sync.requests.ClassJoinPendingSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.ui.ClassCheckBoxItemView;
import co.syvizo.m.ui.UybMaterialCheckboxView;

import java.util.ArrayList;
import java.util.List;

/**
 * Show pending classes to join.
 */
public class ClassPendingClassesDialog extends DialogBase implements DialogInterface.OnClickListener {
    private static final LLog LOG = LLogImpl.getLogger(ClassPendingClassesDialog.class);

    private final ClassListAdapter classListAdapter;

    /**
     * With showFirstTimeText the message view gets the first-time text; otherwise it keeps what
     * the layout sets.
     */
    public ClassPendingClassesDialog(Context context, List<PendingSemperClass> pendingSemperClasses, boolean showFirstTimeText) {
        super(context, R.layout.dialog_class_download, DialogType.FULLSCREEN_DIALOG);
        this.setTitle(R.string.class_download_dialog_title);
        this.setTitleBackgroundColor(getContext().getResources().getColor(R.color.app_dialog_title_background));
        this.setTitleTextAppearance(R.style.title_light);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.dialog_class_download_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        if (showFirstTimeText) {
            TextView infoText = (TextView) findViewById(R.id.dialog_class_download_message);
            infoText.setText(R.string.class_download_dialog_message_first_time);
        }

        // New wrappers start unchecked, since a boolean field defaults to false. This matches the
        // adapter's starting count of 0.
        List<SemperClassWrapper> wrappers = new ArrayList<>();
        for (PendingSemperClass pendingSemperClass : pendingSemperClasses) {
            wrappers.add(new SemperClassWrapper(pendingSemperClass));
        }
        this.classListAdapter = new ClassListAdapter(wrappers);
        recyclerView.setAdapter(classListAdapter);

        this.setMiddleButton(R.string.class_download_check_all, this);
        this.setRightButton(R.string.class_download_start, this);
        // Start stays disabled until onItemCheck sees a count above zero.
        this.disableRightButton();

        this.removeContentMargin();
    }

    /**
     * Example with three classes: ticking one gives a count of 1, so Start is enabled and the
     * middle button still reads "check all". Ticking all three makes areAllChecked true, so the
     * label becomes "uncheck all".
     */
    private void onItemCheck(int checkedItemsCount) {
        if (0 < checkedItemsCount) {
            this.enableRightButton();
        } else {
            this.disableRightButton();
        }

        if (this.classListAdapter.areAllChecked()) {
            this.setMiddleButton(R.string.class_download_uncheck_all, this);
        } else {
            this.setMiddleButton(R.string.class_download_check_all, this);
        }
    }

    /**
     * The parameter is final so the anonymous callback can capture it. If a name is already stored
     * the request is scheduled at once; otherwise it is scheduled only after the name dialog
     * continues.
     */
    private void startDownload(final List<PendingSemperClass> pendingSemperClasses) {
        ClassUserNameHelper userNameHelper = new ClassUserNameHelper();
        if (userNameHelper.hasName()) {
            UybSpiceManager.schedule(new ClassJoinPendingSpiceRequest(pendingSemperClasses));
        } else {
            ClassRequestNameDialog.show(getContext(), new ClassRequestNameDialog.Callback() {
                @Override
                public void onContinue(String userName) {
                    // A null or empty name schedules nothing.
                    if (userName == null || userName.isEmpty()) return;
                    UybSpiceManager.schedule(new ClassJoinPendingSpiceRequest(pendingSemperClasses));
                }
            });
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // The neutral button toggles every item and does not dismiss, so the user can keep
            // choosing. With an empty list, 0 equals 0, so areAllChecked is true and the uncheck
            // branch runs.
            case DialogInterface.BUTTON_NEUTRAL:
                if (this.classListAdapter.areAllChecked()) {
                    this.classListAdapter.uncheckAll();
                } else {
                    this.classListAdapter.checkAll();
                }
                break;

            case DialogInterface.BUTTON_POSITIVE:
                // The ticked classes are read from the adapter before the dialog is dismissed.
                this.startDownload(this.classListAdapter.getCheckedClasses());
                this.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    /**
     * Pairs a pending class with its checkbox state. The adapter changes the flag directly.
     */
    private static class SemperClassWrapper {
        private final PendingSemperClass pendingSemperClass;
        private boolean isChecked;

        SemperClassWrapper(PendingSemperClass pendingSemperClass) {
            this.pendingSemperClass = pendingSemperClass;
        }
    }

    private class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.CheckboxViewHolder> {

        class CheckboxViewHolder extends RecyclerView.ViewHolder {
            private ClassCheckBoxItemView view;

            CheckboxViewHolder(ClassCheckBoxItemView v) {
                super(v);
                view = v;
            }
        }

        private List<SemperClassWrapper> data = new ArrayList<>();
        /**
         * Must match the number of true flags. checkAll and uncheckAll set it outright, and each
         * checkbox click moves it by one.
         */
        private int checkedCount = 0;

        private ClassListAdapter(List<SemperClassWrapper> sourceData) {
            this.data = sourceData;
        }

        /**
         * Correct only while checkedCount matches the flags.
         */
        private boolean areAllChecked() {
            return checkedCount == data.size();
        }

        private void checkAll() {
            for (SemperClassWrapper wrapper : this.data) {
                wrapper.isChecked = true;
            }

            this.checkedCount = this.data.size();
            // The dialog's buttons are updated first, then notifyDataSetChanged rebinds every row
            // so the checkboxes show the new flags.
            ClassPendingClassesDialog.this.onItemCheck(this.checkedCount);
            this.notifyDataSetChanged();
        }

        private void uncheckAll() {
            for (SemperClassWrapper wrapper : this.data) {
                wrapper.isChecked = false;
            }

            this.checkedCount = 0;
            ClassPendingClassesDialog.this.onItemCheck(this.checkedCount);
            this.notifyDataSetChanged();
        }

        /**
         * Returns the ticked classes in list order.
         */
        List<PendingSemperClass> getCheckedClasses() {
            List<PendingSemperClass> pendingSemperClasses = new ArrayList<>();
            for (SemperClassWrapper wrapper : this.data) {
                if (wrapper.isChecked) {
                    pendingSemperClasses.add(wrapper.pendingSemperClass);
                }
            }
            return pendingSemperClasses;
        }

        @Override
        public int getItemCount() {
            return this.data.size();
        }

        @Override
        public void onBindViewHolder(CheckboxViewHolder holder, int position) {
            // item is final so the listener can capture it. The listener is set again on every
            // bind, so a recycled view always updates the wrapper at its current position.
            final SemperClassWrapper item = this.data.get(position);

            ClassCheckBoxItemView currentView = holder.view;
            currentView.bind(item.pendingSemperClass);
            currentView.setChecked(item.isChecked);
            currentView.setOnCheckBoxClickedListener(new UybMaterialCheckboxView.OnCheckBoxClickedListener() {
                @Override
                public void onCheckBoxClicked(View v, boolean checked) {
                    LOG.d("Check item.");
                    // The count moves by one per click, assuming each click reports the opposite
                    // of the stored flag.
                    item.isChecked = checked;
                    if (checked) {
                        checkedCount++;
                    } else {
                        checkedCount--;
                    }
                    onItemCheck(checkedCount);
                }
            });
        }

        @Override
        public CheckboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.class_check_box_item, parent, false);
            // The cast requires the root of class_check_box_item to be a ClassCheckBoxItemView;
            // anything else throws ClassCastException.
            return new CheckboxViewHolder((ClassCheckBoxItemView) v);
        }
    }
}
