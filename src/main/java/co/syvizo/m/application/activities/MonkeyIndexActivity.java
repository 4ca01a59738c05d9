/*
 * An Android screen that lists buttons, each of which opens another screen of the app, mostly with
 * a sample argument. onCreate inflates the layout, looks up each button by id and attaches a click
 * listener returned by a matching getFor_ factory method. Factories that take a parameter capture
 * it in their listener, so one method can serve several buttons. Listeners that need stored data
 * query the pack or section stores at click time, not when the screen is built, and show a short
 * toast instead of navigating when nothing suitable is installed. The layout must be set before
 * any button lookup.
 */
package co.syvizo.m.application.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.m.accounts.activities.AccountsActivity;
import co.syvizo.m.accounts.activities.MyLanguagesActivity;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenAppSelectionActivity;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenSectionSettingsActivity;
import co.syvizo.m.addons.impl.lock.activities.ConfigureQuicklaunchActivity;
import co.syvizo.m.addons.impl.lock.activities.ConfigureSkipActivity;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.addons.impl.review.activities.AutoTtsActivity;
import co.syvizo.m.addons.impl.review.activities.LockReviewActivity;
import co.syvizo.m.addons.impl.review.activities.PracticeReviewActivity;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.alg.activities.PracticeActivity;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.intent.ShowLockscreenIntent;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.simple.BrowseIntent;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.m.application.intents.simple.Show_A21_ConfigurePlaceMapViewIntent;
import co.syvizo.m.application.intents.simple.Show_A22_ConfigurePlaceSectionsIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.getpacks.activities.SearchActivity;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.home.activities.ItemsListActivity;
import co.syvizo.m.home.activities.MathPackDetailsActivity;
import co.syvizo.m.home.activities.PackDetailsActivity;
import co.syvizo.m.home.activities.SectionDetailsActivity;
import co.syvizo.m.home.activities.SettingsActivity;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.activities.AboutUsActivity;
import co.syvizo.m.preferences.activities.GlobalSettingsActivity;
import co.syvizo.m.success.activities.AccuracyActivity;
import co.syvizo.m.success.activities.LearningSpeedActivity;
import co.syvizo.m.success.activities.SuccessDevelopmentActivity;
import co.syvizo.m.synchronization.activities.A102_RecommendPackTest;
import co.syvizo.m.tts.activities.TtsSetupTestActivity;
import co.syvizo.m.tts.activities.TtsTestActivity;

/**
 * Debug-style launcher screen; all its behaviour is wiring buttons to navigation, and it holds no
 * instance state beyond what the superclass keeps.
 */
public class MonkeyIndexActivity extends UybActivity {
    /**
     * Class-wide logger; within this class it is written to only by the listener from
     * getFor_Btn_A41.
     */
    private static final LLog LOG = LLogImpl.getLogger(MonkeyIndexActivity.class);

    /**
     * Passes the MonkeyIndex identifier up to the base activity so the superclass knows which
     * screen this instance is.
     */
    public MonkeyIndexActivity() {
        super(ActivityIdentifier.MonkeyIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Android framework requires the superclass onCreate to run before this activity does
        // its own setup.
        super.onCreate(savedInstanceState);
        // Must come before every findView call below; until the layout is inflated, none of the
        // button ids can be resolved.
        this.setContentView(R.layout.activity_monkey_index);

        // Each factory call creates a fresh listener, so all listeners are rebuilt whenever the
        // activity is recreated, for example after a configuration change.
        ViewGetterUtils.findView(this, R.id.activity_monkey_index_btn_LS, Button.class).setOnClickListener(getFor_Btn_Lockscreen());
        ViewGetterUtils.findView(this, R.id.activity_monkey_index_btn_a01, Button.class).setOnClickListener(getFor_Btn_A01());
        // The two TTS test buttons get inline anonymous listeners instead of factory methods; they
        // only forward the clicked view's context to the target's start helper.
        ViewGetterUtils.findView(this, R.id.activity_monkey_index_ttsTestActivityButton, Button.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TtsTestActivity.start(view.getContext());
            }
        });

        ViewGetterUtils.findView(this, R.id.activity_monkey_index_ttsSetupTestActivityButton, Button.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TtsSetupTestActivity.start(view.getContext());
            }
        });
        // The ids from here on use the a903 prefix; the id names and the factory names do not
        // always match, for example a06 is bound to getFor_SettingsActivity.
        ViewGetterUtils.findView(this, R.id.a903_btn_a02, Button.class).setOnClickListener(getFor_Btn_A02());
        ViewGetterUtils.findView(this, R.id.a903_btn_a03, Button.class).setOnClickListener(getFor_Btn_A03());
        ViewGetterUtils.findView(this, R.id.a903_btn_a04, Button.class).setOnClickListener(getFor_Btn_A04());
        ViewGetterUtils.findView(this, R.id.a903_btn_a05, Button.class).setOnClickListener(getFor_Btn_A05());
        ViewGetterUtils.findView(this, R.id.a903_btn_a06, Button.class).setOnClickListener(getFor_SettingsActivity());
        ViewGetterUtils.findView(this, R.id.a903_btn_a07, Button.class).setOnClickListener(getFor_Btn_A07());
        ViewGetterUtils.findView(this, R.id.a903_btn_a09, Button.class).setOnClickListener(getFor_Btn_A09());
        ViewGetterUtils.findView(this, R.id.a903_btn_a10, Button.class).setOnClickListener(getFor_Btn_A10());
        ViewGetterUtils.findView(this, R.id.a903_btn_accounts_activity, Button.class).setOnClickListener(getFor_Btn_AccountsActivity());
        ViewGetterUtils.findView(this, R.id.a903_btn_a18, Button.class).setOnClickListener(getFor_Btn_A18());

        // One factory serves five buttons; each listener captures its own AddOnIdentifier, so the
        // place button opens details for PLACES and the review button opens details for REVIEW.
        ViewGetterUtils.findView(this, R.id.add_on_place, Button.class).setOnClickListener(getFor_AddOnDetails(AddOnIdentifier.PLACES));
        ViewGetterUtils.findView(this, R.id.add_on_load, Button.class).setOnClickListener(getFor_AddOnDetails(AddOnIdentifier.LOAD));
        ViewGetterUtils.findView(this, R.id.add_on_lock, Button.class).setOnClickListener(getFor_AddOnDetails(AddOnIdentifier.LOCK));
        ViewGetterUtils.findView(this, R.id.add_on_tts, Button.class).setOnClickListener(getFor_AddOnDetails(AddOnIdentifier.TTS));
        ViewGetterUtils.findView(this, R.id.add_on_review, Button.class).setOnClickListener(getFor_AddOnDetails(AddOnIdentifier.REVIEW));

        // Two buttons share getFor_Btn_A21 and differ only in the captured location profile,
        // AT_WORK or AT_HOME.
        ViewGetterUtils.findView(this, R.id.a903_btn_a21_work, Button.class).setOnClickListener(getFor_Btn_A21(StaticLocationProfiles.AT_WORK));
        ViewGetterUtils.findView(this, R.id.a903_btn_a21_home, Button.class).setOnClickListener(getFor_Btn_A21(StaticLocationProfiles.AT_HOME));

        // Three buttons open the same section-configuration screen, each for a different
        // PuzzleMode: lock screen, practice, or loading screen.
        ViewGetterUtils.findView(this, R.id.a903_btn_a22_lockscreen, Button.class).setOnClickListener(getFor_Btn_A22(PuzzleMode.LOCK_SCREEN));
        ViewGetterUtils.findView(this, R.id.a903_btn_a22_practice, Button.class).setOnClickListener(getFor_Btn_A22(PuzzleMode.PRACTICE));
        ViewGetterUtils.findView(this, R.id.a903_btn_a22_preapp, Button.class).setOnClickListener(getFor_Btn_A22(PuzzleMode.LOADING_SCREEN));

        ViewGetterUtils.findView(this, R.id.a903_btn_a30, Button.class).setOnClickListener(getFor_Btn_A30());

        ViewGetterUtils.findView(this, R.id.a903_btn_a40, Button.class).setOnClickListener(getFor_Btn_A40());
        ViewGetterUtils.findView(this, R.id.a903_btn_a41, Button.class).setOnClickListener(getFor_Btn_A41());
        ViewGetterUtils.findView(this, R.id.a903_btn_a42, Button.class).setOnClickListener(getFor_Btn_A42());
        ViewGetterUtils.findView(this, R.id.a903_btn_a43, Button.class).setOnClickListener(getFor_Btn_A43());
        ViewGetterUtils.findView(this, R.id.a903_btn_a44, Button.class).setOnClickListener(getFor_Btn_A44());
        ViewGetterUtils.findView(this, R.id.a903_btn_a45, Button.class).setOnClickListener(getFor_Btn_A45());
        ViewGetterUtils.findView(this, R.id.a903_btn_a46, Button.class).setOnClickListener(getFor_Btn_A46());
        ViewGetterUtils.findView(this, R.id.a903_btn_a47, Button.class).setOnClickListener(getFor_Btn_A47());
        ViewGetterUtils.findView(this, R.id.a903_btn_a48, Button.class).setOnClickListener(getFor_Btn_A48());

        // The success-statistics buttons (a70, a72, a73) each open a screen directly, with no
        // installed-data check.
        ViewGetterUtils.findView(this, R.id.a903_btn_a70, Button.class).setOnClickListener(getFor_Btn_A70());
        ViewGetterUtils.findView(this, R.id.a903_btn_a72, Button.class).setOnClickListener(getFor_Btn_A72());
        ViewGetterUtils.findView(this, R.id.a903_btn_a73, Button.class).setOnClickListener(getFor_Btn_A73());

        ViewGetterUtils.findView(this, R.id.a903_btn_a80, Button.class).setOnClickListener(getFor_Btn_A80());
        ViewGetterUtils.findView(this, R.id.a903_btn_a81, Button.class).setOnClickListener(getFor_Btn_A81());

        // Wired last; its listener launches the recommend-pack test screen with a plain explicit
        // intent.
        ViewGetterUtils.findView(this, R.id.a903_btn_a102_recommend_pack_test, Button.class).setOnClickListener(getFor_Btn_A102());
    }



// #############################################################
// ####  Button Callbacks
// #######################################

    private View.OnClickListener getFor_Btn_A102() {
        // Uses MonkeyIndexActivity.this as the context, so the new screen is started from this
        // activity's own task.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MonkeyIndexActivity.this, A102_RecommendPackTest.class);
                startActivity(intent);
            }
        };
    }

    private View.OnClickListener getFor_Btn_Lockscreen() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lockscreen intent is built from the application context but launched through
                // the clicked view's context.
                ShowLockscreenIntent intent = ShowLockscreenIntent.create(getApplicationContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    private View.OnClickListener getFor_Btn_A01() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike most listeners here, this one passes the application context, not the
                // view's context, to the start helper.
                WelcomeActivity.start(getApplicationContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A02() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no sections are installed, the click only shows a toast. Otherwise
                // queryForAll runs a second time and the first entry is opened; with three
                // sections installed, the one at index 0 is shown.
                if (SectionDao.queryForAll().size() == 0) {
                    ToastCreator.showShortToast(view.getContext(), "No sections installed");
                } else {
                    int sectionId = SectionDao.queryForAll().get(0).getId();
                    SectionDetailsActivity.start(view.getContext(), sectionId);
                }
            }
        };
    }

    private View.OnClickListener getFor_Btn_A03() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The guard runs before the random pick, so the details screen is only started
                // after the store reports at least one installed pack. Because the pack is chosen
                // at random, repeated clicks can open different packs.
                if (!PackDao.hasPacksInstalled()) {
                    ToastCreator.showShortToast(view.getContext(), "No packs installed");
                } else {
                    PackDetailsActivity.start(view.getContext(), PackDao.tryGetRandomInstalledPack());
                }
            }
        };
    }

    private View.OnClickListener getFor_Btn_A04() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptiness is checked on the math-pack list, which is then fetched again and its
                // first element opened. The toast wording calls these legacy packs.
                if (PackDao.getInstalledMathPacks().size() == 0) {
                    ToastCreator.showShortToast(view.getContext(), "No legacy packs installed");
                } else {
                    MathPackDetailsActivity.start(view.getContext(), PackDao.getInstalledMathPacks().get(0));
                }
            }
        };
    }

    private View.OnClickListener getFor_Btn_A05() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard checks only that at least one vocab pack exists, yet all installed
                // vocab packs are converted to an id list and passed on. With four vocab packs,
                // the items list receives four ids.
                if (PackDao.getInstalledVocabPacks().size() == 0) {
                    ToastCreator.showShortToast(view.getContext(), "No packs installed");
                } else {
                    PackIdList vocabPackIdList = PackDao.getInstalledVocabPackList().toPackIdList();
                    ItemsListActivity.start(view.getContext(), vocabPackIdList);
                }
            }
        };
    }

    private View.OnClickListener getFor_SettingsActivity() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two separate guards apply: the installed check, then a null check on the random
                // pack. Their toast texts differ, so the message shows which of the two stopped
                // the launch.
                if (!PackDao.hasPacksInstalled()) {
                    ToastCreator.showShortToast(view.getContext(), "No packs installed");
                } else {
                    Pack pack = PackDao.tryGetRandomInstalledPack();
                    if (pack == null) {
                        ToastCreator.showShortToast(view.getContext(), "No packs found, cant start settings");
                    } else {
                        // Started for a result with this activity as the caller, passing the
                        // randomly chosen pack.
                        SettingsActivity.startActivityForResult(MonkeyIndexActivity.this, pack);
                    }

                }
            }
        };
    }

    private View.OnClickListener getFor_Btn_A07() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PackDao.hasPacksInstalled()) {
                    ToastCreator.showShortToast(view.getContext(), "No packs installed");
                } else {

                    // Builds the get-pack intent from the id of a randomly chosen installed pack;
                    // this branch is reached only after hasPacksInstalled has returned true.
                    Show_A07_GetPackIntent intentFor = new Show_A07_GetPackIntent(view.getContext(), PackDao.tryGetRandomInstalledPack().getId());
                    view.getContext().startActivity(intentFor);
                }
            }
        };
    }

    private View.OnClickListener getFor_Btn_A09() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browse intent comes from a static factory and, like most launches here, is
                // started through the clicked view's context.
                BrowseIntent intentFor = BrowseIntent.create(view.getContext());
                view.getContext().startActivity(intentFor);
            }
        };
    }

    private View.OnClickListener getFor_Btn_A10() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_AccountsActivity() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountsActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A18() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No start helper is used for this screen; it is opened with a plain explicit
                // Intent naming MyLanguagesActivity.
                view.getContext().startActivity(new Intent(view.getContext(), MyLanguagesActivity.class));
            }
        };
    }

    private View.OnClickListener getFor_AddOnDetails(final AddOnIdentifier ident) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ident is the value captured when onCreate called the factory, so each add-on
                // button always opens the same add-on's details.
                AddOnDetailsActivity.start(view.getContext(), ident);
            }
        };
    }

    private View.OnClickListener getFor_Btn_A21(final StaticLocationProfiles profile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // profile is fixed per button at wiring time; the work button always passes
                // AT_WORK and the home button always passes AT_HOME.
                Show_A21_ConfigurePlaceMapViewIntent intent = new Show_A21_ConfigurePlaceMapViewIntent(view.getContext(), profile);
                view.getContext().startActivity(intent);
            }
        };
    }

    private View.OnClickListener getFor_Btn_A22(final PuzzleMode identifier) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // identifier is the PuzzleMode captured for this button, so the three buttons open
                // the same screen configured for different modes.
                Show_A22_ConfigurePlaceSectionsIntent intent = new Show_A22_ConfigurePlaceSectionsIntent(view.getContext(), identifier);
                view.getContext().startActivity(intent);
            }
        };
    }

    private View.OnClickListener getFor_Btn_A30() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PackDao.hasPacksInstalled()) {
                    ToastCreator.showShortToast(view.getContext(), "No packs installed");
                } else {
                    // Practice starts with a random installed pack, and only after the installed
                    // check has passed; otherwise a toast is shown.
                    PracticeActivity.start(view.getContext(), PackDao.tryGetRandomInstalledPack());
                }
            }
        };
    }

    private View.OnClickListener getFor_Btn_A40() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the lock review screen directly, with no check of installed packs or
                // sections, unlike the pack-based listeners above.
                LockReviewActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A41() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LOG.e("Missing getFor_Btn_A41");
            }
        };
    }

    private View.OnClickListener getFor_Btn_A42() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the lock review listener: a direct start with only the view's
                // context.
                PracticeReviewActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A43() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the auto TTS screen from the review add-on package with no extra
                // arguments.
                AutoTtsActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A44() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the skip configuration screen of the lock add-on with no arguments.
                ConfigureSkipActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A45() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quicklaunch position is hard-coded, so this button always configures the
                // LEFT_CENTER slot and never any other.
                ConfigureQuicklaunchActivity.start(view.getContext(), QuicklaunchPosition.LEFT_CENTER);
            }
        };
    }

    private View.OnClickListener getFor_Btn_A46() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
        };
    }

    private View.OnClickListener getFor_Btn_A47() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the startTutorialDepended helper instead of a plain start method to open
                // the app-selection screen.
                LoadingScreenAppSelectionActivity.startTutorialDepended(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A48() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the loading-screen section settings directly, with no installed-data
                // check.
                LoadingScreenSectionSettingsActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A70() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accuracy statistics screen, started from the clicked view's context with no
                // arguments.
                AccuracyActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A72() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Learning-speed statistics screen, started the same way as the accuracy screen.
                LearningSpeedActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A73() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Success-development statistics screen, started the same way as the other
                // statistics screens.
                SuccessDevelopmentActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A80() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the app-wide settings, as opposed to the per-pack SettingsActivity that
                // the a06 button opens for a random pack.
                GlobalSettingsActivity.start(view.getContext());
            }
        };
    }

    private View.OnClickListener getFor_Btn_A81() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the about screen; like the other direct launches here, it depends only on
                // the view's context.
                AboutUsActivity.start(view.getContext());
            }
        };
    }

}
