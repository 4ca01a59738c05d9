/*
 * Card for one class in the widget list, holding a header with title, image and progress, an
 * optional horizontal pack list, a practice or add-packs button, and an invite button. bind
 * chooses a single-pack layout, where the header carries that pack's progress and practice opens
 * that pack, or a multi-pack layout, where the packs are listed and practice studies the whole
 * class. Listeners read the classObject and pack fields when clicked, so they act on the last
 * bound class.
 */
package co.syvizo.m.classroom.widget.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.classroom.activities.ClassDetailsActivity;
import co.syvizo.m.classroom.activities.ClassInviteActivity;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.memory.ClassesUpdatesMemory;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.packlist.view.horizontal.RecentPackScrollView;
import co.syvizo.m.practice.PracticeCoordinator;

import java.util.List;

public class ClassWidgetListItemView extends CardView
{

    private static final LLog LOG = LLogImpl.getLogger(ClassWidgetListItemView.class);
    private ClassWidgetListItemPackProgressView header;
    private RecentPackScrollView horizontalList;
    private TextView practiceOrAddPacksButton;
    private ImageView practiceImage;
    /**
     * Last bound class. It is null until bound, and after a null bind, so details and invite
     * clicks report an exception instead of starting anything.
     */
    private SemperClassDataExtended classObject;

    public ClassWidgetListItemView(Context context) {
        super(context);
    }

    public ClassWidgetListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassWidgetListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens pack browsing scoped to this class by its id; bind attaches it only when the class has
     * no packs and may be edited.
     */
    private View.OnClickListener startAddPacks()
    {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browseIntent = BrowseIntentFactory.createForClass(v.getContext(), classObject.getId());
                v.getContext().startActivity(browseIntent);
            }
        };
    }


    private OnClickListener startClassDetailsOnClick()
    {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                startDetailsActivity();
            }
        };
    }

    /**
     * A long press does the same as a tap and returns true, so the press counts as handled.
     */
    private OnLongClickListener startClassDetailsOnLongClick()
    {
        return new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                startDetailsActivity();
                return true;
            }
        };
    }

    private void startDetailsActivity() {
        if (classObject != null)
        {
            ClassDetailsActivity.start(this.getContext(), classObject.getId());
        }
        else
        {
            ExceptionHandler.logAndSendException(new NullPointerException("ClassObject muss not be null!"));
        }
    }


    /**
     * The pack-update memory is cleared when this listener is built, which happens in
     * onFinishInflate and in each bind of a class that has packs, not when it is clicked.
     */
    private OnClickListener startPractice()
    {
        ClassesUpdatesMemory.packUpdates.forgetAll();
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single bound pack is opened directly, as a math quiz when it is a math pack
                // and as a study session otherwise. With no single pack, the whole class is
                // studied.
                if(pack != null){
                    if(!pack.isMath()){
                        PracticeCoordinator.startStudy(v.getContext(), classObject.getSemperClass(), pack);
                    }else{
                        PracticeCoordinator.startMathQuiz(getContext(), pack);
                    }
                }else{
                    PracticeCoordinator.startStudy(v.getContext(), classObject.getSemperClass());
                }

            }
        };
    }


    /**
     * The class's only pack when it has exactly one, otherwise null. bind sets it and the practice
     * listener reads it.
     */
    private Pack pack;

    public void bind(SemperClassDataExtended sce)
    {
        classObject = sce;

        if (classObject == null)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("ClassObject must not be null!"));
            return;
        }
        header.bind(sce);
        List<Pack> packs = sce.getPacks();

        // With exactly one pack, the header shows that pack's progress in white text on the
        // section header colour and the pack list is hidden. With zero or two or more packs,
        // progress is 0 and the list is shown and bound to all packs.
        if (packs.size() == 1)
        {
            pack =  packs.get(0);
            header.setBackgroundColor(getResources().getColor(R.color.section_header_background));
            header.setProgress(pack.getProgress());
            header.setTextColor(getResources().getColor(R.color.white_v4));
            horizontalList.setVisibility(View.GONE);
        }else{
            pack = null;
            header.setProgress(0);
            horizontalList.setVisibility(View.VISIBLE);
            List<Pack> packsList = sce.getPacks();
            horizontalList.bind(packsList);
        }

        // With packs, the button starts practice. Without packs, editors get an add-packs button
        // and others get no button, and the practice image is hidden in both cases.
        if (sce.hasPacks())
        {
            practiceOrAddPacksButton.setText(R.string.s580_practice);
            practiceOrAddPacksButton.setOnClickListener(startPractice());
            practiceOrAddPacksButton.setVisibility(View.VISIBLE);
            practiceImage.setVisibility(View.VISIBLE);
        }
        else
        {
            if (sce.isCanEdit())
            {
                practiceOrAddPacksButton.setText(R.string.s204_add_packs);
                practiceOrAddPacksButton.setOnClickListener(startAddPacks());
            }
            else
            {
                practiceOrAddPacksButton.setVisibility(View.GONE);
            }
            practiceImage.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = (ClassWidgetListItemPackProgressView) findViewById(R.id.class_widget_item_header);
        horizontalList = (RecentPackScrollView) findViewById(R.id.class_widget_item_pack_list);
        this.practiceOrAddPacksButton = ViewGetterUtils.findView(this, R.id.class_widget_item_practice, TextView.class);
        this.practiceImage = ViewGetterUtils.findView(this, R.id.class_widget_item_practice_image, ImageView.class);

        this.setOnClickListener(startClassDetailsOnClick());
        this.setOnLongClickListener(startClassDetailsOnLongClick());
        practiceImage.setOnClickListener(startPractice());

        View inviteButton = ViewGetterUtils.findView(this, R.id.class_widget_item_invite, View.class);
        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classObject != null)
                {
                    ClassInviteActivity.start(v.getContext(), classObject.getId());
                }
                else
                {
                    ExceptionHandler.logAndSendException(new NullPointerException("ClassObject muss not be null!"));
                }
            }
        });
    }




}
