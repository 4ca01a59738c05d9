/*
 * A manual test screen that builds a column of buttons, each opening one classroom activity or
 * dialog against a single randomly generated class. The class is created once in onCreate and
 * wrapped in the extended data object, and every click listener captures these two local objects,
 * so all screens opened from one instance of the activity see the same class and id. Opening the
 * activity again, or recreating it, generates a new random class.
 */
package co.syvizo.m.classroom.test.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.activities.ClassCreationActivity;
import co.syvizo.m.classroom.activities.ClassDetailsActivity;
import co.syvizo.m.classroom.activities.ClassInviteActivity;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.database.SemperClassDummyFactory;
import co.syvizo.m.classroom.dialog.ClassChangeTeacherDialog;
import co.syvizo.m.classroom.dialog.ClassEnterCodeDialog;
import co.syvizo.m.classroom.dialog.ClassJoinDialog;
import co.syvizo.m.classroom.dialog.ClassLeaveDialog;
import co.syvizo.m.classroom.dialog.ClassRequestNameDialog;
import co.syvizo.m.classroom.dialog.ClassTeacherConfirmDialog;
import co.syvizo.m.classroom.rest.details.PackMetaData;

import java.util.ArrayList;
import java.util.List;

public class ClassUiTestActivity extends UybAppCompatActivity
{
    private static final LLog LOG = LLogImpl.getLogger(ClassUiTestActivity.class, true);

    public ClassUiTestActivity()
    {
        // Passes null to the base activity constructor, whose handling of that argument lies
        // outside this class.
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Made once per onCreate; the raw class and its extended wrapper are both captured by the
        // click listeners below, so they stay alive as long as the buttons do.
        SemperClass sc = SemperClassDummyFactory.createRandomClass();
        SemperClassDataExtended spe = new SemperClassDataExtended_Impl(sc);

        // The layout is built in code rather than inflated from a resource, so adding a test entry
        // means creating a button and calling addView in the same way as the existing ones.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        Button button1 = new Button(this);
        button1.setText("Start Class Creation Activity");
        button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ClassCreationActivity.start(v.getContext());
            }
        });

        // Each button spans the full width and is only as tall as its text, so the buttons stack
        // one above another in the vertical layout.
        layout.addView(button1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button button2 = new Button(this);
        button2.setText("Start Class Details Activity");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details and invite activities receive only the id of the generated class,
                // not the object itself.
                ClassDetailsActivity.start(v.getContext(), spe.getId());
            }
        });

        layout.addView(button2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button button3 = new Button(this);
        button3.setText("Start Class Invite Activity");
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassInviteActivity.start(v.getContext(), spe.getId());
            }
        });

        layout.addView(button3, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button button4 = new Button(this);
        button4.setText("Show create class dialog");
        button4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Passes a fresh instance of the dialog's nested Empty callback type.
                ClassRequestNameDialog.show(v.getContext(), new ClassRequestNameDialog.Callback.Empty());
            }
        });

        layout.addView(button4, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button button5 = new Button(this);
        button5.setText("Show enter class code dialog");
        button5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The anonymous listener is required by the show call; its body does nothing with
                // the accepted class or packs.
                ClassEnterCodeDialog.show(v.getContext(), new ClassEnterCodeDialog.CodeAcceptedListener()
                {
                    @Override
                    public void onCodeAccepted(SemperClass semperClass, List<PackMetaData> packs)
                    {

                    }
                });
            }
        });

        layout.addView(button5, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button button6 = new Button(this);
        button6.setText("Show join class dialog");
        button6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the other dialogs, the join dialog takes the raw class and a new, empty
                // list of strings instead of the extended wrapper.
                ClassJoinDialog.showFor(v.getContext(), sc, new ArrayList<String>());
            }
        });

        layout.addView(button6, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button button7 = new Button(this);
        button7.setText("Show change teacher dialog");
        button7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ClassChangeTeacherDialog.showFor(v.getContext(), spe, new ClassChangeTeacherDialog.Callback() {
                    @Override
                    public void onTeacherChanged(SemperClassDataExtended newClass) {
                        // The changed class delivered by the dialog is only written to the debug
                        // log; the captured spe object is not replaced.
                        LOG.d("New class: " + newClass);
                    }
                });
            }
        });

        layout.addView(button7, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button button8 = new Button(this);
        button8.setText("Show leave class dialog");
        button8.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The leave dialog and the confirm-teacher dialog both receive the same shared
                // extended class object.
                ClassLeaveDialog.showFor(v.getContext(), spe);
            }
        });

        layout.addView(button8, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button button9 = new Button(this);
        button9.setText("Show confirm teacher dialog");
        button9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ClassTeacherConfirmDialog.showFor(v.getContext(), spe);
            }
        });

        layout.addView(button9, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
