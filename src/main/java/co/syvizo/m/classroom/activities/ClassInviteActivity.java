/*
 * Shows the invite options for one class, found by an int id that the launching intent carries: a
 * share button that opens an app chooser, a copy-link button that puts the class share URL on the
 * clipboard, and a preview of the class share code. start() puts the id under EXTRA_CLASS_ID, and
 * onCreate reads it back and looks the class up before it inflates any layout. If the id is absent
 * or no class matches, onCreate reports an exception and finishes without building the screen. The
 * activity also registers as a receiver for start and finish events of class update requests.
 */
package co.syvizo.m.classroom.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.ClassUpdateSpiceRequest;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.viral.share.ShareIntentFactory;
import co.syvizo.m.viral.share.ShareLinkFactory;

public class ClassInviteActivity extends UybAppCompatActivity implements ClassUpdateSpiceRequest.StartEvent.ReceiverUi, ClassUpdateSpiceRequest.FinishEvent.ReceiverUi
{
    private static final LLog LOG = LLogImpl.getLogger(ClassInviteActivity.class);

    /**
     * The key is prefixed with this activity's simple name, so it differs from the ".CLASS_ID" key
     * that ClassMatesListActivity builds the same way.
     */
    private static final String EXTRA_CLASS_ID = ClassInviteActivity.class.getSimpleName() + ".CLASS_ID";

    public ClassInviteActivity()
    {
        super(ClassInviteActivity.class.getSimpleName(), ActivityIdentifier.ClassInviteActivity);
    }

    /**
     * This is the entry point other code uses, for example ClassMatesListActivity's button and
     * ClassCreationFlowHelper after a class is created; the id it stores is read back in onCreate.
     */
    public static void start(Context context, int classId)
    {
        Intent intent = new Intent(context, ClassInviteActivity.class);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle whatTheBundleClubInBangkok)
    {
        super.onCreate(whatTheBundleClubInBangkok);

        // -1 marks "no id", and it is also the default passed to getIntExtra, so a caller that
        // passes -1 as classId is treated the same as one that passes nothing.
        int classId = -1;

        Intent intent = getIntent();
        if (intent != null)
        {
            if (intent.hasExtra(EXTRA_CLASS_ID))
            {
                classId = intent.getIntExtra(EXTRA_CLASS_ID, -1);
            }

        }

        // Returning before setContentView means a bad id never inflates the layout or wires the
        // buttons.
        if (classId == -1)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No class found!"));
            finish();
            return;
        }

        // The lookup runs once and is final, so both click listeners and the code preview capture
        // the same class object.
        final SemperClass classObject = SemperClass.tryFindById(classId);
        if (classObject == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("No class found!"));
            finish();
            return;
        }

        setContentView(R.layout.activity_class_invite);

        ActionBarUtils.setActionBarTitle(this, R.id.activity_class_invite_actionbar, R.string.class_invite_activity_title);

        View shareBtn = ViewGetterUtils.findView(this, R.id.activity_class_invite_shareBtn, View.class);
        shareBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = ShareIntentFactory.createShareClassIntent(v.getContext(), classObject);
                // Wrapping the share intent in a chooser titled with the share string makes the
                // user pick the target app each time.
                startActivity(Intent.createChooser(intent, getString(R.string.s704_share)));
            }
        });

        View copyLinkBtn = ViewGetterUtils.findView(this, R.id.activity_class_invite_copyLinkBtn, View.class);
        copyLinkBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The URL is built from the captured class at click time and stored as plain text
                // labelled "ClassShareLink".
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String shareUrl = ShareLinkFactory.getShareClassUrl(classObject);
                ClipData clip = ClipData.newPlainText("ClassShareLink", shareUrl);
                clipboard.setPrimaryClip(clip);
                LOG.d("Class share url: " + shareUrl);
                // The toast is the only visible sign that the copy happened.
                ToastCreator.showShortToast(v.getContext(), R.string.toast_copied_info);
            }
        });

        TextView classCode = ViewGetterUtils.findView(this, R.id.activity_class_invite_classCodePreview, TextView.class);
        // Shows the class share code as text next to the share and copy actions.
        classCode.setText(classObject.getShareCode());
    }



    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.FinishEvent event) {

    }

    @Override
    public void onEventMainThread(ClassUpdateSpiceRequest.StartEvent event) {

    }
}
