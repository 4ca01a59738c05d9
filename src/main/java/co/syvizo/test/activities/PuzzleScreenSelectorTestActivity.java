/*
 * Debug screen that lets a tester pick a PuzzleScreen and a PuzzleMode from two spinners and then
 * starts MiluScreenTestActivity with them. Both spinners list enum constant names in values()
 * order, so a selected position maps straight back to its constant. The selection listeners keep
 * the two choice fields current and toggle the visibility of the mode spinner and the start
 * button. The button packs both fields into a PuzzleTestArguments extra.
 */
package co.syvizo.test.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import co.syvizo.R;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.alg.enums.PuzzleMode;

public class PuzzleScreenSelectorTestActivity extends Activity {

    /**
     * NONE means no mode has been picked yet. startPuzzleScreenTest replaces it with LOCK_SCREEN
     * at launch.
     */
    private PuzzleMode selectedMode = PuzzleMode.NONE;
    private MiluScreenTestActivity.PuzzleScreen screen = MiluScreenTestActivity.PuzzleScreen.NORMAL;

    private Spinner modeSpinner;
    private Spinner screenSpinner;
    private Button puzzleScreenStartBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_puzzle_screen_test_activity);

        modeSpinner = ViewGetterUtils.findView(this, R.id.debug_puzzlescreen_test_mode_spinner, Spinner.class);
        screenSpinner = ViewGetterUtils.findView(this,
                R.id.debug_puzzlescreen_test_screen_spinner, Spinner.class);
        puzzleScreenStartBtn = ViewGetterUtils.findView(this, R.id.debug_puzzlescreen_test_lockscreen_btn, Button.class);

        // The views above must be looked up first, because every init step attaches adapters or
        // listeners to them.
        initSpinner();

    }

    /**
     * The screen spinner is wired before the mode spinner. initMode ends by hiding the mode
     * spinner, so it only reappears after the screen listener sees NORMAL.
     */
    private void initSpinner() {
        initScreen();
        initMode();
        initButton();
    }

    private void initScreen() {
        // Option i is the name of constant i, which keeps adapter positions equal to ordinals for
        // fromInt below.
        String[] optionsScreen = new String[MiluScreenTestActivity.PuzzleScreen.values().length];
        for(int i = 0; i < MiluScreenTestActivity.PuzzleScreen.values().length; i++) {
            optionsScreen[i] = MiluScreenTestActivity.PuzzleScreen.values()[i].name();
        }
        ArrayAdapter<String> optionDataAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, optionsScreen);
        optionDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        screenSpinner.setAdapter(optionDataAdapter);

        screenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 2 yields NO_CONTENT, which hides the mode spinner.
                // selectedMode keeps whatever was last chosen and is still sent on start.
                screen = MiluScreenTestActivity.PuzzleScreen.fromInt(position);

                if(screen.equals(MiluScreenTestActivity.PuzzleScreen.NORMAL)) {
                    modeSpinner.setVisibility(View.VISIBLE);
                } else {
                    modeSpinner.setVisibility(View.INVISIBLE);
                }

                puzzleScreenStartBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no screen chosen, both the mode spinner and the start button are hidden, so
                // nothing can be launched.
                modeSpinner.setVisibility(View.INVISIBLE);
                puzzleScreenStartBtn.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initMode() {
        String[] optionsMode = new String[PuzzleMode.values().length];
        for(int i = 0; i < PuzzleMode.values().length; i++) {
            optionsMode[i] = PuzzleMode.values()[i].name();
        }
        ArrayAdapter<String> optionDataAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, optionsMode);
        optionDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        modeSpinner.setAdapter(optionDataAdapter);

        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes values() directly because the options were built from that same
                // array in order.
                selectedMode = PuzzleMode.values()[position];

                puzzleScreenStartBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                puzzleScreenStartBtn.setVisibility(View.INVISIBLE);
            }
        });

        modeSpinner.setVisibility(View.INVISIBLE);
    }

    private void initButton() {
        puzzleScreenStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPuzzleScreenTest();
            }
        });
    }

    private void startPuzzleScreenTest() {
        // For example, if no mode was ever chosen, LOCK_SCREEN is sent together with the current
        // screen.
        if(selectedMode == PuzzleMode.NONE) {
            selectedMode = PuzzleMode.LOCK_SCREEN;
        }

        MiluScreenTestActivity.PuzzleTestArguments args = new MiluScreenTestActivity.PuzzleTestArguments(selectedMode, screen);
        Intent i = new Intent(this, MiluScreenTestActivity.class);
        // The key must match what PuzzleTestArguments.fromIntent reads, or the target gets null
        // arguments and closes.
        i.putExtra(MiluScreenTestActivity.PuzzleTestArguments.BUNDLE_NAME, args);
        startActivity(i);
    }

}
