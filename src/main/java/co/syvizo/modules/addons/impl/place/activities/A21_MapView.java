package co.syvizo.modules.addons.impl.place.activities;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.database.dao.LocationProfileDao;
import co.syvizo.database.model.LocationProfile;
import co.syvizo.modules.addons.impl.place.data.AddressAutoCompleteSearchAdapter;
import co.syvizo.modules.addons.impl.place.data.GoogleMapCompatibilityChecker;
import co.syvizo.modules.addons.impl.place.data.GoogleMapHelper;
import co.syvizo.modules.addons.impl.place.data.LocationProfileHelper;
import co.syvizo.modules.addons.impl.place.data.PlacesAddonMapViewState;
import co.syvizo.modules.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.modules.addons.impl.place.dialogs.V617_NoMapCreatedDialog;
import co.syvizo.modules.addons.impl.place.misc.LocationProfileRegister;
import co.syvizo.modules.addons.impl.place.misc.MapDataHelper;
import co.syvizo.modules.addons.impl.place.misc.V616_AddressSearchResultDialog;
import co.syvizo.modules.addons.impl.place.views.MapViewTouchWrapper_V4;
import co.syvizo.modules.analytics.ProductViewIdentifier;
import co.syvizo.modules.analytics.events.ViewEvent;
import co.syvizo.modules.analytics.tracers.PlaceTracer;
import co.syvizo.modules.ccc.intents.simple.Show_A21_ConfigurePlaceMapViewIntent;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.migration.misc.V609_NoInternetDialog;
import co.syvizo.modules.support.actionbar_menu.AutoCompleteSearchView;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * {@link Activity} to display and configure a google map. The activity extract the operating mode from
 * the {@link Intent} on #onCreate(). 
 */
public class A21_MapView extends UybActivity
		implements
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener,
        MapViewTouchWrapper_V4.IMapTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener,
        AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener,
        V616_AddressSearchResultDialog.AddressListCallback,
        V609_NoInternetDialog.NoInternetDialogCallback, V617_NoMapCreatedDialog.NoMapCreatedDialogCallback,
        OnMapReadyCallback {

    /* **********************************************************************
     * S t a t i c
     */

    private static final LLog LOG = LLog.getLogger(A21_MapView.class);

    /* **********************************************************************
     * U I
     */

    private MapViewTouchWrapper_V4 mMapViewTouchWrapper;
    private View mSaveBtn;

    private MapView mMapView;
    private GoogleMapHelper mMapUiController;

    private AutoCompleteSearchView searchView;
    private AddressAutoCompleteSearchAdapter searchAdapter;

	/* **********************************************************************
     * Vars
     */

	private GoogleMap mGoogleMap;
    private LocationProfileHelper mPlacesDataController;
    private PlacesAddonMapViewState mAddonMapViewState = PlacesAddonMapViewState.INITIALIZATION;
	private StaticLocationProfiles targetProfile;
	private LocationProfile mLocationProfile;
	private boolean profileFirstTime;
	
	private Dialog errorDialog;
	private Dialog searchResultDialog;

    private GoogleMapCompatibilityChecker compatibilityChecker;

	/* **********************************************************************
     * Lifecycle
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		ViewEvent.logOnCreate(this);
		this.setContentView(R.layout.a21);

        Toolbar bar = (Toolbar) findViewById(R.id.a21_action_bar);
        // A tap anywhere on the toolbar acts as back, not just the home arrow.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.setSupportActionBar(bar);

        mSaveBtn = ViewGetterUtils.findView(this, R.id.a21_save_button, View.class);

        //Initialize map
        mMapView = ViewGetterUtils.findView(this, R.id.a21_map_view, MapView.class);
        // Forward onCreate to the MapView before any early exit. onResume, onPause, onLowMemory,
        // onDestroy and onSaveInstanceState all forward to mMapView unconditionally.
        mMapView.onCreate(savedInstanceState);

        Show_A21_ConfigurePlaceMapViewIntent intent = Show_A21_ConfigurePlaceMapViewIntent.tryExtractFromActivity(this);

        // Without an intent, or when the environment is incompatible, init() is never called. The
        // map is not requested and the save button gets no listener.
        if(intent == null) {
            LOG.e("Intent is null!");
        }
		else {
            // targetProfile must be set before init(), which looks up the profile and sets the
            // action bar title from it.
            this.targetProfile = intent.getProfile();

            compatibilityChecker = new GoogleMapCompatibilityChecker(this);
            if(compatibilityChecker.checkCompatibility()) {
                if(!compatibilityChecker.checkNetworkConnection()) {
                    LOG.e("Can't show map view, no network connection.");
                    showNoInternetDialog();
                }
				else {
                    this.init();
                }
            }
            else {
                LOG.e("Can't show map view, current environment not compatible.");
            }
        }
    }

    private void showNoInternetDialog() {
        // Not cancelable, so the user has to pick retry (executeRetry) or cancel (cancel, which
        // finishes).
        this.errorDialog = new V609_NoInternetDialog(this, this);
        this.errorDialog.setCancelable(false);
        this.errorDialog.show();
    }

    private void init() {
        mLocationProfile = LocationProfileDao.tryFind(targetProfile);
        LOG.i("Configure " + mLocationProfile);

        mPlacesDataController = new LocationProfileHelper(mLocationProfile);
        this.initActionBar();
        this.initOnMapTouchListener();
        this.initGoogleMap();
        this.initSaveButton();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(targetProfile.getActionBarTitleResId());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initSaveButton() {
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save first, then register geofences, then close the screen.
                mPlacesDataController.saveLocation();
                LocationProfileRegister register = new LocationProfileRegister(v.getContext());
                register.registerGeofences();
                finish();
            }
        });
    }

    private void initOnMapTouchListener() {
        mMapViewTouchWrapper = new MapViewTouchWrapper_V4(this, mMapView);
        ((ViewGroup) findViewById(R.id.a21_map_view_wrap_content)).addView(mMapViewTouchWrapper);
    }

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.AddOnPlacesMap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

        // Close the address result dialog while paused; a new search creates a fresh one.
        if(searchResultDialog != null && searchResultDialog.isShowing()) {
            searchResultDialog.dismiss();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {

        // Dismiss the error dialog before the activity is torn down, so its window does not
        // outlive the activity.
        if(this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.dismiss();
        }
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /* **********************************************************************
	 * Google map controller
	 */

    /**
     * Request asynchronous {@link GoogleMap}.
     */
    private void initGoogleMap() {
        MapsInitializer.initialize(this);
        // onMapReady runs later. Until then mGoogleMap and mMapUiController are null, which
        // onSearchItemClick checks for.
        mMapView.getMapAsync(this);
	}


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;

        if(mGoogleMap == null) {
            LOG.e("Google map is null!");
            this.errorDialog = new V617_NoMapCreatedDialog(this, this);
            this.errorDialog.show();
        }
        else {
            // Setup map.
            mMapUiController = new GoogleMapHelper(this, mGoogleMap);
            mGoogleMap.setOnMyLocationButtonClickListener(this);
            mGoogleMap.setOnCameraChangeListener(this);

            // The layout listener is added only once the map is ready, so onGlobalLayout can
            // always use mMapUiController.
            if(mMapView.getViewTreeObserver().isAlive()) {
                mMapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
			else {
                LOG.e("mMapView.getViewTreeObserver() is not alive!");
            }
        }
    }

	/* *************************************************************************
     * Options Menu
	 */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a21_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.auto_complete_search_menu_search_item);
        // MULTIPLY tints the search icon with the grey colour.
        searchItem.getIcon().setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);
        searchView = (AutoCompleteSearchView) searchItem.getActionView();

        searchAdapter = new AddressAutoCompleteSearchAdapter(this);
        searchView.setAdapter(searchAdapter);
        // Suggestions are requested from the first typed character.
        searchView.setThreshold(1);
        searchView.setOnItemClickListener(this);
        searchView.setOnEditActionListener(this);
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    PlaceTracer.startLocationSearch();
                }
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean wasSuccess = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                wasSuccess = super.onOptionsItemSelected(item);
                break;
        }

        return wasSuccess;
    }

	/* **********************************************************************
	 * GoogleMap Overrides
	 */

    /**
     * Update UI data while state is {@link PlacesAddonMapViewState#CHANGE_LOCATION}
     *
     * @param cameraPosition {@link CameraPosition} of currently displayed map interval.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        // Only in CHANGE_LOCATION does moving the camera redefine the stored center and radius.
        // Camera moves in other states leave the saved circle untouched.
        if (mAddonMapViewState == PlacesAddonMapViewState.CHANGE_LOCATION) {
            LatLng center = mGoogleMap.getCameraPosition().target;
            updateUiCircleData(center);
        }
    }

    /**
     * Update circle on map, when changing map in change location mode.
     * 1) Calculate real world distance within displayed google map interval
     * 2) Calculate current distance from location to edge
     * 3) Redraw circle with the new location and radius on the map
     *
     * @param center Center of circle to draw
     */
    private void updateUiCircleData(LatLng center) {

        // 1) Calculate real world distance within displayed google map interval
        Point leftEdgePoint = new Point((int) (mMapView.getMeasuredWidth() * 0.1F)
                                      , mMapView.getMeasuredHeight() / 2);

        // 2) Calculate current distance from location to edge
        double lastCircleRadius = MapDataHelper.calcDistanceInMeters(
                mGoogleMap.getProjection().fromScreenLocation(leftEdgePoint)
                        , center
                        , 5000
                        , 50);

        // Store center and radius before drawing, so saving persists exactly the circle shown.
        mPlacesDataController.setLastCenterLatLng(center);
        mPlacesDataController.setLastCircleRadius(lastCircleRadius);

        // 3) Redraw circle with the new location and radius on the map
        mMapUiController.drawCircle(center, lastCircleRadius);
    }

    /**
     * Received during {@link PlacesAddonMapViewState#ACQUIRE_LOCATION}.
     * Use location for new configuration. We have only one location
     * and we check NO validation here. So reset MyLocationChangeListener!
     *
     * @param location {@link Location} of current user position.
     */
    @Override
    public void onMyLocationChange(Location location) {

        if (mAddonMapViewState == PlacesAddonMapViewState.ACQUIRE_LOCATION) {
            // Take only the first fix: detach the listener so later fixes cannot move the map
            // again.
            mGoogleMap.setOnMyLocationChangeListener(null);
            LOG.i("Position received. location: " + location);
            mPlacesDataController.setLastCenterLatLng(location);
            mMapUiController.mapInChangeLocationMode(MapDataHelper.toLatLon(location));
            // Switching to CHANGE_LOCATION makes the following camera changes draw and store the
            // circle.
            changeCurrentState(PlacesAddonMapViewState.CHANGE_LOCATION);
        }
    }

    /**
     * GoogleMap sends event, when user clicks the my location button.
     * When sending event, we try to acquire user last known location.
     *
     * return true consumes the event, so google map will not move the camera itself.
     *
     * @return true
     */
    @Override
    public boolean onMyLocationButtonClick() {
        acquireCurrentUserLocation();
        // Returning true stops the map from moving the camera itself; acquireCurrentUserLocation
        // decides instead.
        return true;
    }

    /* **********************************************************************
	 * Map Touch Listener
	 */

    /**
     * Set of actions, that might happen, when user touch the map.
     *
     * @param event {@link MotionEvent} during user touch.
     */
    @Override
    public void onMapTouch(MotionEvent event) {
        // Only a drag (ACTION_MOVE) leaves ACQUIRE_LOCATION or LOADED_LOCATION; a tap keeps the
        // state. The touch listener is attached only in those two states.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mAddonMapViewState == PlacesAddonMapViewState.ACQUIRE_LOCATION) {
                    LOG.i("User input on map, stop acquiring position.");
                    changeCurrentState(PlacesAddonMapViewState.CHANGE_LOCATION);
                }

                if (mAddonMapViewState == PlacesAddonMapViewState.LOADED_LOCATION) {
                    LOG.i("User input on map, stop loaded mode.");
                    changeCurrentState(PlacesAddonMapViewState.CHANGE_LOCATION);
                }
                break;

            default:
                break;
        }
    }

	/* **********************************************************************
	 * Update UI
	 */

    /**
     * Sets new screen state and update UI after.
     *
     * @param newState New value of {@link PlacesAddonMapViewState}.
     */
    private void changeCurrentState(PlacesAddonMapViewState newState) {
        LOG.i("New state = " + newState);
        this.mAddonMapViewState = newState;
        // The state must be assigned before updateUi, which switches on it.
        updateUi();
    }

    /**
     * Start current {@link PlacesAddonMapViewState} and set {@link MotionEvent} dispatcher.
     * Update UI.
     */
    private void updateUi() {
        switch (mAddonMapViewState) {
            case ACQUIRE_LOCATION:
                startAcquireLocationMode();
                break;
            case CHANGE_LOCATION:
                startChangeLocationMode();
                break;
            case LOADED_LOCATION:
                startLoadedLocationMode();
                break;
            // INITIALIZATION sets up no listeners.
            default:
                break;
        }
    }

    /**
     * Sets views for {@link PlacesAddonMapViewState#LOADED_LOCATION}
     */
    private void startLoadedLocationMode() {
        mMapViewTouchWrapper.setMapTouchListener(this);
    }

    /**
     * Start {@link PlacesAddonMapViewState#CHANGE_LOCATION} by resetting view states.
     * Remove the map touch listener and stop listening for user location.
     */
    private void startChangeLocationMode() {
        mMapViewTouchWrapper.setMapTouchListener(null);
        // Location updates stop too. onMyLocationChange would ignore them outside ACQUIRE_LOCATION
        // anyway.
        mGoogleMap.setOnMyLocationChangeListener(null);
    }

    /**
     * Start acquire user current location manually. We listen for position until we get a location.
     */
    private void startAcquireLocationMode() {
        mGoogleMap.setOnMyLocationChangeListener(this);
        mMapViewTouchWrapper.setMapTouchListener(this);
    }

    /**
     * Try to get last known user location. If possible, move map to user position.
     * When not possible, set to {@link PlacesAddonMapViewState#ACQUIRE_LOCATION}
     * and request for new position on {@link GoogleMap.OnMyLocationChangeListener}
     */
    private void acquireCurrentUserLocation() {
        LOG.d("acquireCurrentUserLocation()");

        // 1) Try to get location from google play services
        if (mGoogleMap.getMyLocation() != null) {
            LOG.i("Current location known. Moving camera.");
            mPlacesDataController.setLastCenterLatLng(mGoogleMap.getMyLocation());
            mMapUiController.mapInChangeLocationMode(mPlacesDataController.getLatLon());
            changeCurrentState(PlacesAddonMapViewState.CHANGE_LOCATION);
        }
        // 2) If no location available, we will wait until we will receive some location
        else {
            LOG.i("Current location unknown. Waiting until we get the next user position.");
            // ACQUIRE_LOCATION attaches the location listener, so the next fix lands in
            // onMyLocationChange.
            changeCurrentState(PlacesAddonMapViewState.ACQUIRE_LOCATION);
        }
    }

	/* **********************************************************************
	 * Arising after MapView redraw
	 */

    /**
     * Called once the map view has been laid out.
     * 1) Try to draw location position on map.
     * 2) If no location was saved,
     * 3) Try to acquire user current location.
     */
    @Override
    public void onGlobalLayout() {
        // Unregister first, so this runs only once. By now the view is measured, so widths below
        // are non-zero.
        mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // 1) Try to draw location position on map.
        if (mPlacesDataController.locationProfileExist()) {
            LOG.d("Init for existing profile");
            mMapUiController.drawCircle(mPlacesDataController.getLatLon(), mPlacesDataController.getRadius());

            // Size-Factor: 0.35 = (100%) - (2 * 32,5%)
            int borderPadding = (int) (mMapView.getMeasuredWidth() * 0.35F);
            mMapUiController.mapInLoadedMode(mPlacesDataController.getLatLon(), mPlacesDataController.getRadius(), borderPadding);
            // LOADED_LOCATION keeps the saved circle until the user drags the map.
            changeCurrentState(PlacesAddonMapViewState.LOADED_LOCATION);
        }
        // 2) If no location was saved,
        else {
            profileFirstTime = true;
            LOG.i("No Profile exist or is not valid, try to acquire user position");

            // 3) Try to acquire user current location.
            acquireCurrentUserLocation();
        }
    }

    /* **********************************************************************
     * Search views
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // getAddressItem and getItem are read at the same position, so the address and its label
        // match.
        if(searchAdapter != null) {
            onSearchItemClick(searchAdapter.getAddressItem(position), searchAdapter.getItem(position));
        }
        else {
            LOG.e("No listener set or adapter created!");
            LOG.e("#Adapter is = " + searchAdapter);
        }

        searchView.clearFocus();
    }

    /**
     * User clicked on search item entry in result UI.
     *
     * @param address {@link Address} to show by this item position.
     * @param addressName {@link String} of entry. (probably already set in search view)
     */
    private void onSearchItemClick(Address address, String addressName) {
        LatLng target = new LatLng(address.getLatitude(), address.getLongitude());

        // mMapUiController is null while the map is not ready or when init was skipped. In that
        // case the activity restarts itself with the same intent.
        if(mMapUiController != null) {
            mMapUiController.zoomToPoint(target);
            changeCurrentState(PlacesAddonMapViewState.CHANGE_LOCATION);
            searchView.setText(addressName);
        }
        else {
            LOG.d("onSearchItemClick() - mMapUiController was not initialized. Try to re-init activity.");
            Show_A21_ConfigurePlaceMapViewIntent showMapIntent =
                    Show_A21_ConfigurePlaceMapViewIntent.tryExtractFromActivity(this);

            if(showMapIntent != null) {
                this.finish();
                this.startActivity(showMapIntent);
            }
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            // Empty text starts no lookup, but the search action is still reported as handled.
            if(!v.getText().toString().isEmpty()) {
                List<Address> addressList = MapDataHelper.getAddressForSearch(this, v.getText().toString());

                // A single hit is applied directly, several open a chooser, and none does nothing.
                if(addressList.size() == 1) {
                    Address address = addressList.get(0);
                    this.onAddressClicked(address, MapDataHelper.createAddressString(address));
                }
                else if(addressList.size() > 0) {

                    // Kept in a field so onPause can dismiss it.
                    searchResultDialog = new V616_AddressSearchResultDialog(this, addressList, this);
                    searchResultDialog.show();
                }
            }

            handled = true;
        }
        return handled;
    }

    @Override
    public void onAddressClicked(Address address, String addressName) {
        this.onSearchItemClick(address, addressName);
    }

    @Override
    public void executeRetry() {
        // Retry checks the network again and calls init only once it is available.
        // compatibilityChecker is set, because this dialog is only shown after it was created.
        if(!compatibilityChecker.checkNetworkConnection()) {
            this.showNoInternetDialog();
        }
        else {
            this.init();
        }
    }

    @Override
    public void cancel() {
        // Cancel from either error dialog closes the screen.
        this.finish();
    }
}
