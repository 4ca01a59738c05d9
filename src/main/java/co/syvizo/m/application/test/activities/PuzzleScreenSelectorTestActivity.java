/*
 * Lets a tester pick a puzzle screen and a puzzle mode from two spinners filled with enum constant
 * names, then launches MiluScreenTestActivity with both choices packed into one intent extra. The
 * screen spinner's listener decides whether the mode spinner is visible: it appears only while the
 * NORMAL screen is selected. Both listeners store the current choice in fields that
 * startPuzzleScreenTest reads when the button is tapped. onCreate has to look up the three views
 * before initSpinner runs, because each init method and listener dereferences them.
 */
package co.syvizo.m.application.test.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import co.syvizo.R;
import co.syvizo.m.alg.enums.PuzzleMode;
import co.syvizo.m.application.util.ViewGetterUtils;

public class PuzzleScreenSelectorTestActivity extends Activity {

    private Spinner modeSpinner, screenSpinner;
    private Button puzzleScreenStartBtn;

    /**
     * NONE means no mode has been picked yet; startPuzzleScreenTest swaps it for LOCK_SCREEN at
     * launch.
     */
    private PuzzleMode selectedMode = PuzzleMode.NONE;
    private MiluScreenTestActivity.PuzzleScreen screen = MiluScreenTestActivity.PuzzleScreen.NORMAL;

    private void initButton() {
        this.puzzleScreenStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPuzzleScreenTest();
            }
        });
    }

    private void initMode() {
        // The entries are built in values() order, so a spinner position is also an index into
        // PuzzleMode.values(), which the selection listener relies on.
        String[] modes = new String[PuzzleMode.values().length];
        String displayedName;
        for (int i = 0; i < PuzzleMode.values().length; i++) {
            displayedName = PuzzleMode.values()[i].name();
            modes[i] = displayedName;
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, modes);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.modeSpinner.setAdapter(arrayAdapter);
        this.modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight back to the constant, e.g. position 0 gives
                // PuzzleMode.values()[0]. The value is kept even if a later non-NORMAL screen
                // choice hides this spinner.
                selectedMode = PuzzleMode.values()[position];
                puzzleScreenStartBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                puzzleScreenStartBtn.setVisibility(View.INVISIBLE);
            }
        });
        // Hidden once set up; only the screen listener reveals it, and only for NORMAL.
        modeSpinner.setVisibility(View.INVISIBLE);
    }

    private void initScreen() {
        String[] screensArray = new String[MiluScreenTestActivity.PuzzleScreen.values().length];
        String displayedScreenName;
        for (int i = 0; i < MiluScreenTestActivity.PuzzleScreen.values().length; i++) {
            displayedScreenName = MiluScreenTestActivity.PuzzleScreen.values()[i].name();
            screensArray[i] = displayedScreenName;
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, screensArray);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.screenSpinner.setAdapter(arrayAdapter);
        this.screenSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The screen is read back through fromInt with the spinner position, while the
                // labels above are in values() order, so fromInt has to use the same numbering for
                // the label and the value to match.
                screen = MiluScreenTestActivity.PuzzleScreen.fromInt(position);
                if (screen.equals(MiluScreenTestActivity.PuzzleScreen.NORMAL)) {
                    modeSpinner.setVisibility(View.VISIBLE);
                } else {
                    modeSpinner.setVisibility(View.INVISIBLE);
                }
                puzzleScreenStartBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                modeSpinner.setVisibility(View.INVISIBLE);
                puzzleScreenStartBtn.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initSpinner() {
        // The screen spinner is set up first, initMode then hides the mode spinner, and the button
        // listener is wired last.
        initScreen();
        initMode();
        initButton();
    }

    private void startPuzzleScreenTest() {
        // This fallback means the launched activity never receives NONE as its mode.
        if (selectedMode == PuzzleMode.NONE) selectedMode = PuzzleMode.LOCK_SCREEN;

        MiluScreenTestActivity.PuzzleTestArguments puzzleTestArguments = new MiluScreenTestActivity.PuzzleTestArguments(selectedMode, screen);

        Intent puzzleTestIntent = new Intent(this, MiluScreenTestActivity.class);
        // The arguments object travels as a single extra under the key it defines itself, so the
        // receiving activity can read it back with the same constant.
        puzzleTestIntent.putExtra(MiluScreenTestActivity.PuzzleTestArguments.BUNDLE_NAME, puzzleTestArguments);

        this.startActivity(puzzleTestIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.debug_puzzle_screen_test_activity);

        modeSpinner = ViewGetterUtils.findView(this, R.id.debug_puzzlescreen_test_mode_spinner, Spinner.class);
        screenSpinner = ViewGetterUtils.findView(this, R.id.debug_puzzlescreen_test_screen_spinner, Spinner.class);
        puzzleScreenStartBtn = ViewGetterUtils.findView(this, R.id.debug_puzzlescreen_test_lockscreen_btn, Button.class);

        initSpinner();
    }
}
