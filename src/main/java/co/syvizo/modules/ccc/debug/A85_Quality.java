/*
 * Hidden developer screen built entirely in code: onCreate finds one container view, and
 * initOptions fills it, section by section, with headings, buttons, two-button rows and a spinner.
 * Each button gets a listener from a small factory method that captures its argument, such as a
 * coin variant, a preference key with a boolean, or a compatibility issue, and acts only when
 * clicked. Most actions write ProxyPreferences values, open dialogs, activities or notifications,
 * or start background work, and report back with toasts. The coinium spinner writes experiment
 * preferences and refreshes a label, and a separate button restarts the app so the new state takes
 * effect.
 */
package co.syvizo.modules.ccc.debug;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.dao.SectionDao;
import co.syvizo.modules.abtests.ExperimentIdentifier;
import co.syvizo.modules.abtests.TapInviteExpEnum;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.modules.billing.BillingSystem;
import co.syvizo.m.boarding.tutorial.LockScreenTutorial;
import co.syvizo.modules.boarding.dialogs.V558_SubscriptionDialog;
import co.syvizo.modules.ccc.intents.simple.Show_A84_Coinium;
import co.syvizo.m.application.intents.simple.Start_EntryActivity;
import co.syvizo.modules.coins.util.CoinVariant;
import co.syvizo.modules.environment.compability.CompatibilityCheckUtility;
import co.syvizo.modules.getpacks.misc.AsyncPackUpdater;
import co.syvizo.m.practice.misc.PracticeCooldown;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.modules.support.notification.rate_app.RateAppNotification_v4;
import co.syvizo.m.application.util.ViewGetterUtils;

public class A85_Quality  extends UybActivity {

    /**
     * Container every add helper appends to; it must be set before any helper runs.
     */
    private ViewGroup parent;

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.HiddenDevOptions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a85_dev_options_activity);

        this.parent = ViewGetterUtils.findView(this, R.id.a85_parent, ViewGroup.class);

        // Must follow the lookup of parent, because every helper below calls parent.addView.
        initOptions();
    }

    /**
     * Each helper appends to the end of parent, so the sections appear in exactly this call order,
     * and reordering these calls reorders the screen.
     */
    private void initOptions() {
        addText("\nQuality\n", Color.YELLOW, Color.BLACK);
        initSpecialOptions();
        initPreferences();
        initCoiniumExperimentState();
        initDebugPreferences();
        initNotifications();
        initDialogTests();
        initBackgroundTaskTest();
        initActivitiesTest();
    }

    private void initActivitiesTest() {
        addText("\nActivities\n", Color.WHITE, Color.BLACK);
        addButton("Lockscreen tutorial", startTutorial());
    }

    private void initBackgroundTaskTest() {
        addText("\nBackground Tasks\n", Color.WHITE, Color.BLACK);
        addButton("Execute async Pack update", executeAsyncPackUpdate());
        addButton("Get highest section Progress", getProgressOfSectionWithHighestProgress());
    }

    private void initNotifications() {
        addText("\nNotifications\n", Color.WHITE, Color.BLACK);
        addButton("Rate Us", promptRateUs());
    }

    private void initDialogTests() {
        addText("\nDialogs\n", Color.WHITE, Color.BLACK);
        // The three buttons share one factory and differ only in the IssueToCheck value each
        // listener captures.
        addButton("Compatibility Dialog Device", showCompabilityCheckDialog(CompatibilityCheckUtility.IssueToCheck.DEVICE_ISSUE));
        addButton("Compatibility Dialog APP", showCompabilityCheckDialog(CompatibilityCheckUtility.IssueToCheck.APP_ISSUE));
        addButton("Compatibility Dialog Launcher", showCompabilityCheckDialog(CompatibilityCheckUtility.IssueToCheck.LAUNCHER_ISSUE));
        addButton("Practice Cooldown Dialog", showPracticeCooldownDialog());
        addButton("Paywall Subscribe Dialog", showSubsriptionDialog());
    }

    private void initDebugPreferences() {
        addText("\nPreferences DEBUG\n", Color.WHITE, Color.BLACK);
        addText("Disable REDUCE dev toast (show all times vs cutoff).", Color.WHITE, Color.BLACK);
        // The left "Reduce " button writes true to DEBUG_DebugToastReduce and "No Reduce" writes
        // false.
        addTwoHorizontalButtons("Reduce ", "No Reduce", setToastReduce(true), setToastReduce(false));

        addText("Disable DEV device feature (will treat device as normal even if DEV).", Color.WHITE, Color.BLACK);
        // The left "Normal " button writes true to DEBUG_DevKill and "Dev Device" writes false, so
        // true here means the device is treated as normal.
        addTwoHorizontalButtons("Normal ", "Dev Device", setDevKill(true), setDevKill(false));
    }

    private void initCoiniumExperimentState() {
        addText("\nCoinium Experiment States\n", Color.WHITE, Color.BLACK);
        addText("With this options you can artificially enforce a particular coinium experiment state. Simple select one state or choose none to reset.", Color.WHITE, Color.BLACK);
        // The returned TextView is kept so the listener can refresh it; at build time it shows
        // whatever value is already stored.
        final TextView currentStateTV = addText("Current state: " + ProxyPreferences.getPreferenceString(APP_PREFERENCE.EXPERIMENT_Coinium_Second_Value), Color.WHITE, Color.BLACK);

        // Entries are all TapInviteExpEnum constants in declaration order. Android spinners report
        // their initial selection once laid out, so onItemSelected can run for the first entry
        // without the user touching it.
        addSpinner(TapInviteExpEnum.values(), new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from the TapInviteExpEnum values array, so every item cast
                // here is one of those constants.
                TapInviteExpEnum experimentState = (TapInviteExpEnum) parent.getAdapter().getItem(position);

                // Three writes: the experiment enum is set to Coinium's name, and both the
                // identifier and the second value get the chosen state's name.
                ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_InExperiment_Enum, ExperimentIdentifier.Coinium.name());
                ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_InExperiment_Ident, experimentState.name());
                ProxyPreferences.setPreferenceString(APP_PREFERENCE.EXPERIMENT_Coinium_Second_Value, experimentState.name());

                // These flags are only ever set to true here; a state whose check returns false
                // leaves any earlier true value in place, and the Disable buttons in the
                // Preferences section are the way to turn them off.
                if (experimentState.shouldShowInvite()) {
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.COINIUM_InviteFriends_Active, true);
                }
                if (experimentState.shouldShowTapjoy()) {
                    ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.COINIUM_EarnCoins_Active, true);
                }

                // Re-reads the stored value instead of using experimentState, so the label shows
                // what actually landed in preferences.
                currentStateTV.setText("Current state: " + ProxyPreferences.getPreferenceString(APP_PREFERENCE.EXPERIMENT_Coinium_Second_Value));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        addButton("Restart app with new experiment state", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Start_EntryActivity(A85_Quality.this);
                // NEW_TASK together with CLEAR_TASK removes the existing task, so the entry
                // activity starts as the root of a fresh task and this screen is not left behind
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


    }

    private void initPreferences() {
        addText("\nPreferences\n", Color.WHITE, Color.BLACK);
        addText("Enables or disables the coinium invite a friend option. Warning: This does NOT enable experiments.", Color.WHITE, Color.BLACK);
        // These buttons write the same COINIUM_InviteFriends_Active key that the spinner can only
        // set to true.
        addTwoHorizontalButtons("Enable ", "Disable", setInviteFriendPref(true), setInviteFriendPref(false));

        addText("Enables or disables the coinium earn coins option.", Color.WHITE, Color.BLACK);
        addTwoHorizontalButtons("Enable ", "Disable", setEarnCoinsPref(true), setEarnCoinsPref(false));
    }

    private void initSpecialOptions() {
        addText("\nCoinium\n", Color.WHITE, Color.BLACK);
        addText("These options start the A84 coinium activity with different variants. (E1/E2 = Experiment 1 or 2)\n\n", Color.WHITE, Color.BLACK);
        // Each button captures its own CoinVariant; the E1 or E2 prefix exists only in the label
        // text.
        addButton("E1 -  01_10_50_NoAds", openA84CoiniumVariant(CoinVariant.Coins_01_10_50_NoAds));
        addButton("E1 -  02_10_50_NoAds", openA84CoiniumVariant(CoinVariant.Coins_02_10_50_NoAds));
        addButton("E1 -  05_10_30_NoAds", openA84CoiniumVariant(CoinVariant.Coins_05_10_30_NoAds));
        addButton("E1 -  05_10_30_AdsTillBuy", openA84CoiniumVariant(CoinVariant.Coins_05_10_30_AdsTillBuy));
        addButton("E2 -  01_10_50_AdsTillBuy", openA84CoiniumVariant(CoinVariant.Coins_01_10_50_AdsTillBuy));
    }

    // ########################### BUTTON SUPPORT ##################################

    public View.OnClickListener getProgressOfSectionWithHighestProgress() {
        // The progress is read when the button is clicked, not when the listener is created.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queried on the UI thread at click time, so the toast shows the database's
                // current value.
                float progress = SectionDao.getProgressOfMostLearnedSection();
                ToastCreator.showShortToast(A85_Quality.this, "Highest Progress: " + progress);
            }
        };
    }


    private View.OnClickListener showSubsriptionDialog() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The toast uses the application context, while the dialog below is given the
               // activity, because Android dialogs need an activity window to show in.
               ToastCreator.showShortToast(getApplicationContext(), "You can't buy with this test dialog!");

                // A new dialog and a new BillingSystem are created on every click.
                V558_SubscriptionDialog dialog = new V558_SubscriptionDialog(A85_Quality.this, new BillingSystem(getApplicationContext()));
                dialog.show();

            }
        };
    }

    private View.OnClickListener showPracticeCooldownDialog() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PracticeCooldown.showCooldownDialogForDebug(A85_Quality.this);
            }
        };
    }

    private View.OnClickListener startTutorial() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LockScreenTutorial(A85_Quality.this).start();
            }
        };
    }

    /**
     * Inside onClick, startActivity(intent) takes an Intent, so it resolves to
     * Activity.startActivity and not to this Class overload.
     */
    private View.OnClickListener startActivity(final Class activityClass) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(A85_Quality.this, activityClass);
                startActivity(intent);
            }
        };
    }

    private View.OnClickListener openA84CoiniumVariant(final CoinVariant variant) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The origin tells the coinium activity that it was opened from this developer
                // screen, together with the captured variant.
                Show_A84_Coinium intent = new Show_A84_Coinium(
                        A85_Quality.this,
                        Show_A84_Coinium.Origin.A85_DevOptions,
                        variant);

                startActivity(intent);
            }
        };
    }

    private View.OnClickListener setInviteFriendPref(boolean enabled) {
        // Each of these four wrappers only picks the preference key and delegates to
        // setPreference.
        return setPreference(APP_PREFERENCE.COINIUM_InviteFriends_Active, enabled);
    }

    private View.OnClickListener setToastReduce(boolean enabled) {
        return setPreference(APP_PREFERENCE.DEBUG_DebugToastReduce, enabled);
    }

    private View.OnClickListener setDevKill(boolean enabled) {
        return setPreference(APP_PREFERENCE.DEBUG_DevKill, enabled);
    }

    private View.OnClickListener setEarnCoinsPref(boolean enabled) {
        return setPreference(APP_PREFERENCE.COINIUM_EarnCoins_Active, enabled);
    }

    private View.OnClickListener setPreference(final APP_PREFERENCE preference, final boolean enabled) {
        // A new listener captures the key and the value, and writes them on every click. For
        // example, setDevKill(false) writes false and toasts "Preference DEBUG_DevKill disabled".
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProxyPreferences.setPreferenceBoolean(preference, enabled);
                ToastCreator.showShortToast(A85_Quality.this, "Preference " + preference.name() + " " + (enabled ? "enabled" : "disabled"));
            }
        };
    }

    private View.OnClickListener promptRateUs() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new notification object is built and sent on each click.
                RateAppNotification_v4 rateAppNotification_v4 = new RateAppNotification_v4(A85_Quality.this);
                rateAppNotification_v4.sendNotification();
            }
        };
    }

    private View.OnClickListener executeAsyncPackUpdate() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh AsyncPackUpdater is created per click, because an AsyncTask instance can
                // be executed only once. It is given the application context, not the activity.
                AsyncPackUpdater asyncPackUpdater = new AsyncPackUpdater(getApplicationContext(), false);
                asyncPackUpdater.execute();
            }
        };
    }

    private View.OnClickListener showCompabilityCheckDialog(final CompatibilityCheckUtility.IssueToCheck issueToCheck) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog for the captured issue is created and shown on each click.
                CompatibilityCheckUtility.createDialogForIssue(A85_Quality.this, issueToCheck).show();
            }
        };
    }

    // ########################### HELPER ##################################
    private void addButton(String text, View.OnClickListener listener) {
        final Button button = createButton(text, listener);
        parent.addView(button);
    }

    private void addTwoHorizontalButtons(String textA, String textB, View.OnClickListener listenerA, View.OnClickListener listenerB) {
        LinearLayout linL = new LinearLayout(this);
        linL.setOrientation(LinearLayout.HORIZONTAL);

        // A weight of 1 on both children splits the row into equal halves. The same params object
        // serves both buttons, and passing it to addView replaces the params that createButton
        // set.
        ViewGroup.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1F);

        linL.addView(createButton(textA, listenerA), p);
        linL.addView(createButton(textB, listenerB), p);

        parent.addView(linL);
    }

    private Button createButton(String text,  View.OnClickListener listener) {
        final Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        // Full width with wrapped height, so stacked buttons span the container.
        button.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private TextView addText(String text, int bgColor, int txtColor) {
        final TextView textView = new TextView(this);
        textView.setText(text);
        textView.setBackgroundColor(bgColor);
        textView.setTextColor(txtColor);
        // Centres the text inside the full-width view, so section headings appear centred.
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        parent.addView(textView);
        return textView;
    }

    private void addSpinner(final Enum<?>[] enums, final AdapterView.OnItemSelectedListener itemSelectedListener) {
        final Spinner spinner = new Spinner(this);
        spinner.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // An ArrayAdapter shows each item's toString, which for an enum is its constant name
        // unless the enum overrides it.
        ArrayAdapter spinAdapter = new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, enums);
        spinner.setAdapter(spinAdapter);
        // The listener is attached after the adapter, so its position argument always indexes into
        // the given enum array.
        spinner.setOnItemSelectedListener(itemSelectedListener);
        parent.addView(spinner);
    }
}
