/*
 * Builds the explicit intent that opens the puzzle lock-screen activity and turns the lock-screen
 * arguments into the puzzle's settings. The constructor resolves one LockscreenArgs from several
 * extras, with later sources overriding earlier ones. The getters then choose the option
 * calculators, the vocabulary data source, action-bar visibility and the activity to open
 * afterwards. When no arguments are found, a default LockscreenArgs is used and isTutorial reports
 * false.
 */
package co.syvizo.modules.ccc.intents.lss;

import android.content.Context;
import android.content.Intent;

import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.database.model.VocabularyKnowledge;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.ccc.exceptions.NullKnowledgeInTutorialException;
import co.syvizo.modules.home.objects.ActiveOn;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.lss.service.LockscreenArgs;
import co.syvizo.modules.puzzle.activities.PuzzleLockscreenActivity;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccess;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccessDynamic;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccessListOfPacks;
import co.syvizo.modules.puzzle.data.access.GeneratorDataAccessSingleWord;
import co.syvizo.modules.puzzle.data.options.FixedNumberOfOptionsCalculatorVocab;
import co.syvizo.modules.puzzle.data.options.IOptionsCalculatorMath;
import co.syvizo.modules.puzzle.data.options.NormalNumberOfOptionsCalculatorVocab;
import co.syvizo.modules.puzzle.data.options.NumberOfOptionsCalculatorVocab;
import co.syvizo.modules.puzzle.data.options.OptionsCalculatorMathFixed;
import co.syvizo.modules.puzzle.data.options.OptionsCalculatorMathNormal;

public class ShowLockscreenIntent extends Intent {

    private static final LLog LOG = LLog.getLogger(ShowLockscreenIntent.class);
    private static final String ARGS_EXTRA = "ARGS_EXTRA";

    private LockscreenArgs args;
    private boolean hasArgs;

    private ShowLockscreenIntent(Context context, Intent originalIntent) {
        super(context, PuzzleLockscreenActivity.class);
        args = new LockscreenArgs();

        // Android requires this flag to start an activity from a context that is not an activity,
        // such as a service or receiver.
        setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (hasExtra(ARGS_EXTRA)) {
            try {

                LockscreenArgs args = getParcelableExtra(ARGS_EXTRA);
                if (args != null) {
                    this.args = args;
                    hasArgs = true;
                }

                LOG.v("args: " + args);
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        // Arguments found under ARGS_EXTRA on the incoming intent replace the defaults. A failed
        // read is reported and leaves the previous value in place.
        if (originalIntent.hasExtra(ARGS_EXTRA)) {
            try {

                LockscreenArgs args = originalIntent.getParcelableExtra(ARGS_EXTRA);
                if (args != null) {
                    this.args = args;
                    hasArgs = true;
                }

                LOG.v("args: " + args);
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        // Arguments from a show broadcast win over both earlier sources. They are also the only
        // ones written into this intent's own extras, so the started activity receives them under
        // ARGS_EXTRA.
        LockscreenArgs argsValue = LssShowBroadcast.tryExtract(originalIntent);
        if (argsValue != null) {
            this.args = argsValue;
            hasArgs = true;
            putExtra(ARGS_EXTRA, args);

            LOG.v("args: " + argsValue);
        }
    }

    public static ShowLockscreenIntent createOrExtractIntent(Context context, Intent intent) {
        return new ShowLockscreenIntent(context, intent);
    }

    /**
     * True whenever arguments were found in any source, not only in the tutorial.
     */
    public boolean isTutorial() {
        return hasArgs;
    }

    public IOptionsCalculatorMath getOptionsCalculator_Math() {
        IOptionsCalculatorMath optionsCalculatorMath;

        // A positive count fixes the number of options but is capped at 3 for math, so 4 becomes 3
        // with a warning. A count of 0 or less uses the normal calculator.
        if (args.getOptionsCount() > 0) {
            int n = args.getOptionsCount();
            if (n > 3) {
                n = 3;
                LOG.w("Reducing fixed options to 3");
            }
            optionsCalculatorMath = new OptionsCalculatorMathFixed(n);
        } else {
            // TODO static config in args
            optionsCalculatorMath = new OptionsCalculatorMathNormal();
        }

        return optionsCalculatorMath;
    }

    public NumberOfOptionsCalculatorVocab getOptionsCalculator_Vocab() {

        // Unlike math, the vocabulary count is passed on uncapped, so 4 stays 4.
        if (args.getOptionsCount() > 0) {
            return new FixedNumberOfOptionsCalculatorVocab(args.getOptionsCount());
        } else {
            return new NormalNumberOfOptionsCalculatorVocab();
        }
    }

    public GeneratorDataAccess getDataAccess_Vocab(ActiveOn activeOn) {
        GeneratorDataAccess dataAccess;

        // Source priority: a positive item id picks that single word, otherwise a non-empty pack
        // list picks those packs, otherwise the dynamic source for activeOn is used. An item with
        // no stored knowledge is reported and falls back to the dynamic source instead of failing.
        if (args.getItemId() > 0) {

            int itemId = args.getItemId();
            VocabularyKnowledge knowledge = VocabularyKnowledgeDao.findKnowledgeForItemById(itemId);

            if (knowledge == null) {
                ExceptionHandler.logAndSendException(new NullKnowledgeInTutorialException());
                LLog.getLogger(ShowLockscreenIntent.class)
                        .e("Knowledge NULL in tutorial, returning normal data access to prevent crash");

                dataAccess = new GeneratorDataAccessDynamic(activeOn);
            } else {
                dataAccess = new GeneratorDataAccessSingleWord(knowledge);
            }
        } else {
            if (args.getPackIds().size() > 0) {
                LOG.d("Will show lockscreen for specific list of packs!");
                dataAccess = new GeneratorDataAccessListOfPacks(args.getPackIds());
            } else {
                dataAccess = new GeneratorDataAccessDynamic(activeOn);
            }
        }

        return dataAccess;
    }

    public boolean shouldShowBottomActionBar() {

        // The bar is hidden only when the flag was set explicitly and is true; an unset flag shows
        // the bar.
        if (args.getHasHideActionBar() && args.getHideActionBar()) { // custom hide flag, on tutorial
            return false;
        }

        return true;
    }

    /**
     * Useful for tutorial
     */
    public Intent tryExtractPostLockscreenIntent(Context context) {
        // Returns an intent for the stored activity class, or null when none is stored or building
        // the intent fails.
        if (args.getActivityToStart() != null) {
            try {
                return new Intent(context, args.getActivityToStart());
            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return null;
    }


}
