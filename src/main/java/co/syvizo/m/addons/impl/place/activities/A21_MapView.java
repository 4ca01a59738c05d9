/*
 * Lets the user position a circular area on a Google map for one location profile, then saves it
 * and registers geofences. onCreate reads the profile from the launch intent and calls init only
 * when the environment is compatible and online; otherwise a retry dialog decides. The map arrives
 * through onMapReady, and after the first layout pass onGlobalLayout shows the saved circle or
 * starts locating the user. A state field then selects which location and touch callbacks are
 * active, and in change mode each camera move redraws the circle and stores its centre and radius
 * in the helper the save button persists.
 */
package co.syvizo.m.addons.impl.place.activities;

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
import co.syvizo.m.application.actionbar.AutoCompleteSearchView;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.intents.simple.Show_A21_ConfigurePlaceMapViewIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.impl.place.data.AddressAutoCompleteSearchAdapter;
import co.syvizo.m.addons.impl.place.data.GoogleMapCompatibilityChecker;
import co.syvizo.m.addons.impl.place.data.GoogleMapWrapper;
import co.syvizo.m.addons.impl.place.data.LocationDao;
import co.syvizo.m.addons.impl.place.data.LocationProfile;
import co.syvizo.m.addons.impl.place.data.LocationProfileHelper;
import co.syvizo.m.addons.impl.place.data.MapLifecycleState;
import co.syvizo.m.addons.impl.place.data.StaticLocationProfiles;
import co.syvizo.m.addons.impl.place.dialogs.MapErrorDialog;
import co.syvizo.m.addons.impl.place.misc.AddressSearchResultDialog;
import co.syvizo.m.addons.impl.place.misc.LocationProfileRegister;
import co.syvizo.m.addons.impl.place.misc.MapDataHelper;
import co.syvizo.m.addons.impl.place.views.MapViewTouchWrapper;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.addon.AddOnPlacesAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.migration.misc.V609_NoInternetDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class A21_MapView extends UybActivity implements GoogleMap.OnMyLocationButtonClickListener,
      GoogleMap.OnCameraChangeListener,
      GoogleMap.OnMyLocationChangeListener,
      MapViewTouchWrapper.IMapTouchListener,
      ViewTreeObserver.OnGlobalLayoutListener,
      AdapterView.OnItemClickListener,
      TextView.OnEditorActionListener,
      AddressSearchResultDialog.AddressListCallback,
      V609_NoInternetDialog.NoInternetDialogCallback,
      MapErrorDialog.Callback,
      OnMapReadyCallback {

    public A21_MapView() {
        super(null);
    }

   private static final LLog LOG = LLogImpl.getLogger(A21_MapView.class);
   /**
    * Starts as INITIALIZATION, which updateUi has no case for, so no callbacks are switched until
    * onGlobalLayout picks a real state.
    */
   private MapLifecycleState mAddonMapViewState = MapLifecycleState.INITIALIZATION;
   /**
    * Taken from the launch intent; stays null when the intent cannot be read, in which case init
    * never runs.
    */
   private StaticLocationProfiles targetProfile;
   private MapView mMapView;
   private MapViewTouchWrapper mMapViewTouchWrapper;
   /**
    * Null until onMapReady; the map callbacks below use it and are only registered after it is
    * set.
    */
   private GoogleMap mGoogleMap;
   private LocationProfile mLocationProfile;
   /**
    * Use this controller to save/load profile from profile manager
    */
   private LocationProfileHelper mPlacesDataController;
   /**
    * Draws the circle and moves the camera; it is built in onMapReady, which is why
    * onSearchItemClick checks it for null.
    */
   private GoogleMapWrapper mMapUiController;
   private View mSaveBtn;
   private AutoCompleteSearchView searchView;
   private AddressAutoCompleteSearchAdapter searchAdapter;
   /**
    * Kept in a field so onPause can dismiss it.
    */
   private Dialog searchResultDialog;
   /**
    * Holds whichever of the no-internet or map error dialogs was shown last, so onDestroy can
    * dismiss it.
    */
   private Dialog errorDialog;
   private GoogleMapCompatibilityChecker compatibilityChecker;
   /**
    * Flag for first time creation
    */
   private boolean profileFirstTime;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.a21);

      Toolbar mActionBar = (Toolbar) this.findViewById(R.id.a21_action_bar);
      // A tap anywhere on the toolbar acts like the back button.
      mActionBar.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            onBackPressed();
         }
      });

      this.setSupportActionBar(mActionBar);
      this.mSaveBtn = ViewGetterUtils.findView(this, R.id.a21_save_button, View.class);
      this.mMapView = ViewGetterUtils.findView(this, R.id.a21_map_view, MapView.class);
      // MapView needs its host to forward lifecycle calls; this one starts here and the overrides
      // below forward resume, pause, low memory, saved state and destroy.
      this.mMapView.onCreate(savedInstanceState);

      Show_A21_ConfigurePlaceMapViewIntent intent = Show_A21_ConfigurePlaceMapViewIntent.tryExtractFromActivity(this);

      // Without a readable intent there is no target profile, so the map is never set up.
      if (intent == null) {
         LOG.e("Intent is null!");
      } else {
         targetProfile = intent.getProfile();

         this.compatibilityChecker = new GoogleMapCompatibilityChecker(this);

         // An incompatible environment is only logged; an offline device gets a dialog whose retry
         // re-checks the network.
         if (!compatibilityChecker.isCompatible()) {
            LOG.e("Can't show map view, current environment not compatible.");
         } else if (!compatibilityChecker.checkNetworkConnection()) {
            LOG.e("Can't show map view, no network connection.");
            showNoInternetDialog();
         } else {
            init();
         }
      }
   }

   private void showNoInternetDialog() {
      this.errorDialog = V609_NoInternetDialog.create(this, this);
      // Not cancelable, so the user has to pick retry or cancel, and cancel finishes the activity.
      errorDialog.setCancelable(false);
      errorDialog.show();
   }

   private void init() {
      // Looks up the stored profile for the target; the helper built next wraps it and holds
      // centre and radius edits until save. executeRetry can call init again.
      mLocationProfile = LocationDao.Profile.tryFind(targetProfile);
      LOG.i("Configure " + mLocationProfile);

      mPlacesDataController = new LocationProfileHelper(mLocationProfile);

      initActionBar();
      initOnMapTouchListener();
      initGoogleMap();
      initSaveButton();
   }

   private void initActionBar() {
      final ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
         // The title comes from the target profile's resource id.
         actionBar.setTitle(targetProfile.getActionBarTitleResId());
         actionBar.setDisplayHomeAsUpEnabled(true);
      }
   }

   private void initSaveButton() {
      this.mSaveBtn.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Persists the helper's centre and radius, then registers geofences and closes the
            // screen.
            mPlacesDataController.saveLocation();

            LocationProfileRegister register = new LocationProfileRegister(v.getContext());
            register.registerGeofences();

            A21_MapView.this.finish();
         }
      });
   }

   private void initOnMapTouchListener() {
      // Wraps the map view in a touch-reporting view inside the content container, so onMapTouch
      // receives gestures once a listener is set on it.
      this.mMapViewTouchWrapper = new MapViewTouchWrapper(this, mMapView);
      final ViewGroup contentViewWrapper = (ViewGroup) this.findViewById(R.id.a21_map_view_wrap_content);
      contentViewWrapper.addView(mMapViewTouchWrapper);
   }

   private void initGoogleMap() {
      // Initialises the Maps SDK before requesting the map asynchronously; onMapReady receives it.
      MapsInitializer.initialize(this);
      mMapView.getMapAsync(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.mMapView.onResume();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = false;

      switch (item.getItemId()) {
         // The up arrow enabled in initActionBar behaves like back.
         case android.R.id.home:
            handled = true;
            this.onBackPressed();
            break;
         default:
            handled = super.onOptionsItemSelected(item);
      }

      return handled;
   }

   @Override
   protected void onPause() {
      super.onPause();
      this.mMapView.onPause();

      // Closes the search result list when leaving the screen.
      if (searchResultDialog != null && searchResultDialog.isShowing()) {
         searchResultDialog.dismiss();
      }
   }

   public ProductViewTrackingInfo getProductViewTrackingInfo() {
      return new ProductViewTrackingInfo(ProductViewIdentifier.AddOnPlacesMap);
   }

   @Override
   public void onLowMemory() {
      super.onLowMemory();
      this.mMapView.onLowMemory();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      this.mMapView.onSaveInstanceState(outState);
   }

   @Override
   protected void onDestroy() {
      // Dismisses any open retry or error dialog before the activity is destroyed, which avoids a
      // leaked window.
      if (errorDialog != null && errorDialog.isShowing()) {
         errorDialog.dismiss();
      }

      super.onDestroy();
      this.mMapView.onDestroy();
   }

   /**
    * Initialize mMapUiController for Default Map Behavior
    */
   @Override
   public void onMapReady(final GoogleMap googleMap) {
      mGoogleMap = googleMap;
      // A null map shows an error dialog whose retry runs init again once online and whose cancel
      // finishes.
      if (mGoogleMap == null) {
         LOG.e("Google map is null!");

         errorDialog = new MapErrorDialog(this, this);
         errorDialog.show();
         return;
      }

      mMapUiController = new GoogleMapWrapper(this, mGoogleMap);

      mGoogleMap.setOnMyLocationButtonClickListener(this);
      // Camera changes feed onCameraChange, which acts only in change-location mode.
      mGoogleMap.setOnCameraChangeListener(this);

      // Defers the profile setup to onGlobalLayout, because it needs the map view's measured size
      // for padding and circle radius.
      if (mMapView.getViewTreeObserver().isAlive()) {
         this.mMapView.getViewTreeObserver().addOnGlobalLayoutListener(this);
      } else {
         LOG.e("mMapView.getViewTreeObserver() is not alive!");
      }
   }


   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.a21_menu, menu);
      final MenuItem searchItem = menu.findItem(R.id.auto_complete_search_menu_search_item);
      // Tints the search icon grey by multiplying its colours.
      searchItem.getIcon().setColorFilter(getResources().getColor(R.color.grey_medium_v4), PorterDuff.Mode.MULTIPLY);
      this.searchView = (AutoCompleteSearchView) searchItem.getActionView();
      this.searchAdapter = new AddressAutoCompleteSearchAdapter(this);

      this.searchView.setAdapter(searchAdapter);
      // Sets the suggestion threshold to a single typed character.
      this.searchView.setThreshold(1);
      this.searchView.setOnItemClickListener(this);
      this.searchView.setOnEditActionListener(this);
      // Each time the search field gains focus, a search-start analytics event is sent.
      this.searchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
               AddOnPlacesAnalyticsEvent.get().startLocationSearch();
            }
         }
      });

      return true;
   }

   @Override
   public void onCameraChange(CameraPosition cameraPosition) {
      // Camera moves in other states are ignored, so the circle follows the map only while the
      // user is editing.
      if (mAddonMapViewState == MapLifecycleState.CHANGE_LOCATION) {
         final LatLng center = mGoogleMap.getCameraPosition().target;
         updateUiCircleData(center);
      }
   }

   private void updateUiCircleData(final LatLng center) {
      // Picks a screen point 10% in from the left edge at half height; for a 1080 by 1600 view
      // that is (108, 800). Its map position becomes the circle's edge, and the radius is its
      // distance from the camera target.
      final Point mapCenter = new Point((int) (mMapView.getMeasuredWidth() * 0.10f), mMapView.getMeasuredHeight() / 2);
      final LatLng edgePos = mGoogleMap.getProjection().fromScreenLocation(mapCenter);
      // The helper turns the two positions into metres; radius and centre are stored before
      // drawing, so saving keeps exactly the circle on screen.
      double lastCircleRadius = MapDataHelper.calcDistanceInMeters(edgePos, center, 5000, 50);
      mPlacesDataController.setLastCenterLatLng(center);
      mPlacesDataController.setLastCircleRadius(lastCircleRadius);
      mMapUiController.drawCircle(center, lastCircleRadius);
   }

   @Override
   public void onMyLocationChange(Location location) {
      // Only one fix is used: in acquire mode the listener is removed at once and the state moves
      // to change mode.
      if (mAddonMapViewState == MapLifecycleState.ACQUIRE_LOCATION) {
         /**
          * Stop the mapview from receiving further position update
          */
         mGoogleMap.setOnMyLocationChangeListener(null);

         LOG.i("Position received. location: " + location);

         final LatLng userPosition = MapDataHelper.toLatLon(location);
         /**
          * Do not reset last circle radius! (use last one)
          */
         mPlacesDataController.setLastCenterLatLng(location);
         // Centres the map on the fix in change-location mode, keeping the previous radius.
         mMapUiController.mapInChangeLocationMode(userPosition);

         changeCurrentState(MapLifecycleState.CHANGE_LOCATION);
      }
   }

   /*************************
    * Map lifecycle methods *
    *************************/

   private void changeCurrentState(MapLifecycleState newState) {
      // Every state switch goes through here so updateUi can reconfigure the callbacks;
      // INITIALIZATION has no case and changes nothing.
      LOG.i("New state = " + newState);
      this.mAddonMapViewState = newState;
      updateUi();
   }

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
      }
   }

   /*******************
    * State lifecycle *
    *******************/

   private void startLoadedLocationMode() {
      // In loaded mode the touch listener is set so the first drag switches to change mode.
      this.mMapViewTouchWrapper.setMapTouchListener(this);
   }

   private void startChangeLocationMode() {
      /*
       * Disable extra callbacks:
       * UI are changed based on user touch and camera movement
       */
      this.mMapViewTouchWrapper.setMapTouchListener(null);
      // Also clears the location listener, since change mode can be reached from acquire mode by a
      // drag before a fix arrives.
      this.mGoogleMap.setOnMyLocationChangeListener(null);
   }

   private void startAcquireLocationMode() {
      // Waits for the next location update, which onMyLocationChange consumes.
      mGoogleMap.setOnMyLocationChangeListener(this);
      /**
       * Stop Acquire location if user is doing any touch action
       */
      mMapViewTouchWrapper.setMapTouchListener(this);
   }

   @Override
   public boolean onMyLocationButtonClick() {
      /**
       * If current location is known or not, start to acquire the location
       */
      acquireCurrentUserLocation();
      // Returning true consumes the click, so the map's default my-location behaviour does not
      // also run.
      return true;
   }

   private void acquireCurrentUserLocation() {
      LOG.d("acquireCurrentUserLocation()");
      // A known location is applied at once; otherwise the screen waits in acquire mode for the
      // next update or until the user drags the map.
      if (mGoogleMap.getMyLocation() != null) {
         LOG.i("Current location known. Moving camera.");
         /**
          * Do not reset last circle radius! (use last one)
          */
         mPlacesDataController.setLastCenterLatLng(mGoogleMap.getMyLocation());
         mMapUiController.mapInChangeLocationMode(mPlacesDataController.getLatLon());
         changeCurrentState(MapLifecycleState.CHANGE_LOCATION);
      } else {
         LOG.i("Current location unknown. Waiting until we get the next user position.");
         changeCurrentState(MapLifecycleState.ACQUIRE_LOCATION);
      }
   }

   @Override
   public void onMapTouch(MotionEvent event) {
      switch (event.getAction()) {
         // Only drags count; both checks lead to change mode, which clears this listener so later
         // moves are ignored.
         case MotionEvent.ACTION_MOVE:
            if (mAddonMapViewState == MapLifecycleState.ACQUIRE_LOCATION) {
               LOG.i("User input on map, stop acquiring position.");
               changeCurrentState(MapLifecycleState.CHANGE_LOCATION);
            }
            if (mAddonMapViewState == MapLifecycleState.LOADED_LOCATION) {
               LOG.i("User input on map, stop loaded mode.");
               changeCurrentState(MapLifecycleState.CHANGE_LOCATION);
            }
            break;
      }
   }

   @Override
   public void onGlobalLayout() {
      /**
       * This event is only used once. Remove it, because is not necessary
       * anymore.
       */
      mMapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
      /**
       * Check if profile is proper configured
       */
      if (mPlacesDataController.locationProfileExist()) {
         // A saved profile shows its circle and fits the camera to it with a padding of 35% of the
         // view width, for example 378 for a width of 1080.
         LOG.d("Init for existing profile");
         mMapUiController.drawCircle(mPlacesDataController.getLatLon(), mPlacesDataController.getRadius());

         int borderPadding = (int) (mMapView.getMeasuredWidth() * 0.35f);
         mMapUiController.mapInLoadedMode(mPlacesDataController.getLatLon(),
               mPlacesDataController.getRadius(), borderPadding);
         changeCurrentState(MapLifecycleState.LOADED_LOCATION);
      } else {
         profileFirstTime = true;
         LOG.i("No Profile exist or is not valid, try to acquire user position");
         // Without a valid profile the screen starts by locating the user.
         acquireCurrentUserLocation();
      }
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The adapter position gives both the geocoded Address and its display string.
      if (searchAdapter != null) {
         onSearchItemClick(searchAdapter.getAddressItem(position),
               searchAdapter.getItem(position));
      } else {
         LOG.e("No listener set or adapter created!");
         LOG.e("#Adapter is = " + searchAdapter);
      }
      // Clearing focus ends editing in the search field after a choice.
      searchView.clearFocus();
   }

   private void onSearchItemClick(Address mLastFoundAddress, String address) {
      final LatLng target =
            new LatLng(mLastFoundAddress.getLatitude(), mLastFoundAddress.getLongitude());

      // If the map is not ready yet, the activity restarts itself with its own intent instead of
      // moving the camera.
      if (mMapUiController != null) {
         mMapUiController.zoomToPoint(target);
         // Change mode makes later camera moves redraw the circle around the chosen address.
         changeCurrentState(MapLifecycleState.CHANGE_LOCATION);
         searchView.setText(address);
      } else {
         LOG.d("onSearchItemClick() - mMapUiController was not initialized. Try to re-init activity.");
         final Show_A21_ConfigurePlaceMapViewIntent showMapIntent;
         showMapIntent = Show_A21_ConfigurePlaceMapViewIntent.tryExtractFromActivity(this);
         if (showMapIntent != null) {
            finish();
            this.startActivity(showMapIntent);
         }
      }
   }

   @Override
   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      boolean handled = false;
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
         // Empty text is ignored, yet the search action still counts as handled.
         if (!v.getText().toString().isEmpty()) {
            final List<Address> addressList =
                  MapDataHelper.getAddressForSearch(this, v.getText().toString());
            // One match is applied directly, several open a picker that calls back
            // onAddressClicked, and none does nothing.
            if (addressList.size() == 1) {
               final Address mLastFoundAddress = addressList.get(0);
               onAddressClicked(mLastFoundAddress,
                     MapDataHelper.createAddressString(mLastFoundAddress));
            } else if (addressList.size() > 0) {
               searchResultDialog = new AddressSearchResultDialog(this, addressList, this);
               searchResultDialog.show();
            }
         }
         handled = true;
      }

      return handled;
   }

   @Override
   public void onAddressClicked(Address address, String addressName) {
      onSearchItemClick(address, addressName);
   }

   @Override
   public void executeRetry() {
      // Retry re-checks the network and reaches init only when online; otherwise the dialog
      // reappears.
      if (!compatibilityChecker.checkNetworkConnection()) {
         showNoInternetDialog();
      } else {
         init();
      }
   }

   @Override
   public void cancel() {
      // Cancel from a dialog closes the screen.
      finish();
   }
}
