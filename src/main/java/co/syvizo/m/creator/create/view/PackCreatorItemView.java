/*
 * Edits one vocabulary item in two text fields, the upper one for the answer and the lower one for
 * the question. Each text change is written into the bound item, refreshes a done icon and
 * notifies the listener with done=false when the item reports a valid edit. The IME done action on
 * the lower field, or a tap on the icon, notifies with done=true and hides the icon. The text
 * setters detach the watchers while writing, so loaded text is not treated as user input.
 * ViewHolder inflates the layout, binds an item and switches between the editing and plain looks.
 */
package co.syvizo.m.creator.create.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.creator.CreatorVocabularyItem;
import co.syvizo.m.creator.create.data.PackCreatorItemEditedListener;

public class PackCreatorItemView extends LinearLayout implements TextView.OnEditorActionListener, View.OnFocusChangeListener {

    private static final LLog LOG = LLogImpl.getLogger(PackCreatorItemView.class);

    /**
     * Upper field edits the item's answer, lower field edits its question.
     */
    private EditText upperEditText;
    private EditText lowerEditText;

    private TextView errorView;
    private ImageView doneImageView;
    private View divider;

    /**
     * Null until bindItem is called.
     */
    private CreatorVocabularyItem item;
    private PackCreatorItemEditedListener itemEditedListener;

    /**
     * Kept in fields so setUpperText and setLowerText can detach and reattach the same watcher
     * instances.
     */
    private TextWatcher textWatcherAnswer;
    private TextWatcher textWatcherQuestion;


    public PackCreatorItemView(Context context) {
        super(context);
    }

    public PackCreatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PackCreatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both fields share this as their focus listener, so the divider is teal while a field has
     * focus and light grey otherwise.
     */
    private void onFocus(boolean isFocused){
        if(isFocused){
            LOG.d("gained focus");
            divider.setBackgroundColor(getResources().getColor(R.color.teal_v4));
        }
        else {
            LOG.d("Lost focus");
            divider.setBackgroundColor(getResources().getColor(R.color.grey_light_v4));
        }
    }


    /**
     * Text is loaded through the setters, so the watchers do not write it back into the item; an
     * empty item requests focus so a new entry can be typed at once.
     */
    public void bindItem(CreatorVocabularyItem item) {
        this.item = item;
        setUpperText(item.getAnswer());
        setLowerText(item.getQuestion());

        if(item.isEmpty()){
            requestFocus();
        }
    }

    @Override
    public void clearFocus() {
        // Clears focus from both fields instead of from the layout itself, and also hides the done
        // icon.
        upperEditText.clearFocus();
        lowerEditText.clearFocus();
        doneImageView.setVisibility(View.INVISIBLE);
    }

    /**
     *
     * @return true if the given input is valid and was handed to the listener,
     *         false otherwise.
     */
    private boolean informListenerIfInputValid(boolean done){

        // Validity is decided by the item; the done flag is passed through unchanged, true from
        // the IME done action or an icon tap and false from the text watchers.
        if(item.isEditValid()){
            LOG.d("ITEM VALID");
            this.itemEditedListener.itemEdited(item, this, done);
            return true;
        }
        else {
            LOG.d("ITEM NOT VALID.");
            return false;
        }
    }

    /**
     * Empty text goes through the attached watchers, so the item's texts are cleared too and the
     * listener may be notified.
     */
    public void clearInput(){
        upperEditText.setText("");
        lowerEditText.setText("");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if(itemEditedListener != null){

            // Only the done action from the lower field confirms the item; done on the upper field
            // and other actions have no effect here.
            if(actionId == EditorInfo.IME_ACTION_DONE){
                if(v == lowerEditText){

                    if(informListenerIfInputValid(true)){
                        LOG.d("Done.");
                        doneImageView.setVisibility(View.INVISIBLE);
                    }
                    else {
                        LOG.w("NOT Done.");
                    }
                }
            }
        }
        else {
            LOG.d("no listener set");
        }
        // Returning false leaves the framework to apply its default handling of the action.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Everything here runs once after inflation, and the fields it sets are needed by every
        // setter and by bindItem.
        this.lowerEditText = ViewGetterUtils.findView(this, R.id.pack_creation_enter_item_lower_text, EditText.class);
        lowerEditText.setOnEditorActionListener(this);
        textWatcherQuestion = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The item is updated first, so the icon refresh and the validity check both see
                // the new text.
                item.setNewQuestionText(s.toString());
                updateDoneImageView();
                informListenerIfInputValid(false);
            }
        };
        lowerEditText.addTextChangedListener(textWatcherQuestion);
        lowerEditText.setOnFocusChangeListener(this);

        this.upperEditText = ViewGetterUtils.findView(this, R.id.pack_creation_enter_item_upper_text, EditText.class);
        upperEditText.setOnEditorActionListener(this);
        textWatcherAnswer = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same order as the question watcher: item first, then icon, then listener.
                item.setNewAnswerText(s.toString());
                updateDoneImageView();
                informListenerIfInputValid(false);
            }
        };
        upperEditText.addTextChangedListener(textWatcherAnswer);
        upperEditText.setOnFocusChangeListener(this);

        this.divider = ViewGetterUtils.findView(this, R.id.pack_creation_enter_item_divider, View.class);
        this.errorView = ViewGetterUtils.findView(this, R.id.pack_creation_enter_item_error_text, TextView.class);
        this.doneImageView = ViewGetterUtils.findView(this, R.id.pack_creation_enter_item_done, ImageView.class);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        onFocus(hasFocus);
    }

    public void setErrorText(int resID) {
        this.errorView.setText(resID);
    }

    public void setErrorTextVisibility(int visibility){
        this.errorView.setVisibility(visibility);
    }

    /**
     * With user changes the icon is shown and is enabled only while the edit is valid, so an
     * invalid edit shows a disabled icon; without changes it is hidden. Each guard skips a setter
     * call when the state already matches.
     */
    private void updateDoneImageView(){

        // This gets called before a binding was set.
        if(item != null){

            if(item.userMadeChanges()){

                if(this.doneImageView.getVisibility() != View.VISIBLE){
                    this.doneImageView.setVisibility(View.VISIBLE);
                }

                if(item.isEditValid()){

                    if(!doneImageView.isClickable()){
                        this.doneImageView.setClickable(true);
                        this.doneImageView.setEnabled(true);
                    }
                }
                else {

                    if(doneImageView.isClickable()){
                        this.doneImageView.setClickable(false);
                        this.doneImageView.setEnabled(false);

                    }
                }


            }
            else {

                if(this.doneImageView.getVisibility() != View.INVISIBLE){
                    this.doneImageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void setItemEditedListener(PackCreatorItemEditedListener itemEditedListener) {
        this.itemEditedListener = itemEditedListener;

        // Each call replaces the icon's click listener; a tap confirms the item with done=true and
        // hides the icon only when the edit is valid.
        this.doneImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(informListenerIfInputValid(true)){
                    doneImageView.setVisibility(View.INVISIBLE);

                }
            }
        });
        // setOnClickListener makes the view clickable, so clickability is set back to match the
        // enabled state that updateDoneImageView keeps.
        this.doneImageView.setClickable(this.doneImageView.isEnabled());
    }

    public void setLowerText(String text){
        // Detaching the watcher keeps programmatic text from being written into the item or sent
        // to the listener; the icon is refreshed by hand instead.
        this.lowerEditText.removeTextChangedListener(textWatcherQuestion);
        this.lowerEditText.setText(text);
        this.lowerEditText.addTextChangedListener(textWatcherQuestion);

        updateDoneImageView();
    }

    public void setUpperText(String text){
        // Same detach-write-reattach order as setLowerText, for the answer field.
        this.upperEditText.removeTextChangedListener(textWatcherAnswer);
        this.upperEditText.setText(text);
        this.upperEditText.addTextChangedListener(textWatcherAnswer);

        updateDoneImageView();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private PackCreatorItemView packCreatorItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The item view is looked up by id inside the inflated layout, which the view itself
            // can match.
            this.packCreatorItemView = (PackCreatorItemView) itemView.findViewById(R.id.pack_creator_enter_item_view_root);
        }

        public static ViewHolder create(ViewGroup parent){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pack_creator_enter_new_item, parent, false);
            return new ViewHolder(view);
        }

        /**
         * The options view is always hidden. Editing mode adds a 4dp teal frame, shows the header
         * and hides the options divider; otherwise padding is removed, the normal background
         * returns, the header is hidden and the divider shown.
         */
        public void bind(CreatorVocabularyItem item, boolean isEditing) {
            packCreatorItemView.bindItem(item);

            View optionsDivider = itemView.findViewById(R.id.pack_creator_enter_optionsDivider);
            View header = itemView.findViewById(R.id.pack_creator_enter_item_header);
            View optionsView = itemView.findViewById(R.id.pack_creator_enter_options);

            optionsView.setVisibility(View.GONE);

            if(isEditing){
                int fourDp = packCreatorItemView.getResources().getDimensionPixelSize(R.dimen.v4_4dp);
                itemView.setPadding(fourDp, fourDp, fourDp, fourDp);
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.teal_v4));

                // show the header
                header.setVisibility(View.VISIBLE);
                optionsDivider.setVisibility(View.GONE);
            }
            else {
                itemView.setPadding(0,0,0,0);
                itemView.setBackgroundColor(itemView.getResources().getColor(R.color.app_layout_background));

                // hide the header.
                header.setVisibility(View.GONE);
                optionsDivider.setVisibility(View.VISIBLE);
            }

        }

        public void bindListener(PackCreatorItemEditedListener listener) {
            // Can be called before or after bind, since it only touches the done icon and the
            // listener field.
            packCreatorItemView.setItemEditedListener(listener);
        }

    }
}
