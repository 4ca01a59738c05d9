/*
 * Fetches this hint's content over the network. attachData builds a node URL from the hint's node
 * reference, starts a fresh UybSpiceManager and sends a GetPacksRequest with this view as the
 * RequestListener. On success, the first CustomBlock in the response is inflated into the holder
 * created by getHeaderContent. On failure, the holder shows the error text, the hint is hidden for
 * one hour and a hint update is scheduled. Both callbacks stop and drop the spice manager, so each
 * manager serves one request; setContent stays empty because the custom block supplies the text.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsHttp;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.getpacks.data.api.GetPacksResponse;
import co.syvizo.m.getpacks.data.api.json.CustomBlock;
import co.syvizo.m.getpacks.data.api.json.Element;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.views.GetPacksCustomBlockView;
import co.syvizo.m.home.HintUpdateRequest;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.data.HintData_Node;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class HintView_Node extends HintTemplateView<HintData_Node> implements RequestListener<GetPacksResponse>
{

	private static final LLog LOG = LLogImpl.getLogger(HintView_Node.class, true);

	public HintView_Node(Context context)
	{
		this(context, null);
	}

	public HintView_Node(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HintView_Node(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Created in getHeaderContent; both request callbacks clear it before adding new content.
	 */
	private ViewGroup customBlockHolder;
	/**
	 * Copied from the attached data and used only in the exception reports.
	 */
	private String nodeRef;
	/**
	 * Taken from the attached data so the failure callback can hide this hint.
	 */
	private HintIdentifier identifier;
	/**
	 * Non-null only between attachData and the first callback; stopSpiceManager resets it.
	 */
	private UybSpiceManager spiceManager;

	@Override
	protected View getHeaderContent(FrameLayout parent)
	{
		customBlockHolder = (ViewGroup) LayoutInflater.from(parent.getContext())
				.inflate(R.layout.hint_node_custom_block_container, parent, false);
		return customBlockHolder;
	}

	@Override
	protected void setContent()
	{
		// handled over CustomBlockView
	}

	/**
	 * Reports the hint as blocked whenever no network is available, since its content can only
	 * arrive through a request.
	 */
	public boolean isBlocked ()
	{
		return !UybNetworkState.isAnyNetworkAvailable(getContext());
	}

	// ############################## GetPacks API Request ##############################

	@Override
	public void onRequestFailure(SpiceException spiceException)
	{
		// Clears earlier content first, so repeated failures do not stack error messages.
		customBlockHolder.removeAllViews();

		LOG.v("onRequestFailure");
		TextView errorTextView = new TextView(getContext());
		errorTextView.setText("ERROR: " + spiceException);
		customBlockHolder.addView(errorTextView);

		// hide for one hour
		identifier.hideFor(3600000L);
		// 3600000 ms is 60 × 60 × 1000, one hour; the update request is scheduled only after the
		// hide has been recorded.
		HintUpdateRequest.schedule();
		stopSpiceManager();
	}

	@Override
	public void onRequestSuccess(GetPacksResponse getPacksResponse)
	{
		LOG.v("onRequestSuccess");
		// The manager is released before the response is inspected, so it is stopped even when the
		// element checks below report problems.
		stopSpiceManager();

		// A count other than one is reported but is not fatal. The loop below still uses the first
		// CustomBlock it finds: with three elements where only the second is a CustomBlock, that
		// second one is shown.
		if (getPacksResponse.getElements().size() != 1)
		{
			ExceptionHandler.logAndSendException(new IllegalArgumentException("node with ref: "
					+ nodeRef + " should only have one element"));
		}
		boolean hasCustomblock = false;
		for(Element element : getPacksResponse.getElements())
		{
			if (element instanceof CustomBlock)
			{
				fillData((CustomBlock) element);
				hasCustomblock = true;
				break;
			}
		}

		// With no CustomBlock the holder keeps whatever it showed before, and only an exception
		// report is sent.
		if (!hasCustomblock)
		{
			ExceptionHandler.logAndSendException(new IllegalArgumentException("node with ref: "
					+ nodeRef + " doesn't have a custom block"));
		}
	}

	private void stopSpiceManager()
	{
		// Skips a null or not-started manager and clears the field either way, so calling this
		// twice in a row does nothing the second time.
		if (spiceManager != null && spiceManager.isStarted())
		{
			spiceManager.shouldStop();
		}
		spiceManager = null;
	}

	private void fillData(CustomBlock customBlock)
	{
		// Replaces prior content so the holder shows at most one custom block.
		customBlockHolder.removeAllViews();
		GetPacksCustomBlockView customBlockView = (GetPacksCustomBlockView)
				LayoutInflater.from(getContext()).inflate(R.layout.getpacks_custom_block, customBlockHolder, false);
		// Full width, with height wrapping the block; passing these to addView overrides the
		// params produced by inflation.
		final ViewGroup.LayoutParams customBlockLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		customBlockView.attachData(customBlock);
		customBlockHolder.addView(customBlockView, customBlockLayoutParams);
	}

	@Override
	public void attachData(HintData_Node hintData)
	{
		super.attachData(hintData);

		// Both fields are set before the request starts so the callbacks can read them.
		nodeRef = hintData.getNodeRef();
		identifier = hintData.getHintIdentifier();

		Target target = Target.forUrl(
				ConstantsHttp.getNodeByReference(hintData.getNodeRef())
		);

		// A new spice manager is created and started on every attachData call, so each call sends
		// its own request. Any previous manager is stopped first.
		stopSpiceManager();
		GetPacksRequest getPacksRequest = new GetPacksRequest(getContext(), target);
		spiceManager = new UybSpiceManager.GetPacksSpiceManager();
		spiceManager.start(this.getContext());
		spiceManager.execute(getPacksRequest, this);
	}
}
