/*
 * Shows the classmates of one class, found by an int id in the launching intent, in a
 * RecyclerView, with a loading view that doubles as a retry button. onCreate checks the id, loads
 * the class and wires the views. Each onResume registers on the event bus and schedules a
 * ClassMatesSpiceRequest keyed by the class share code. The request's start and finish events then
 * drive the loading view and bind the results into the adapter, and onPause unregisters so that
 * events reach the activity only between resume and pause. A floating button opens
 * ClassInviteActivity for the same class.
 */
package co.syvizo.m.classroom.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.memberlist.ClassMatesAdapter;
import co.syvizo.m.classroom.memberlist.view.ClassMatesLoadingView;
import co.syvizo.m.classroom.sync.requests.ClassMatesSpiceRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.home.exceptions.NullSemperClassException;
import co.syvizo.m.notification.ToastCreator;

public class ClassMatesListActivity extends UybAppCompatActivity implements ClassMatesSpiceRequest.StartEvent.ReceiverUi, ClassMatesSpiceRequest.FinishEvent.ReceiverUi
{

    private static final LLog LOG = LLogImpl.getLogger(ClassMatesListActivity.class);

    private static final String EXTRA_CLASS_ID = ClassMatesListActivity.class.getSimpleName() + ".CLASS_ID";

    /**
     * Attached to the RecyclerView in onCreate; it receives items only when a request finishes
     * with Success.
     */
    private ClassMatesAdapter classMatesAdapter = new ClassMatesAdapter();
    /**
     * Both loadingView and semperClass are set in onCreate. When onCreate fails it calls finish(),
     * and Android then skips onResume, so onResume and the event handlers can use them unchecked.
     */
    private ClassMatesLoadingView loadingView;
    private SemperClass semperClass;

    public ClassMatesListActivity()
    {
        super(ClassMatesListActivity.class.getSimpleName(), ActivityIdentifier.ClassMatesListActivity);
    }

    @NonNull
    public static Intent createIntent(Context context, int classId)
    {
        Intent intent = new Intent(context, ClassMatesListActivity.class);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        return intent;
    }

    /**
     * Schedules a class mates request
     */
    private void loadList()
    {
        // Turning clicks off while a request is pending stops taps on the loading view from
        // scheduling duplicate requests; only a Failed or Timeout result turns them back on.
        loadingView.setClickable(false);
        // The request is keyed by the class share code, not by the local id.
        ClassMatesSpiceRequest classMatesSpiceRequest = ClassMatesSpiceRequest.create(semperClass.getShareCode());
        UybSpiceManager.schedule(classMatesSpiceRequest);
    }

    /**
     * This is the one failure path for onCreate: it tells the user, reports the exception and
     * closes the screen. Callers must return straight after it.
     */
    private void logFailureAndFinish(Exception exception)
    {
        ToastCreator.showSomethingWentWrong(this);
        ExceptionHandler.logAndSendException(exception);
        finish();
    }

    public static void start(Context context, int classId)
    {
        context.startActivity(createIntent(context, classId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_classmateslist);

        Intent intent = getIntent();
        // A missing extra and a negative id are reported separately. The -1 default from
        // getIntExtra falls into the negative check below.
        if (intent == null || intent.hasExtra(EXTRA_CLASS_ID) == false)
        {
            logFailureAndFinish(new IllegalArgumentException("No class id set in intent!"));
            return;
        }
        else
        {
            int classId = intent.getIntExtra(EXTRA_CLASS_ID, -1);
            if (classId < 0)
            {
                logFailureAndFinish(new IllegalArgumentException("ClassId is not correct! Id is " + classId));
                return;
            }

            // After this block semperClass is non-null, which the fab listener and the title below
            // rely on.
            this.semperClass = SemperClass.tryFindById(classId);
            if (this.semperClass == null)
            {
                logFailureAndFinish(new NullSemperClassException("SemperClass is null for ID: " + classId));
                return;
            }
        }

        ActionBarUtils.setActionBarTitle(this, R.id.activity_class_memberlist_actionbar, R.string.activity_class_memberlist_actionBarTitle);
        loadingView = (ClassMatesLoadingView) findViewById(R.id.activity_class_memberlist_loading);

        RecyclerView rv = (RecyclerView) findViewById(R.id.activity_class_memberlist_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(classMatesAdapter);

        // Setting a click listener also makes an Android view clickable; the loadList call in
        // onResume turns that off again before the first request goes out.
        loadingView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                loadList();
            }
        });

        View fab = findViewById(R.id.activity_class_memberlist_fab);
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Passes the same class id, so the invite screen looks up the same class.
                ClassInviteActivity.start(view.getContext(), semperClass.getId());
            }
        });


        TextView classTitleTextView = (TextView) findViewById(R.id.activity_class_memberlist_classTitle);
        classTitleTextView.setText(semperClass.getTitle());
    }

    @Override
    public void onEventMainThread(ClassMatesSpiceRequest.FinishEvent event)
    {
        // Success binds the list and keeps the view unclickable. Failed or Timeout shows the error
        // state and lets a tap call loadList again.
        switch (event.result)
        {
            case Success:
                loadingView.setClickable(false);
                loadingView.onFinish();
                classMatesAdapter.bind(event.classMateItems);
                break;
            case Failed:
            case Timeout:
                loadingView.setClickable(true);
                loadingView.onError();
                break;
            // Any other result leaves the loading view and the list as they were.
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(ClassMatesSpiceRequest.StartEvent startEvent)
    {
        // Also shown on retry, because onResume sets the loading state itself before scheduling.
        loadingView.onLoading();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with the register call in onResume; without it, finish events could arrive while
        // the screen is not in the foreground.
        UybEventBus.unregister(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        UybEventBus.register(this);
        // The list is fetched again on every resume. The loading state is shown at once rather
        // than waiting for the StartEvent.
        loadingView.onLoading();
        loadList();
    }
}
