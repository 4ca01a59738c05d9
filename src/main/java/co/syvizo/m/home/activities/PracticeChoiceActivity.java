/*
 * Lets the user pick a practice mode (study, quiz, type-in or listen-and-type) for one section,
 * one pack, or all packs. onCreate reads the scope from the launching Intent into section and
 * pack, then wires one button per mode. Each start method dispatches on section first, then pack,
 * then the all-packs case, and closes this screen. Type-in is gated on premium: a non-premium tap
 * sets a flag and opens the payment dialog, and onResume launches type-in if the user has become
 * premium since. The listen-and-type button is shown only when text-to-speech can speak answers
 * for the chosen scope.
 */
package co.syvizo.m.home.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.activities.QuizActivity;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.getpacks.data.section.SectionIdList;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.practice.PracticeCoordinator;
import co.syvizo.m.practice.scope.ScopeFactory;
import co.syvizo.m.practice.study.activities.StudyModeActivity;
import co.syvizo.m.tts.enums.TtsSpeakWhat;

public class PracticeChoiceActivity extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(PracticeChoiceActivity.class, true);

    /**
     * Either may be null. When both are null every mode starts for all packs; when both are set,
     * section takes priority everywhere.
     */
    private Section section;
    private Pack pack;

    /**
     * Set by a non-premium tap on type-in and consumed and cleared on the next onResume.
     */
    private boolean startTypeInOnPremium;

    /**
     * Read in onCreate and again in onResume, so a purchase made in the payment dialog is seen on
     * return.
     */
    private boolean isUserPremium;

    public static void start(Context context) {
        Intent intent = new Intent(context, PracticeChoiceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the section id travels in the Intent; extractStartCommand looks the section up again by
     * that id.
     */
    public static void start(Context context, Section section) {
        Intent intent = new Intent(context, PracticeChoiceActivity.class);
        SectionIdList.forSection(section).putInto(intent);
        context.startActivity(intent);
    }

    public static void start(Context context, Pack pack) {
        Intent intent = new Intent(context, PracticeChoiceActivity.class);
        PackIdList.forPack(pack).putInto(intent);
        context.startActivity(intent);
    }

    public PracticeChoiceActivity() {
        super(ActivityIdentifier.PracticeChoice);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the TTS check further down, which reads section and pack.
        extractStartCommand();

        isUserPremium = Payment.isPremium();
        setContentView(R.layout.activity_practice_choice);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_practice_choice_toolbarView, R.string.activity_practice_choice_title);

        findViewById(R.id.activity_practice_choice_startStudyBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startStudy();
            }
        });

        findViewById(R.id.activity_practice_choice_startQuizBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startQuiz();
            }
        });

        findViewById(R.id.activity_practice_choice_startTypeInBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserPremium) {
                    startTypeIn();
                } else {
                    // Remembered so that onResume can start type-in once the payment flow returns
                    // with premium active.
                    startTypeInOnPremium = true;
                    Payment.showPaymentDialog(PracticeChoiceActivity.this, PaymentSource.Type);
                }
            }
        });

        View listenAndTypeBtn = findViewById(R.id.activity_practice_choice_startListenAndTypeBtn);
        // Checks whether answers can be spoken, since listen-and-type plays the answer aloud.
        if (ttsIsWorkingForSelection(TtsSpeakWhat.Answer)) {
            LOG.v("Found tts-able packs. Show ListenAndTypeButton.");
            listenAndTypeBtn.setVisibility(View.VISIBLE);
            listenAndTypeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startListenAndType();
                }
            });
        } else {
            LOG.i("No tts-able packs for selection. Hide ListenAndTypeButton.");
            listenAndTypeBtn.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        isUserPremium = Payment.isPremium();

        // Example: a non-premium user taps type-in and buys premium in the dialog; on return this
        // resume sees both values true and starts type-in.
        if (startTypeInOnPremium && isUserPremium) {
            startTypeIn();
        }

        // Cleared in every case, so a cancelled purchase cannot trigger type-in on some later
        // resume.
        startTypeInOnPremium = false;
    }

    /**
     * With a section, the result is true if any of its packs can speak the answer, else false with
     * no further check. With a pack, the result is whether that pack supports TTS. With neither,
     * the result comes from PackDao.hasTtsEnabledPacks().
     */
    private boolean ttsIsWorkingForSelection(TtsSpeakWhat what) {
        // Starts as true so the early returns report support; only the all-packs branch overwrites
        // it.
        boolean result = true;
        if (section != null) {
            LOG.i("Check tts for section.");
            // A section with an empty pack list skips the loop and falls through to false.
            for (Pack pack: section.getPacks()) {
                if (supportsTTs(pack, what)) {
                    return result;
                }
            }
            LOG.i("No pack in section[" + section.getTitle() + "] supports tts.");
            return false;
        } else if (this.pack != null) {
            LOG.i("Check tts for pack.");
            if (supportsTTs(this.pack, what)) {
                return result;
            }
            LOG.i("Pack[" + this.pack.getTitle() + "] supports no tts.");
            return false;
        }

        LOG.i("Check tts for all.");
        result = PackDao.hasTtsEnabledPacks();
        return result;
    }

    /**
     * Wraps Pack.supportsTts with logging: a positive answer is logged at info level, a negative
     * one at verbose.
     */
    private boolean supportsTTs(Pack pack, TtsSpeakWhat what) {
        boolean supports;
        if (pack.supportsTts(what)) {
            LOG.i("Pack[" + pack.getTitle() + "] supports tts.");
            supports = true;
        } else {
            LOG.v("Pack[" + pack.getTitle() + "] supports no tts.");
            supports = false;
        }
        return supports;
    }

    /**
     * The section and pack lookups are independent. Each stores whatever the DAO returns, and the
     * start methods treat a null field as absent.
     */
    private void extractStartCommand() {
        LOG.v("extractStartCommand");

        final SectionIdList sectionIdList = SectionIdList.tryExtractFrom(getIntent());
        if (sectionIdList != null) {
            // Only the first id in the list is used; any further ids are ignored.
            section = SectionDao.tryGetSectionById(sectionIdList.first());
        }

        final PackIdList packIdList = PackIdList.tryExtractFrom(getIntent());
        if (packIdList != null) {
            // Looks the pack up among installed packs only.
            pack = PackDao.tryGetInstalledPackById(packIdList.first());
        }

        LOG.d("For Section: " + section + ", for Pack: " + pack + ", for All: " + (section == null && pack == null));

    }

    /**
     * finish() after each launch removes this chooser, so backing out of the practice screen skips
     * it.
     */
    private void startStudy() {
        if (section != null) {
            LOG.v("startStudy() section: " + section);
            StudyModeActivity.start(this, section);
            finish();
        } else if (pack != null) {
            LOG.v("startStudy() pack: " + pack);
            StudyModeActivity.start(this, pack);
            finish();
        } else {
            LOG.v("startStudy() - pack and section == null | start for all");
            StudyModeActivity.start(this);
            finish();
        }
    }

    private void startQuiz() {
        if (section != null) {
            LOG.v("startQuiz() section: " + section);
            QuizActivity.start(this, section);
            finish();
        } else if (pack != null) {
            LOG.v("startQuiz() pack: " + pack);
            QuizActivity.start(this, pack);
            finish();
        } else {
            LOG.v("startQuiz() - pack and section == null | start for all");
            QuizActivity.start(this);
            finish();
        }
    }

    private void startTypeIn() {
        if (section != null) {
            LOG.v("startTypeIn() section: " + section);
            // Type-in and listen-and-type receive a scope object from ScopeFactory, while study
            // and quiz use their own start overloads.
            PracticeCoordinator.startTypeInActivity(this, ScopeFactory.createFor(section));
            finish();
        } else if (pack != null) {
            LOG.v("startTypeIn() pack: " + pack);
            PracticeCoordinator.startTypeInActivity(this, ScopeFactory.createFor(pack));
            finish();
        } else {
            LOG.v("startTypeIn() - pack and section == null | start for all");
            // The all-packs case uses ScopeFactory.fallback, the counterpart of the no-argument
            // start used by study and quiz.
            PracticeCoordinator.startTypeInActivity(this, ScopeFactory.fallback());
            finish();
        }
    }

    /**
     * Follows the same section, then pack, then all-packs order as the other start methods, with
     * the scope built by ScopeFactory.
     */
    private void startListenAndType() {
        if (section != null) {
            LOG.v("startTypeIn() section: " + section);
            PracticeCoordinator.startListenAndType(this, ScopeFactory.createFor(section));
            finish();
        } else if (pack != null) {
            LOG.v("startTypeIn() pack: " + pack);
            PracticeCoordinator.startListenAndType(this, ScopeFactory.createFor(pack));
            finish();
        } else {
            LOG.v("startTypeIn() - pack and section == null | start for all");
            PracticeCoordinator.startListenAndType(this, ScopeFactory.fallback());
            finish();
        }
    }
}
