/*
 * Shows a leaderboard as rows inside a scroll view, plus Google and Facebook buttons for signing
 * in or sharing. onCreate sets up the row cache and a game service that shares this fragment's
 * LeaderboardController, and onStart and onStop pass the lifecycle on to that service. When
 * updateLeaderboard runs and the controller's flag is set, each element is bound to a row, reusing
 * cached rows by id. The rows are attached by posted runnables, and after the next layout the view
 * scrolls so the user's row sits one row below the top. updateImages changes a single avatar in
 * place.
 */
package co.syvizo.view.vocabulary.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.controller.LeaderboardController;
import co.syvizo.database.model.LeaderboardListElement;
import co.syvizo.gameservice.GameServiceForLeaderboards;
import co.syvizo.googlegameservice.basegameutils.GameService;
import co.syvizo.util.ColorizeHelper;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.Tracker;
import co.syvizo.view.GRAPH_TYPE;
import co.syvizo.view.InterceptingFragment;
import co.syvizo.view.LeaderboardFragment;
import co.syvizo.view.RecyclingBitmapDrawable;
import co.syvizo.view.ShareGraphViewTypeHolder;
import co.syvizo.view.StickyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class VocabularyWelcomeHomePageFragment extends InterceptingFragment implements LeaderboardFragment {

	/**
	 * Bundle key under which content is saved and restored.
	 */
	private static final String KEY_CONTENT = "content";
    /**
     * Prefix shown before each rank number.
     */
    private static final String RHOMB = "#";
    /**
     * Delay in milliseconds before the scroll, passed to View.postDelayed.
     */
    private static final long SCROLL_AFTER_TIME = 200;

    private static final LLog LOG = LLogImpl.getLogger("Leaderboard");

	private String content;
	private View mainView;
    private ViewGroup linearLayoutContainer;
    private ImageView googleSignInButton, facebookSignInButton;
    private LayoutInflater inflater;
    private GameService gameService;
    /**
     * Maps element id to its row view, so a later fill rebinds the same view and updateImages can
     * find it. It is created in onCreate and cleared in onDestroy.
     */
    private Map<String, View> viewCache;

    /**
     * Built during field initialisation with this fragment, and shared with the game service
     * created in onCreate.
     */
    private LeaderboardController leaderboardController = new LeaderboardController(this);

    /**
     * Id of the most recently bound row whose element reports isUser. It keeps its initial value
     * until such a row is bound, and it is never reset.
     */
    private String userId = "";
    /**
     * on update scroll to user element
     */
    @Override
    public void updateLeaderboard() {
        // Only acts when the controller's flag is set. The flag is cleared afterwards, so repeated
        // calls do nothing until it is set again.
        if (leaderboardController.isToUpdated()) {
            LOG.i("updating Leaderboard");
            fillLeaderBoard();
            // Runs after fillLeaderBoard, so userId already holds the id from this fill.
            postScrollToUser(userId);
            leaderboardController.setToUpdated(false);
        }
    }

    private void postScrollToUser(final String viewId) {
        final View userView = viewCache.get(viewId);
        // If no row has been built for this id, nothing is scrolled.
        if (userView != null && userView.getViewTreeObserver() != null) {
            userView.getViewTreeObserver().addOnGlobalLayoutListener(onViewGlobalLayout(userView));
        }
    }

    /**
     * scroll to user on view visible
     */
    private ViewTreeObserver.OnGlobalLayoutListener onViewGlobalLayout(final View view) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LOG.i("scrolling to user");
                scrollToViewAfterTime(view, SCROLL_AFTER_TIME);
                // The listener removes itself after its first call, so each update scrolls at most
                // once.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        };
    }


    /**
     *
     * @param view to scroll to
     * @param afterTime time to wait until scrolling
     */
    private void scrollToViewAfterTime(final View view, long afterTime) {
        // When the root view is not a StickyScrollView, the scroll is skipped.
        if (mainView instanceof StickyScrollView) {
            view.postDelayed(scrollToViewRun(view), afterTime);
        }
    }

    /**
     * scroll to user, leaving one row height above it
     */
    private Runnable scrollToViewRun(final View view) {
        return new Runnable() {
            @Override
            public void run() {
                StickyScrollView sv = ((StickyScrollView) mainView);
                int top = view.getTop();
                int height = view.getMeasuredHeight();
                // Scrolling to top minus the row height leaves one row visible above the user. For
                // example, top 600 and height 80 scroll to 520.
                LOG.i("scroll to user postion : " + (top - height));
                sv.smoothScrollTo(0, top - height);
            }
        };
    }

    /**
     * fill the leaderboard with the elements return by the controller
     */
    private void fillLeaderBoard() {
        // Rows are built now but attached later on the UI thread, in list order. Rows from the
        // earlier fill are taken out of the container first, so only the new list stays shown.
        final List<View> oldRows = new ArrayList<View>(viewCache.values());
        // This is posted before the add runnables below, and they go to the same view's queue, so
        // the removal runs first.
        linearLayoutContainer.post(new Runnable() {
            @Override
            public void run() {
                for (View oldRow : oldRows) {
                    if (oldRow.getParent() == linearLayoutContainer) {
                        linearLayoutContainer.removeView(oldRow);
                    }
                }
            }
        });
        // Rows are added in the order the controller returns them.
        for (LeaderboardListElement elem : leaderboardController.getLeaderboard()) {
            final View view = createLeaderBoardItemView(elem);

            linearLayoutContainer.post(new Runnable() {
                @Override
                public void run() {
                    // addView fails if the child still has a parent, so any existing parent is
                    // detached first.
                    if (view.getParent() != null) {
                        ((ViewGroup)view.getParent()).removeView(view);
                    }

                    linearLayoutContainer.addView(view);
                }
            });
        }
    }

    /**
     * create the leaderboard row for the item
     * @return View row of the leaderboard
     */
    private View createLeaderBoardItemView(LeaderboardListElement elem) {
        // A cached row for the same id is rebound instead of inflating a new one. Elements that
        // share an id share one row, which ends up showing the last element's data.
        View view = createLeaderboardItem(viewCache.get(elem.getId()), elem);
        viewCache.put(elem.getId(), view);

        return view;
    }

    /**
     * change the avatar image of the item in the leaderboard
     */
    @Override
    public void updateImages(final LeaderboardListElement element) {
        // Ids that have no built row are ignored.
        View view = viewCache.get(element.getId());
        if (view != null) {
            final ImageView image = (ImageView) view.findViewById(R.id.imageViewAvatar);

            // Posted so that the drawable is set on the UI thread, whichever thread calls this.
            image.post(new Runnable() {
                @Override
                public void run() {
                    image.setImageDrawable(element.getAvatar());
                }
            });
        }
    }

    /**
     * set the colors of the leaderboard row
     * @param v parent view
     */
    private void determineLeaderboardDesign(View v) {
        // These three children are passed to the colorizer together with the row itself.
        View[] elements = {v.findViewById(R.id.imageViewAward),
                v.findViewById(R.id.textViewRank),
                v.findViewById(R.id.textViewScoreAmount)};

        ColorizeHelper.getInstance().colorizeView(v, Color.WHITE, 128, ColorizeHelper.VIEW_TYPE.VIEW_LEADERBOARD,
                elements);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CONTENT, content);
        super.onSaveInstanceState(outState);
    }


    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Created here, before the game service or any callback can use it.
        viewCache = new HashMap<String, View>();

        gameService = new GameServiceForLeaderboards(getActivity(), leaderboardController);
        gameService.onCreate();

		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
			content = savedInstanceState.getString(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {

        // Kept so rows can be inflated later; it is taken from the activity rather than the
        // parameter.
        this.inflater = LayoutInflater.from(getActivity());
		mainView = inflater.inflate(R.layout.fragment_vocab_welcome_home, null);
        initView(mainView);
        initOnClickListeners();

		return mainView;
	}

    private void initView(View mainView) {
        linearLayoutContainer       = (ViewGroup)mainView.findViewById(R.id.viewContainerPeople);
        googleSignInButton          = (ImageView)mainView.findViewById(R.id.imageViewGooglePlus);
        facebookSignInButton        = (ImageView)mainView.findViewById(R.id.imageViewFacebook);
    }

    private void initOnClickListeners() {
        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap signs in if needed; once signed in, a tap shares instead. The cast
                // requires the host to be a WelcomeActivity.
                if(!gameService.isSignedIn()){
                    gameService.beginUserInitiatedSignIn();
                }
                else {
                    WelcomeActivity welcomeActivity = (WelcomeActivity) getActivity();
                    welcomeActivity.shareGooglePlus();
                }
            }
        });

        facebookSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing only starts when the app reports a connection; otherwise a
                // missing-connection dialog is shown.
                if (UYBApplication.get().isConnected()) {
                    WelcomeActivity welcomeActivity = (WelcomeActivity) getActivity();
                    welcomeActivity.facebookFeed(false, null, new ShareGraphViewTypeHolder(GRAPH_TYPE.APP_SHARE));
                }
                else {
                    AlertDialog dialog = UYBApplication.createMissingConnectionDialog(getActivity());
                    dialog.show();
                }
            }
        });
    }

    /**
     * static class for row in the leaderboard
     */
    private static class ViewHolder {

        /**
         * Holds a row's child views in its tag, so rebinding skips findViewById.
         */
        TextView textViewName;
        ImageView imageViewAvatar;
        TextView textViewScore;
        TextView textViewRank;
    }

    /**
     * create the leaderboard row out of the data return by the controller
     */
    private View createLeaderboardItem(View convertView, LeaderboardListElement leaderboardItem) {

        ViewHolder viewHolder;

        // With no cached row, a new one is inflated without a parent.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_leaderboard, null);
        }


        // A row that has no ViewHolder tag yet is freshly inflated and gets one. A tagged row is a
        // reused row.
        if (!(convertView.getTag() instanceof ViewHolder)) {
            viewHolder = new ViewHolder();

            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            viewHolder.imageViewAvatar = (ImageView) convertView.findViewById(R.id.imageViewAvatar);
            viewHolder.textViewScore = (TextView) convertView.findViewById(R.id.textViewScoreAmount);
            viewHolder.textViewRank = (TextView) convertView.findViewById(R.id.textViewRank);

            convertView.setTag(viewHolder);
        }
        else {
            // A reused row is detached here; the fill's posted runnable adds it back to the
            // container.
            if (convertView.getParent() != null) {
                ((ViewGroup)convertView.getParent()).removeView(convertView);
            }

            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textViewName.setText(leaderboardItem.getName());
        // The cast assumes every avatar is a RecyclingBitmapDrawable.
        viewHolder.imageViewAvatar.setImageDrawable((RecyclingBitmapDrawable) leaderboardItem.getAvatar());
        viewHolder.textViewScore.setText("" + leaderboardItem.getProgress());
        // For example, rank 3 is shown as "#3".
        viewHolder.textViewRank.setText(RHOMB + leaderboardItem.getRank());

        // The selected state follows isUser on each bind. Only the user's row turns its indicator
        // visible and records its id.
        convertView.setSelected(leaderboardItem.isUser());
        if (leaderboardItem.isUser()) {
            convertView.findViewById(R.id.userIndicator).setVisibility(View.VISIBLE);
            userId = leaderboardItem.getId();
        }

        determineLeaderboardDesign(convertView.findViewById(R.id.leaderboardItemContent));

        return convertView;
    }

	@Override
	public void onStart() {
		super.onStart();

        gameService.onStart();
		// The view is tracked as the activity's simple name, a slash, then this fragment's simple
		// name.
		Tracker.getInstance().trackView(getActivity().getClass().getSimpleName() + "/" + getClass().getSimpleName(), getActivity());
	}

    @Override
    public void onStop() {
        super.onStop();
        gameService.onStop();
    }

    @Override
    public void onDestroy() {
        // Drops every cached row view as the fragment is destroyed.
        viewCache.clear();
        super.onDestroy();
    }
}
