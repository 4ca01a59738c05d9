/*
 * Shows a RecyclerView of 100 numbered rows and animates them through the AnimatedSlideInAdapter
 * hooks it overrides: an intro that slides a row in from the left, and a scale-up from zero. The
 * adapter needs the list's measured size, so onCreate posts its creation to the view's queue. For
 * each animation, one hook sets the starting state, one builds the animator, and a clear hook puts
 * the view back in its final state.
 */
package co.syvizo.m.application.activities;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.recyclerview.AnimatedSlideInAdapter;

public class AnimatedRecyclerViewTest extends Activity {

    private static final LLog LOG = LLogImpl.getLogger(AnimatedRecyclerViewTest.class);

    private RecyclerView recyclerView;
    private AnimAdapter animAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animated_recyclerview_test);

        recyclerView = (RecyclerView) findViewById(R.id.testRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        LOG.d("on create");

        // Posting defers the work until after the view has been measured. Read directly in
        // onCreate, the width and height would still be 0, and so would the slide-in offset.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                final int measuredWidth = recyclerView.getMeasuredWidth();
                final int measuredHeight = recyclerView.getMeasuredHeight();
                LOG.d("MES_POST_W = " + measuredWidth);
                LOG.d("MES_POST_H = " + measuredHeight);

                animAdapter = new AnimAdapter(AnimatedRecyclerViewTest.this, measuredWidth, measuredHeight);
                recyclerView.setAdapter(animAdapter);

                // The size is set only after the adapter is attached, and setListSize calls
                // notifyDataSetChanged, so the rows are bound at this point.
                animAdapter.setListSize(100);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private class AnimAdapter extends AnimatedSlideInAdapter<AnimAdapter.TestViewHolder> {

        private final LayoutInflater inflater;
        /**
         * This width is also passed to the base constructor. The intro hooks offset rows by
         * exactly this distance, so a row starts fully off-screen to the left.
         */
        private final int measuredWidth;
        /**
         * Number of rows reported by getItemCount. It is 0 until setListSize is called, so the
         * list starts empty.
         */
        private int listSize;


        public AnimAdapter(Context context, int measuredW, int measuredH) {
            super(measuredW, measuredH);
            this.inflater = LayoutInflater.from(context);
            this.measuredWidth = measuredW;
        }

        @Override
        public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new TestViewHolder(inflater.inflate(R.layout.animated_test_item, parent, false));
        }

        @Override
        protected void onPreIntroAnimation(TestViewHolder viewHolder) {
            // Moves the row one list width to the left, to the intro's start point, so it is not
            // seen in its final place before its animator runs.
            viewHolder.itemView.setTranslationX(-measuredWidth);
        }

        @Override
        protected Animator createIntroAnimatorFor(TestViewHolder viewHolder) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(viewHolder.itemView, "translationX", -measuredWidth, 0f);
            animator.setDuration(400);
            animator.setInterpolator(new OvershootInterpolator());

            int itemPosition = viewHolder.getAdapterPosition();
            // Staggers rows by position: row 0 waits 50 ms, row 3 waits 200 ms and row 9 waits 500
            // ms. From row 10 on, itemPosition * 50 reaches 500, so no start delay is set and
            // those rows start at once.
            int startDelay = itemPosition * 50;
            if (startDelay < 500) {
                animator.setStartDelay((itemPosition + 1) * 50);
            }

            return animator;
        }

        @Override
        protected void onPreAnimation(final TestViewHolder viewHolder) {
            // Collapses the row to zero size, so the scale animator from createAnimatorFor grows
            // it from nothing.
            viewHolder.itemView.setScaleX(0);
            viewHolder.itemView.setScaleY(0);
        }

        @Override
        protected void clearIntroAnimation(Animator animator, TestViewHolder viewHolder) {
            // Puts the row at the intro's end position, so a cleared intro leaves it in place
            // instead of off-screen.
            viewHolder.itemView.setTranslationX(0);
        }

        @Override
        protected void clearAnimation(Animator animator, TestViewHolder viewHolder) {
            // Cancels the running scale set and forces full size, so a row cleared mid-animation
            // is not left shrunk.
            animator.cancel();
            viewHolder.itemView.setScaleX(1f);
            viewHolder.itemView.setScaleY(1f);
        }

        @Override
        protected Animator createAnimatorFor(TestViewHolder viewHolder) {

            // The pivot is set to the row's centre so the scale grows out from the middle. The
            // halves use integer division, so a 301-pixel width gives a pivot of 150.
            viewHolder.itemView.setPivotX(viewHolder.itemView.getMeasuredWidth() / 2);
            viewHolder.itemView.setPivotY(viewHolder.itemView.getMeasuredHeight() / 2);

            ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleX", 0f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", 0f, 1f);


            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleX, scaleY);
            animatorSet.setDuration(1000);
            animatorSet.setInterpolator(new LinearInterpolator());

            return animatorSet;
        }

        @Override
        public void onBindHolder(TestViewHolder viewHolder, int position) {

            TextView textView = (TextView) viewHolder.itemView.findViewById(R.id.animated_test_item_text);
            textView.setText("" + position);
        }

        @Override
        public int getItemCount() {
            return listSize;
        }


        public void setListSize(int listSize) {
            this.listSize = listSize;

            notifyDataSetChanged();
        }

        class TestViewHolder extends RecyclerView.ViewHolder {

            public TestViewHolder(View view) {
                super(view);
            }


        }
    }
}
