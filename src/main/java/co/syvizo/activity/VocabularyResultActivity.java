/*
 * Shows the outcome of the most recent fast vocabulary practice rounds as two collapsible lists,
 * one for words solved correctly and one for words missed. onCreate reads how many rounds to load
 * from the intent, splits each round's solution item into the correct or wrong list, binds the
 * views and wires the clicks. Every onResume rebuilds the rows from those lists, reusing row views
 * kept per item id, then refreshes the summary sentences and the award headline. The home and
 * continue buttons leave the screen. The score-submission game service is driven through onCreate,
 * onStart, onStop and onActivityResult.
 */
package co.syvizo.activity;

import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.alg.round_dao.PuzzleVocabularyRoundDao;
import co.syvizo.m.alg.rounds.PuzzleVocabularyRound;
import co.syvizo.m.alg.VocabularyItem;
import co.syvizo.gameservice.GameServiceForScoreSubmition;
import co.syvizo.puzzle.PUZZLE_MODE;
import co.syvizo.puzzle.PUZZLE_TYPE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.view.ResourceHelper;
import co.syvizo.view.SlidingPanel;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.application.log.LLogImpl;

public class VocabularyResultActivity extends AbstractActivity
{
    private static final LLog LOG = LLogImpl.getLogger(VocabularyResultActivity.class);

    /**
     * Intent extra key for the number of rounds to load; without it onCreate leaves for
     * WelcomeActivity instead of building the screen.
     */
    public static final String EXTRA_ROUND_REPETITION = "extraRoundRepetition";

    private View wordsRightContent;
    private View wordsWrongContent;
    private TextView textViewRightDesc;
    private TextView textViewWrongDesc;
    private TextView textViewAwardsHeadline;

    private ViewGroup linearLayoutRightContainer;
    private ViewGroup linearLayoutWrongContainer;

    private SlidingPanel slidingPanelTop;
    private SlidingPanel slidingPanelBottom;
    private SlidingPanel slidingPanelMiddle;
    private PorterDuffColorFilter porterColorFilterBackground;
    private ScrollView scrollViewContent;
    private ImageButton imageButtonHome;
    private ImageButton imageButtonContinue;

    private LayoutInflater inflater;

    /**
     * Row views keyed by VocabularyItem id, so each onResume reuses a row made earlier instead of
     * inflating a new one; items sharing an id share one slot and therefore one row.
     */
    private SparseArray<View> viewContainerCache = new SparseArray<View>();
    private List<VocabularyItem> correctAnswers = new ArrayList<VocabularyItem>();
    private List<VocabularyItem> wrongAnswers = new ArrayList<VocabularyItem>();

    /**
     * Always false, so createListItem always hides the extra-information block of each row.
     */
    private final boolean expandedInformation = false;
    private GameServiceForScoreSubmition gameService;

    /**
     * If it opened from Lockscreen
     */
    private boolean onLockscreen;


    /**
     * Bottom and middle panels close with no callback; only the top panel gets endAnimationAction,
     * so the action runs when the top panel's animation ends.
     */
    @Override
    protected void closeSliders(SlidingPanel.OnEndAnimation endAnimationAction)
    {
        slidingPanelBottom.close();
        slidingPanelMiddle.close();
        slidingPanelTop.close(endAnimationAction);
    }

    @Override
    protected void openSliders()
    {
        slidingPanelBottom.open();
        slidingPanelMiddle.open();
        slidingPanelTop.open();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before the extras check, so onStart, onStop and onActivityResult have a game
        // service even when onCreate switches away to WelcomeActivity.
        gameService = new GameServiceForScoreSubmition(this);
        gameService.onCreate();

        Bundle extra = getIntent().getExtras();
        if(extra.containsKey(EXTRA_ROUND_REPETITION))
        {
            final int amountOfLoadingAnswers = extra.getInt(EXTRA_ROUND_REPETITION);

            // The lockscreen window flags are added whenever the key exists, even if its value is
            // false; onLockscreen itself takes the stored boolean.
            if (extra.containsKey("onLockscreen"))
            {
                // window flags to show this activity over the lockscreen
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                onLockscreen = extra.getBoolean("onLockscreen");
            }

            // The layout must be set before initView, because every findViewById there depends on
            // it.
            setContentView(R.layout.activity_vocabulary_result);
            createListsOfAnswers(amountOfLoadingAnswers);

            // Kept for createListItem, which inflates rows later during onResume.
            inflater = LayoutInflater.from(this);

            initView();
            // initColorFilter has to run before addFiltersToImages, which applies
            // porterColorFilterBackground to both header backgrounds.
            initColorFilter();
            addFiltersToImages();
            initOnClickListener();
        }
        else
        {
            LOG.e("FINISH RESULT ACTIVITY! BECAUSE OF EXTRAS DOSEN'T CONTAINS THE AMOUNT OF PLAYED ROUNDS!");
            getController().switchActivity(this, WelcomeActivity.class, true);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        gameService.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        gameService.onStop();
    }


    private void initColorFilter()
    {
        porterColorFilterBackground = ResourceHelper.getColorFilter(getResources().getColor(R.color.brown_alpha_3f));
    }

    private void createListsOfAnswers(final int amountOfLoadingAnswers)
    {
        // Asks the DAO for the last amountOfLoadingAnswers rounds played in PRACTICE_FAST mode
        // with the VOCABULARY type.
        List<PuzzleVocabularyRound> roundList = PuzzleVocabularyRoundDao.findLastRounds(PUZZLE_MODE.PRACTICE_FAST
                , PUZZLE_TYPE.VOCABULARY, amountOfLoadingAnswers, true);
        LOG.d("roundList.size()="+roundList.size());

        // Cleared first so the lists hold only this load and never add to an earlier one.
        correctAnswers.clear();
        wrongAnswers.clear();

        for(PuzzleVocabularyRound round : roundList)
        {
            LOG.d("LIST OF PLAYED ROUNDS: ");
            LOG.d("===VOCAB : " + round.findSolutionQuestion());
            LOG.d("===NEEDS REVIEW: "+round.isNeedsReview());

            // Each round goes into exactly one list, and what is stored is its solution item; 10
            // rounds with 7 solved give 7 correct items and 3 wrong ones.
            if(round.wasSolvedCorrectly())
            {
                correctAnswers.add(round.findSolutionItem());
            }
            else
            {
                wrongAnswers.add(round.findSolutionItem());
            }
        }
    }


    private void initView()
    {
        linearLayoutRightContainer = (ViewGroup) findViewById(R.id.linearLayoutContainerRightAnswers);
        linearLayoutWrongContainer = (ViewGroup) findViewById(R.id.linearLayoutContainerWrongAnswers);

        wordsRightContent = findViewById(R.id.wordsRightContent);
        wordsWrongContent = findViewById(R.id.wordsWrongContent);
        textViewRightDesc = (TextView) findViewById(R.id.textViewRightDesc);
        textViewWrongDesc = (TextView) findViewById(R.id.textViewWrongDesc);
        textViewAwardsHeadline = (TextView) findViewById(R.id.textViewAwardText);
        scrollViewContent = (ScrollView) findViewById(R.id.scrollViewContent);
        // The scroll view's fading edges are 50 pixels long.
        scrollViewContent.setFadingEdgeLength(50);

        imageButtonHome = (ImageButton) findViewById(R.id.imageButtonHome);
        imageButtonContinue = (ImageButton) findViewById(R.id.imageButtonContinue);

        slidingPanelMiddle = (SlidingPanel) findViewById(R.id.slidingPanelMiddle);
        slidingPanelBottom = (SlidingPanel) findViewById(R.id.slidingPanelBottom);
        slidingPanelTop = (SlidingPanel) findViewById(R.id.slidingPanelTop);
    }

    private void addFiltersToImages()
    {
        wordsRightContent.getBackground().setColorFilter(porterColorFilterBackground);
        wordsWrongContent.getBackground().setColorFilter(porterColorFilterBackground);
    }

    private void initOnClickListener()
    {
        wordsRightContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The header toggles only when its list has rows; a header with no rows is hidden
                // by updateStringsInView anyway.
                final int childsCount = linearLayoutRightContainer.getChildCount();
                if(childsCount > 0)
                {
                    // isShown is true only when the container and all its ancestors are visible,
                    // so the toggle follows what is actually on screen.
                    final boolean willShow = !linearLayoutRightContainer.isShown();

                    linearLayoutRightContainer.setVisibility(willShow? View.VISIBLE : View.GONE);
                    // Selected state mirrors whether the list is expanded, so the header can show
                    // its open or closed look.
                    v.setSelected(willShow);

                    // Posted so the scroll runs after the next layout pass, when the first row's
                    // position has been measured; the target is the first row's top plus half its
                    // height, e.g. top 40 and height 60 scroll to 70.
                    linearLayoutRightContainer.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            scrollViewContent.scrollTo(0
                                    , linearLayoutRightContainer.getChildAt(0).getTop()+linearLayoutRightContainer.getChildAt(0).getHeight()/2);
                        }
                    });
                }
            }

        });

        wordsWrongContent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                final int childsCount = linearLayoutWrongContainer.getChildCount();
                if(childsCount > 0)
                {
                    boolean willShow = !linearLayoutWrongContainer.isShown();
                    linearLayoutWrongContainer.setVisibility(willShow ? View.VISIBLE : View.GONE);
                    v.setSelected(willShow);

                    linearLayoutWrongContainer.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Here the target is the first row's bottom plus half its height, e.g.
                            // bottom 100 and height 60 scroll to 130.
                            scrollViewContent.scrollTo(0
                                    , linearLayoutWrongContainer.getChildAt(0).getBottom()+
                                    linearLayoutWrongContainer.getChildAt(0).getHeight()/2);
                        }
                    });
                }
            }
        });

        imageButtonHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opened over the lockscreen, the screen just finishes; otherwise WelcomeActivity
                // is opened with FLAG_ACTIVITY_CLEAR_TOP, which drops activities above an existing
                // WelcomeActivity in the task.
                if (onLockscreen)
                {
                    finish();
                }
                else
                {
                    getController().switchActivity(VocabularyResultActivity.this, WelcomeActivity.class, null,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP, true);
                }

            }
        });

        imageButtonContinue.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Bundle b = new Bundle();
                // Forwards the lockscreen state to the practice screen under the same key this
                // activity reads.
                b.putBoolean("onLockscreen", onLockscreen);
                getController().switchActivity(VocabularyResultActivity.this, VocabularyPracticeActivity.class, b, true);
            }
        });
    }

    @Override
    protected void onResume()
    {
        // Rows and texts are rebuilt on each resume, before super.onResume; the cache in
        // generateListForAnswers keeps this from adding duplicate rows.
        generateList();
        updateAwardsText();

        super.onResume();
    }

    private void updateAwardsText()
    {
        // The award count is fixed at 4; it chooses the plural form and fills the headline format.
        int awardAmount = 4;
        String awardsPlural = getResources().getQuantityString(R.plurals.award_plurals, awardAmount);

        String text = getString(R.string.vocab_result_award_headline, awardAmount, awardsPlural);
        textViewAwardsHeadline.setText(text);
    }

    private void generateList()
    {
        if(correctAnswers != null)
        {
            generateListForAnswers(correctAnswers, linearLayoutRightContainer);
        }
        else
        {
            LOG.e("CORRECT ANSWERS NULL!");
        }

        if(wrongAnswers != null)
        {
            generateListForAnswers(wrongAnswers, linearLayoutWrongContainer);
        }
        else
        {
            LOG.e("WRONG ANSWERS NULL!");
        }

        updateViews();
    }

    private void generateListForAnswers(final List<VocabularyItem> list, ViewGroup container)
    {
        // lastItem is true only for the final index; for a list of 3 that is i = 2, whose divider
        // is hidden.
        for(int i = 0 ; i < list.size() ; i++)
        {
            final VocabularyItem item = list.get(i);
            final boolean lastItem = list.size() == i+1;

            final int key = item.getId();
            // Reads any cached row for this id, refills and re-adds it, then stores the returned
            // view under the same id.
            viewContainerCache.put(key, createListItem(container, viewContainerCache.get(key), item, lastItem));
        }
    }


    private void updateViews()
    {
        int rightSize = correctAnswers.size();
        updateStringsInView(wordsRightContent, textViewRightDesc, R.string.vocab_result_correct_text, rightSize);
        LOG.d("right container size = "+rightSize);

        int wrongSize = wrongAnswers.size();
        updateStringsInView(wordsWrongContent, textViewWrongDesc, R.string.vocab_result_wrong_text, wrongSize);
        LOG.d("wrong container size = "+wrongSize);
    }

    /**
     * Writes the summary sentence for one list and shows its header, or hides the header when the
     * list is empty.
     */
    private void updateStringsInView(View container, TextView textView, int res, int listSize)
    {
        if(listSize > 0)
        {
            // The bold part is the count plus the plural word chosen for that count, e.g. 3 with
            // plural "rounds" gives "3 rounds", 8 characters long.
            final String wordsPlural = getResources().getQuantityString(R.plurals.rounds_plurals, listSize);
            String styledPart = listSize + " " + wordsPlural;
            final String itPlural = getResources().getQuantityString(R.plurals.them_it, listSize);
            // The format gets the count as text, the plural word and the matching them/it plural,
            // so the sentence agrees with the count.
            String finalString = getString(res, String.valueOf(listSize),
                    wordsPlural, itPlural);

            // The bold part is looked up in the finished sentence because a translation may place
            // it anywhere; if it is not found, indexOf gives -1 and bold starts at index 0 with
            // the same length.
            int styledPartIndex = finalString.indexOf(styledPart);

            Spannable sb = new SpannableString(finalString);

            StyleSpan style = new StyleSpan(Typeface.BOLD);

            sb.setSpan(style, styledPartIndex < 0? 0 : styledPartIndex
                    , styledPart.length() + (styledPartIndex < 0 ? 0 : styledPartIndex)
                    , Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            textView.setText(sb);

            container.setVisibility(View.VISIBLE);
        }
        else
        {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the child views of one row and is stored as the row's tag, so a reused row skips the
     * findViewById lookups.
     */
    private class ViewHolder
    {
        public TextView textViewVocabulary;
        public TextView textViewTranslation;
        public LinearLayout linearLayoutExtra;
        public TextView textViewExample;
        public TextView textViewVocabInformation;
        public View viewDivider;
    }

    private View createListItem(ViewGroup container, View convertView, VocabularyItem item, boolean lastItem)
    {
        ViewHolder holder;

        if(convertView == null )
        {
            // Inflated with no parent, so the root's layout attributes are not applied; the row is
            // attached later by container.addView.
            convertView = inflater.inflate(R.layout.list_item_vocab_result_answer, null);
        }

        // A tagged view is a reused row and is still attached from the last rebuild, so it must be
        // detached first; addView throws IllegalStateException for a child that already has a
        // parent.
        if(convertView.getTag() != null && convertView.getTag() instanceof ViewHolder)
        {
            LOG.d("removing View: "+ ((ViewGroup) convertView.getParent()).getChildCount());
            ((ViewGroup) convertView.getParent()).removeView(convertView);
            LOG.d("After remove  View: "+container.getChildCount());
            holder = (ViewHolder) convertView.getTag();
        }
        else
        {
            holder = new ViewHolder();

            holder.textViewVocabulary = (TextView) convertView.findViewById(R.id.textViewResultVocabulary);
            holder.textViewTranslation = (TextView) convertView.findViewById(R.id.textViewResultTranslation);
            holder.linearLayoutExtra = (LinearLayout) convertView.findViewById(R.id.linearLayoutExtra);
            holder.textViewExample = (TextView) convertView.findViewById(R.id.textViewExtraText);
            holder.textViewVocabInformation = (TextView) convertView.findViewById(R.id.textViewExtraInforamtion);
            holder.viewDivider = convertView.findViewById(R.id.viewDivider);

            convertView.setTag(holder);
        }

        // The first line shows the question side of the item, the second the answer side.
        holder.textViewVocabulary.setText(createFullWord(item, false));
        holder.textViewTranslation.setText(createFullWord(item, true));

        /**TODO VOCAB make an animation but that feature
         * And make a different view for each type of vocabulary -- as they are different
         */
        if(!expandedInformation)
        {
            holder.linearLayoutExtra.setVisibility(View.GONE);

            if(lastItem)
            {
                holder.viewDivider.setVisibility(View.GONE);
            }
        }

        // Appended at the end; since every reused row is detached first, row order follows list
        // order.
        container.addView(convertView);

        return convertView;
    }

    /**
     * Joins prefix, word and postfix of one side, e.g. prefix "the ", word "house" and an empty
     * postfix give "the house".
     */
    private String createFullWord(VocabularyItem item, boolean isAnswerItem)
    {
        StringBuilder out = new StringBuilder();
        out.append(isAnswerItem ? item.getAnswerPrefix() : item.getQuestionPrefix())
                .append(isAnswerItem ? item.getAnswer() : item.getQuestion())
                .append(isAnswerItem ? item.getAnswerPostfix() : item.getQuestionPostfix());
        return out.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Hands activity results to the game service.
        gameService.onResult(requestCode, resultCode, data);
    }
}
