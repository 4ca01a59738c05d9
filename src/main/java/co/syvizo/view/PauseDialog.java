/*
 * Shows the pause menu of a practice round, with quit, resume, invite, share and feedback actions
 * that call back into the practice controller. The dialog is not cancelable, so it closes only
 * through the cancel calls in the click handlers. Quit and resume close it every time. Invite and
 * share close it only when there is a connection, and feedback leaves it open. Its construction is
 * timed with a BenchmarkPoint.
 */
package co.syvizo.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.activity.AbstractActivity;
import co.syvizo.activity.PracticeActivityController;
import co.syvizo.util.BenchmarkPoint;

public class PauseDialog extends Dialog {
    int current;
    private PracticeActivityController practiceController;
    private View pauseViewCancel;
    private View pauseViewResume;
    private View pauseViewShare;
    private View pauseViewFeedback;
    private View pauseViewInvite;

    public PauseDialog(PracticeActivityController controller) {
        super(controller.getActivity(), R.style.Theme_CustomDialog);
        // The timing runs from here to bp.end and covers layout inflation, window sizing and
        // listener setup.
        BenchmarkPoint bp = new BenchmarkPoint(PauseDialog.class, "PauseDialog load");
        bp.start("start dialog");
        practiceController = controller;
        setContentView(R.layout.dialog_pause);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // The back key does not close it; only the handlers below can.
        setCancelable(false);
        initView();
        bp.end();
    }

    private void initView() {
        pauseViewCancel = findViewById(R.id.pauseViewQuit);
        pauseViewFeedback = findViewById(R.id.pauseViewFeedback);
        pauseViewInvite = findViewById(R.id.pauseViewInvite);
        pauseViewResume = findViewById(R.id.pauseViewResume);
        pauseViewShare = findViewById(R.id.pauseViewShare);

        pauseViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                practiceController.quitRound();
                cancel();
            }
        });

        pauseViewResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                practiceController.resumeRound();
                cancel();
            }
        });

        pauseViewInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a connection, the invite request is sent and the round resumes before the
                // dialog closes. Without one, the connection dialog is shown on top and the pause
                // menu stays open.
                if (UYBApplication.get().isConnected()) {
                    practiceController.getActivity().getController().facebookRequest(practiceController.getActivity(), false);
                    practiceController.resumeRound();
                    cancel();
                } else {
                    AlertDialog dialog = UYBApplication.createMissingConnectionDialog(practiceController.getActivity());
                    dialog.show();
                }
            }
        });

        pauseViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UYBApplication.get().isConnected()) {
                    // Shares a plain app post with no image. The round resumes and the dialog
                    // closes only in this connected branch.
                    practiceController.getActivity().getController().facebookFeed(
                            practiceController.getActivity(), false, null, new ShareGraphViewTypeHolder(GRAPH_TYPE.APP_SHARE));
                    practiceController.resumeRound();
                    cancel();
                } else {
                    AlertDialog dialog = UYBApplication.createMissingConnectionDialog(practiceController.getActivity());
                    dialog.show();
                }
            }
        });

        pauseViewFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the feedback mail without closing the dialog or resuming the round.
                AbstractActivity mainActivity = practiceController.getActivity();
                mainActivity.sendFeedbackMail(mainActivity.getString(R.string.support_mail_title_vocabulary_practice));
            }
        });
    }
}
