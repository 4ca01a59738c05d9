/*
 * Builds the classroom section: a header with create, join and explanation buttons, a list of the
 * stored classes, and a count of pending classes. Child views are looked up in onFinishInflate, so
 * the widget must be inflated from a layout holding those ids before any other method is used.
 * updateContent reads classes and pending classes from their database tables and switches between
 * the empty-state header and the list. It does nothing while the loading flag set by onLoading is
 * on, until onLoadingEnd clears it.
 */
package co.syvizo.m.classroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.misc.BottomBarConfig;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.activities.ClassCreationActivity;
import co.syvizo.m.classroom.database.PendingSemperClass;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.dialog.ClassEnterCodeDialog;
import co.syvizo.m.classroom.dialog.ClassExplainDialog;
import co.syvizo.m.classroom.dialog.ClassJoinDialog;
import co.syvizo.m.classroom.rest.details.PackMetaData;
import co.syvizo.m.classroom.widget.view.ClassWidgetListView;
import co.syvizo.m.notification.ToastCreator;

import java.util.ArrayList;
import java.util.List;

public class ClassWidget extends LinearLayout
{
    private ClassWidgetListView classWidgetListView;
    private View headerView;

    private View pendingView;
    private TextView pendingCountView;
    private View progressView;
    private View topContentView;
    private View titleView;
    private boolean isLoading;



    public ClassWidget(Context context) {
        this(context, null, 0);
    }

    public ClassWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Wraps each database row in one SemperClassDataExtended_Impl, keeping the order; an empty
     * input gives an empty list.
     */
    private List<SemperClassDataExtended> createList(List<SemperClass> fromDatabase)
    {
        List<SemperClassDataExtended> list = new ArrayList<>();
        for (SemperClass fromDb : fromDatabase)
        {
            SemperClassDataExtended item = new SemperClassDataExtended_Impl(fromDb);
            list.add(item);
        }
        return list;
    }

    private void updateClassList()
    {
        final List<SemperClass> fromDatabase = SemperClass.getAll();
        final List<SemperClassDataExtended> items = createList(fromDatabase);
        // With no classes, the header with its create and join buttons replaces the title and
        // list. Otherwise the list is rebound, which reuses, adds or removes item views by class
        // id.
        if (items.isEmpty())
        {
            titleView.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
            classWidgetListView.setVisibility(View.GONE);
        }
        else
        {

            titleView.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.GONE);
            classWidgetListView.setVisibility(View.VISIBLE);
            classWidgetListView.bind(items);
        }
    }

    public boolean isLoading()
    {
        return isLoading;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = ViewGetterUtils.findView(this, R.id.class_widget_title, View.class);
        classWidgetListView = ViewGetterUtils.findView(this, R.id.class_widget_bottom_list, ClassWidgetListView.class);
        headerView = ViewGetterUtils.findView(this, R.id.class_widget_top_head, View.class);
        this.pendingView = ViewGetterUtils.findView(this, R.id.class_widget_pending_classes, View.class);
        this.pendingCountView = ViewGetterUtils.findView(this, R.id.class_widget_pending_count, TextView.class);
        this.progressView = ViewGetterUtils.findView(this, R.id.class_widget_top_progressBar, View.class);
        this.topContentView = ViewGetterUtils.findView(this, R.id.class_widget_top_content, View.class);
        // Consuming every touch on the progress overlay keeps taps from reaching the buttons
        // beneath it while loading.
        progressView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        this.progressView.setVisibility(View.GONE);
        View createButton = ViewGetterUtils.findView(this, R.id.class_widget_top_createBtn, View.class);
        View joinButton = ViewGetterUtils.findView(this, R.id.class_widget_top_joinBtn, View.class);
        View explanationButton = ViewGetterUtils.findView(this, R.id.class_widget_top_explanation_btn, View.class);

        explanationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new ClassExplainDialog(view.getContext()).show();
            }
        });

        createButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassCreationActivity.start(view.getContext());
            }
        });

        joinButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The code dialog opens only when a connection is reported; offline, an error is
                // logged and the user gets a long toast instead.
                if (UybNetworkState.getConnectionType(getContext()).isOnline())
                {
                    ClassEnterCodeDialog.show(getContext(), new ClassEnterCodeDialog.CodeAcceptedListener() {
                        @Override
                        public void onCodeAccepted(SemperClass semperClass, List<PackMetaData> alreadyLoadedPacks) {
                            // The class matched by the accepted code goes to the join dialog
                            // together with the titles of the packs the code dialog passed back.
                            ClassJoinDialog.showFor(getContext(), semperClass, PackMetaData.getAllTitlesFrom(alreadyLoadedPacks));
                        }
                    });
                }
                else
                {
                    BottomBarConfig.LOG.e("Missing connection, class can not join any class.");
                    ToastCreator.showLongToast(getContext(),  R.string.class_mates_loading_error_sub);
                }


            }
        });




    }

    /**
     * Hides the pending row and the list, shows the progress overlay and dims the top content to
     * 30% opacity. The flag turns updateContent into a no-op until onLoadingEnd.
     */
    public void onLoading()
    {
        isLoading = true;
        pendingView.setVisibility(View.GONE);
        classWidgetListView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        topContentView.setAlpha(0.3f);
    }

    /**
     * Restores the list and full opacity. The pending row stays hidden until
     * updatePendingClassesView next finds pending classes.
     */
    public void onLoadingEnd()
    {
        isLoading = false;
        classWidgetListView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        topContentView.setAlpha(1.0f);
    }

    public void updateContent()
    {
        // Skipped while loading so a refresh cannot undo what onLoading set; a call after
        // onLoadingEnd is what brings in changes.
        if (this.isLoading) return;

        updateClassList();
        updatePendingClassesView();
    }

    public void updatePendingClassesView()
    {
        List<PendingSemperClass> pendingClassObjects = PendingSemperClass.getAll();

        // The count shown is the number of pending rows, for example three pending classes show
        // "3". With none, the row is hidden.
        if (pendingClassObjects.size() > 0)
        {
            pendingView.setVisibility(View.VISIBLE);
            pendingCountView.setText(String.valueOf(pendingClassObjects.size()));
            pendingView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
        else
        {
            pendingView.setVisibility(View.GONE);
        }
    }
}
