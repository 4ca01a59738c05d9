/*
 * Lets the user choose a centre and radius for a location profile on a Google map, then saves them
 * and registers geofences. onCreate checks the intent, map compatibility and network before init
 * loads the profile, adds the touch wrapper, requests the map asynchronously and wires the save
 * button. Once the map is ready and laid out, onGlobalLayout either shows the stored circle
 * (LOADED_LOCATION) or tries the device location (ACQUIRE_LOCATION, then CHANGE_LOCATION).
 * mAddonMapViewState decides which touch and location listeners are active. In CHANGE_LOCATION
 * each camera change recomputes the circle from the visible map. Search results from autocomplete
 * or a geocoded query also move the map into CHANGE_LOCATION.
 */
package co.syvizo.m.addons.impl.place.activities;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import co.syvizo.m.addons.impl.place.data.AddressAutoCompleteSearchAdapter;
import co.syvizo.m.addons.impl.place.data.GoogleMapCompatibilityChecker;
import co.syvizo.m.addons.impl.place.data.GoogleMapWrapper;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.LocationProfileDao;
import co.syvizo.m.addons.impl.place.data.LocationProfileHelper;
import co.syvizo.m.addons.impl.place.data.MapLifecycleState;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.addons.impl.place.dialogs.MapErrorDialog;
import co.syvizo.m.addons.impl.place.misc.AddressSearchResultDialog;
import co.syvizo.m.addons.impl.place.misc.LocationProfileRegister;
import co.syvizo.m.addons.impl.place.misc.MapDataHelper;
import co.syvizo.m.addons.impl.place.views.MapViewTouchWrapper;
import co.syvizo.m.analytics.events.addon.AddOnPlacesAnalyticsEventEvent;
import co.syvizo.m.application.actionbar.AutoCompleteSearchView;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.dialogs.NoInternetDialog;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.simple.Show_A21_ConfigurePlaceMapViewIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import static co.syvizo.m.addons.impl.place.data.MapLifecycleState.ACQUIRE_LOCATION;
import static co.syvizo.m.addons.impl.place.data.MapLifecycleState.CHANGE_LOCATION;
import static co.syvizo.m.addons.impl.place.data.MapLifecycleState.LOADED_LOCATION;

public class MapViewActivity extends UybActivity implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, MapViewTouchWrapper.IMapTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, AddressSearchResultDialog.AddressListCallback,
        NoInternetDialog.NoInternetDialogCallback, MapErrorDialog.Callback, OnMapReadyCallback {

    // A21 Components =========================================================
    private static final LLog LOG = LLogImpl.getLogger(MapViewActivity.class, true);
    /**
     * Starts as INITIALIZATION, which has no case in updateUi, so no mode listeners are set until
     * onGlobalLayout picks the first real state.
     */
    private MapLifecycleState mAddonMapViewState = MapLifecycleState.INITIALIZATION;
    /**
     * Null until onMapReady. The map callbacks that use it are only registered after it is
     * assigned.
     */
    private GoogleMap mGoogleMap;
    // controls the state of the views, has reference to the mGoogleMap
    private GoogleMapWrapper mMapUiController;
    // MapView and the the touch listener for it, create for detecting touches and completely
    // control the current state of the map.
    private MapView mMapView;
    /**
     * Created in initOnMapTouchListener. Its listener is set or cleared by the start...Mode
     * methods as the state changes.
     */
    private MapViewTouchWrapper mMapViewTouchWrapper;
    // Controller for the window data. Collect all data from the user.
    private LocationProfileHelper mPlacesDataController;
    /**
     * Only created in onCreate when an intent is present, so onResume creates it if it is still
     * null.
     */
    private GoogleMapCompatibilityChecker compatibilityChecker;
    private LocationProfile mLocationProfile;
    private boolean profileFirstTime;

    // SearchView bar -----------------------------------------------------------------------
    private AutoCompleteSearchView searchView;
    private View mSaveBtn;
    private AddressAutoCompleteSearchAdapter searchAdapter;

    // Receive profile from intent --------------------------------------------------------------------------
    private StaticLocationProfiles targetProfile;

    // Dialogs -----------------------------------------------------------------------
    private Dialog searchResultDialog;
    /**
     * Holds whichever error dialog is current, either no-internet or map error, so onDestroy can
     * dismiss it.
     */
    private Dialog errorDialog;
    // ---------------------------------------------------------------------

    public MapViewActivity() {
        super(ActivityIdentifier.MapViewActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The MapView must receive onCreate with the saved state before getMapAsync is called
        // later in init.
        super.onCreate(savedInstanceState);

        // Setup UI
        setContentView(R.layout.a21);

        // Config Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.a21_action_bar);
        // Tapping anywhere on the toolbar acts as back, not just the home arrow.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);

        // Config save btn
        mSaveBtn = ViewGetterUtils.findView(this, R.id.a21_save_button, View.class);

        // MapView
        mMapView = ViewGetterUtils.findView(this, R.id.a21_map_view, MapView.class);
        mMapView.onCreate(savedInstanceState);

        // Receive profile data from the intent before starting the logical init()
        Show_A21_ConfigurePlaceMapViewIntent intent = Show_A21_ConfigurePlaceMapViewIntent.tryExtractFromActivity(MapViewActivity.this);
        // Without an intent init never runs, so no map callbacks are registered. The lifecycle
        // calls below still reach mMapView.
        if (intent == null) {
            LOG.e("Intent is null!");
        } else {
            targetProfile = intent.getProfile();

            compatibilityChecker = new GoogleMapCompatibilityChecker(this);
            // An incompatible environment is only logged here. onResume repeats the check and
            // finishes the activity.
            if (!compatibilityChecker.isCompatible()) {
                LOG.e("Can't show map view, current environment not compatible.");
            } else if (!compatibilityChecker.checkNetworkConnection()) {
                LOG.i("Can't show map view, no network connection.");
                // The dialog's retry path is executeRetry, which checks the network again before
                // calling init.
                showNoInternetDialog();
            } else {
                init();
            }
        }
    }

    private void showNoInternetDialog() {
        errorDialog = NoInternetDialog.create(this, this);
        // The dialog is not cancelable, so the user must pick retry or cancel.
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    private void init() {
        // Load the profile that should be configured
        mLocationProfile = LocationProfileDao.tryFind(targetProfile);
        LOG.i("Configure " + mLocationProfile);
        mPlacesDataController = new LocationProfileHelper(mLocationProfile);

        // The touch wrapper is created before the map is requested, so it exists before any map
        // callback sets its listener.
        initActionBar();
        initOnMapTouchListener();
        initGoogleMap();
        initSaveButton();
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
                // The location is stored first, then the geofences are registered, then the screen
                // closes.
                mPlacesDataController.saveLocation();

                // Register geofence
                LocationProfileRegister placesController = new LocationProfileRegister(v.getContext());
                placesController.registerGeofences();

                finish();
            }
        });
    }

    private void initOnMapTouchListener() {
        mMapViewTouchWrapper = new MapViewTouchWrapper(this, mMapView);

        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.a21_map_view_wrap_content);
        // The wrapper is added to the map's container. Touches it reports reach onMapTouch only
        // while a listener is set on it.
        viewGroup.addView(mMapViewTouchWrapper);
    }

    private void initGoogleMap() {
        // MapsInitializer runs before getMapAsync so the maps classes are ready. onMapReady
        // arrives later.
        MapsInitializer.initialize(this);
        mMapView.getMapAsync(this);
    }

    // -------------------------------------------------------------------------------
    // LifeCycle of the mMapView or the activity

    @Override
    protected void onResume() {
        super.onResume();

        // This is null when onCreate had no intent and skipped creating the checker.
        if (null == compatibilityChecker) {
            compatibilityChecker = new GoogleMapCompatibilityChecker(this);
        }

        // If the environment is not compatible, the activity closes here on every resume.
        if (compatibilityChecker.isCompatible()) {
            mMapView.onResume();
        } else {
            LOG.e("Can't show map view, current environment not compatible.");
            finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

        // An open search result dialog is dismissed on pause so it is not left showing over the
        // paused activity.
        if (searchResultDialog != null && searchResultDialog.isShowing()) {
            searchResultDialog.dismiss();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The error dialog is dismissed before the activity is torn down.
        if (null != errorDialog && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        super.onDestroy();
        mMapView.onDestroy();
    }

    // -------------------------------------------------------------------------------
    // Lifecycle of change location

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // With a null map, no listeners or layout callback are registered, so the state stays
        // INITIALIZATION and only the error dialog is shown.
        if (mGoogleMap == null) {
            LOG.e("Google map is null!");

            errorDialog = new MapErrorDialog(this, this);
            errorDialog.show();
        } else {
            // The UI controller is created before the camera listener so that onCameraChange can
            // draw through it.
            mMapUiController = new GoogleMapWrapper(this, mGoogleMap);

            // Change Listener
            mGoogleMap.setOnMyLocationButtonClickListener(this);
            mGoogleMap.setOnCameraChangeListener(this);

            // Wait for the first layout pass before fitting the map
            if (mMapView.getViewTreeObserver().isAlive()) {
                mMapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            } else {
                LOG.e("mMapView.getViewTreeObserver() is not alive!");
            }
        }
    }

    // -------------------------------------------------------------------------------
    // Setup of the toolbar search bar

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.a21_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.auto_complete_search_menu_search_item);
        Drawable searchIcon = menuItem.getIcon();
        // The menu icon is tinted with MULTIPLY using the grey_medium_v4 colour.
        searchIcon.setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);

        searchView = (AutoCompleteSearchView) menuItem.getActionView();
        searchAdapter = new AddressAutoCompleteSearchAdapter(this);
        searchView.setAdapter(searchAdapter);

        // A threshold of 1 makes suggestions appear after the first typed character.
        searchView.setThreshold(1);
        searchView.setOnItemClickListener(this);
        searchView.setOnEditActionListener(this);
        searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // The analytics event is fired each time the field gains focus, not just the
                    // first time.
                    AddOnPlacesAnalyticsEventEvent.get().startLocationSearch();
                }
            }
        });

        return true;
    }

    // -------------------------------------------------------------------------------
    // TagName - GoogleMap.OnCameraChangeListener

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only CHANGE_LOCATION redraws. Camera moves in LOADED_LOCATION, such as the initial fit,
        // leave the stored circle as it is.
        if (mAddonMapViewState == CHANGE_LOCATION) {

            // Update the circle
            LatLng latLng = mGoogleMap.getCameraPosition().target;
            updateUiCircleData(latLng);
        }
    }

    private void updateUiCircleData(LatLng activeDefaultCenterPos) {
        // Calculate the radius from a point near the left edge, at half height, to the center position
        int beginX = (int) (mMapView.getMeasuredWidth() * 0.10f);
        int beginY = mMapView.getMeasuredHeight() / 2;
        Point beginPointScreen = new Point(beginX, beginY);
        LatLng beginPointGlobe = mGoogleMap.getProjection().fromScreenLocation(beginPointScreen);
        double lastCircleRadius = MapDataHelper.calcDistanceInMeters(
                beginPointGlobe,
                activeDefaultCenterPos,
                5000,
                50);

        // The helper is updated on every redraw, so a save stores the radius last drawn.
        mPlacesDataController.setLastCenterLatLng(activeDefaultCenterPos);
        mPlacesDataController.setLastCircleRadius(lastCircleRadius);
        mMapUiController.drawCircle(activeDefaultCenterPos, lastCircleRadius);
    }

    // -------------------------------------------------------------------------------
    // TagName - GoogleMap.OnMyLocationChangeListener

    // Receive event each time the user position has change.
    @Override
    public void onMyLocationChange(Location location) {

        // Known user location, start change location mode
        if (mAddonMapViewState == ACQUIRE_LOCATION) {
            // The listener is removed at once, so only the first fix after entering
            // ACQUIRE_LOCATION is used.
            mGoogleMap.setOnMyLocationChangeListener(null);
            LOG.i("Position received. location: " + location);

            // Update model and ui
            mPlacesDataController.setLastCenterLatLng(location);
            // The model gets the raw Location, while the camera is moved to its LatLng form.
            mMapUiController.mapInChangeLocationMode(MapDataHelper.toLatLon(location));

            // Change state
            changeCurrentState(CHANGE_LOCATION);
        }

    }

    // -------------------------------------------------------------------------------
    // Controlling of the current state

    private void changeCurrentState(MapLifecycleState newState) {
        LOG.i("New state = " + newState);
        // The field is set before updateUi because updateUi switches on it.
        mAddonMapViewState = newState;
        updateUi();
    }

    private void updateUi() {

        // INITIALIZATION has no case here, so switching to it would change no listeners.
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
        }
    }

    private void startLoadedLocationMode() {

        // Listen to every touch for stop the autoUpdate mode
        mMapViewTouchWrapper.setMapTouchListener(this);
    }

    private void startChangeLocationMode() {
        // Stop listen to the touch events
        mMapViewTouchWrapper.setMapTouchListener(null);

        // Stop listening to the user change location
        mGoogleMap.setOnMyLocationChangeListener(null);
    }

    private void startAcquireLocationMode() {
        // Google maps button clicking, waiting for the next user position
        mGoogleMap.setOnMyLocationChangeListener(this);

        // Every touch has changing of the map zoom, stop auto update mode and end up with acquireLocation
        mMapViewTouchWrapper.setMapTouchListener(this);
    }

    // -------------------------------------------------------------------------------
    // TagName - ON ACQUIRE LOCATION MODE - GoogleMap.OnMyLocationButtonClickListener
    @Override
    public boolean onMyLocationButtonClick() {
        acquireCurrentUserLocation();

        // Consume the event so the map does not run its own camera move
        return true;
    }

    private void acquireCurrentUserLocation() {
        LOG.d("acquireCurrentUserLocation()");

        // We know the current user position, move map and go on
        if (null != mGoogleMap.getMyLocation()) {
            LOG.i("Current location known. Moving camera.");

            // Update model
            mPlacesDataController.setLastCenterLatLng(mGoogleMap.getMyLocation());

            // Update UI
            mMapUiController.mapInChangeLocationMode(mPlacesDataController.getLatLon());

            // Change state
            changeCurrentState(CHANGE_LOCATION);
        } else {
            LOG.i("Current location unknown. Waiting until we get the next user position.");
            changeCurrentState(ACQUIRE_LOCATION);
        }
    }

    // --------------------------------------------------------------------------------
    // TagName - ON ACQUIRE LOCATION MODE - MapViewTouchWrapper.IMapTouchListener

    /**
     * Call on every touch event in the map. For detecting if we need to stop the acquireLocation before the user
     * manually swipe is into the map.
     */
    @Override
    public void onMapTouch(MotionEvent ev) {
        // Only ACTION_MOVE counts, so taps without dragging do not change the state. The two
        // checks run in sequence, but after the first switches to CHANGE_LOCATION the second is
        // false, so only one change happens per event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // User change position in the map, stop auto location mode and wait for change camera position
                if (mAddonMapViewState == ACQUIRE_LOCATION) {
                    LOG.i("User input on map, stop acquiring position.");
                    changeCurrentState(CHANGE_LOCATION);
                }

                // User change position in the map, stop auto fit map mode and wait for camera change position
                if (mAddonMapViewState == LOADED_LOCATION) {
                    LOG.i("User input on map, stop loaded mode.");
                    changeCurrentState(CHANGE_LOCATION);
                }
                break;
        }
    }

    // --------------------------------------------------------------------------------
    // TagName - LOADED LOCATION MODE - ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Called once the map view has been laid out, so its measured size can be used
     * to fit the camera to the stored profile. The listener removes itself on the first call.
     */
    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so the fit runs only once, even though layout passes
        // repeat.
        mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        // Profile exists, show it instead of acquiring the user location
        if (mPlacesDataController.locationProfileExist()) {

            // Update model and UI
            LOG.d("Init for existing profile");
            mMapUiController.drawCircle(mPlacesDataController.getLatLon(), mPlacesDataController.getRadius());
            // The padding is 35% of the map width. For example, a 1080 px wide map gives 378 px.
            int borderPadding = (int) (mMapView.getMeasuredWidth() * 0.35f);
            mMapUiController.mapInLoadedMode(
                    mPlacesDataController.getLatLon(), mPlacesDataController.getRadius(), borderPadding);

            // Change state
            changeCurrentState(LOADED_LOCATION);
        } else {
            profileFirstTime = true;
            LOG.i("No Profile exist or is not valid, try to acquire user position");
            // If a fix is already known this goes straight to CHANGE_LOCATION, otherwise to
            // ACQUIRE_LOCATION.
            acquireCurrentUserLocation(); // will switch in location change mode later
        }
    }

    // --------------------------------------------------------------------------------
    // Google search

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is null only if the options menu has not been created.
        if (null != searchAdapter) {
            onSearchItemClick(searchAdapter.getAddressItem(position), searchAdapter.getItem(position));
        } else {
            LOG.e("No listener set or adapter created!");
            LOG.e("#Adapter is = " + searchAdapter);
        }

        // The search field loses focus after any selection, even when the adapter was missing.
        searchView.clearFocus();
    }

    private void onSearchItemClick(Address address, String addressName) {
        LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());
        // The controller is null when the map never became ready, for example after no network at
        // start or a null map. The activity then restarts itself with the same intent.
        if (mMapUiController != null) {
            mMapUiController.zoomToPoint(latLng);
            // Switching to CHANGE_LOCATION means the camera changes from zoomToPoint redraw the
            // circle around the found place.
            changeCurrentState(CHANGE_LOCATION);

            searchView.setText(addressName);
        } else {
            LOG.d("onSearchItemClick() - mMapUiController was not initialized. Try to re-init activity.");
            Show_A21_ConfigurePlaceMapViewIntent showIntent = Show_A21_ConfigurePlaceMapViewIntent.tryExtractFromActivity(this);
            if (null != showIntent) {
                finish();
                startActivity(showIntent);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the search IME action is consumed. Any other action returns false and is left to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!v.getText().toString().isEmpty()) {
                List<Address> addressList = MapDataHelper.getAddressForSearch(this, v.getText().toString());
                // One match is applied directly and several open a chooser. With no matches or
                // empty text nothing happens, but the action is still reported as handled.
                if (addressList.size() == 1) {
                    Address address = addressList.get(0);
                    onAddressClicked(address, MapDataHelper.createAddressString(address));
                } else if (addressList.size() > 0) {
                    // The chooser reports the picked address back through onAddressClicked.
                    searchResultDialog = new AddressSearchResultDialog(this, addressList, this);
                    searchResultDialog.show();
                }
            }

            handled = true;
        }
        return handled;
    }

    @Override
    public void onAddressClicked(Address address, String addressString) {
        onSearchItemClick(address, addressString);
    }

    // --------------------------------------------------------------------------------
    // No Internet Dialog

    @Override
    public void executeRetry() {
        // This is reached only after showNoInternetDialog, which onCreate calls after creating
        // compatibilityChecker, so it is not null here.
        if (!compatibilityChecker.checkNetworkConnection()) {
            showNoInternetDialog();
        } else {
            init();
        }
    }

    @Override
    public void cancel() {
        finish();
    }
}
