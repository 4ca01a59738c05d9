/*
 * Debug screen that compares a typed correct answer with a typed user answer and shows how the
 * differences are emphasized. MisspellChecker finds the misspells, EmphasizeSpannableFactory turns
 * them into a pair of styled texts using one EmphasizeStyle for the correct side and one for the
 * user side, and the pair is shown in two text views and passed to the four keyboard result views.
 * updateUi redoes all of this from the current text whenever the start button is tapped or either
 * spinner changes its style. Both spinners list every EmphasizeStyle by name, and a choice is
 * mapped back to the enum with valueOf.
 */
package co.syvizo.m.application.test.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.practice.types.keyboard.util.emphasize.EmphasizeHolder;
import co.syvizo.m.practice.types.keyboard.util.emphasize.EmphasizeSpannableFactory;
import co.syvizo.m.practice.types.keyboard.util.emphasize.EmphasizeStyle;
import co.syvizo.m.practice.types.keyboard.util.emphasize.MisspellChecker;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultAlmostView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultCorrectView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultInconclusiveView;
import co.syvizo.m.practice.types.keyboard.views.results.KeyboardGameResultIncorrectView;

import java.util.ArrayList;
import java.util.List;

public class EmphasizeTestActivity extends Activity
{
    /**
     * A single shared factory instance is used for every update.
     */
    private final EmphasizeSpannableFactory factory = EmphasizeSpannableFactory.INSTANCE;

    private EditText inputCorrect;
    private EditText inputUser;
    private TextView resultCorrect;
    private TextView resultUser;
    private View button;
    private KeyboardGameResultCorrectView correctView;
    private KeyboardGameResultIncorrectView incorrectView;
    private KeyboardGameResultAlmostView almostView;
    private KeyboardGameResultInconclusiveView inconclusiveView;
    private Spinner emphasizeSpinnerCorrect;
    private Spinner emphasizeSpinnerUser;

    /**
     * Default styles, which are also used to preselect the entries in the two spinners.
     */
    private EmphasizeStyle styleCorrect = EmphasizeStyle.bold;
    private EmphasizeStyle styleUser = EmphasizeStyle.colored_bold;

    /**
     * The parameters take the user input first, but MisspellChecker is given the correct answer
     * first and the user input second.
     */
    private EmphasizeHolder createEmphasizeStyles(String inputUser, String correct)
    {
        MisspellChecker misspellChecker = new MisspellChecker(correct, inputUser);

        EmphasizeHolder emphasizeHolder = factory.createFrom(this.getResources(), misspellChecker.findMisspells(), styleCorrect, styleUser);
        return emphasizeHolder;
    }

    private void updateUi()
    {
        // Text is read fresh on each call, so an empty field is passed on as an empty string.
        String inputUseras = inputUser.getText().toString();
        String inputCorrectas = inputCorrect.getText().toString();
        EmphasizeHolder holder = createEmphasizeStyles(inputUseras, inputCorrectas);

        resultCorrect.setText((holder.correctAnswerStyled));
        resultUser.setText((holder.userInputStyled));

        // The correct view gets plain text through toString, which drops the spans, while the
        // other three views get the styled texts.
        correctView.attach(holder.correctAnswerStyled.toString());

        incorrectView.attach(holder.userInputStyled, holder.correctAnswerStyled);

        almostView.attach(holder.userInputStyled, holder.correctAnswerStyled);

        inconclusiveView.attach(holder.userInputStyled, holder.correctAnswerStyled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emphasize_test);

        this.emphasizeSpinnerCorrect = (Spinner) findViewById(R.id.emphasize_test_spinner_correct);
        this.emphasizeSpinnerUser = (Spinner) findViewById(R.id.emphasize_test_spinner_user);
        this.inputCorrect = (EditText) findViewById(R.id.emphasize_test_correctWord);
        this.inputUser = (EditText) findViewById(R.id.emphasize_test_userAnswer);
        this.resultCorrect = (TextView) findViewById(R.id.emphasize_test_correctWordResult);
        this.resultUser = (TextView) findViewById(R.id.emphasize_test_userAnswerResult);
        this.button = findViewById(R.id.emphasize_test_start);

        this.correctView = (KeyboardGameResultCorrectView) findViewById(R.id.emphasize_test_correct);
        this.incorrectView = (KeyboardGameResultIncorrectView) findViewById(R.id.emphasize_test_incorrect);
        this.almostView = (KeyboardGameResultAlmostView) findViewById(R.id.emphasize_test_almost);
        this.inconclusiveView = (KeyboardGameResultInconclusiveView) findViewById(R.id.emphasize_test_inconclusive);

        this.button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updateUi();
            }
        });

        // Names are added in enum declaration order, so a position in this list matches the
        // style's ordinal. The list is final so the anonymous listeners can capture it.
        final List<String> listEmphasize = new ArrayList<String>();
        for (EmphasizeStyle style : EmphasizeStyle.values())
        {
            listEmphasize.add(style.name());
        }

        ArrayAdapter<String> dataAdapterEmphasize = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listEmphasize);
        dataAdapterEmphasize
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        emphasizeSpinnerCorrect.setAdapter(dataAdapterEmphasize);
        // indexOf finds the default style's name and selects it before the listener is attached.
        emphasizeSpinnerCorrect.setSelection(listEmphasize.indexOf(styleCorrect.name()));
        emphasizeSpinnerCorrect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The list was built from values(), so valueOf always finds a constant for the
                // chosen name.
                String value = listEmphasize.get(position);
                styleCorrect = EmphasizeStyle.valueOf(value);
                // Redraws with the new style, using whatever text is currently in the two input
                // fields.
                updateUi();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Gives the second spinner its own adapter object over the same name list, so both
        // spinners offer the same choices in the same order.
        dataAdapterEmphasize = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listEmphasize);
        dataAdapterEmphasize
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emphasizeSpinnerUser.setAdapter(dataAdapterEmphasize);
        emphasizeSpinnerUser.setSelection(listEmphasize.indexOf(styleUser.name()));
        emphasizeSpinnerUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Works the same way as the listener above but sets the user-side style.
                String value = listEmphasize.get(position);
                styleUser = EmphasizeStyle.valueOf(value);
                updateUi();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });


    }
}
