/*
 * A developer screen of buttons, each of which opens one screen of the app directly. onCreate
 * inflates the layout and attaches to every button a click listener returned by one of the private
 * getFor_Btn_* factories. When clicked, each listener builds an Intent, mostly a ready-made Intent
 * subclass, and starts it from the button's context. Factories that take an argument let several
 * buttons open the same screen with a different add-on, location profile, puzzle mode or boarding
 * step. Screens that need content look up installed sections or packs through SectionDao and
 * PackDao at click time and show a short toast instead when there are none. No state is shared
 * between listeners, so each click is independent of the others.
 */
package co.syvizo.a.dev.activities.mixed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.a.intents.simple.BoardingType;
import co.syvizo.a.intents.simple.ShowBoardingIntent;
import co.syvizo.a.intents.simple.ShowPracticeIntent;
import co.syvizo.a.intents.simple.Show_A01_F01_Welcome;
import co.syvizo.a.intents.simple.Show_A01_F03_LearningSuccess;
import co.syvizo.a.intents.simple.Show_A01_F04_ManageAddOnsIntent;
import co.syvizo.a.intents.simple.Show_A01_WelcomeIntent;
import co.syvizo.a.intents.simple.Show_A02_SectionDetailsIntent;
import co.syvizo.a.intents.simple.Show_A03_PackDetailsIntent;
import co.syvizo.a.intents.simple.Show_A04_LegacyPackDetailsIntent;
import co.syvizo.a.intents.simple.Show_A05_PackItemActivity;
import co.syvizo.a.intents.simple.Show_A06_SettingsIntentFor;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.a.intents.simple.Show_A10_SearchingFullscreenIntent;
import co.syvizo.a.intents.simple.Show_A17_AccountsIntent;
import co.syvizo.a.intents.simple.Show_A18_LanguagesAccount;
import co.syvizo.a.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.m.application.intents.simple.Show_A21_ConfigurePlaceMapViewIntent;
import co.syvizo.m.application.intents.simple.Show_A22_ConfigurePlaceSectionsIntent;
import co.syvizo.a.intents.simple.Show_A40_LsReviewSettingsIntent;
import co.syvizo.a.intents.simple.Show_A41_TriggerReviewSettingsIntent;
import co.syvizo.a.intents.simple.Show_A42_PracticeReviewSettingsIntent;
import co.syvizo.a.intents.simple.Show_A43_AutoTTS_Intent;
import co.syvizo.a.intents.simple.Show_A44_ConfigureSkipIntent;
import co.syvizo.a.intents.simple.Show_A45_EditChooseQuicklaunchIntent;
import co.syvizo.a.intents.simple.Show_A47_LoadingScreenAppSelection;
import co.syvizo.a.intents.simple.Show_A48_LoadingScreenSettings;
import co.syvizo.a.intents.simple.Show_A50_LoadingIntent;
import co.syvizo.a.intents.simple.Show_A70_AccuracyIntent;
import co.syvizo.a.intents.simple.Show_A72_LearningSpeedIntent;
import co.syvizo.a.intents.simple.Show_A73_LearningDevelopmentIntent;
import co.syvizo.a.intents.simple.Show_A74_LearnedItemsIntent;
import co.syvizo.a.intents.simple.Show_A80_SettingsIntent;
import co.syvizo.a.intents.simple.Show_A81_AboutUsIntent;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.bottombar.quicklaunch.QuicklaunchPosition;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.alg.intent.ShowLockscreenIntent;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.boarding.loading.activities.A95_NewBoarding;
import co.syvizo.m.boarding.loading.activities.MovieTestActivity;
import co.syvizo.m.synchronization.activities.A102_RecommendPackTest;

/**
 * This Activity displays button to open all main Activities of the App.
 * 
 */
public class A903_ActivityList extends Activity {

    /**
     * Each factory is called once here, so a parameterized listener keeps the argument it was
     * built with for as long as this Activity lives. Any data lookups happen later, inside
     * onClick, so they see what is installed at the moment of the click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass onCreate to run first; if it is left out, the framework
        // throws once this method returns.
        super.onCreate(savedInstanceState);
        // This must come before every lookup below, because the a903_btn_* ids are only found in
        // the view hierarchy once this layout has been made the content view.
        setContentView(R.layout.a903_activity_list);

        // Each line pairs one button id from the layout with the listener for one screen. Adding a
        // screen takes three steps: a button in a903_activity_list, a factory method below, and a
        // line here wiring the two together.
        ViewGetterUtils.findView(this, R.id.a903_btn_LS, Button.class).setOnClickListener(getFor_Btn_Lockscreen());
        ViewGetterUtils.findView(this, R.id.a903_btn_NewBoarding, Button.class).setOnClickListener(getFor_Btn_NewBoarding());
        ViewGetterUtils.findView(this, R.id.a903_btn_a01, Button.class).setOnClickListener(getFor_Btn_A01());
        ViewGetterUtils.findView(this, R.id.a903_btn_a01_f01, Button.class).setOnClickListener(getFor_Btn_A01_F01());
        ViewGetterUtils.findView(this, R.id.a903_btn_a01_f03, Button.class).setOnClickListener(getFor_Btn_A01_F03());
        ViewGetterUtils.findView(this, R.id.a903_btn_a01_f04, Button.class).setOnClickListener(getFor_Btn_A01_F04());
        ViewGetterUtils.findView(this, R.id.a903_btn_a02, Button.class).setOnClickListener(getFor_Btn_A02());
        ViewGetterUtils.findView(this, R.id.a903_btn_a03, Button.class).setOnClickListener(getFor_Btn_A03());
        ViewGetterUtils.findView(this, R.id.a903_btn_a04, Button.class).setOnClickListener(getFor_Btn_A04());
        ViewGetterUtils.findView(this, R.id.a903_btn_a05, Button.class).setOnClickListener(getFor_Btn_A05());
        ViewGetterUtils.findView(this, R.id.a903_btn_a06, Button.class).setOnClickListener(getFor_Btn_A06());
        ViewGetterUtils.findView(this, R.id.a903_btn_a07, Button.class).setOnClickListener(getFor_Btn_A07());
        ViewGetterUtils.findView(this, R.id.a903_btn_a09, Button.class).setOnClickListener(getFor_Btn_A09());
        ViewGetterUtils.findView(this, R.id.a903_btn_a10, Button.class).setOnClickListener(getFor_Btn_A10());
        ViewGetterUtils.findView(this, R.id.a903_btn_a17, Button.class).setOnClickListener(getFor_Btn_A17());
        ViewGetterUtils.findView(this, R.id.a903_btn_a18, Button.class).setOnClickListener(getFor_Btn_A18());
        // These four buttons share one factory, and each captures a different AddOnIdentifier. The
        // same add-on details screen therefore opens for PLACE, APP, LOCKSCREEN_EXT or TTS. The
        // button with id a903_btn_a20_review is the one passing TTS.
        ViewGetterUtils.findView(this, R.id.a903_btn_a20_place, Button.class).setOnClickListener(getFor_Btn_A20(AddOnIdentifier.PLACE));
        ViewGetterUtils.findView(this, R.id.a903_btn_a20_app, Button.class).setOnClickListener(getFor_Btn_A20(AddOnIdentifier.APP));
        ViewGetterUtils.findView(this, R.id.a903_btn_a20_lockscreen, Button.class).setOnClickListener(getFor_Btn_A20(AddOnIdentifier.LOCKSCREEN_EXT));
        ViewGetterUtils.findView(this, R.id.a903_btn_a20_review, Button.class).setOnClickListener(getFor_Btn_A20(AddOnIdentifier.TTS));
        // Two buttons open the same place map screen, one with the AT_WORK profile and one with
        // AT_HOME.
        ViewGetterUtils.findView(this, R.id.a903_btn_a21_work, Button.class).setOnClickListener(getFor_Btn_A21(StaticLocationProfiles.AT_WORK));
        ViewGetterUtils.findView(this, R.id.a903_btn_a21_home, Button.class).setOnClickListener(getFor_Btn_A21(StaticLocationProfiles.AT_HOME));
        // These three buttons open the same sections screen with different puzzle modes:
        // LOCK_SCREEN, PRACTICE, and LOADING_SCREEN for the button with id a903_btn_a22_preapp.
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
        ViewGetterUtils.findView(this, R.id.a903_btn_a50, Button.class).setOnClickListener(getFor_Btn_A50());
        ViewGetterUtils.findView(this, R.id.a903_btn_a60, Button.class).setOnClickListener(getFor_Btn_A60());
        ViewGetterUtils.findView(this, R.id.a903_btn_a70, Button.class).setOnClickListener(getFor_Btn_A70());
        ViewGetterUtils.findView(this, R.id.a903_btn_a72, Button.class).setOnClickListener(getFor_Btn_A72());
        ViewGetterUtils.findView(this, R.id.a903_btn_a73, Button.class).setOnClickListener(getFor_Btn_A73());
        ViewGetterUtils.findView(this, R.id.a903_btn_a74, Button.class).setOnClickListener(getFor_Btn_A74());
        ViewGetterUtils.findView(this, R.id.a903_btn_a80, Button.class).setOnClickListener(getFor_Btn_A80());
        ViewGetterUtils.findView(this, R.id.a903_btn_a81, Button.class).setOnClickListener(getFor_Btn_A81());
        ViewGetterUtils.findView(this, R.id.a903_btn_movie_test, Button.class).setOnClickListener(getFor_Btn_MovieTest());
        // These six buttons each start boarding at a different OnBoardingStep, from ENTRY_PAGE
        // through APP_SELECTION_MANUAL_SELECT. All of them use the LoadingScreens boarding type
        // fixed inside getFor_Btn_A95.
        ViewGetterUtils.findView(this, R.id.a903_btn_a95_screen1, Button.class).setOnClickListener(getFor_Btn_A95(A95_NewBoarding.OnBoardingStep.ENTRY_PAGE));
        ViewGetterUtils.findView(this, R.id.a903_btn_a95_screen2, Button.class).setOnClickListener(getFor_Btn_A95(A95_NewBoarding.OnBoardingStep.INTRO_PART1));
        ViewGetterUtils.findView(this, R.id.a903_btn_a95_screen3, Button.class).setOnClickListener(getFor_Btn_A95(A95_NewBoarding.OnBoardingStep.INTRO_PART2));
        ViewGetterUtils.findView(this, R.id.a903_btn_a95_screen4, Button.class).setOnClickListener(getFor_Btn_A95(A95_NewBoarding.OnBoardingStep.APP_SELECTION_CURATION_MODE));
        ViewGetterUtils.findView(this, R.id.a903_btn_a95_screen5, Button.class).setOnClickListener(getFor_Btn_A95(A95_NewBoarding.OnBoardingStep.APP_SELECTION_EDIT_MODE));
        ViewGetterUtils.findView(this, R.id.a903_btn_a95_screen6, Button.class).setOnClickListener(getFor_Btn_A95(A95_NewBoarding.OnBoardingStep.APP_SELECTION_MANUAL_SELECT));

        // This is the last button wired up; it opens the pack recommendation test through an
        // explicit class intent.
        ViewGetterUtils.findView(this, R.id.a903_btn_a102_recommend_pack_test, Button.class).setOnClickListener(getFor_Btn_A102());
    }

    /**
     * Unlike most listeners here, this one uses the Activity itself as the context, both for
     * building the Intent and for starting it, rather than the clicked view's context.
     */
    private View.OnClickListener getFor_Btn_A102() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified this is needed because a plain this inside the anonymous class is
                // the listener, which is not a Context.
                Intent intent = new Intent(A903_ActivityList.this, A102_RecommendPackTest.class);
                startActivity(intent);
            }
        };
    }

    /**
     * entryPage is final so the anonymous listener can capture it. For example,
     * getFor_Btn_A95(INTRO_PART1) returns a listener that always opens boarding at INTRO_PART1.
     */
    private View.OnClickListener getFor_Btn_A95(final A95_NewBoarding.OnBoardingStep entryPage) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This passes both a boarding type and a starting step, whereas getFor_Btn_A60
                // passes only the Vocab type with no step.
                Intent intent = new ShowBoardingIntent(view.getContext(), BoardingType.LoadingScreens, entryPage);
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens MovieTestActivity by class, with no extras.
     */
    private View.OnClickListener getFor_Btn_MovieTest() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), MovieTestActivity.class);
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the lockscreen through the static factory on ShowLockscreenIntent instead of a
     * constructor.
     */
    private View.OnClickListener getFor_Btn_Lockscreen() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is created from the application context but started from the button's
                // context, which belongs to this Activity.
                ShowLockscreenIntent intent = ShowLockscreenIntent.create(getApplicationContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This is a plain explicit intent to A95_NewBoarding with no extras, unlike the A95 buttons,
     * which also carry a boarding type and an entry step.
     */
    private View.OnClickListener getFor_Btn_NewBoarding() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent boardingNew = new Intent(view.getContext(), A95_NewBoarding.class);
                view.getContext().startActivity(boardingNew);
            }
        };
    }

    /**
     * This listener and the three after it need no stored data: each intent is built from the
     * context alone and started right away.
     */
    private View.OnClickListener getFor_Btn_A01() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A01_WelcomeIntent intent = new Show_A01_WelcomeIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This builds Show_A01_F01_Welcome from the context only and launches it.
     */
    private View.OnClickListener getFor_Btn_A01_F01() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A01_F01_Welcome intent = new Show_A01_F01_Welcome(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This builds Show_A01_F03_LearningSuccess from the context only and launches it.
     */
    private View.OnClickListener getFor_Btn_A01_F03() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A01_F03_LearningSuccess intent = new Show_A01_F03_LearningSuccess(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This builds Show_A01_F04_ManageAddOnsIntent from the context only and launches it.
     */
    private View.OnClickListener getFor_Btn_A01_F04() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A01_F04_ManageAddOnsIntent intent = new Show_A01_F04_ManageAddOnsIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }


    /**
     * This opens details for the first installed section. If there are no sections, it shows a
     * toast and starts nothing.
     */
    private View.OnClickListener getFor_Btn_A02() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // queryForAll is called twice on each click that finds sections: once here for the
                // emptiness check and once more on the next branch to read the id.
                if (SectionDao.queryForAll().size() == 0) {
                    ToastCreator.showShortToast("No sections installed", view.getContext());
                } else {
                    // The first element of the fresh list is used, so the section shown depends on
                    // the order queryForAll returns. Only its id goes into the intent.
                    Show_A02_SectionDetailsIntent intent = new Show_A02_SectionDetailsIntent(SectionDao.queryForAll().get(0).getId(), view.getContext());
                    view.getContext().startActivity(intent);
                }
            }
        };
    }

    /**
     * This opens pack details for an installed pack chosen by tryGetRandomInstalledPack, so
     * repeated clicks may show different packs.
     */
    private View.OnClickListener getFor_Btn_A03() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hasPacksInstalled check comes first, so tryGetRandomInstalledPack is only
                // reached when at least one pack is installed.
                if (PackDao.hasPacksInstalled() == false) {
                    ToastCreator.showShortToast("No packs installed", view.getContext());
                } else {
                    // Only the pack's id is passed to the details intent, not the pack object.
                    Show_A03_PackDetailsIntent intent = new Show_A03_PackDetailsIntent(PackDao.tryGetRandomInstalledPack().getId(), view.getContext());
                    view.getContext().startActivity(intent);
                }
            }
        };
    }

    /**
     * This opens the legacy pack details screen for the first pack returned by
     * getInstalledMathPacks.
     */
    private View.OnClickListener getFor_Btn_A04() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast text says legacy packs, but the check counts the list from
                // getInstalledMathPacks. An empty list means nothing is launched.
                if (PackDao.getInstalledMathPacks().size() == 0) {
                    ToastCreator.showShortToast("No legacy packs installed", view.getContext());
                } else {
                    // getInstalledMathPacks is called again here. Index 0 is only reached because
                    // the size check above found at least one element.
                    Show_A04_LegacyPackDetailsIntent intent = new Show_A04_LegacyPackDetailsIntent(PackDao.getInstalledMathPacks().get(0).getId(), view.getContext());
                    view.getContext().startActivity(intent);
                }
            }
        };
    }

    /**
     * This opens the pack item screen for every installed vocab pack at once, not just a single
     * pack.
     */
    private View.OnClickListener getFor_Btn_A05() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only vocab packs are counted, so if every installed pack is of another kind,
                // this toast still appears.
                if (PackDao.getInstalledVocabPacks().size() == 0) {
                    ToastCreator.showShortToast("No packs installed", view.getContext());
                } else {
                    Show_A05_PackItemActivity intent = new Show_A05_PackItemActivity(view.getContext());
                    // The vocab pack list is turned into a PackIdList and written into the intent
                    // before startActivity. Extras added after the start call would not reach the
                    // launched screen.
                    PackIdList.fromPackList(PackDao.getInstalledVocabPacks()).putInto(intent);
                    view.getContext().startActivity(intent);
                }
            }
        };
    }

    /**
     * This opens pack settings for a randomly chosen installed pack, guarded the same way as
     * getFor_Btn_A03.
     */
    private View.OnClickListener getFor_Btn_A06() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PackDao.hasPacksInstalled() == false) {
                    ToastCreator.showShortToast("No packs installed", view.getContext());
                } else {
                    // Here the pack object itself is handed to the intent constructor rather than
                    // just its id.
                    Show_A06_SettingsIntentFor intentFor = new Show_A06_SettingsIntentFor(PackDao.tryGetRandomInstalledPack(), view.getContext());
                    view.getContext().startActivity(intentFor);
                }
            }
        };
    }

    /**
     * This opens the get-pack screen for a randomly chosen installed pack, with the same
     * hasPacksInstalled guard.
     */
    private View.OnClickListener getFor_Btn_A07() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PackDao.hasPacksInstalled() == false) {
                    ToastCreator.showShortToast("No packs installed", view.getContext());
                } else {
                    // Show_A07_GetPackIntent takes the pack id first and the context second.
                    Show_A07_GetPackIntent intentFor = new Show_A07_GetPackIntent(PackDao.tryGetRandomInstalledPack().getId(), view.getContext());
                    view.getContext().startActivity(intentFor);
                }
            }
        };
    }

    /**
     * This opens the fullscreen browsing screen and needs only a context.
     */
    private View.OnClickListener getFor_Btn_A09() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A09_BrowsingFullscreenIntent intentFor = new Show_A09_BrowsingFullscreenIntent(view.getContext());
                view.getContext().startActivity(intentFor);
            }
        };
    }


    /**
     * The variable's type is plain Intent, which works because the Show_A10 type is an Intent
     * subclass.
     */
    private View.OnClickListener getFor_Btn_A10() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Show_A10_SearchingFullscreenIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the accounts screen using only a context.
     */
    private View.OnClickListener getFor_Btn_A17() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A17_AccountsIntent intent = new Show_A17_AccountsIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the languages account screen using only a context.
     */
    private View.OnClickListener getFor_Btn_A18() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A18_LanguagesAccount intent = new Show_A18_LanguagesAccount(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * ident is final so the listener can capture it. Each of the four A20 buttons therefore keeps
     * its own AddOnIdentifier.
     */
    private View.OnClickListener getFor_Btn_A20(final AddOnIdentifier ident) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A20_AddOnDetailsIntent intent = new Show_A20_AddOnDetailsIntent(ident, view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * The captured profile decides which location profile the place map screen is configured for,
     * either AT_WORK or AT_HOME in onCreate.
     */
    private View.OnClickListener getFor_Btn_A21(final StaticLocationProfiles profile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A21_ConfigurePlaceMapViewIntent intent = new Show_A21_ConfigurePlaceMapViewIntent(view.getContext(), profile);
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * The captured PuzzleMode is passed, after the context, to the sections configuration intent.
     */
    private View.OnClickListener getFor_Btn_A22(final PuzzleMode identifier) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A22_ConfigurePlaceSectionsIntent intent = new Show_A22_ConfigurePlaceSectionsIntent(view.getContext(), identifier);
                view.getContext().startActivity(intent);
            }
        };
    }


    /**
     * This starts practice with a randomly chosen installed pack. When no packs are installed, it
     * shows the same toast as the other pack screens.
     */
    private View.OnClickListener getFor_Btn_A30() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PackDao.hasPacksInstalled() == false) {
                    ToastCreator.showShortToast("No packs installed", view.getContext());
                } else {
                    // The pack object goes in first, followed by the context; this order differs
                    // from the context-first constructors used elsewhere in this class.
                    ShowPracticeIntent practiceWith = new ShowPracticeIntent(PackDao.tryGetRandomInstalledPack(), view.getContext());
                    view.getContext().startActivity(practiceWith);
                }
            }
        };
    }

    /**
     * This opens the review settings screen behind Show_A40_LsReviewSettingsIntent, using only a
     * context.
     */
    private View.OnClickListener getFor_Btn_A40() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A40_LsReviewSettingsIntent intent = new Show_A40_LsReviewSettingsIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the trigger review settings using only a context.
     */
    private View.OnClickListener getFor_Btn_A41() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A41_TriggerReviewSettingsIntent intent = new Show_A41_TriggerReviewSettingsIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the practice review settings using only a context.
     */
    private View.OnClickListener getFor_Btn_A42() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A42_PracticeReviewSettingsIntent intent = new Show_A42_PracticeReviewSettingsIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the automatic text-to-speech settings through Show_A43_AutoTTS_Intent.
     */
    private View.OnClickListener getFor_Btn_A43() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A43_AutoTTS_Intent intent = new Show_A43_AutoTTS_Intent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the skip configuration screen using only a context.
     */
    private View.OnClickListener getFor_Btn_A44() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A44_ConfigureSkipIntent intent = new Show_A44_ConfigureSkipIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the quicklaunch chooser with QuicklaunchPosition.UNKNOWN instead of a particular
     * position.
     */
    private View.OnClickListener getFor_Btn_A45() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A45_EditChooseQuicklaunchIntent intent = new Show_A45_EditChooseQuicklaunchIntent(view.getContext(), QuicklaunchPosition.UNKNOWN);
                view.getContext().startActivity(intent);
            }
        };
    }

    private View.OnClickListener getFor_Btn_A46() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a launcher intent without starting anything
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
            }
        };
    }


    /**
     * This opens the loading screen app selection using only a context.
     */
    private View.OnClickListener getFor_Btn_A47() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A47_LoadingScreenAppSelection intent = new Show_A47_LoadingScreenAppSelection(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the loading screen settings using only a context.
     */
    private View.OnClickListener getFor_Btn_A48() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A48_LoadingScreenSettings intent = new Show_A48_LoadingScreenSettings(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the loading screen through Show_A50_LoadingIntent, using only a context.
     */
    private View.OnClickListener getFor_Btn_A50() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A50_LoadingIntent intent = new Show_A50_LoadingIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This starts boarding with the Vocab type and no entry step, through the two-argument
     * ShowBoardingIntent constructor.
     */
    private View.OnClickListener getFor_Btn_A60() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowBoardingIntent intent = new ShowBoardingIntent(view.getContext(), BoardingType.Vocab);
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the accuracy statistics screen using only a context.
     */
    private View.OnClickListener getFor_Btn_A70() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A70_AccuracyIntent intent = new Show_A70_AccuracyIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the learning speed screen using only a context.
     */
    private View.OnClickListener getFor_Btn_A72() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A72_LearningSpeedIntent intent = new Show_A72_LearningSpeedIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the learning development screen using only a context.
     */
    private View.OnClickListener getFor_Btn_A73() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A73_LearningDevelopmentIntent intent = new Show_A73_LearningDevelopmentIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This opens the learned items screen for the first installed section. The toast text differs
     * from the one in getFor_Btn_A02, but the check is the same.
     */
    private View.OnClickListener getFor_Btn_A74() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SectionDao.queryForAll().size() == 0) {
                    ToastCreator.showShortToast("No sections found", view.getContext());
                } else {
                    // Unlike getFor_Btn_A02, this passes the section object itself rather than its
                    // id. The list is queried a second time here to fetch it.
                    Show_A74_LearnedItemsIntent intent = new Show_A74_LearnedItemsIntent(view.getContext(), SectionDao.queryForAll().get(0));
                    view.getContext().startActivity(intent);
                }
            }
        };
    }

    /**
     * This opens the settings screen through Show_A80_SettingsIntent.
     */
    private View.OnClickListener getFor_Btn_A80() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A80_SettingsIntent intent = new Show_A80_SettingsIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }

    /**
     * This is the last factory; it opens the about screen using only a context.
     */
    private View.OnClickListener getFor_Btn_A81() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Show_A81_AboutUsIntent intent = new Show_A81_AboutUsIntent(view.getContext());
                view.getContext().startActivity(intent);
            }
        };
    }


}
