/*
 * Binds a list of WordListElement items to list rows. Each row shows the vocabulary and its
 * translation with their prefixes and postfixes, a progress percentage, and a speaker icon that
 * reads the vocabulary aloud through the application's text-to-speech controller. Items arrive
 * through clearList and addListToMainList, and rows are filled only after setVocabularySection has
 * supplied a section. getView builds or refills one row per element id and keeps it in viewCache
 * until freeWordList is called. Fonts are loaded once per modifier, and each row's look comes from
 * its selection state and progress.
 */
package co.syvizo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.database.model.VocabularySection;
import co.syvizo.database.model.WordListElement;
import co.syvizo.typeface.TypefaceRoboto;
import co.syvizo.typeface.UYBTypefaceProvider;
import co.syvizo.util.ColorizeHelper;
import co.syvizo.util.LLog;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class WordListAdapter extends BaseAdapter implements LazyListAdapter<WordListElement> {

    /**
     * Constant
     **/
    private static final LLog LOG = LLog.getLogger(WordListAdapter.class);

    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows keyed by WordListElement id, so each element keeps its own View across scrolling and
     * the ListView's convertView is never used; entries stay until freeWordList.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();
    /**
     * Keys are enum constants, which stay reachable, so a typeface loaded once is normally reused
     * for every later row.
     */
    private WeakHashMap<TypefaceRoboto.MODIFIER, Typeface> typeFaceCache = new WeakHashMap<TypefaceRoboto.MODIFIER, Typeface>();

    private List<WordListElement> wordMainListItems = new ArrayList<WordListElement>();

    private VocabularySection vocabularySection;

    /**
     * Shared by every speaker icon: the icon's tag holds the vocabulary text set in scheduleTTS,
     * and nothing is spoken when the application has no text-to-speech controller.
     */
    private View.OnClickListener playTTS = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String ttsText = (String) v.getTag();
            if (UYBApplication.getInstance().getTextToSpeechController() != null) {
                UYBApplication.getInstance().getTextToSpeechController().speakOut(ttsText);
            }
        }
    };


    public WordListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Until this is set, getView returns null for every position, because scheduleTTS needs the
     * section's language ids.
     */
    public void setVocabularySection(VocabularySection vocabularySection) {
        this.vocabularySection = vocabularySection;
    }

    @Override
    public int getCount() {
        return wordMainListItems != null ? wordMainListItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when position is at or past the end, for example position 5 in a 5-item
        // list; a negative position still reaches List.get and throws.
        if (wordMainListItems.size() < position + 1) {
            return null;
        } else {
            return wordMainListItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        // When no section is set, the list is empty, or the position is out of range, only a log
        // is written and null is returned.
        if (vocabularySection == null || wordMainListItems.isEmpty() || wordMainListItems.size() < position+1) {
            LOG.i("Can't fill view: ");
            LOG.i("wordMainListItems.isEmpty() : " + wordMainListItems.isEmpty());
            LOG.i("wordMainListItems.size() < position+1 : " + (wordMainListItems.size() < position+1));
        } else {
            WordListElement vocabulary = (WordListElement) getItem(position);
            try {
                // The cached row for this id, or null the first time, is passed in as the view to
                // refill, and the result replaces the cache entry. An OutOfMemoryError while
                // building leaves v null.
                viewCache.put(vocabulary.getId(), createViewItem(viewCache.get(vocabulary.getId()), vocabulary));
                v = viewCache.get(vocabulary.getId());
            } catch (OutOfMemoryError e) {
                LOG.e("OUT OF MEMORY ERROR : " + e.getMessage());
            }
        }
        return v;
    }

    private View createViewItem(View convertView, WordListElement vocabulary) {

        // Order matters below: scheduleTTS assigns holder.word before setSelected reads it,
        // determineWordDesign reads the selection just set, and the holder is stored as the tag
        // last so createHolderContent finds it on the next refill.
        View v = inflateOrGetView(convertView);

        WordListItemViewHolder holder = createHolderContent(v);

        StringBuilder vocab = createStringBuilderForVocab(vocabulary.getVocabularyPreFix(), vocabulary.getVocabulary(), vocabulary.getVocabularyPostFix());
        StringBuilder trans = createStringBuilderForVocab(vocabulary.getTranslationPreFix(), vocabulary.getTranslation(), vocabulary.getTranslationPostFix());

        fillViewContent(holder, vocab, trans, vocabulary.getProgress());

        scheduleTTS(holder, vocabulary);

        v.setSelected(holder.word.isActivated());

        determineWordDesign(v, holder.word.getProgress());

        v.setTag(holder);

        return v;
    }

    private void scheduleTTS(WordListItemViewHolder holder, WordListElement vocabulary) {
        // When the section's source and target languages match there is nothing to pronounce, so
        // the speaker is hidden instead of being wired to playTTS.
        if (vocabularySection.getTargetLanguageId() == vocabularySection.getSourceLanguageId()) {
            holder.imageViewSpeaker.setVisibility(View.INVISIBLE);
        } else {
            holder.imageViewSpeaker.setOnClickListener(playTTS);
            holder.imageViewSpeaker.setTag(vocabulary.getVocabulary());
        }

        holder.word = vocabulary;
    }

    private void fillViewContent(WordListItemViewHolder holder, StringBuilder vocab, StringBuilder trans, int progress) {
        // Trimming removes spaces at the ends, for example prefix "to ", word "go" and postfix ""
        // give "to go".
        holder.textViewVocabulary.setText(vocab.toString().trim());
        holder.textViewVocabulary.setTypeface(getFont(TypefaceRoboto.MODIFIER.BOLD));

        holder.textViewTranslation.setText(trans.toString().trim());
        holder.textViewTranslation.setTypeface(getFont(TypefaceRoboto.MODIFIER.REGULAR));

        holder.textViewProgress.setText(progress + "%");
        holder.textViewProgress.setTypeface(getFont(TypefaceRoboto.MODIFIER.BOLD));
    }

    private View inflateOrGetView(View convertView) {
        return (convertView == null) ? inflater.inflate(R.layout.list_item_vocab_word, null) : convertView;
    }

    /**
     * Joins the three parts in order with no separator, so any spacing has to come from the prefix
     * or postfix themselves.
     */
    private StringBuilder createStringBuilderForVocab(String preFix, String word, String postFix) {
        StringBuilder vocab = new StringBuilder();
        vocab.append(preFix).append(word).append(postFix);
        vocab.trimToSize();
        return vocab;
    }

    private WordListItemViewHolder createHolderContent(View v) {
        WordListItemViewHolder holder;
        // A fresh holder is built only when the view carries none, so findViewById runs once per
        // inflated row.
        if (!(v.getTag() instanceof WordListItemViewHolder)) {
            holder = new WordListItemViewHolder();
            holder.textViewVocabulary = (TextView) v.findViewById(R.id.textViewWordVocabulary);
            holder.textViewTranslation = (TextView) v.findViewById(R.id.textViewWordTranslation);
            holder.textViewProgress = (TextView) v.findViewById(R.id.textViewWordProgress);
            holder.imageViewSpeaker = (ImageView) v.findViewById(R.id.imageViewSpeaker);
        } else {
            holder = (WordListItemViewHolder) v.getTag();
        }
        return holder;
    }

    @Override
    public void clearList() {
        // Neither this nor addListToMainList notifies the list view; callers use refresh
        // afterwards to redraw.
        this.wordMainListItems.clear();
    }

    @Override
    public void addListToMainList(List<WordListElement> list) {
        this.wordMainListItems.addAll(list);
    }

    public void determineWordDesign(View v, int progress) {

        // The drawable for the left image depends on v.isSelected(), so setSelected must have run
        // first; colorizeView then tints the row and the left image by progress.
        int i = v.isSelected() ? R.drawable.vocab_course_active_alpha : R.drawable.vocab_course_statusbar_alpha;

        ((ImageView) v.findViewById(R.id.imageViewLeft)).setImageDrawable(context.getResources().getDrawable(i));

        View[] elements = {v.findViewById(R.id.imageViewLeft)};

        ColorizeHelper.getInstance().colorizeView(v, progress, 31, ColorizeHelper.VIEW_TYPE.SECTION_VIEW_WORD_LIST_ITEM, elements);
    }

    public Typeface getFont(TypefaceRoboto.MODIFIER modifier) {
        // Loads the typeface on first request for a modifier and serves later calls from the
        // cache.
        if (!typeFaceCache.containsKey(modifier)) {
            Typeface typeface = UYBTypefaceProvider.getTypeface(new TypefaceRoboto(modifier));
            typeFaceCache.put(modifier, typeface);
        }
        return typeFaceCache.get(modifier);
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    public void freeWordList() {
        // Drops cached rows only; the word list itself is kept, and the next getView builds rows
        // anew.
        if (viewCache != null && viewCache.size() > 0) {
            viewCache.clear();
        }
    }

    /**
     * Holds a row's child views so refills skip lookups; word is the element last bound to the
     * row, and its activation state drives the selection.
     */
    public class WordListItemViewHolder {
        TextView textViewVocabulary;
        TextView textViewTranslation;
        TextView textViewProgress;
        ImageView imageViewSpeaker;
        public WordListElement word;
    }

}
